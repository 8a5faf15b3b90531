/*
 * Adds CardType, which takes a type String, to the CISSSDK methods.
 */
package com.mirovel.sec.libciss.ciss;

import android.content.Context;

public interface CISSSDKYZW extends CISSSDK {
    boolean CardType(Context context, String type, CISSProgressListener listener);
}
