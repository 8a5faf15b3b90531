/*
 * Random-value helpers that share one SecureRandom, plus an array slice helper.
 */
package com.mirovel.sec.libciss.ciss.utils;

import java.security.SecureRandom;

public class NumberUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static Integer getNonce(){
        StringBuilder builder = new StringBuilder();
        int i = 0;
        // Builds eight random decimal digits. Leading zeros vanish in parsing, so the value lies
        // between 0 and 99999999 and fits an int.
        while(i < 8){
            builder.append(RANDOM.nextInt(10));
            i++;
        }
        return Integer.parseInt(builder.toString());
    }

	public static void main(String[] args) {
		//generate random hex str
		System.out.print(randomHexString(32));
	}

    public static String randomHexString(int len) {
        try {
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < len; i++) {
                // Appends one hex digit per pass, so the string has exactly len characters,
                // uppercased. A len of 0 or less gives an empty string.
                result.append(Integer.toHexString(RANDOM.nextInt(16)));
            }
            return result.toString().toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	public static byte[] subBytes(byte[] bs, int start, int subLen) {
		byte[] by_ = new byte[subLen];
		// arraycopy throws if start or subLen runs past the end of the source array.
		System.arraycopy(bs, start, by_, 0, subLen);
		return by_;
	}
}
