/*
 * Reads the app's version code.
 */
package com.iflytek.mobileXCorebusiness.component.log.util;

import android.content.Context;

public class AppUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // A package lookup that fails gives 0.
            return 0;
        }
    }
}
