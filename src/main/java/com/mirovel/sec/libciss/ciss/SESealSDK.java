/*
 * Extends CISSSDKDev with applyEleStamp, taking a request String, and readEleStamp, returning
 * bytes.
 */
package com.mirovel.sec.libciss.ciss;

import android.content.Context;

public interface SESealSDK extends CISSSDKDev {
    boolean applyEleStamp(Context context, String request, CISSProgressListener listener);

    byte[] readEleStamp(Context context, CISSProgressListener listener);
}
