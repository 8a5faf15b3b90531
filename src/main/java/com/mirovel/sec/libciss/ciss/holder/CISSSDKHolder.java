/*
 * Lazily creates one shared CISSSDK, backed by CISSSDKFramImpl, and returns that same object on
 * every later call, using double-checked locking on the class.
 */
package com.mirovel.sec.libciss.ciss.holder;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSSDK;
import com.mirovel.sec.libciss.ciss.impl.CISSSDKFramImpl;

public final class CISSSDKHolder {
    private volatile static CISSSDK mInstance = null;
    private CISSSDKHolder() {}
    /**
     * Only the first caller's application context is kept; the volatile field keeps later reads
     * outside the lock consistent.
     */
    public static CISSSDK getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CISSSDKHolder.class) {
                if (mInstance == null) {
                    mInstance = new CISSSDKFramImpl(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }
}
