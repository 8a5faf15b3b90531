/*
 * Small byte-array helpers for debug text and for copying a slice.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.format;

public final class ByteUtil {

    public static String printByteArray(byte[] byteArray) {
        if (byteArray == null) {
            return "null";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            // Each byte is appended as its signed decimal value with no separator, so {1, -2, 3}
            // becomes "1-23".
            sb.append(byteArray[i]);
        }
        return sb.toString();
    }

    /**
     * 将byte[]一部分复制到另一个byte[]里面
     *
     * @param src 被复制的byte[]
     * @param pos 被复制的源数组起始位置
     * @param len 被复制的长度
     * @return 返回byte[]
     */
    public static byte[] subBytes(byte[] src, int pos, int len) {
        byte[] dest = new byte[len];

        // Indexes are not checked, so pos + len past src.length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < len; i++) {
            dest[i] = src[pos + i];
        }

        return dest;
    }
}
