/*
 * Per-call SM4 settings: direction, padding flag and a 32-entry long array.
 */
package com.telvivo.yzw.utils.sm4;

public class SM4Context {
    public int mode = 1;//1 加密,0 解密
    public boolean isPadding = true;//是否填充
    public long[] sk = new long[32];
}
