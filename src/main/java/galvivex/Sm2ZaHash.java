/*
 * Hashes data together with an SM2 public key using SM3. The result is SM3(Z || SM3(source)),
 * where Z comes from EcKeyContext.computeZ with a fixed 16-byte user ID and the decoded key point.
 * Any failure is logged and yields an empty array.
 */
package galvivex;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.math.ec.ECPoint;

import tech.mirovel.dove.security.HexStringConvert;

public class Sm2ZaHash {

    /**
     * The tag argument is ignored, and every message goes out under PrivSignPreProccess.
     */
    private static void logDebug(String tag, String msg) {
        AppLog.logDebug("PrivSignPreProccess", "msg: " + msg);
    }


    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        if (str.trim().length() != 0) {
            return false;
        }
        return true;
    }

    /**
     * 根据sm2公钥进行杂凑
     *
     * @param source    待杂凑的数据
     * @param publicKey sm2公钥
     * @return byte[]：杂凑后的数据，出错时返回0长度byte[]
     */
    public static byte[] hashWithPublicKey(byte[] source, String publicKey) {
        try {
            if (isBlank(publicKey)) {
                throw new RuntimeException("公钥为空");
            }
            // A 128-character key is the raw X and Y coordinates, 64 bytes. Prefixing 04 turns it
            // into the 130-character uncompressed point form that decodePoint reads.
            if (publicKey.length() == 128) {
                publicKey = "04" + publicKey;
            }
            if (source == null || source.length == 0) {
                throw new RuntimeException("原文为空");
            }
            byte[] publicKeyData = HexStringConvert.parseHexStr2Byte(publicKey);

            //初始化曲线
            EcKeyContext eccc = EcKeyContext.getInstance();
            ECPoint po = eccc.curve.decodePoint(publicKeyData);
            byte[] digest = Sm3Digest.digest(source);
            Sm3Digest sm3Digest = new Sm3Digest();
            byte[] z = eccc.computeZ("1234567812345678".getBytes("UTF-8"), po);
            sm3Digest.updateRange(z, 0, z.length);
            sm3Digest.updateRange(digest, 0, digest.length);
            // SM3 output is 32 bytes.
            byte[] result = new byte[32];
            sm3Digest.doFinal(result, 0);
            return result;
        } catch (Exception E) {
            logDebug("", E.getMessage());
            return new byte[0];
        }
    }

    public static String hashWithPublicKeyHex(String source, String publicKeyHex) {
        // source is encoded as UTF-8, and the hash comes back as hex.
        return HexStringConvert.parseByte2HexStr(hashWithPublicKey(source.getBytes(StandardCharsets.UTF_8), publicKeyHex));
    }
}
