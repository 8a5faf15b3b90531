/*
 * Holds weak references to the application context and to the last activity context, and hands out
 * the activity while it is alive, falling back to the application context otherwise.
 */
package galvivex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import tech.mirovel.dove.util.ActivityUtils;

public final class AppContextHolder {

    /**
     * 全局 ApplicationContext
     */
    private static WeakReference<Context> applicationContext;

    /**
     * 当前 Activity 的 Context，Activity 已销毁时回退到 ApplicationContext
     */
    private static WeakReference<Context> activityContext;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Clears the activity reference once it points at an activity that is no longer alive, so
     * later calls skip the check. A context that is not an Activity is never returned here. Every
     * fallback reads applicationContext, which setApplicationContext must have set first.
     */
    public static Context getCurrentContext() {
        if (activityContext != null && activityContext.get() != null) {
            Context activity = activityContext.get();
            if (activity instanceof Activity) {
                if (ActivityUtils.isActivityAlive((Activity) activity)) {
                    return activity;
                }
                activityContext.clear();
            }
        }
        return applicationContext.get();
    }

    public static void setApplicationContext(Context context) {
        applicationContext = new WeakReference<>(context.getApplicationContext());
    }

    public static void setActivityContext(Context context) {
        activityContext = new WeakReference<>(context);
    }

}
