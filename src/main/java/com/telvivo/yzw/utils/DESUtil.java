/*
 * Encrypts text with DES in ECB mode with PKCS5 padding and carries the ciphertext as Base64,
 * using a key string the caller supplies. The public String methods turn text and key into bytes
 * with the platform default charset and pass them to the private byte-array methods, which build
 * the key from the first 8 key bytes and run the cipher once per call.
 */
package com.telvivo.yzw.utils;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * des加密
 */
public class DESUtil {

    /**
     * 加密
     */
    public static String encrypt(String dataSource, String keyStr) {
        if (com.iflytek.android.framework.util.StringUtils.isBlank(dataSource)) {
            return "";
        } else {
            byte[] encryData = null;
            try {
                // A key shorter than 8 bytes makes DESKeySpec throw, and a null key throws at
                // getBytes; both are caught here, so the method returns an empty string instead of
                // failing.
                encryData = encrypt(dataSource.getBytes(), keyStr.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String encryStr = "";
            if (encryData != null) {
                encryStr = Base64.getEncoder().encodeToString(encryData);
            }
            return encryStr;
        }
    }

    /**
     * 解密
     */
    public static String decrypt(String dataString, String keyStr) {
        if(TextUtils.isEmpty(dataString)){
            return "";
        }else{
            // Decoding runs before the try, so malformed Base64 throws IllegalArgumentException to
            // the caller rather than yielding an empty string.
            byte[] decryData = Base64.getDecoder().decode(dataString);
            try {
                decryData = decrypt(decryData, keyStr.getBytes());
            } catch (Exception e) {
                return "";
            }
            // Uses the default charset, matching getBytes in encrypt, so a round trip under the
            // same key restores the text.
            return new String(decryData);
        }
    }

    private static byte[] encrypt(byte[] datasource, byte[] keyStr) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec desKS = new DESKeySpec(keyStr);
        // 创建秘密密钥
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(SysCode.DES);
        SecretKey key = keyFactory.generateSecret(desKS);
        // ECB takes no IV, so the same text and key always give the same output, and decrypt needs
        // only the key.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);

        return cipher.doFinal(datasource);
    }

    private static byte[] decrypt(byte[] dataString, byte[] keyStr) throws Exception{
        SecureRandom secureRandom = new SecureRandom();
        DESKeySpec desKS = new DESKeySpec(keyStr);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(SysCode.DES);
        SecretKey key = secretKeyFactory.generateSecret(desKS);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, secureRandom);
        return cipher.doFinal(dataString);
    }
}
