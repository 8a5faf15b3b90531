/*
 * Runs SM4 in CBC or ECB mode over hex text through Sm4Cipher. key and iv are decoded from hex
 * when hexString is set; otherwise they are taken as the string's bytes in the platform default
 * charset. Input is always hex-decoded and output hex-encoded. Every method logs and returns null
 * on any exception. Each call builds a fresh DeviceState, so no cipher state carries over between
 * calls.
 */
package galvivex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SM4Utils2 {
    public String key = "";
    public String iv = "";
    public boolean hexString = false;

    public String encryptCbc(String plainText) {
        try {
            // The encrypt methods set version to 0 and the decrypt methods set it to 1 before the
            // key is loaded with setKeyEnc or setKeyDec.
            DeviceState sm4 = new DeviceState();
            sm4.enabled= true;
            sm4.version=0;
            byte[] keyBytes;
            byte[] ivBytes = null;
            if (hexString) {
                keyBytes = HexCodec.decode(key);
                ivBytes = HexCodec.decode(iv);

            } else {
                // Without hexString, a 16-character ASCII key gives 16 bytes; a hex key needs 32
                // hex characters for the same length.
                keyBytes = key.getBytes();
                ivBytes = iv.getBytes();
            }
            Sm4Cipher sm4Util = new Sm4Cipher();
            sm4Util.setKeyEnc( sm4,  keyBytes);
            // plainText must be hex even when hexString is false, since that flag covers only key
            // and iv.
            byte[] ret = sm4Util.cryptCbc(sm4,  ivBytes,HexCodec.decode(plainText));
            return HexCodec.encode(ret);
        } catch (Exception e) {
            AppLog.logException("", e.getMessage(), e);
        }
        return null;
    }

    public String encryptEcb(String plainText) {
        try {
            DeviceState sm4 = new DeviceState();
            sm4.enabled= true;
            sm4.version=0;
            byte[] keyBytes;
            if (hexString) {
                keyBytes = HexCodec.decode(key);
            } else {
                keyBytes = key.getBytes();
            }
            Sm4Cipher sm4Util = new Sm4Cipher();
            sm4Util.setKeyEnc(sm4,keyBytes);
            byte[] ret = sm4Util.cryptEcb(sm4, HexCodec.decode(plainText));
            return HexCodec.encode(ret);
        } catch (Exception e) {
            AppLog.logException("SM4Utils", e.getMessage(), e);
        }
        return null;
    }

    public String decryptCbc(String cipherText) {
        try {
            DeviceState sm4 = new DeviceState();
            sm4.enabled = true;
            sm4.version=1;
            byte[] keyBytes;
            byte[] ivBytes;
            if (hexString) {
                keyBytes = HexCodec.decode(key);
                ivBytes = HexCodec.decode(iv);

            } else {
                keyBytes = key.getBytes();
                ivBytes = iv.getBytes();
            }
            Sm4Cipher sm4Util = new Sm4Cipher();
            sm4Util.setKeyDec( sm4,  keyBytes);
            byte[] ret = sm4Util.cryptCbc(sm4,  ivBytes,HexCodec.decode(cipherText));
            String data= HexCodec.encode(ret);
            // Whitespace is stripped from the hex result, e.g. "AB CD\n" becomes "ABCD". The
            // pattern also matches empty text, which replaceAll leaves as is, and a blank result
            // skips the step.
            if (data != null && data.trim().length() > 0) {
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(data);
                data = m.replaceAll("");
            }
            return data;
        } catch (Exception e) {
            AppLog.logException("SM4Utils", e.getMessage(), e);
        }
        return null;
    }


    public String decryptEcb(String cipherText) {
        try {
            DeviceState sm4 = new DeviceState();
            sm4.enabled = true;
            sm4.version= 1;
            byte[] keyBytes;
            if (hexString) {
                keyBytes = HexCodec.decode(key);
            } else {
                keyBytes = key.getBytes();
            }
            Sm4Cipher sm4Util = new Sm4Cipher();
            sm4Util.setKeyDec(sm4, keyBytes);
            byte[] ret =sm4Util.cryptEcb(sm4, HexCodec.decode(cipherText));
            String data= HexCodec.encode(ret);
            // Whitespace is removed the same way as in decryptCbc, and a null or blank result is
            // returned unchanged.
            if (data != null && data.trim().length() > 0) {
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(data);
                data = m.replaceAll("");
            }
            return data;
        } catch (Exception e) {
            AppLog.logException("SM4Utils", e.getMessage(), e);
        }
        return null;
    }
}
