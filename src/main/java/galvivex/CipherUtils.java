/*
 * Wraps JCE ciphers behind hex strings: AES, DES and DESede decryption and encryption in ECB or in
 * IV-based modes, plus a hand-built two-key triple DES and a CBC chain over it. The single-DES ECB
 * helpers desEncrypt and desDecrypt are composed with key halves K1, K2, K1:
 * encrypt-decrypt-encrypt in tripleDesEncryptChain and decrypt-encrypt-decrypt in
 * tripleDesDecrypt. cbcEncryptBlocks and cbcDecryptBlocks XOR each 8-byte block with the previous
 * ciphertext block around those calls. Errors inside cipher calls are logged and returned as null.
 * The static block registers the provider from BouncyCastleProviders before any method can run.
 */
package galvivex;

import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class CipherUtils {

    /**
     * Only ECB works without an IV; the other four modes are mapped to JCE mode names in
     * decryptWithMode and encryptWithMode.
     */
    public static enum CipherMode {
        ECB,
        CBC,
        CTR,
        OFB,
        CFB
    }

    /**
     * DES3 maps to the JCE name DESede, while AES and DES keep their own names.
     */
    public static enum CipherAlgorithm {
        AES,
        DES,
        DES3
    }

    static {
        // Inserting at position 1 makes this provider the first one searched by every getInstance
        // call that names no provider, across the whole JVM, from class initialisation on. If the
        // provider is already installed, the call leaves the order unchanged.
        Security.insertProviderAt(BouncyCastleProviders.getProvider(), 1);
    }

    /**
     * Decrypts one or more 8-byte blocks with two-key triple DES in ECB. hexKeyData needs at least
     * 32 hex digits: K1 is digits 0-15 and K2 is digits 16-31. For example,
     * "0123456789ABCDEFFEDCBA9876543210" gives K1 0123456789ABCDEF and K2 FEDCBA9876543210, and a
     * shorter key throws StringIndexOutOfBoundsException. The steps run tripleDesEncryptChain in
     * reverse: decrypt with K1, encrypt with K2, decrypt with K1.
     */
    public static String tripleDesDecrypt(String hexKeyData, String hexCipherData) {
        byte[] key1Bytes = desDecrypt(HexCodec.decode(hexKeyData.substring(0, 16)),
                HexCodec.decode(hexCipherData));
        byte[] secondDesResult = desEncrypt(HexCodec.decode(hexKeyData.substring(16, 32)), key1Bytes);
        return HexCodec.encode(desDecrypt(HexCodec.decode(hexKeyData.substring(0, 16)), secondDesResult));
    }


    /**
     * The bare algorithm name leaves mode and padding to the first matching provider's defaults,
     * whereas encryptWithAlgorithm names ECB and PKCS5 padding explicitly. Key and data are hex,
     * and the key length must suit the algorithm, e.g. 16, 24 or 32 bytes for AES. Any exception
     * is logged and yields null.
     */
    public static String decryptWithAlgorithm(String cipherText, String keyHex, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            byte[] keyBytes = HexCodec.decode(keyHex);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, algorithm));
            byte[] plainBytes = cipher.doFinal(HexCodec.decode(cipherText));
            return HexCodec.encode(plainBytes);
        } catch (Exception e) {
            AppLog.logException("EncryUtils", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Empty cipher text or an empty key returns null before anything else. A null algorithm or
     * mode throws NullPointerException from the switch statements, which sit outside the try
     * block.
     */
    public static String decryptWithMode(String cipherText, String keyHex, String ivStr,
                                         CipherAlgorithm algorithm, CipherMode mode) {
        if (ParamsEmptyChecker.isEmpty(cipherText) || ParamsEmptyChecker.isEmpty(keyHex)) {
            return null;
        }

        // 映射算法名称
        String algoName = null;
        switch (algorithm) {
            case AES:
                algoName = "AES";
                break;
            case DES:
                algoName = "DES";
                break;
            case DES3:
                algoName = "DESede";
                break;
        }

        // ECB模式不需要IV
        if (mode == CipherMode.ECB) {
            // ECB is delegated, so its padding follows decryptWithAlgorithm's provider default
            // rather than the NoPadding used below.
            return decryptWithAlgorithm(cipherText, keyHex, algoName);
        }

        // 其他模式需要IV
        String modeName = null;
        switch (mode) {
            case CBC:
                modeName = "CBC";
                break;
            case CTR:
                modeName = "CTR";
                break;
            case OFB:
                modeName = "OFB";
                break;
            case CFB:
                modeName = "CFB";
                break;
            default:
                return null;
        }

        // The IV is checked only after the mode is known, so an empty IV is accepted for ECB but
        // gives null for every other mode.
        if (ParamsEmptyChecker.isEmpty(ivStr)) {
            return null;
        }

        try {
            byte[] keyBytes = HexCodec.decode(keyHex);
            SecretKeySpec key = new SecretKeySpec(keyBytes, algoName);
            // With NoPadding, CBC input must be a whole number of cipher blocks (16 bytes for AES,
            // 8 for DES and DESede), or doFinal throws and null is returned.
            Cipher cipher = Cipher.getInstance(String.format("%s/%s/NoPadding", algoName, modeName));
            // The IV is the raw bytes of ivStr in the platform charset, not hex-decoded, so its
            // length must equal the block size: e.g. a 16-character ASCII string for AES or 8
            // characters for DES. Otherwise init throws.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ivStr.getBytes()));
            byte[] plainBytes = cipher.doFinal(HexCodec.decode(cipherText));
            return HexCodec.encode(plainBytes);
        } catch (Exception e) {
            AppLog.logException("EncryUtils", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Single DES in ECB without padding. DESKeySpec reads the first 8 key bytes and throws if
     * fewer are given, and cipherBytes must be a multiple of 8 bytes long. Failure is logged and
     * returns null.
     */
    public static byte[] desDecrypt(byte[] keyBytes, byte[] cipherBytes) {
        try {
            SecureRandom secureRandom = new SecureRandom();
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = factory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, secureRandom);
            return cipher.doFinal(cipherBytes);
        } catch (Exception e) {
            AppLog.logException("EncryUtils", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Although it is a single call, this runs the full CBC chain with an all-zero IV and gives the
     * same output as cbcEncryptZeroIv for the same arguments.
     */
    public static String tripleDesEncrypt(String hexKeyData, String hexPlainData) {
        return cbcEncryptBlocks("0000000000000000", hexKeyData, hexPlainData);
    }

    /**
     * The first parameter is hex plaintext. With PKCS5 padding the output grows to the next whole
     * block: 10 bytes of AES input become 16 bytes, and an exact 16-byte input becomes 32.
     */
    public static String encryptWithAlgorithm(String cipherText, String keyHex, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(String.format("%s/ECB/pkcs5padding", algorithm));
            byte[] keyBytes = HexCodec.decode(keyHex);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, algorithm));
            byte[] plainBytes = cipher.doFinal(HexCodec.decode(cipherText));
            return HexCodec.encode(plainBytes);
        } catch (Exception e) {
            AppLog.logException("EncryUtils", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Mirrors decryptWithMode. It applies the same empty checks, hands ECB to encryptWithAlgorithm
     * with PKCS5 padding, uses NoPadding with a raw-string IV for the other modes, and returns
     * null on logged failures.
     */
    public static String encryptWithMode(String cipherText, String keyHex, String ivStr,
                                         CipherAlgorithm algorithm, CipherMode mode) {
        if (ParamsEmptyChecker.isEmpty(cipherText) || ParamsEmptyChecker.isEmpty(keyHex)) {
            return null;
        }

        // 映射算法名称
        String algoName = null;
        switch (algorithm) {
            case AES:
                algoName = "AES";
                break;
            case DES:
                algoName = "DES";
                break;
            case DES3:
                algoName = "DESede";
                break;
        }

        // ECB模式不需要IV
        if (mode == CipherMode.ECB) {
            return encryptWithAlgorithm(cipherText, keyHex, algoName);
        }

        // 其他模式处理
        String modeName = null;
        switch (mode) {
            case CBC:
                modeName = "CBC";
                break;
            case CTR:
                modeName = "CTR";
                break;
            case OFB:
                modeName = "OFB";
                break;
            case CFB:
                modeName = "CFB";
                break;
            default:
                return null;
        }

        if (ParamsEmptyChecker.isEmpty(ivStr)) {
            return null;
        }

        try {
            byte[] keyBytes = HexCodec.decode(keyHex);
            SecretKeySpec key = new SecretKeySpec(keyBytes, algoName);
            Cipher cipher = Cipher.getInstance(String.format("%s/%s/NoPadding", algoName, modeName));
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(ivStr.getBytes()));
            byte[] encryptedBytes = cipher.doFinal(HexCodec.decode(cipherText));
            return HexCodec.encode(encryptedBytes);
        } catch (Exception e) {
            AppLog.logException("EncryUtils", e.getMessage(), e);
            return null;
        }
    }

    /**
     * ECB without padding, so plainBytes must be a multiple of 8 bytes long; DESKeySpec uses only
     * the first 8 key bytes.
     */
    public static byte[] desEncrypt(byte[] keyBytes, byte[] plainBytes) {
        try {
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = factory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(plainBytes);
        } catch (Exception e) {
            AppLog.logException("EncryUtils", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Encrypt-decrypt-encrypt with K1, K2, K1, taken from the first 32 hex digits of hexKeyData.
     * Each step covers the whole input in ECB, so a 16-byte input is treated as two independent
     * blocks.
     */
    public static String tripleDesEncryptChain(String hexKeyData, String hexPlainData) {
        byte[] firstEncrypt = desEncrypt(HexCodec.decode(hexKeyData.substring(0, 16)),
                HexCodec.decode(hexPlainData));
        byte[] secondDecrypt = desDecrypt(HexCodec.decode(hexKeyData.substring(16, 32)),
                firstEncrypt);
        byte[] finalEncrypt = desEncrypt(HexCodec.decode(hexKeyData.substring(0, 16)),
                secondDecrypt);
        return HexCodec.encode(finalEncrypt);
    }

    /**
     * The first argument is the initial chaining value and the second is the 32-digit triple DES
     * key. Each 16-digit cipher block is decrypted by tripleDesDecrypt and XORed with the previous
     * cipher block, and that cipher block then becomes the next chaining value.
     */
    public static String cbcDecryptBlocks(String hexKeyData, String hexPlainData, String cipherBlocksHex) {
        byte[] xorBuffer = new byte[8];
        String accumulatedResult = "";
        // Integer division drops a trailing partial block: 40 hex digits give 2 blocks and the
        // last 8 digits are ignored. An empty string returns "".
        int blockCount = cipherBlocksHex.length() / 16;
        for (int i = 0; i < blockCount; i++) {
            int startPos = i * 16;
            String currentBlockHex = cipherBlocksHex.substring(startPos, startPos + 16);
            String decryptedBlock = tripleDesDecrypt(hexPlainData, currentBlockHex);
            byte[] currentBlockBytes = HexCodec.decode(decryptedBlock);
            byte[] prevBlockBytes = HexCodec.decode(hexKeyData);
            for (int j = 0; j < 8; j++) {
                xorBuffer[j] = (byte) (prevBlockBytes[j] ^ currentBlockBytes[j]);
            }
            String encodedBlock = HexCodec.encode(xorBuffer);
            accumulatedResult += encodedBlock;
            // Chaining uses the ciphertext block, not the decrypted result, as CBC decryption
            // requires.
            hexKeyData = currentBlockHex;
        }
        return accumulatedResult;
    }

    /**
     * The arguments are key then cipher text, reordered into cbcDecryptBlocks' order (chaining
     * value, key, data) with an all-zero chaining value.
     */
    public static String cbcDecryptZeroIv(String hexKeyData, String hexCipherData) {
        return cbcDecryptBlocks("0000000000000000", hexKeyData, hexCipherData);
    }

    public static String cbcEncryptZeroIv(String hexKeyData, String hexPlainData) {
        return cbcEncryptBlocks("0000000000000000", hexKeyData, hexPlainData);
    }

    /**
     * Each 16-digit plaintext block is XORed with ivHex, encrypted by tripleDesEncryptChain and
     * appended. Its ciphertext becomes ivHex for the next block, and a trailing partial block is
     * skipped.
     */
    public static String cbcEncryptBlocks(String ivHex, String keyHex, String plainBlocksHex) {
        byte[] xorBuffer = new byte[8];
        String accumulatedResult = "";
        int blockCount = plainBlocksHex.length() / 16;
        for (int i = 0; i < blockCount; i++) {
            int startPos = i * 16;
            String currentBlockHex = plainBlocksHex.substring(startPos, startPos + 16);
            byte[] currentBlockBytes = HexCodec.decode(currentBlockHex);
            byte[] ivBytes = HexCodec.decode(ivHex);
            // Reusing xorBuffer works because it is hex-encoded before the next iteration
            // overwrites it.
            for (int j = 0; j < 8; j++) {
                xorBuffer[j] = (byte) (ivBytes[j] ^ currentBlockBytes[j]);
            }
            String xoredHex = HexCodec.encode(xorBuffer);
            String encryptedBlock = tripleDesEncryptChain(keyHex, xoredHex);
            accumulatedResult += encryptedBlock;
            ivHex = encryptedBlock;
        }
        return accumulatedResult;
    }
}
