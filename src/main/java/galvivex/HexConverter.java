package galvivex;

import java.nio.ByteBuffer;

public class HexConverter {
    /**
     * Returns the low two bytes of an int as a hex string
     *
     * @param n
     * @return String
     */
    public static String intToHex(int n) {
        byte[] buf = intToBytes(n);
        return bytesToHex(buf).substring(4);
    }

    /**
     * Returns string representation of byte[] (hex)
     *
     * @param bytes
     * @return String
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        char[] digit = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            sb.append(digit[(bytes[i] & 0xf0) >> 4]);
            sb.append(digit[bytes[i] & 0x0f]);
        }
        return sb.toString().trim();
    }

    /**
     * @param paramInt
     * @return byte[]
     */
    private static byte[] intToBytes(int paramInt) {
        return ByteBuffer.allocate(4).putInt(paramInt).array();
    }
}
