// Stand-in for the iFlytek android framework's StringUtils (no registry serves it).
package com.iflytek.android.framework.util;

public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isEquals(String actual, String expected) {
        return actual == expected || (actual != null && actual.equals(expected));
    }
}
