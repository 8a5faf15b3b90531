package com.jalnovia.sec.cisss.sdk.ca;

/**
 * Turns base64 key material into hex strings of the key numbers.
 */
public interface CARespDecoder {
    /**
     * 获取私钥的指数
     * @param msg 原始BASE64私钥
     * @return hex字符串的私钥
     */
    String getPrivKeyExponentHex(String msg);

    /**
     * 获取公钥的模
     * @param base64pubKey 原始BASE64公钥
     * @return hex字符串的公钥
     */
    String getPubKeyMudulsHex(String base64pubKey);
}
