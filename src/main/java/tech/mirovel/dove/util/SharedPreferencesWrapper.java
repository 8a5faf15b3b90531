/*
 * Holds one process-wide SharedPreferences file named after the package plus "_dove"; init must
 * run first, or getInstance returns null.
 */
package tech.mirovel.dove.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesWrapper {
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_dove", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInstance() {
        return sPreferences;
    }
}
