/*
 * Reads the display size in pixels from a Context's resources, and checks whether an activity's
 * window reports a display cutout.
 */
package com.telvivo.yzw.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * 屏幕工具
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 是否刘海屏
     */
    public static boolean hasNotchScreen(Activity activity) {
        // The cutout API starts at Android 9, so older versions always get false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            // Root insets are null while the decor view is not attached, which also yields false.
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
