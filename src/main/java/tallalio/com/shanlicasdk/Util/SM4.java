package tallalio.com.shanlicasdk.Util;

import galvivex.SM4Utils2;

public class SM4 {

    /**
     * SM4-ECB, without padding, of hex data (whole blocks) under a hex key; the result in hex.
     * SM4Utils2 pads, which only adds a last block.
     */
    public static String sms4(String key, String data) {
        SM4Utils2 sm4 = new SM4Utils2();
        sm4.hexString = true;
        sm4.key = key;
        return sm4.encryptEcb(data).substring(0, data.length());
    }
}
