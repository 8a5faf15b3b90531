/*
 * Hashes text with MD5 and returns it as lower-case hex.
 */
package com.common.encrypt;

import java.security.MessageDigest;

import tech.mirovel.dove.security.HexStringConvert;

public class MD5 {

    /**
     * MD5 of the UTF-8 text, 32 lower-case hex digits.
     */
    public static String getDigest(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return HexStringConvert.parseByte2HexStr(digest.digest(text.getBytes("UTF-8"))).toLowerCase();
        } catch (Exception e) {
            // If hashing or encoding throws, the decimal hashCode of the text is returned instead.
            return String.valueOf(text.hashCode());
        }
    }
}
