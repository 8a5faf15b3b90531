/*
 * Encrypts data with a Triple-DES key using a caller-chosen cipher transformation, after
 * registering the BouncyCastle provider. The constructor picks ECB or IV-based initialisation from
 * the transformation name, and encrypt builds the key, then the cipher, then initialises it in
 * that mode before running doFinal.
 */
package galvivex;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEdeCipher {
    private byte[] iv;
    private final String transformation;
    private boolean useCbc = false;

    static {
        Security.addProvider(BouncyCastleProviders.getProvider());
    }

    public DesEdeCipher(String transformation) {
        this.transformation = transformation;
        // The match ignores case, so "DESede/ECB/PKCS5Padding" selects plain init without an IV,
        // while any other mode, such as "DESede/CBC/...", is initialised with an IV spec built
        // from the iv field.
        if (transformation.toUpperCase().contains("ECB")) {
            useCbc = false;
        } else {
            useCbc = true;
        }
    }

    /**
     * key转换
     *
     * @param key
     * @return Key
     */
    private Key toDesEdeKey(byte[] key) throws Exception {
        // DESedeKeySpec needs at least 24 key bytes and throws InvalidKeyException for shorter
        // keys, so a 16-byte key fails at this point.
        DESedeKeySpec dks = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        Key secretKey = keyFactory.generateSecret(dks);
        return secretKey;
    }

    /**
     * init Cipher
     */
    private void initCipher(Key key, Cipher cipher, int mode)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (useCbc) {
            IvParameterSpec ivSpec = new IvParameterSpec(this.iv);
            cipher.init(mode, key, ivSpec);
        } else {
            cipher.init(mode, key);
        }
    }

    /**
     * 加密
     *
     * @param key
     * @param data
     * @return byte[]
     */
    public byte[] encrypt(byte[] key, byte[] data) throws Exception {
        Security.addProvider(BouncyCastleProviders.getProvider());
        Key k = toDesEdeKey(key);
        // A new Cipher is created on each call, so calls share no cipher state; only the key bytes
        // and data passed in affect the output.
        Cipher cipher = Cipher.getInstance(transformation);
        initCipher(k, cipher, Cipher.ENCRYPT_MODE);
        return cipher.doFinal(data);
    }
}
