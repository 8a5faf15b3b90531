/*
 * Small helpers that start and finish activities.
 */
package com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityManage {

    public static void startActivity(Context context, Class<?> cls) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, since there is no task to start it in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void finishActivityNoAnim(Activity activity) {
        activity.finish();
        // Calling this right after finish turns off the closing animation.
        activity.overridePendingTransition(0, 0);
    }

    public static boolean isActivityFinished(Activity activity) {
        // True while the activity is closing or once it is destroyed.
        return activity.isFinishing() || activity.isDestroyed();
    }
}
