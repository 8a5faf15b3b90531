package tech.mirovel.dove.encoding;

import java.util.Base64;

/**
 * Base64 on one line, without line breaks.
 */
public class Base64NoCR {
    public static String encodeToStr(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
