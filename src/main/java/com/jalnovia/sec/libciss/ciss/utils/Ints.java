package com.jalnovia.sec.libciss.ciss.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Ints {
    /**
     * 把long转换成数组（大端序）
     *
     * @param l 需要转换的数值
     * @return byte[] 返回数组
     */
    public static byte[] longToBytesBigEndian(long l) {
        byte[] byteLst = new byte[Long.BYTES];
        for (int i = 0; i < Long.BYTES; ++i) {
            // Most significant byte first. For example, 0x0102 gives [0,0,0,0,0,0,1,2].
            byteLst[Long.BYTES - 1 - i] = (byte) ((l >> (i * 8)) & 0xff);
        }
        return byteLst;
    }


    public static byte[] toByteArrays(int i) {
        // ByteBuffer defaults to big-endian, so 1 gives [0,0,0,1].
        return ByteBuffer.allocate(4).putInt(i).array();

    }

    /**
     * 字符串转化为int
     *
     * @param s     要进行转换的字符串
     * @param radix 基数
     * @return 返回int
     */
    public static int toInt(final String s, final int radix) {
        try {
            return Integer.parseInt(s, radix);
        } catch (final Exception e) {
            // Null or unparsable input also returns 0, so 0 cannot tell failure from a real zero.
            return 0;
        }
    }


    /**
     * 把数组转换成int（大端序）
     *
     * @param bb byte[] 需要转换的数组
     * @return int 返回int
     */
    public static int toInt(byte[] bb) {
        return toInt(bb, false);
    }

    /**
     * 把数组转换成int
     *
     * @param bb           byte[] 需要转换的数组
     * @param littleEndian 是否为小端序
     * @return int 返回int
     */
    public static int toInt(byte[] bb, boolean littleEndian) {
        // Reads only the first 4 bytes and ignores extra bytes. Fewer than 4 bytes, or null,
        // returns 0.
        try {
            ByteBuffer bbfer = ByteBuffer.wrap(bb);
            if (littleEndian) {
                bbfer.order(ByteOrder.LITTLE_ENDIAN);
            }
            return bbfer.getInt();
        } catch (final Exception e) {
            return 0;
        }
    }
}
