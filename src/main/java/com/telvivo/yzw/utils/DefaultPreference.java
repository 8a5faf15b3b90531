/*
 * Static wrappers over the app-wide default SharedPreferences. Each call looks the store up again,
 * so callers hold no instance, and every write commits synchronously before returning.
 */
package com.telvivo.yzw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences; getString gives "" and getLong 0 for a missing key.
 */
public class DefaultPreference {

    private static SharedPreferences sp(Context context) {
        // Going through the application context means any Context from this app, whether Activity,
        // Service or Application, reaches the same preference store.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit() writes to disk on the calling thread and blocks until it is done. Its boolean
        // result is dropped, so callers cannot tell if the write failed.
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }

    public static void remove(Context context, String key) {
        // After removal, getString returns "" and getLong returns 0 for this key, the same as for
        // a key that was never set.
        sp(context).edit().remove(key).commit();
    }
}
