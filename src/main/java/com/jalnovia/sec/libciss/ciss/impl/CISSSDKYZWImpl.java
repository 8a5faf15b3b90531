/*
 * Extends the base SDK with one card-type operation built like the base methods. A request
 * carrying the context, listener and PIN is run through a chain started from the inherited
 * cissDefaultOption. UI-thread calls are refused with code 90050, and failures become listener
 * events with a false result.
 */
package com.jalnovia.sec.libciss.ciss.impl;

import android.content.Context;

import cissskfjava.i1;
import cissskfjava.j1;
import cissskfjava.k1;
import cissskfjava.v0;
import cissskfjava.w4;

import com.jalnovia.sec.libciss.ciss.CISSProgressListener;
import com.jalnovia.sec.libciss.ciss.CISSSDKYZW;
import com.jalnovia.sec.libciss.ciss.utils.ProgressFramUtils;
import com.jalnovia.sec.libciss.ciss.utils.ThreadUtils;
import com.jalnovia.sec.libciss.framework.exception.CISSException;

public class CISSSDKYZWImpl extends CISSSDKFramImpl implements CISSSDKYZW{

    public CISSSDKYZWImpl(Context context) {
        // Only delegates, so the base class's initialization requirement and listener registration
        // apply unchanged.
        super(context);

    }

    @Override
    public synchronized boolean CardType(Context context, String pin, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread() && ThreadUtils.isMainThread()) {
            // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return false;
        }
        try {
            j1 request = j1.newBuilder().a(context).a(cissProgressListener).a(pin).a();
            // The boolean comes from f.a(request) on the built chain, which also receives w4.a()
            // after the handler k1.
            return i1.a(cissDefaultOption).a(new k1()).a(w4.a()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return false;
        }
    }

}
