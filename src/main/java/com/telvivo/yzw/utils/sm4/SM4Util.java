/*
 * Wraps the SM4 engine in ready-made string and byte helpers for ECB and CBC. Each cipher method
 * builds a fresh SM4Context and SM4, sets the padding flag and direction, and loads the hex key
 * with sm4_setkey_enc or sm4_setkey_dec before it calls the crypt method on the same context. ECB
 * helpers take and return hex or raw bytes. CBC helpers take and return Base64 and all use the
 * shared CBC_IV. Most helpers turn failures into null or an empty string, while
 * encryptData_CBC_ENCODE lets them propagate.
 */
package com.telvivo.yzw.utils.sm4;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tech.mirovel.dove.encoding.BASE64Decoder;
import tech.mirovel.dove.encoding.BASE64Encoder;
import tech.mirovel.dove.security.HexStringConvert;

public class SM4Util {
    private static final String ENCODING = "UTF-8";

    /**
     * Shared IV that each CBC helper parses from hex; decryptData_CBC can only reverse output made
     * with this same value.
     */
    private static final String CBC_IV = "92F326B9F1DDB7F55BB29460E4AD27DA";

    /**
     * 国密 ECB 密文hex字符串，key为16进制的hex字符串，待加密的内容为16进制的hex字符串
     *
     * @param hexString 待加密hex字符串
     * @param keyStr    SM4加密的密钥，为16进制的hex字符串
     * @return 加密得到的密文
     */
    public static String encryptECBHexStrHexStr(String hexString, String keyStr) {
        String cipherHexStr;
        byte[] plainTextBytes = HexStringConvert.parseHexStr2Byte(hexString);
        byte[] cipherBytes = encryptData_ECB(plainTextBytes, keyStr);
        // A null from encryptData_ECB means the encryption threw; it is reported to the caller as
        // an empty string instead.
        if (cipherBytes == null) {
            cipherHexStr = "";
        } else {
            cipherHexStr = HexStringConvert.parseByte2HexStr(cipherBytes);
        }
        return cipherHexStr;
    }

