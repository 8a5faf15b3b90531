/*
 * Returns false for a null, destroyed or finishing Activity; the null test comes first, so no
 * method is ever called on null.
 */
package tech.mirovel.dove.util;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isActivityAlive(Activity activity) {
        boolean isActivityAlive = true;

        if (activity == null
                || activity.isDestroyed()
                || activity.isFinishing()) {
            isActivityAlive = false;
        }

        return isActivityAlive;
    }
}
