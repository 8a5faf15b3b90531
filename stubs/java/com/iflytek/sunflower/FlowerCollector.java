// Stand-in for the iFlytek sunflower analytics FlowerCollector: sends nothing, writes each call to the debug log.
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Each call only writes one debug line and ignores its Context, where the SDK records the event
 * for reporting.
 */
public class FlowerCollector {
    private static final String TAG = "FlowerCollector";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> map) {
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "kill process");
    }
}
