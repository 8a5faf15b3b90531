/*
 * Hashes a string with a named MessageDigest algorithm and renders the digest as lower-case hex.
 */
package com.telvivo.yzw.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {

    /**
     * 按encName（如"SHA-1"）计算strSrc的摘要，返回小写十六进制串；算法不存在时返回null
     */
    public static String Encrypt(String strSrc, String encName) {
        try {
            MessageDigest md = MessageDigest.getInstance(encName);
            // getBytes uses the platform default charset, so non-ASCII input is hashed as those
            // bytes.
            byte[] digest = md.digest(strSrc.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns a negative byte such as -1 into 255, giving "ff"; a byte 5 gives
                // "5" and is padded to "05" below, so every byte takes two characters.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
