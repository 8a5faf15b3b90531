/*
 * Thin wrappers over android.util.Log that write at info, error or warning level only while the
 * shared static switch mPrint is true; the one-argument forms use the fixed tag Yzw.
 */
package com.telvivo.yzw.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "Yzw";
    /**
     * Off by default, so nothing is logged until it is set to true.
     */
    public static Boolean mPrint = false;

    public static void i(String message) {
        if (mPrint) {
            Log.i(TAG, message);
        }
    }

    public static void i(String tag, String message) {
        if (mPrint) {
            Log.i(tag, message);
        }
    }

    public static void e(String message) {
        if (mPrint) {
            Log.e(TAG, message);
        }
    }

    public static void e(String tag, String message) {
        if (mPrint) {
            Log.e(tag, message);
        }
    }

    public static void w(String message) {
        if (mPrint) {
            Log.w(TAG, message);
        }
    }
}
