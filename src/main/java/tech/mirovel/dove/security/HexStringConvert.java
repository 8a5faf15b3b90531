/*
 * Converts between bytes and upper-case hex text, with an optional separator between the byte
 * pairs.
 */
package tech.mirovel.dove.security;

/**
 * Hex text and bytes. Hex output is upper case.
 */
public class HexStringConvert {

    public static String parseByte2HexStr(byte[] buf) {
        return parseByte2HexStrWithSplit(buf, "");
    }

    public static String parseByte2HexStr(byte b) {
        return parseByte2HexStr(new byte[]{b});
    }

    public static String parseByte2HexStrWithSplit(byte[] buf, String split) {
        if (buf == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            if (i > 0) {
                sb.append(split);
            }
            // Masking with 0xFF keeps a negative byte to two digits: (byte) -1 gives "FF", not
            // "FFFFFFFF".
            sb.append(String.format("%02X", buf[i] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr == null) {
            return null;
        }
        // Integer division halves the length, so a trailing odd digit is ignored: "ABC" gives the
        // single byte 0xAB.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // Each pair parses as 0 to 255 and the cast wraps values above 127 to negative bytes,
            // so "FF" becomes -1.
            result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    /**
     * One length byte as two hex digits, as the TLV fields take it.
     */
    public static String parseString2HexStrInt(int value) {
        // Only the low byte counts: 300 (0x12C) gives "2C".
        return String.format("%02X", value & 0xFF);
    }
}
