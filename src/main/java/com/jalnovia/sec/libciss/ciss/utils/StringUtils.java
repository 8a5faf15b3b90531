/*
 * Null-safe string checks and a whitespace stripper.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义String的工具类
 */
public class StringUtils {

    /**
     * 判断一个字符串是否为空对象
     *
     * @param string
     * @return
     */
    public static boolean isNullOrEmpty(String string) {
        // A string of only spaces does not count as empty here.
        return string == null || string.isEmpty();
    }


    /**
     * <pre>
     *     判断两个字符串是否一致，包括判断是null的情况
     * </pre>
     *
     * @param first
     * @param second
     * @return
     */
    public static boolean isSame(String first, String second) {
        // Two nulls count as the same; null and any string do not.
        if (first == null) {
            return second == null;
        } else {
            return first.equals(second);
        }
    }

    /**
     * 去除回车，换行和非法的空格
     *
     * @param str
     * @return
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // \s covers only space, tab, newline, vertical tab, form feed and carriage return. So
            // "a b\r\nc" becomes "abc", but a non-breaking space stays.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

}
