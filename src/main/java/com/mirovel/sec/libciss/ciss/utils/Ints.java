package com.mirovel.sec.libciss.ciss.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Ints {
    public static byte[] longToBytesBigEndian(long l) {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            result[7 - i] = (byte) ((l >> (8 * i)) & 0xFF);
        }
        return result;
    }

    public static byte[] toByteArrays(int paramInt) {
        byte[] byteRet = ByteBuffer.allocate(4).putInt(paramInt).array();
        return byteRet;
    }

    public static int toInt(String paramString) {

        return toInt(paramString, 10);
    }

    public static int toInt(String paramString, int paramInt) {
        try {
            return Integer.valueOf(Integer.parseInt(paramString, paramInt)).intValue();
        } catch (Exception localException) {
            return 0;
        }
    }

    public static int toInt(byte[] paramArrayOfByte) {

        return toInt(paramArrayOfByte, false);
    }

    public static int toInt(byte[] paramArrayOfByte, boolean paramBoolean) {
        int i = 0;
        try {
            ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte);
            if (paramBoolean)
                localByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            i = localByteBuffer.getInt();
        } catch (Exception localException) {
            // 解析失败时返回0
        }
        return i;
    }
}
