package com.iflytek.mobileXCorebusiness.base.utils.security;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The envelope's cipher, the project's own scheme (the server replacement uses the same): AES/CBC
 * with the shared key below; each message's key is a fresh random IV, and data the cipher text,
 * both Base64.
 */
public class EncryptionService {

    private static final byte[] SHARED_KEY = "yzw-gateway-key!".getBytes(StandardCharsets.UTF_8);

    public static EncryptionVO encrypt(String text, Context context) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SHARED_KEY, "AES"), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return new EncryptionVO(Base64.getEncoder().encodeToString(iv), Base64.getEncoder().encodeToString(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or null when the message cannot be decrypted. */
    public static String decrypt(EncryptionVO vo, Context context) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SHARED_KEY, "AES"),
                    new IvParameterSpec(Base64.getDecoder().decode(vo.getKey())));
            return new String(cipher.doFinal(Base64.getDecoder().decode(vo.getData())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
