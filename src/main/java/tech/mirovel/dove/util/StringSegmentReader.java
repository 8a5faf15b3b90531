package tech.mirovel.dove.util;

/**
 * Reads a string front to back through one cursor that only moves forward.
 */
public final class StringSegmentReader
{
    private final String str;
    private int pos = 0;

    public StringSegmentReader(String str)
    {
        this.str = str;
    }

    /**
     * wrap a string, return the wrapped object
     * @param str string to be wrapped
     * @return string segment reader
     */
    public static StringSegmentReader wrap(String str)
    {
        return new StringSegmentReader(str);
    }

    /**
     * Returns everything after the cursor and moves the cursor to the end.
     */
    public String readLeft()
    {
        int length = str.length();
        return readStr(length-pos);
    }

    /**
     * Advances by length. Reading past the end throws StringIndexOutOfBoundsException: for
     * "abcdef", readStr(2) gives "ab", then readStr(5) throws.
     */
    public String readStr(int length)
    {
        String result = str.substring(pos, pos+length);
        pos += length;
        return result;
    }
}
