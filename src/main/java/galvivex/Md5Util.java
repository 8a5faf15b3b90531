/*
 * Hashes the bytes with MD5 and returns the 16-byte digest as a hex string.
 */
package galvivex;

import java.security.MessageDigest;

import tech.mirovel.dove.security.HexStringConvert;

public class Md5Util {
    public static String toMd5String(byte[] data) throws Exception {
        return HexStringConvert.parseByte2HexStr(MessageDigest.getInstance("MD5").digest(data));
    }
}
