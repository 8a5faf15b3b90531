/*
 * Converts ints and longs to byte arrays, and four bytes back to an int.
 */
package galvivex;

/**
 * Numbers and bytes, least significant byte first.
 */
public class NumberCodec {
    /**
     * Reads only indexes 0 to 3, so shorter arrays throw and extra bytes are ignored. For example,
     * {0x01,0x02,0,0} gives 0x0201 = 513.
     */
    public static int toInt(byte[] bytes) {
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static byte[] toBytes(int value) {
        // The mask widens without sign extension, so -1 becomes four 0xFF bytes.
        return toBytes(value & 0xFFFFFFFFL, 4);
    }

    public static byte[] toBytes(long value) {
        return toBytes(value, 8);
    }

    private static byte[] toBytes(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >>> (8 * i));
        }
        return bytes;
    }
}
