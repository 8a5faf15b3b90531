/*
 * Lazily creates one shared SESealSDK, backed by SESealSDKImpl, and returns that same object on
 * every later call, using double-checked locking on the class.
 */
package com.mirovel.sec.libciss.ciss.holder;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.SESealSDK;
import com.mirovel.sec.libciss.ciss.impl.SESealSDKImpl;

public final class CISSSDKSesealHolder {
    private volatile static SESealSDK mInstance = null;
    private CISSSDKSesealHolder() {}
    /**
     * Only the first call builds the instance, from its application context; later context
     * arguments have no effect.
     */
    public static SESealSDK getInstance(Context context){
        if (mInstance == null) {
            synchronized (CISSSDKSesealHolder.class) {
                if (mInstance == null) {
                    mInstance = new SESealSDKImpl(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }
}
