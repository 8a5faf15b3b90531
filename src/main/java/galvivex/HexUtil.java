/*
 * Static helpers that convert between byte arrays and hex strings, and that encode a BigInteger as
 * exactly 32 big-endian bytes.
 */
package galvivex;

import java.math.BigInteger;

public class HexUtil {
    private static final char[] lowerHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] upperHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public HexUtil() {
    }

    /**
     * Null throws IllegalArgumentException, and an empty array returns "".
     */
    public static String toHex(byte[] b) {
        if (b == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        } else {
            String hs = "";

            for (int n = 0; n < b.length; ++n) {
                String stmp = Integer.toHexString(b[n] & 255);
                // Single-digit values get a leading zero, so {0x0A, 0xFF} builds "0aff", which is
                // returned as "0AFF".
                hs = stmp.length() == 1 ? hs + "0" + stmp : hs + stmp;
            }

            return hs.toUpperCase();
        }
    }

    public static String toHexWithCase(byte[] b, boolean toUpper) {
        String hs = "";

        for (int n = 0; n < b.length; ++n) {
            // Adding 256 forces three hex digits, so substring(1) keeps a zero-padded pair: 0x0A
            // becomes 266, then "10a", then "0a".
            hs = hs + Integer.toString((b[n] & 255) + 256, 16).substring(1);
        }

        return toUpper ? hs.toUpperCase() : hs;
    }

    public static byte[] fromHex(String hexStr) throws IllegalArgumentException {
        // An odd length cannot form whole bytes and is rejected; a non-hex character makes
        // parseInt throw NumberFormatException.
        if (hexStr.length() % 2 != 0) {
            throw new IllegalArgumentException();
        } else {
            char[] hexCharArray = hexStr.toCharArray();
            byte[] ret = new byte[hexStr.length() / 2];
            int length = hexStr.length();

            int value;
            int i;
            for (i = 0; i < length; ++i) {
                // The i++ inside the expression reads characters i and i+1 and leaves i on the
                // second one, so i/2 is the pair's index. For "A1F0", i=1 stores 0xA1 at index 0,
                // and i=3 stores 0xF0 at index 1.
                value = Integer.parseInt(hexCharArray[i++] + "" + hexCharArray[i], 16) & 255;
                ret[i / 2] = (new Integer(value)).byteValue();
            }

            return ret;
        }
    }

    /**
     * Returns null for null input; otherwise returns a 32-byte array.
     */
    public static byte[] toFixedBytes32(BigInteger bigint) {
        if (bigint == null) {
            return null;
        } else {
            // A 33-byte form has a leading sign byte in front of 32 value bytes, so only the last
            // 32 are copied.
            if (bigint.toByteArray().length == 33) {
                byte[] arr = new byte[32];
                System.arraycopy(bigint.toByteArray(), 1, arr, 0, 32);
                return arr;
            } else if (bigint.toByteArray().length == 32) {
                return bigint.toByteArray();
            } else {
                // Shorter values are right-aligned behind zeros; for example, a 31-byte value is
                // copied starting at offset 1.
                byte[] arr = new byte[32];

                for (int i = 0; i < 32 - bigint.toByteArray().length; ++i) {
                    arr[i] = 0;
                }

                System.arraycopy(bigint.toByteArray(), 0, arr, 32 - bigint.toByteArray().length, bigint.toByteArray().length);
                return arr;
            }
        }
    }

    public static String toUpperHex(byte[] b) {
        return toHexWithCase(b, true);
    }
}
