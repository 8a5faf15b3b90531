/*
 * Static helpers that turn bytes into lowercase hex text and back, and that copy a sub-range of a
 * byte array.
 */
package galvivex;

import java.util.Objects;

public class HexUtil2 {
    public static String toHex(final byte[] bs) {
        // A null array gives an empty string, the same as an empty array.
        if (bs == null) {
            return "";
        }
        final StringBuffer sb = new StringBuffer();
        for (byte b : bs) {
            // Pads single-digit values, so the byte 0x0A becomes "0a" instead of "a"; masking with
            // 0xff turns the byte -1 into "ff".
            if (0x10 > (b & 0xff)) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String str) {
        // Null, empty or odd-length input returns null rather than throwing; for example "abc"
        // gives null.
        if (str == null || str.length() == 0 || (str.length() % 2) != 0) {
            return null;
        }
        byte[] retBytes = new byte[str.length() / 2];
        StringBuffer sb = new StringBuffer(str);
        // Each pair of characters becomes one byte, so "0a1B" gives {0x0A, 0x1B}; a non-hex pair
        // throws NumberFormatException.
        for (int i = 0; i < sb.length() - 1; i += 2) {
            String arg = str.substring(i, 2 + i);
            retBytes[(i / 2)] = ((byte)(0xFF & Integer.parseInt(arg, 16)));
        }
        return retBytes;
    }
    public static byte[] copyRange(byte[] original, int from, int to)
    {
        Objects.requireNonNull(original, " original Arrays is null");
        // The range is half-open: from=2 and to=5 copy indices 2 to 4, giving three bytes; an
        // equal or reversed range throws.
        int newLength = to - from;
        if (newLength <= 0)
            throw new IllegalArgumentException(" from["+from+"]>to["+to+"]");
        // to may equal the array length, so the copy can run to the array's end.
        if (original.length < to || original.length < from)
            throw new IllegalArgumentException(" ");
        byte[] copy = new byte[newLength];
        for (int i = 0; i < newLength; i ++)
            copy[i] = original[from + i];

        return copy;
    }
}
