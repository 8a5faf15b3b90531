/*
 * Manages one process-wide binding to the service named by BIND_CTPASS_ACTION in package
 * BIND_CTPASS_PKG, exposing its AIDL interface and a connection state. init creates the singleton
 * once and must be called before getInstance, which otherwise returns null. bindServiceAndConnect
 * or reConnect then start and bind the service and set the state to pending. The ServiceConnection
 * callbacks later store the interface and move the state to success, failed or offline, and unBind
 * resets both. getCTPassServiceAIDL starts a reconnect when no interface is held, using the
 * context saved by the latest init call.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;
import cn.com.chinatelecom.ctpass.aidl.CTPassServiceAIDL;

import java.lang.ref.WeakReference;

public final class CTPassSMServiceWrapper
{
    /**
     * States: NONE before binding or after unBind, PENDDING while a bind is in flight, SUCCESS or
     * FAILED after onServiceConnected, OFF_LINE after onServiceDisconnected.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_PENDDING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_OFF_LINE = 4;
    protected static final String TAG = "CTPassServiceWrapper";
    public static final String BIND_CTPASS_PKG = "cn.com.chinatelecom.ctpass";
    private static final String BIND_CTPASS_ACTION = "cn.com.chinatelecom.ctpass.sm2service";
    private String mAppId;
    private CTPassServiceAIDL mCTPassAIDLService;
    private int state = STATE_NONE;
    private CTPassCallback mCallback;
    private String mCTPassAppId;
    /**
     * volatile so the double-checked locking in init publishes a fully constructed instance to
     * other threads.
     */
    private static volatile CTPassSMServiceWrapper mInstance;
    private static WeakReference<Context> mWeakContext;

    public static CTPassSMServiceWrapper getInstance()
    {
        return mInstance;
    }

    public static CTPassSMServiceWrapper init(Context ctx, String ctPassAppId)
    {
        if (mInstance == null)
        {
            synchronized (CTPassSMServiceWrapper.class)
            {
                // Checked again inside the lock so two threads that both pass the first check
                // create only one instance.
                if (mInstance == null)
                {
                    mInstance = new CTPassSMServiceWrapper(ctx, ctPassAppId);
                }
            }
        }
        // Replaced on every call, even when the instance already existed, so getCTPassServiceAIDL
        // reconnects with the most recent context.
        mWeakContext = new WeakReference<Context>(ctx);
        return mInstance;
    }

    public CTPassSMServiceWrapper(Context ctx, String ctPassAppId)
    {
        mAppId = ctPassAppId;
        Intent serviceIntent = new Intent();
        serviceIntent.setAction(BIND_CTPASS_ACTION);
        serviceIntent.setPackage(BIND_CTPASS_PKG);
        // The constructor starts the service but does not bind it; binding happens in
        // bindServiceAndConnect or reConnect.
        ctx.startService(serviceIntent);
        state = STATE_NONE;
    }

    private void startCTPassActivity(Context ctx)
    {
        try
        {
            Intent i = new Intent();
            i.setPackage(BIND_CTPASS_PKG);
            i.setAction("android.intent.action.VIEW");
            // FLAG_ACTIVITY_NEW_TASK lets this launch work from a non-Activity context; any launch
            // failure is swallowed.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(i);
        }
        catch (Exception ignored)
        {
        }
    }

    public void bindServiceAndConnect(Context ctx, CTPassCallback callback)
    {
        mCallback = callback;
        Intent serviceIntent = new Intent();
        serviceIntent.setPackage(BIND_CTPASS_PKG);
        serviceIntent.setAction(BIND_CTPASS_ACTION);// 启动智能钥匙服务
        ComponentName cn = ctx.startService(serviceIntent);
        Log.d(TAG, "startService result:" + cn);
        // startService returns null when no matching service is found, so the package's activity
        // is opened instead, but the bind below is still attempted.
        if (null == cn)
        {
            startCTPassActivity(ctx);
        }
	       ctx.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	       state = STATE_PENDDING;
    }

    /**
     * The same connection object is used for every bind and for unbindService, so unbinding
     * matches whichever bind is active.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            Log.d(TAG, "onServiceConnected");
            try
            {
                mCTPassAIDLService = CTPassServiceAIDL.Stub.asInterface(service);
                // asInterface gives null for a null binder, and that case is recorded as FAILED.
                if (mCTPassAIDLService != null)
                {
                    state = STATE_SUCCESS;

                }
                else
                {
                    state = STATE_FAILED;
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Log.d(TAG, "onServiceDisconnected");
            state = STATE_OFF_LINE;
            mCTPassAIDLService = null;
        }
    };

    public String getCTPassAppId()
    {
        return mAppId;
    }

    public CTPassServiceAIDL getCTPassServiceAIDL()
    {
        // Binding completes later through mServiceConnection, so when a reconnect starts here this
        // call still returns null, and a later call gets the interface once onServiceConnected has
        // run. If the saved context has been collected, no reconnect is tried.
        if (mCTPassAIDLService == null) {
        	Context ctx = mWeakContext.get();
        	if (ctx != null) {
        		reConnect(ctx);
        	}
        }
        return mCTPassAIDLService;
	}
    public int getState() {
        return state;
    }

    /**
     * Repeats the start-and-bind steps of bindServiceAndConnect without replacing the stored
     * callback.
     */
    public void reConnect(Context ctx){
        Intent serviceIntent = new Intent();
        serviceIntent.setPackage(BIND_CTPASS_PKG);
        serviceIntent.setAction(BIND_CTPASS_ACTION);// 启动智能钥匙服务
        ComponentName cn = ctx.startService(serviceIntent);
        Log.d(TAG, "startService result:" + cn);
        if (null == cn) {
            startCTPassActivity(ctx);
        }
        ctx.bindService(serviceIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
        state = STATE_PENDDING;
    }

    public void unBind(Context ctx)
    {
        try
        {
            // Unbinds unless already NONE; the fields are reset to NONE either way.
            if (state != STATE_NONE)
                ctx.unbindService(mServiceConnection);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
        }
        mCTPassAIDLService = null;
        state = STATE_NONE;
    }
}
