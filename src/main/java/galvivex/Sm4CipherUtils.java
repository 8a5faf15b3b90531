/*
 * Static SM4 helpers over CipherEngine that share no state. Each call makes its own LongBlockState
 * and CipherEngine, parses the hex key, and sets mode 1 to encrypt or 0 to decrypt. It then calls
 * the matching initEncrypt or initDecrypt, followed by process. The string helpers add UTF-8
 * encoding, a fixed hex IV and Base64. Exceptions are caught and printed, and the result is then
 * null, or "" for encryptSm3Digest and encryptToHex.
 */
package galvivex;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tech.mirovel.dove.encoding.BASE64Decoder;
import tech.mirovel.dove.encoding.BASE64Encoder;
import tech.mirovel.dove.security.HexStringConvert;

public class Sm4CipherUtils {

    /**
     * Padding is on, so any text length is accepted; a null text throws inside the try and yields
     * null.
     */
    public static String encryptBase64(String text, String pass) {
        try {
            LongBlockState state = new LongBlockState();
            state.padding = true;
            state.mode = 1;
            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(pass);
            // decryptBase64 uses this same constant IV and padding, so output round-trips only
            // while the two stay equal.
            byte[] initVec = HexStringConvert.parseHexStr2Byte("92F326B9F1DDB7F55BB29460E4AD27DA");

            CipherEngine engine = new CipherEngine();
            engine.initEncrypt(state, keyBytes);
            byte[] bytes = text.getBytes("UTF-8");
            byte[] response = engine.process(state, initVec, bytes);
            BASE64Encoder encoder = new BASE64Encoder();
            String result = encoder.encode(response);
            // The pattern strips every whitespace character, line breaks included, so the Base64
            // comes back as one line; a null or blank result is returned unchanged.
            if (null != result && result.trim().length() > 0) {
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(result);
                result = m.replaceAll("");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inverse of encryptBase64: it Base64-decodes the text, decrypts with the same fixed IV and
     * padding, and reads the bytes as UTF-8.
     */
    public static String decryptBase64(String text, String pass) {
        try {
            LongBlockState state = new LongBlockState();
            state.padding = true;
            state.mode = 0;
            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(pass);
            byte[] initVec = HexStringConvert.parseHexStr2Byte("92F326B9F1DDB7F55BB29460E4AD27DA");

            CipherEngine engine = new CipherEngine();
            engine.initDecrypt(state, keyBytes);
            BASE64Decoder decoder = new BASE64Decoder();
            byte[] text64 = decoder.decodeBuffer(text);
            byte[] response = engine.process(state, initVec, text64);
            return new String(response, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encrypts the SM3 digest of the text, not the text itself, so decrypting the result gives
     * back the digest and never the text. Unlike encryptBase64, its Base64 is not stripped of
     * whitespace.
     */
    public static String encryptSm3Digest(String text, String pass) {
        try {
            byte[] plainBytes = text.getBytes("UTF-8");
            byte[] digest = HashUtil.digest(plainBytes, "sm3");
            LongBlockState state = new LongBlockState();
            state.padding = true;
            state.mode = 1;
            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(pass);
            byte[] initVec = HexStringConvert.parseHexStr2Byte("92F326B9F1DDB7F55BB29460E4AD27DA");

            CipherEngine engine = new CipherEngine();
            engine.initEncrypt(state, keyBytes);
            byte[] response = engine.process(state, initVec, digest);
            BASE64Encoder encoder = new BASE64Encoder();
            return encoder.encode(response);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Takes hex in and gives hex out through encryptWithHexKey; a null from that call becomes "".
     */
    public static String encryptToHex(String plainHex, String pass) {
        byte[] plainBytes = HexStringConvert.parseHexStr2Byte(plainHex);
        byte[] encBytes = encryptWithHexKey(plainBytes, pass);
        if (encBytes == null) {
            return "";
        }
        return HexStringConvert.parseByte2HexStr(encBytes);
    }

    public static byte[] encryptWithHexKey(byte[] data, String keyHex) {
        try {
            LongBlockState state = new LongBlockState();
            state.padding = true;
            state.mode = 1;
            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(keyHex);

            CipherEngine engine = new CipherEngine();
            engine.initEncrypt(state, keyBytes);
            // Uses the process overload that takes no IV, unlike every other helper in this class.
            return engine.process(state, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encryptBytes(byte[] data, String key, boolean padding, byte[] iv, boolean copyIv) {
        try {
            LongBlockState state = new LongBlockState();
            state.padding = padding;
            state.mode = 1;
            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(key);
            // With copyIv true, process gets its own copy of the IV; with copyIv false it gets the
            // caller's array itself. A null iv with copyIv true throws inside the try and yields
            // null.
            byte[] ivBytes = copyIv ? Arrays.copyOf(iv, iv.length) : iv;

            CipherEngine engine = new CipherEngine();
            engine.initEncrypt(state, keyBytes);
            return engine.process(state, ivBytes, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decryptBytes(byte[] data, String key, boolean padding, byte[] iv) {
        // Passes copyIv false, so the caller's iv array goes to the engine without a copy.
        return decryptBytesWithFlag(data, key, padding, iv, false);
    }

    public static byte[] decryptBytesWithFlag(byte[] data, String key, boolean padding, byte[] iv, boolean copyIv) {
        try {
            LongBlockState state = new LongBlockState();
            state.padding = padding;
            state.mode = 0;
            byte[] keyBytes = HexStringConvert.parseHexStr2Byte(key);
            byte[] ivBytes = copyIv ? Arrays.copyOf(iv, iv.length) : iv;

            CipherEngine engine = new CipherEngine();
            engine.initDecrypt(state, keyBytes);
            return engine.process(state, ivBytes, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws 16 bytes from SecureRandom and returns them as 32 hex characters, the form in which
     * the key parameters here are parsed.
     */
    public static String randomHexKey() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] b = new byte[16];
        secureRandom.nextBytes(b);
        return HexStringConvert.parseByte2HexStr(b);
    }
}
