/*
 * Maps a public key byte array to a numeric code by its length alone.
 */
package com.jalnovia.sec.libciss.ciss.utils;

/**
 * 公钥工具类
 */
public class PublicKeyUtils {
    /**
     * 获取运算法则
     *
     * @param publikey 公钥
     * @return
     */
    public static int CheckArithmetic(byte[] publikey) {
        int t_Arithmetic = 1;
        // 128 bytes give 1, 256 bytes give 2, and any other length, including 0, gives 3; a null
        // array throws.
        if (publikey.length == 128) {
            t_Arithmetic = 1;
        } else if (publikey.length == 256) {
            t_Arithmetic = 2;
        } else {
            t_Arithmetic = 3;
        }
        return t_Arithmetic;
    }
}
