// Stand-in for the iFlytek android framework's ActivityTack (no registry serves it): the list of open screens.
package com.iflytek.android.framework.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTack {

    private static final ActivityTack tack = new ActivityTack();

    private final List<Activity> activityList = new ArrayList<Activity>();

    public static ActivityTack getInstanse() {
        return tack;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** Finishes every screen added so far. */
    public void exit() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
