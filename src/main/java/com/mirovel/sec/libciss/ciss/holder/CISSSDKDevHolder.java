/*
 * Lazily creates one shared CISSSDKDev, backed by CISSSDKDevImpl, and returns that same object on
 * every later call, using double-checked locking on the class.
 */
package com.mirovel.sec.libciss.ciss.holder;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSSDKDev;
import com.mirovel.sec.libciss.ciss.impl.CISSSDKDevImpl;

public final class CISSSDKDevHolder {
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built instance.
     */
    private volatile static CISSSDKDev mInstance = null;

    private CISSSDKDevHolder() {

    }

    public static CISSSDKDev getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CISSSDKDevHolder.class) {
                if (mInstance == null) {
                    // Only the first call's context is used, and only its application context;
                    // later contexts are ignored.
                    mInstance = new CISSSDKDevImpl(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }
}
