/*
 * Hashes a file's contents with MD5, streaming it in 8 KB chunks so the whole file is never held
 * in memory.
 */
package com.telvivo.yzw.x5tbs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Tool {

    /**
     * 文件内容的MD5，32位小写十六进制；读取失败时返回null
     */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // "%02x" pads each byte to two digits, so byte 10 gives "0a" rather than "a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on the success path and on the failure path; an error while closing is only
            // printed and does not change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
