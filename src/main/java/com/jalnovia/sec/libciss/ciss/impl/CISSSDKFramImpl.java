/*
 * Implements the base SDK entry points, each a thin wrapper that turns one call into a request
 * object and hands it to a per-operation chain started from the shared cissDefaultOption.
 * Construction fetches that option from w0.a, fails fast if it is null, and registers this
 * instance's listener wrapper on it, so initialization must come before any instance is created.
 * Most methods are synchronized, so one instance runs one of them at a time, and most refuse to
 * run on the UI thread. Exceptions inside an operation are caught and turned into listener
 * progress events, and the method returns false, an empty value or null.
 */
package com.jalnovia.sec.libciss.ciss.impl;

import android.app.Activity;
import android.content.Context;

import cissskfjava.a3;
import cissskfjava.a4;
import cissskfjava.b1;
import cissskfjava.b2;
import cissskfjava.b3;
import cissskfjava.c1;
import cissskfjava.c2;
import cissskfjava.c4;
import cissskfjava.d1;
import cissskfjava.d2;
import cissskfjava.d3;
import cissskfjava.d4;
import cissskfjava.e3;
import cissskfjava.e4;
import cissskfjava.f1;
import cissskfjava.f3;
import cissskfjava.g1;
import cissskfjava.g4;
import cissskfjava.h1;
import cissskfjava.h3;
import cissskfjava.h4;
import cissskfjava.i3;
import cissskfjava.i4;
import cissskfjava.j3;
import cissskfjava.l3;
import cissskfjava.l4;
import cissskfjava.m1;
import cissskfjava.m3;
import cissskfjava.n2;
import cissskfjava.n3;
import cissskfjava.o1;
import cissskfjava.o2;
import cissskfjava.o4;
import cissskfjava.p1;
import cissskfjava.p2;
import cissskfjava.q1;
import cissskfjava.q2;
import cissskfjava.r;
import cissskfjava.r0;
import cissskfjava.r1;
import cissskfjava.r2;
import cissskfjava.s0;
import cissskfjava.t2;
import cissskfjava.t3;
import cissskfjava.u2;
import cissskfjava.u3;
import cissskfjava.v0;
import cissskfjava.v3;
import cissskfjava.vb;
import cissskfjava.w0;
import cissskfjava.w1;
import cissskfjava.w2;
import cissskfjava.w3;
import cissskfjava.w4;
import cissskfjava.x1;
import cissskfjava.x2;
import cissskfjava.y1;
import cissskfjava.y3;
import cissskfjava.z2;
import cissskfjava.z3;

import com.jalnovia.sec.libciss.ciss.CISSObjectListener;
import com.jalnovia.sec.libciss.ciss.CISSProgressListener;
import com.jalnovia.sec.libciss.ciss.CISSSDK;
import com.jalnovia.sec.libciss.ciss.utils.ProgressFramUtils;
import com.jalnovia.sec.libciss.ciss.utils.ThreadUtils;
import com.jalnovia.sec.libciss.framework.exception.CISSException;
import com.jalnovia.sec.libciss.mirovel.entity.request.ConnectConfig;
import com.jalnovia.sec.libciss.simkeylite.entity.OTPKeyParam;
import com.jalnovia.sec.libciss.simkeylite.entity.UKInfo;

import java.util.Objects;

/**
 * Subclasses reuse cissDefaultOption and the same build-then-run pattern for their own operations.
 */
public class CISSSDKFramImpl implements CISSSDK {

    private final static String TAG = "CISSSDKFramImpl";

    /**
     * Application ID and key are captured once at construction from r.c(); setObjectListener is
     * the only method here that sends them on.
     */
    private String              cissAppid;
    private String              cissKey;

    /**
     * Shared option that every operation chain starts from; it is protected so subclasses can
     * start their own chains from it.
     */
    protected l4       cissDefaultOption;

    /**
     * One wrapper per instance, registered on the option in the constructor before any operation
     * can run.
     */
    private r1 cissObjectListenerWrapper = new r1();

    /**
     * 创建CISSSDKFramImpl类对象
     */
    public CISSSDKFramImpl(Context context) {
        // Delegates with the ID and key read from r.c().a() and r.c().b() at this moment; this
        // instance keeps those strings even if r.c() later yields others.
        this(context, r.c().a(), r.c().b());
    }

    /**
     * 创建CISSSDKFramImpl类对象
     */
    private CISSSDKFramImpl(Context context, String cissAppid, String cissKey) {
        this.cissAppid = cissAppid;
        this.cissKey = cissKey;
        // w0.a() must already return an option; otherwise requireNonNull throws
        // NullPointerException with the message 请先进行初始化 and no instance is created.
        cissDefaultOption = w0.a();
        Objects.requireNonNull(cissDefaultOption, "请先进行初始化");
        // Registration happens only after the null check has passed.
        cissDefaultOption.a(cissObjectListenerWrapper);
    }

