/*
 * Keeps one static wrapper around the preferences file "common" in private mode. The static init
 * must run before getInstance or any read or write.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings, one preferences file; init must run first (BaseApplication does).
 */
public class SharedPreferencesWrapper {
    private static SharedPreferencesWrapper instance;
    private SharedPreferences preferences;

    public static void init(Context context) {
        // Each call to init replaces the wrapper.
        instance = new SharedPreferencesWrapper();
        instance.preferences = context.getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesWrapper getInstance() {
        // This is null until init has run.
        return instance;
    }

    public String readString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void writeString(String key, String value) {
        // apply saves in the background, but readString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public void writeBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
