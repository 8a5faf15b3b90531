/*
 * Random values drawn from SecureRandom (a numeric nonce and an uppercase hex string), plus a
 * helper that copies a byte range.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import java.security.SecureRandom;
import java.util.Random;

public class NumberUtils {
	/**
	 * 生成8位随机数
	 * @return
	 */
	public static Integer getNonce() {
		StringBuilder nonce = new StringBuilder();
		Random rand = new SecureRandom();
		for (int i = 0; i < 8; i++) {
			nonce.append(rand.nextInt(10));
		}
		// Leading zeros are lost, so the digits 00012345 give 12345; the result lies between 0 and
		// 99999999, which fits an int.
		return Integer.parseInt(nonce.toString());
	}
	
	public static void main(String[] args) {
		System.out.print(randomHexString(32));
	}
	
	/**
     * 拿到一个长度为length的16进制随机数
     * @param length 字符串长度
     * @return 返回字符串
     */
    public static String randomHexString(int length){
        try {
            StringBuffer result=new StringBuffer();
            Random rand = new SecureRandom();
            for(int i=0;i<length;i++){
                // Adds one random hex digit per loop and uppercases the string at the end; a
                // length of zero or less yields an empty string.
                result.append(Integer.toHexString(rand.nextInt(16)));
            }
            return result.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 截取字节数组
     * @param src 原数组
     * @param start 起始位置，包括起始位置字节
     * @param len 长度
     * @return 返回新数组
     */
    public static byte[] subBytes(byte[] src, int start,int len){
        byte[] bt = new byte[len];
        // Throws if start or len reach outside src; a negative len already fails at the
        // allocation.
        System.arraycopy(src, start, bt, 0, len);
        return bt;
    }
}
