/*
 * Common parameters that every task carries: app identifiers and key, start time, context, package
 * name and hash, HTTP method, presenter and progress listener.
 */
package com.jalnovia.sec.cisss.sdk.entity.taskparam;

import android.content.Context;

import cissnfc.s;

import com.jalnovia.sec.cisss.sdk.CISSProgressListener;
import com.jalnovia.sec.cisss.sdk.http.HttpRequestMenthed;

import java.lang.ref.WeakReference;

public class BaseParam {
    public String ctpassAppId;
    public String ctpassAppKey;
    public String cissAppId;
    public long startTime;
    public WeakReference<Context> weakContext;

    public String packageName;
    public String appHash;

    /**
     * The context is held weakly, so this returns null once it has been collected and throws if
     * weakContext was never set.
     */
    public Context getContext(){
        return weakContext.get();
    }

    public HttpRequestMenthed httpRequestMenthed;
    public s presenter;

    public CISSProgressListener progressListener;
}
