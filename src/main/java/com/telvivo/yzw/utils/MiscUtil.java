/*
 * Reports whether this app has a process at foreground importance by scanning the running app
 * processes.
 */
package com.telvivo.yzw.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class MiscUtil {

    /**
     * 应用是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list gives false.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The process name must equal the package name exactly, so only the process named
            // after the package counts.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
