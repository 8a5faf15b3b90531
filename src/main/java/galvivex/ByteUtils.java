/*
 * Copies length bytes from source, starting at start, into a new array. A range that runs past the
 * end of source throws ArrayIndexOutOfBoundsException.
 */
package galvivex;

public final class ByteUtils {

    public static byte[] copyRange(byte[] source, int start, int length) {
        byte[] copy = new byte[length];
        for (int i = 0; i < length; i++) {
            copy[i] = source[start + i];
        }
        return copy;
    }
}
