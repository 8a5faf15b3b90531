package com.telvivo.yzw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file: save() collects values, commit() writes them; getValue gives ""
 * for a missing key.
 */
public class PreferencesUtil {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferencesUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void save(String key, String value) {
        editor.putString(key, value);
    }

    public boolean commit() {
        return editor.commit();
    }

    public String getValue(String key) {
        return preferences.getString(key, "");
    }
}
