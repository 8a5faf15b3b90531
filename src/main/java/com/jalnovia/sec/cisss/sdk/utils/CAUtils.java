/*
 * Maps a fixed ID string to a new c or d, returned as type a, and returns null for any other ID; a
 * null argument makes the string switch throw NullPointerException.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import cissnfc.a;
import cissnfc.c;
import cissnfc.d;

public class CAUtils {
    public static a ChooseCA(String cssId) {
        switch (cssId) {
            case "99080000002":
                return new c();
            case "99080000003":
                return new d();
            default:
                return null;
        }
    }
}
