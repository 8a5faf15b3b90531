/*
 * Singleton over the private SharedPreferences file "ifly_setting". createInstance builds it once,
 * and later calls are ignored; getInstance returns null until then. Missing keys read as 0 or the
 * empty string. Each setSetting writes with commit, which blocks until the value is stored.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The framework's settings, kept in SharedPreferences; createInstance must run before getInstance.
 */
public class IflySetting {

    private static IflySetting instance;
    private final SharedPreferences preferences;

    private IflySetting(Context context) {
        preferences = context.getSharedPreferences("ifly_setting", Context.MODE_PRIVATE);
    }

    public static void createInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so an activity passed in is not held.
            instance = new IflySetting(context.getApplicationContext());
        }
    }

    public static IflySetting getInstance() {
        return instance;
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setSetting(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void setSetting(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
