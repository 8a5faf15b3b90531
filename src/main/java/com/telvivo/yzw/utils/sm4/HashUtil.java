/*
 * Computes message digests and renders them as upper-case hex. getDigestBytes does the hashing: it
 * sends SM3 to SM3Digest and every other name to the JDK's MessageDigest, and returns null when
 * either one fails. The two getDigest overloads and getSHA1Digest add UTF-8 encoding and hex
 * formatting on top, and turn failures into an empty string.
 */
package com.telvivo.yzw.utils.sm4;

import android.util.Log;

import com.telvivo.yzw.utils.sm3.SM3Digest;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Locale;

public final class HashUtil {
    //UTF-8编码
    private static final String ENCODING = "UTF-8";
    //日志输出tag
    private static final String TAG = "HashUtil";

    //MD5算法名称
    public static String MD5 = "MD5";
    //SHA1算法名称
    public static String SHA1 = "SHA1";
    //SHA256算法名称
    public static String SHA256 = "SHA-256";
    //SHA512算法名称
    public static String SHA512 = "SHA-512";

    //SM3算法，国密算法
    public static String SM3 = "SM3";

    /**
     * 加密算法
     *
     * @param src       待加密数据
     * @param cryptFlag 要加密的方式
     * @return 加密后字节数组
     */
    public static byte[] getDigestBytes(byte[] src, final String cryptFlag) {
        // Stays null if the algorithm name is unknown or hashing throws, so callers must check for
        // null.
        byte[] returnBytes = null;
        try {
            // The SM3 check ignores case, so "sm3" and "SM3" both reach SM3Digest. Every other
            // name goes to MessageDigest.getInstance, which throws for unsupported names.
            if ("sm3".equalsIgnoreCase(cryptFlag)) {
                returnBytes = SM3Digest.hash(src);
            } else {
                final MessageDigest digest = MessageDigest.getInstance(cryptFlag);
                returnBytes = digest.digest(src);
            }
        } catch (final Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return returnBytes;
    }

    /**
     * 加密算法
     *
     * @param src       待加密数据
     * @param cryptFlag 要加密的方式
     * @return 加密后字节的十六进制表示
     */
    public static String getDigest(byte[] src, final String cryptFlag) {
        String result;
        try {
            // When getDigestBytes returns null, parseByte2HexStr throws on buf.length. The catch
            // below turns that into an empty string, so this overload does not return null.
            result = parseByte2HexStr(getDigestBytes(src, cryptFlag));
        } catch (Exception e) {
            Log.d(TAG, cryptFlag + " failure!!!");
            result = "";
        }
        return result;
    }

    /**
     * 加密算法
     *
     * @param message   待加密数据
     * @param cryptFlag 要加密的方式
     * @return 加密后字节的十六进制表示
     */
    public static String getDigest(String message, final String cryptFlag) {
        try {
            // The text is encoded as UTF-8 before hashing, so a given string gives the same digest
            // whatever the platform charset is. Only an encoding failure is caught here, so
            // message must not be null.
            return getDigest(message.getBytes(ENCODING), cryptFlag);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * SHA1加密算法
     *
     * @param message 待加密数据
     * @return 加密后字节的十六进制表示
     */
    public static String getSHA1Digest(String message) {
        return getDigest(message, SHA1);
    }

    /**
     * 字节转化为十六进制字符串
     *
     * @param buf buf
     * @return String
     */
    private static String parseByte2HexStr(byte buf[]) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF reads the byte as unsigned: byte -1 becomes 255 and gives "ff"
            // rather than the sign-extended "ffffffff".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            // One-digit values get a leading zero so every byte takes exactly two characters; for
            // example 10 gives "a", then "0a", and is appended as "0A".
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase(Locale.getDefault()));
        }
        return sb.toString();
    }
}
