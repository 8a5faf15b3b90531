/*
 * Encrypts and decrypts text with DES under the key held in mEncryptKey, carrying ciphertext as
 * uppercase hexadecimal. Both methods build the key from that constant, request the plain "DES"
 * transformation so the provider's default mode and padding apply, and convert text with the
 * platform default charset; Decrypt undoes Encrypt's hex step before running the cipher.
 */
package com.telvivo.yzw.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtil {

    /**
     * 编码密钥
     */
    private static final String mEncryptKey = "YOUR_DES_KEY_HERE";


    /**
     * 编码
     *
     * @param input 明文
     * @return String 密文
     * @throws InvalidKeySpecException
     */
    public static String Encrypt(String input) throws InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        StringBuffer sb = new StringBuffer();

        // DESKeySpec reads the first 8 key bytes and throws InvalidKeyException if there are
        // fewer.
        DESKeySpec desKeySpec = new DESKeySpec(mEncryptKey.getBytes());
        SecretKeyFactory keyFactory = null;
        Cipher cipher = null;

        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(desKeySpec));
        byte[] byDatas = cipher.doFinal(input.getBytes());
        for (int i = 0; i < byDatas.length; i++) {
            // Masking with 0xff gives 0-255 instead of a sign-extended int, e.g. byte -1 gives ff,
            // and single digits are padded, e.g. 10 gives 0a, so each byte takes exactly two
            // characters.
            String temp = Integer.toHexString(0xff & byDatas[i]);
            if (temp.length() == 1) {
                sb.append("0" + temp);
            } else {
                sb.append(temp);
            }
        }

        return sb.toString().toUpperCase();
    }

    /**
     * 解码操作
     *
     * @param input 密文
     * @return String  明文
     */
    public static String Decrypt(String input) throws InvalidKeyException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        DESKeySpec desKeySpec = new DESKeySpec(mEncryptKey.getBytes());
        SecretKeyFactory keyFactory = null;
        Cipher cipher = null;

        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(desKeySpec));

        // Each pair of characters becomes one byte, so input must have even length; an odd length
        // makes the last substring run past the end, and non-hex characters throw
        // NumberFormatException, while upper and lower case both parse.
        byte[] byteMi = new byte[input.length() / 2];
        for (int i = 0, n = input.length(); i < n; i += 2) {
            byteMi[i / 2] = (byte) Integer.parseInt(input.substring(i, i + 2), 16);
        }
        byte[] byteMing = cipher.doFinal(byteMi);

        // Default charset, matching input.getBytes() in Encrypt.
        return new String(byteMing);
    }
}