    @Override
    public synchronized boolean applyCer(Context context, String pin, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread() && ThreadUtils.isMainThread()) {
            // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            // For boolean operations, false is the refusal value; nothing is sent because no
            // request has been built yet.
            return false;
        }
        try {
            // The PIN goes into the request, and the listener is given both to the request and, on
            // failure, to publishProgress.
            c1 request = c1.newBuilder().a(context).a(cissProgressListener).a(pin).a();
            return b1.a(cissDefaultOption).a(new d1()).a(w4.a()).a().f.a(request);
        } catch (CISSException e) {
            // A CISSException keeps its own code and message; every other exception is reported as
            // 91000 with the message v0.a gives for that code.
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return false;
        }
    }

    @Override
    public synchronized boolean applyResetUKeyPin(Context context, CISSProgressListener cissProgressListener)
        throws CISSException {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            // 90050 is the fixed refusal code for UI-thread calls across this class, always paired
            // with the message v0.a gives for it.
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return false;
        }
        try {
            h1 request = h1.newBuilder().a(context).a(cissProgressListener).a();
            return g1.a(cissDefaultOption).a(new f1()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return false;
        }
    }

    @Override
    public synchronized boolean connectMiroVel(Context context, ConnectConfig connectConfig,
                                              CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return false;
        }
        try {
            x1 request = x1.newBuilder().a(cissProgressListener).a(context).a(connectConfig).a();
            // connectConfig goes into the request as given; this method does not read it.
            return w1.a(cissDefaultOption).a(new y1()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return false;
        }
    }

    @Override
    public synchronized String getOTP(Context context, int saltType, byte[] salt, String pin, int otpLength,
                                      CISSProgressListener cissProgressListener) throws CISSException {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            // The empty string, not null, marks a refused or failed OTP request.
            return "";
        }
        try {
            // saltType goes through the builder's b setter, while salt and otpLength go through
            // overloaded a setters chosen by their types.
            u2 request = u2.newBuilder().a(context).b(saltType).a(salt).a(otpLength).a(cissProgressListener).a();
            return t2.a(cissDefaultOption).a(new q2()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return "";
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return "";
        }
    }

    @Override
    public synchronized OTPKeyParam getOTPKeyParam(Context context, CISSProgressListener cissProgressListener)
        throws CISSException {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            // Null means no key parameters were obtained, whether the call was refused or failed.
            return null;
        }
        try {
            x2 request = x2.newBuilder().a(context).a(cissProgressListener).a();
            // The chain's result is returned as produced, so a null from it looks the same to the
            // caller as a failure.
            return w2.a(cissDefaultOption).a(new r2()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return null;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return null;
        }
    }

    @Override
    public synchronized String getPhoneNumber(Context context, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            // Refusal returns an empty string but the failures below return null, so callers have
            // to check for both.
            return "";
        }
        try {
            a3 request = a3.newBuilder().a(context).a(cissProgressListener).a();
            // This chain ends in .b().a(request) on the built object instead of reading field f as
            // the other methods do.
            return z2.a(cissDefaultOption).a(new b3()).a().b().a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return null;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return null;
        }
    }

    @Override
    public synchronized UKInfo getMirovelInfo(Context context, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return null;
        }
        try {
            e4 request = e4.newBuilder().a(context).a(cissProgressListener).a();
            // The UKInfo comes from running the request through field f of the built chain.
            return c4.a(cissDefaultOption).a(new d4()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
        }
        // Reached only after one of the catch blocks has reported to the listener.
        return null;
    }

    @Override
    public synchronized boolean importOTPKey(Context context, String pin, CISSProgressListener cissProgressListener)
        throws CISSException {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return false;
        }
        try {
            // o4.b(context) runs before the request is built and inside the try, so its exceptions
            // are reported the same way as those of the operation itself.
            o4.b(context);
            e3 request = e3.newBuilder().a(context).a(pin).a(cissProgressListener).a();
            // The pin is carried in the request built just above.
            return d3.a(cissDefaultOption).a(new f3()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
        }
        return false;
    }

    @Override
    public synchronized boolean modifyPin(Context context, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return false;
        }
        try {
            i3 request = i3.newBuilder().a(context).a(cissProgressListener).a();
            // modifyPin takes no PIN argument; the request carries only the context and the
            // listener.
            return h3.a(cissDefaultOption).a(new j3()).a(w4.a()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return false;
        }
    }

    /**
     * Takes an Activity rather than a Context, is not synchronized and has no UI-thread check, so
     * it can run on the UI thread and alongside a synchronized operation on the same instance.
     */
    @Override
    public boolean needOpenBle(Activity activity, CISSProgressListener cissProgressListener) throws CISSException {
        try {
            s0 request = s0.newBuilder().a(activity).a(cissProgressListener).a();
            return r0.a(cissDefaultOption).a(new m1()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return false;
        }
    }

    @Override
    public synchronized byte[] priKeyDecrypt(Context context, byte[] ciphertext, boolean isSym, int type,
                                             CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            // A zero-length array, not null, marks refusal or failure for decryption.
            return new byte[0];
        }
        try {
            // isSym and type both go through overloaded a setters, chosen by their boolean and int
            // types.
            c2 request = c2.newBuilder()
                .a(context)
                .a(cissProgressListener)
                .a(isSym)
                .a(ciphertext)
                .a(type)
                .a();
            return b2.a(cissDefaultOption).a(new d2()).a(w4.a()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return new byte[0];
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return new byte[0];
        }
    }

    @Override
    public synchronized byte[] privSign(Context context, byte[] srcData, int signAlgorithm, int type,
                                        CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            // An empty array is returned on the UI thread, but null on the failures below.
            return new byte[0];
        }
        try {
            // signAlgorithm goes through a and type through b, since both are int setters on the
            // same builder.
            m3 request = m3.newBuilder()
                .a(context)
                .a(cissProgressListener)
                .a(srcData)
                .a(signAlgorithm)
                .b(type)
                .a();
            return l3.a(cissDefaultOption).a(w4.a()).a(new n3()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return null;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return null;
        }
    }

    @Override
    public synchronized byte[] pubKeyEncrypt(Context context, boolean isSym, byte[] srcData,
                                             CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) {
            // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return new byte[0];
        }
        try {
            o2 request = o2.newBuilder()
                .a(context)
                .a(cissProgressListener)
                .a(isSym)
                .a(srcData)
                .a();
            return n2.a(cissDefaultOption).a(new p2()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return new byte[0];
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return new byte[0];
        }
    }

    @Override
    public synchronized byte[] readCer(Context context, boolean isSingerCer, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            // As in privSign, refusal yields an empty array while the failures below yield null.
            return new byte[0];
        }
        try {
            u3 request = u3.newBuilder().a(context).a(cissProgressListener).a(isSingerCer).a();
            return t3.a(cissDefaultOption).a(new v3()).a(w4.a()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return null;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return null;
        }
    }

    @Override
    public synchronized boolean resetDefaultPin(Context context, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return false;
        }
        try {
            // resetDefaultPin and resetPin build the same request and differ only in the handler,
            // w3 here and z3 in resetPin.
            a4 request = a4.newBuilder().a(context).a(cissProgressListener).a();
            return y3.a(cissDefaultOption).a(new w3()).a(w4.a()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return false;
        }
    }

    @Override
    public synchronized boolean resetPin(Context context, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return false;
        }
        try {
            a4 request = a4.newBuilder().a(context).a(cissProgressListener).a();
            // Only the handler z3 distinguishes this chain from the one in resetDefaultPin.
            return y3.a(cissDefaultOption).a(new z3()).a(w4.a()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
            return false;
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
            return false;
        }
    }

    @Override
    public synchronized void setObjectListener(CISSObjectListener cissObjectListener) {

        try {
            // The request carries the ID and key captured at construction together with the
            // caller's listener.
            p1 request = p1.newBuilder()
                .a(cissAppid)
                .b(cissKey)
                .a(cissObjectListener)
                .a();
            // The chain's result is discarded, so the caller learns nothing about whether
            // registration succeeded.
            o1.a(cissDefaultOption).a(new q1()).a().f.a(request);
        } catch (CISSException e) {
            // There is no progress listener to report to here, so failures go only to vb.a with
            // TAG and the exception, and the caller gets no signal.
            vb.a(TAG, e.getMessage(), e);
        } catch (Exception e) {
            vb.a(TAG, e.getMessage(), e);
        }
    }

    @Override
    public synchronized boolean uploadLogFile(Context context, CISSProgressListener cissProgressListener) {
        // Uses the package name as the log title; this overload holds the instance lock while the
        // three-argument one runs.
        return uploadLogFile(context, context.getPackageName(), cissProgressListener);
    }

    /**
     * Not synchronized, so a direct call can overlap other operations on this instance; it still
     * applies the UI-thread check and calls o4.b(context) before building its request, as
     * importOTPKey does.
     */
    @Override
    public boolean uploadLogFile(Context context, String logTitle, CISSProgressListener cissProgressListener) {
        if (ThreadUtils.isMainThread()) { // 若运行于UI线程则不允许调用该方法
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 90050, v0.a(90050));
            return false;
        }
        try {
            o4.b(context);
            h4 request = h4.newBuilder()
                .a(context)
                .a(cissProgressListener)
                .a(logTitle)
                .a();
            return g4.a(cissDefaultOption).a(new i4()).a().f.a(request);
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, e.getCode(), e.getMessage());
        } catch (Exception e) {
            ProgressFramUtils.publishProgress(cissProgressListener, 1, 91000, v0.a(91000));
        }
        return false;
    }

}
