/*
 * Converts between numbers, strings and byte arrays. The parsing methods return 0 instead of
 * throwing when the input cannot be read.
 */
package com.mirovel.sec.libciss.ciss.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Ints {
    public static byte[] longToBytesBigEndian(long l) {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Byte i counted from the low end goes to index 7 - i, so 0x0102 becomes 00 00 00 00
            // 00 00 01 02.
            result[7 - i] = (byte) ((l >> (8 * i)) & 0xFF);
        }
        return result;
    }

    public static byte[] toByteArrays(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static int toInt(String text) {

        return toInt(text, 10);
    }

    public static int toInt(String text, int radix) {
        try {
            // Unparseable text or a bad radix returns 0, the same result as parsing "0".
            return Integer.parseInt(text, radix);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int toInt(byte[] bytes) {

        return toInt(bytes, false);
    }

    public static int toInt(byte[] bytes, boolean littleEndian) {
        int i = 0;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            if (littleEndian)
                buffer.order(ByteOrder.LITTLE_ENDIAN);
            // Reads only the first four bytes; fewer than four, or a null array, ends in the catch
            // and returns 0. Bytes 01 00 00 00 give 16777216 big-endian and 1 little-endian.
            i = buffer.getInt();
        } catch (Exception e) {
            // 解析失败时返回0
        }
        return i;
    }
}
