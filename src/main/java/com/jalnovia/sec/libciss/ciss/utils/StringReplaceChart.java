/*
 * ReplaceChart ignores its argument, including null, and always returns six asterisks.
 */
package com.jalnovia.sec.libciss.ciss.utils;

public class StringReplaceChart {

    public static String ReplaceChart(String str) {
        return "******";
    }
}
