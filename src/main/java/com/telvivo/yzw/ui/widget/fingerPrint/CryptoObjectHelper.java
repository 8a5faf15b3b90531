/*
 * Supplies a cipher-backed CryptoObject for fingerprint authentication. The constructor loads the
 * Android key store once. Each buildCryptoObject call fetches the AES key through getKey, which
 * creates the key on first use, and then initialises a fresh AES/CBC/PKCS7 cipher in encrypt mode
 * with it. The key requires user authentication, so the cipher only becomes usable after a
 * successful fingerprint match.
 */
package com.telvivo.yzw.ui.widget.fingerPrint;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * 为指纹识别生成CryptoObject：密钥保存在AndroidKeyStore中，需用户验证后才能使用
 */
public class CryptoObjectHelper {

    private static final String KEY_NAME = "com.telvivo.yzw.fingerprint_authentication_key";
    private static final String KEYSTORE_NAME = "AndroidKeyStore";
    /**
     * Must match the block mode and padding that getKey generates the key with; any mismatch makes
     * cipher.init reject the key.
     */
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private final KeyStore keystore;

    public CryptoObjectHelper() throws Exception {
        keystore = KeyStore.getInstance(KEYSTORE_NAME);
        // The Android key store takes no input stream, but it must still be loaded, with null,
        // before any entry can be looked up.
        keystore.load(null);
    }

    public FingerprintManagerCompat.CryptoObject buildCryptoObject() throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // In encrypt mode the key store chooses a random IV, so none has to be supplied here.
        cipher.init(Cipher.ENCRYPT_MODE, getKey());
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }

    private Key getKey() throws Exception {
        // The key is generated only when no entry exists under KEY_NAME; the generator stores it
        // under that alias itself, so later calls reuse it.
        if (!keystore.isKeyEntry(KEY_NAME)) {
            KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_NAME);
            keyGen.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGen.generateKey();
        }
        // Key store keys have no password, hence null.
        return keystore.getKey(KEY_NAME, null);
    }
}
