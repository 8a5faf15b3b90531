/*
 * Debug logging tagged with the class's simple name.
 */
package com.iflytek.mobileXCorebusiness.component.log.util;

import android.util.Log;

public class IFlyLogUtil {

    public static void d(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), msg);
    }
}
