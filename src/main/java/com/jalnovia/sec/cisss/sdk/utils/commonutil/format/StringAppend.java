/*
 * Joins strings with a separator, skipping null entries.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.format;

/**
 * 字符串拼接工具类
 */
public final class StringAppend {

    public static String join(String div, String... strings) {
        if (strings == null || strings.length == 0) {
            return "";
        }
        if (div == null) {
            div = "";
        }
        StringBuilder sb = new StringBuilder();
        for (String str : strings) {
            if (str == null) {
                continue;
            }
            sb.append(str);
            sb.append(div);
        }
        // A separator follows every appended string, so the trailing one is cut off: "," with
        // {"a", null, "b"} builds "a,b," and returns "a,b". If every entry was null, the builder
        // is empty and "" comes back.
        if (sb.length() < div.length()) {
            return sb.toString();
        } else {
            return sb.toString().substring(0, sb.length() - div.length());
        }
    }

}
