/*
 * Sets or clears the launcher icon badge by broadcasting a BADGE_COUNT_UPDATE intent that carries
 * the count, this package's name and the class of its launch activity.
 */
package com.telvivo.yzw.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：发送launcher的BADGE_COUNT_UPDATE广播
 */
public class BadgeCountUtils {

    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are clamped, so -3 is sent as 0; removeBadge relies on 0 meaning no
        // badge.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // Falls back to an empty class name when the package has no launch intent or component.
        intent.putExtra("badge_count_class_name", component == null ? "" : component.getClassName());
        context.sendBroadcast(intent);
    }

    public static void removeBadge(Context context) {
        setBadgeCount(context, 0);
    }
}
