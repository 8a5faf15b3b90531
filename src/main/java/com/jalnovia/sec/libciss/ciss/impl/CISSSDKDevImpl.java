/*
 * Adds device operations to the shared SDK base: closing, deleting one or all udun entries,
 * listing them and exposing the MirovelLite object. Each operation builds a request with its
 * builder, passes the inherited cissDefaultOption into a static chain on a second class, and runs
 * the request through field f of the built result. Apart from close and getMirovelLite, calls are
 * refused on the UI thread. Their failures are reported through the progress listener as a code
 * plus message instead of being thrown, and the method returns false or null.
 */
package com.jalnovia.sec.libciss.ciss.impl;

import android.content.Context;

import cissskfjava.f2;
import cissskfjava.g2;
import cissskfjava.h2;
import cissskfjava.j2;
import cissskfjava.k2;
import cissskfjava.l2;
import cissskfjava.p3;
import cissskfjava.q3;
import cissskfjava.r3;
import cissskfjava.t1;
import cissskfjava.u1;
import cissskfjava.v0;
import cissskfjava.v1;
import cissskfjava.w4;

import com.jalnovia.sec.libciss.ciss.CISSProgressListener;
import com.jalnovia.sec.libciss.ciss.CISSSDKDev;
import com.jalnovia.sec.libciss.ciss.utils.ProgressFramUtils;
import com.jalnovia.sec.libciss.ciss.utils.ThreadUtils;
import com.jalnovia.sec.libciss.framework.exception.CISSException;
import com.jalnovia.sec.libciss.simkeylite.MirovelLite;

import java.util.List;

public final class CISSSDKDevImpl extends CISSSDKFramImpl implements CISSSDKDev {

    private final static String TAG = "CISSSDKDevImpl";

    public CISSSDKDevImpl(Context context) {
        super(context);
    }

    @Override
    public void close() {
        try {
            // The request carries no arguments; any exception from building or running it is
            // swallowed, so close never reports a failure to its caller.
            u1 request = u1.newBuilder().a();
            t1.a(cissDefaultOption).a(w4.a()).a(new v1()).a().f.a(request);
        } catch (Exception e) {
            // 关闭时的异常被忽略
        }
    }

    @Override
    public synchronized boolean deleteUdun(Context context, CISSProgressListener cissProgressListener) {
        // Refusal on the UI thread reports code 90050 with the message v0.a gives for it, and
        // returns false before any request is built.
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return false;
        }
        try {
            g2 request = g2.newBuilder().a(context).a(cissProgressListener).a();
            return f2.a(cissDefaultOption).a(w4.a()).a(new h2()).a().f.a(request);
        } catch (CISSException e) {
            // A CISSException keeps its own code and message; any other exception is reported as
            // code 91000.
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
        }
        return false;
    }

    @Override
    public synchronized boolean deleteUdun(Context context, String udunId, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return false;
        }
        try {
            k2 request =
                k2.newBuilder().a(context).a(udunId).a(cissProgressListener).a();
            return j2.a(cissDefaultOption).a(w4.a()).a(new l2()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
        }
        return false;
    }

    @Override
    public synchronized MirovelLite getMirovelLite() {
        // Reads through field a of the shared option and builds no request, so unlike the other
        // operations it runs on any thread.
        return cissDefaultOption.a.getMirovelLite();
    }

    @Override
    public synchronized List<String> getUdunList(Context context, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            // Null here and on failure means no list was obtained; the listener receives the
            // reason.
            return null;
        }
        try {
            q3 request = q3.newBuilder().a(context).a(cissProgressListener).a();
            return p3.a(cissDefaultOption).a(w4.a()).a(new r3()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
        }
        return null;
    }

}
