/*
 * Turns a string into a lowercase hex digest, either with a chosen MessageDigest algorithm that
 * defaults to SHA-256 or with MD5, padding each byte to two hex digits.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils{
    public static String EncryptSHA256(String strSrc, String encName) {
		/* 实现SHA应用
		 * SHA算法包括SHA-1、SHA-256、SHA-384、SHA-512
		 * 默认SHA256
		 */
        MessageDigest md = null;
        String strDes = null;
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        byte[] bt = strSrc.getBytes();
        try {
            // A null or empty name selects SHA-256, and an unknown name makes getInstance throw,
            // so the method returns null.
            if (encName == null || encName.equals("")) {
                encName = "SHA-256";
            }
            md = MessageDigest.getInstance(encName);
            md.update(bt);
            strDes = bytes2Hex(md.digest()); // to HexString

        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return strDes;
    }

    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF maps the signed byte into 0..255: byte -1 becomes ff, and byte 10
            // becomes a, which is padded to 0a, so each byte gives two characters.
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }

        return des;
    }

    /**
     * Prints the SHA-256 hex of a sample string, which is 64 characters long.
     */
    public static void main(String[] args){
        String s = EncryptSHA256("张三","");
        System.out.println(s);
    }

    // md5摘要
    public static String md5EncryptUtils(String strSrc) {
        MessageDigest digest = null;
        try {
            // md5是摘要算法, 获得是摘要或指纹
            digest = MessageDigest.getInstance("md5");
            // 摘要的字节数组
            byte[] bs = digest.digest(strSrc.getBytes());
            // 用来拼接所有的摘要字符串
            StringBuffer buffer = new StringBuffer();
            for (byte temp : bs) { // 遍历每个字节
                int number = temp & 0xff; // 字节转换成255以内的正整数
                String str = Integer.toHexString(number);// 换成16进制的字符串
                if (str.length() == 1) {
                    buffer.append("0"); // 如果是1位的数字，就在前面补0
                }
                buffer.append(str);
            }
            return buffer.toString(); // 将摘要的字符串返回
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable this returns an empty string, not the null that EncryptSHA256
            // returns.
            return "";
        }
    }
}
