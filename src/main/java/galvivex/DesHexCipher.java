package galvivex;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import tech.mirovel.dove.security.HexStringConvert;

public class DesHexCipher {
    /**
     * @param source
     * @param hexKey
     * @return String
     * @throws Exception
     */
    public static String encryptHex(String source, String hexKey) throws Exception {
        Key key = toDesKey(HexStringConvert.parseHexStr2Byte(hexKey));
        byte[] encryptData = encrypt(HexStringConvert.parseHexStr2Byte(source), key);
        return HexStringConvert.parseByte2HexStr(encryptData);
    }

    /**
     * @param key
     * @return Key
     * @throws Exception
     */
    private static Key toDesKey(byte[] key) throws Exception {
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Key secretKey = keyFactory.generateSecret(dks);
        return secretKey;
    }

    /**
     * @param data
     * @param key
     * @return byte[]
     * @throws Exception
     */
    public static byte[] encrypt(byte[] data, Key key) throws Exception {
        return encryptWithMode(data, key, "DES/ECB/NoPadding");
    }

    /**
     * @param data
     * @param key
     * @param transformation
     * @return byte[]
     * @throws Exception
     */
    public static byte[] encryptWithMode(byte[] data, Key key, String transformation) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