    /**
     * 国密 ECB，key为16进制的hex字符串，待加密的内容为16进制的字节数组
     *
     * @param plainText 待加密byte数组
     * @param keyStr    SM4加密的密钥，为16进制的hex字符串
     * @return 加密得到的密文
     */
    public static byte[] encryptData_ECB(byte[] plainText, String keyStr) {
        try {
            SM4Context ctx = new SM4Context();
            // Padding is always on in this overload; the three-argument overload lets the caller
            // turn it off.
            ctx.isPadding = true;
            ctx.mode = 1;

            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(keyStr);

            SM4 sm4 = new SM4();
            // The key is loaded into ctx before the crypt call, which then receives that same ctx
            // along with the mode and padding flag set above.
            sm4.sm4_setkey_enc(ctx, keyBytes);

            return sm4.sm4_crypt_ecb(ctx, plainText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 国密 ECB，key为16进制的hex字符串，待加密的内容为16进制的字节数组
     * 是否走默认补全算法
     * @param plainText 待加密byte数组
     * @param keyStr    SM4加密的密钥，为16进制的hex字符串
     * @return 加密得到的密文
     */
    public static byte[] encryptData_ECB(byte[] plainText, String keyStr,boolean isPadding) {
        try {
            SM4Context ctx = new SM4Context();
            // Same steps as the two-argument form, except that the caller chooses padding.
            ctx.isPadding = isPadding;
            ctx.mode = 1;

            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(keyStr);

            SM4 sm4 = new SM4();
            sm4.sm4_setkey_enc(ctx, keyBytes);

            return sm4.sm4_crypt_ecb(ctx, plainText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 国密 ECB 解密密文在态下得到待解密的内容16进制的字节数组
     */
    public static String decryptECBHexStr(String cipherText, String keyStr) {
        String plainTextHexStr;
        byte[] cipherTextBytes = HexStringConvert.parseHexStr2Byte(cipherText);

        byte[] plainTextHexStrBytes = decryptData_ECB(cipherTextBytes, keyStr);

        // Null means decryption threw; it is reported as an empty string.
        if (plainTextHexStrBytes == null) {
            plainTextHexStr = "";
        } else {
            plainTextHexStr = HexStringConvert.parseByte2HexStr(plainTextHexStrBytes);
        }

        return plainTextHexStr;
    }

    /**
     * 国密 ECB 解密密文在态下得到待解密的内容16进制的字节数组
     */
    public static byte[] decryptData_ECB(byte[] cipherText, String keyStr) {
        try {
            SM4Context ctx = new SM4Context();
            // Padding on and mode 0 mirror encryptData_ECB's defaults, and the key goes through
            // sm4_setkey_dec rather than the encrypt setup.
            ctx.isPadding = true;
            ctx.mode = 0;

            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(keyStr);

            SM4 sm4 = new SM4();
            sm4.sm4_setkey_dec(ctx, keyBytes);

            return sm4.sm4_crypt_ecb(ctx, cipherText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 国密 CBC 模式
     *
     * @param plainText 原文
     * @param keyHexStr key
     * @return Base64字符串
     */
    public static String encryptData_CBC(String plainText, String keyHexStr) {
        try {
            SM4Context ctx = new SM4Context();
            ctx.isPadding = true;
            ctx.mode = 1;

            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(keyHexStr);
            byte[] ivBytes = HexStringConvert.parseHexStr2Byte(CBC_IV);

            SM4 sm4 = new SM4();
            sm4.sm4_setkey_enc(ctx, keyBytes);
            // The plaintext is encoded as UTF-8, which matches the UTF-8 decoding in
            // decryptData_CBC.
            byte[] encrypted = sm4.sm4_crypt_cbc(ctx, ivBytes, plainText.getBytes(ENCODING));
            String cipherText = new BASE64Encoder().encode(encrypted);
            if (cipherText != null && cipherText.trim().length() > 0) {
                // The \s* alternative also matches runs of whitespace, so replaceAll removes every
                // space and line break from the Base64 text and leaves one unbroken line.
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(cipherText);
                cipherText = m.replaceAll("");
            }
            return cipherText;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 国密 CBC 模式 加密并 url 编码
     * @param plainText 原文
     * @param keyHexStr key
     * @return url编码后的Base64字符串
     */
    public static String encryptData_CBC_ENCODE(String plainText, String keyHexStr) throws Exception {
        // Unlike encryptData_CBC, any failure here propagates to the caller instead of becoming
        // null.
        SM4Context ctx = new SM4Context();
        ctx.isPadding = true;
        ctx.mode = 1;

        byte[] keyBytes = HexStringConvert.parseHexStr2Byte(keyHexStr);
        byte[] ivBytes = HexStringConvert.parseHexStr2Byte(CBC_IV);

        SM4 sm4 = new SM4();
        sm4.sm4_setkey_enc(ctx, keyBytes);
        byte[] encrypted = sm4.sm4_crypt_cbc(ctx, ivBytes, plainText.getBytes(ENCODING));
        // Base64.DEFAULT breaks long output into lines, and the regex below strips those breaks
        // before URL encoding.
        String cipherText = Base64.encodeToString(encrypted, Base64.DEFAULT);
        if (cipherText != null && cipherText.trim().length() > 0) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(cipherText);
            cipherText = m.replaceAll("");
        }
        // URL encoding escapes the Base64 characters '+', '/' and '=' as %2B, %2F and %3D, so the
        // text can go into a query string.
        return URLEncoder.encode(cipherText, ENCODING);
    }

    /**
     * 国密 CBC 模式
     *
     * @param cipherText 密文
     * @param keyHexStr  key hex字符串
     * @return 解密后字符串
     */
    public static String decryptData_CBC(String cipherText, String keyHexStr) {
        try {
            SM4Context ctx = new SM4Context();
            ctx.isPadding = true;
            ctx.mode = 0;

            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(keyHexStr);
            byte[] ivBytes = HexStringConvert.parseHexStr2Byte(CBC_IV);

            SM4 sm4 = new SM4();
            sm4.sm4_setkey_dec(ctx, keyBytes);
            // The Base64 text is decoded, decrypted with the shared IV and read back as UTF-8; a
            // failure at any step returns null.
            byte[] decrypted = sm4.sm4_crypt_cbc(ctx, ivBytes, new BASE64Decoder().decodeBuffer(cipherText));
            return new String(decrypted, ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 国密-SM3摘要 + SM4加密
     *
     * @param text 待摘要并加密内容
     * @param key  加密秘钥
     * @return 经过sm3摘要算法计算后并经过SM4算法加密的密文
     */
    public static String getSm3WithSM4Base64(String text, String key) {
        //sm3摘要
        try {

            // What gets encrypted is the text's SM3 digest, a 32-byte value, not the text itself.
            byte[] sm3Digest = HashUtil.getDigestBytes(text.getBytes(ENCODING), "sm3");

            SM4Context ctx = new SM4Context();
            ctx.isPadding = true;
            ctx.mode = 1;

            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(key);
            byte[] ivBytes = HexStringConvert.parseHexStr2Byte(CBC_IV);

            SM4 sm4 = new SM4();
            sm4.sm4_setkey_enc(ctx, keyBytes);

            byte[] encrypted = sm4.sm4_crypt_cbc(ctx, ivBytes, sm3Digest);

            // Unlike encryptData_CBC, this Base64 output is returned without its whitespace being
            // stripped.
            return new BASE64Encoder().encode(encrypted);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 生成加密秘钥
     */
    public static String genKey() {
        SecureRandom random = new SecureRandom();
        // 16 random bytes make a 128-bit key, which is returned as 32 hex characters in the form
        // the key parameters above take.
        byte[] key = new byte[16];
        random.nextBytes(key);
        return HexStringConvert.parseByte2HexStr(key);
    }

}
