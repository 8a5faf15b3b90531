/*
 * Masks any input, even null, by returning the fixed string "******".
 */
package com.mirovel.sec.libciss.ciss.utils;

public class StringReplaceChart {

    public static String ReplaceChart(String s) {
        return ("******");
    }

}
