/*
 * Hashing and encryption helpers built on the JDK. They return SHA-256 (or another named digest)
 * and MD5 as lowercase hex, and encrypt with an RSA public key. Both hex helpers pad each byte to
 * two characters, so an n-byte digest gives 2n characters.
 */
package com.mirovel.sec.libciss.ciss.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class EncryptUtils {

    public static String EncryptSHA256(String plaintext, String encode_rule) {
        byte[] temp = null;
        try {
            temp = plaintext.getBytes();
            String strDes = null;
            MessageDigest md = null;
            // A null or empty rule selects SHA-256; any other string must be a JDK digest name, or
            // the method returns null. The text is turned into bytes with the platform default
            // charset.
            if (encode_rule == null || encode_rule.equals(""))
                md = MessageDigest.getInstance("SHA-256");
            else
                md = MessageDigest.getInstance(encode_rule);
            md.update(temp);
            strDes = bytes2Hex(md.digest()); // to HexString
            return strDes;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, shown as ff. The zero
            // pad makes 0x0A print as 0a rather than a.
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    public static void main(String[] args) {
        String sha256 = EncryptSHA256("张三", "");
        System.out.println(sha256);
    }
    /**
     * 计算字符串的md5摘要
     */
    public static String md5EncryptUtils(String source) {
        try {
            /*
             * 创建可以生成摘要算法的对象，这里使用MD5算法
             */
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            /*
             * 使用指定算法计算指定字节数组内容的摘要
             */
            byte[] bs = messageDigest.digest(source.getBytes());

            StringBuffer buffer = new StringBuffer();
            for (byte b : bs) {
                int number = b & 0xFF;// 转为无符号值
                String str = Integer.toHexString(number);
                if (str.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(str);
            }

            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // On a missing algorithm this returns the empty string, whereas EncryptSHA256 returns
        // null.
        return "";
    }

    public static byte[] publicEncrypt(byte[] content, PublicKey publicKey) throws Exception {
        // Plain RSA leaves the mode and padding to the provider defaults. Content longer than the
        // key allows makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(content);
    }

}
