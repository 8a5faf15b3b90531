/*
 * RSA public-key helpers: build a key from a hex modulus with exponent 65537, export a key's
 * modulus as hex, and encrypt input of any length with PKCS#1 padding in chunks. The provider from
 * BouncyCastleProviders.getProvider() is added once when the class loads, before any cipher is
 * requested.
 */
package galvivex;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import tech.mirovel.dove.security.HexStringConvert;

public class RsaUtils {

    static {
        Security.addProvider(BouncyCastleProviders.getProvider());
    }

    /**
     * PKCS#1 v1.5 padding uses 11 bytes of each block, so a 2048-bit modulus leaves 256 - 11 = 245
     * bytes of input per block.
     */
    private static int getMaxEncryptBlock(BigInteger modulus) {
        return getByteLength(modulus) - 11;
    }

    /**
     * 获取 Modulus 的 HexString 末尾长度为256整数倍的部分
     */
    public static String toHexModulus(RSAPublicKey key) {
        final int KEY_LENGTH_BYTE = 256;
        // toByteArray can prepend a 0x00 sign byte: a 2048-bit modulus gives 514 hex characters,
        // blockCount is 2, and the last 512 are kept, which drops that byte. A hex string under
        // 256 characters yields "".
        String str = HexStringConvert.parseByte2HexStr(key.getModulus().toByteArray());
        int blockCount = str.length() / KEY_LENGTH_BYTE;
        return str.substring(str.length() - blockCount * KEY_LENGTH_BYTE);
    }

    /**
     * 使用模和固定指数65537生成RSA公钥
     *
     * @param modulus　模
     */
    public static RSAPublicKey buildPublicKey(String modulus) throws Exception {

        BigInteger bigModulus = new BigInteger(modulus, 16);

        BigInteger publicExponent = new BigInteger("65537");
        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(bigModulus, publicExponent);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(rsaPublicKeySpec);
    }

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] content, RSAPublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        int inputLen = content.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        int MAX_ENCRYPT_BLOCK = getMaxEncryptBlock(key.getModulus());
        // Example with a 2048-bit key and 600 bytes: blocks of 245, 245 and 110 bytes, each
        // encrypted to 256 bytes, 768 bytes in all. Empty content skips the loop and returns an
        // empty array.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(content, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(content, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * Rounds down, so a 2047-bit value gives 255.
     */
    private static int getByteLength(BigInteger b) {
        return b.bitLength() / 8;
    }
}
