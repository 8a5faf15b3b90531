/*
 * Static helpers that turn hex strings into byte arrays and back, both through HexStringConvert.
 */
package galvivex;

import tech.mirovel.dove.security.HexStringConvert;

public class HexCodec {
    public static byte[] decode(String hex) {
        return HexStringConvert.parseHexStr2Byte(hex);
    }

    public static String encode(byte[] data) {
        return HexStringConvert.parseByte2HexStr(data);
    }
}
