/*
 * Extends the tag-cancellable task with a weakly held context and an optional callback. After
 * execution, the result goes to the callback only while the context is still alive: a null result
 * is sent to onFail and anything else to onSuccess. Cancellation and delivery both clear the
 * context and drop the callback, so a task reports at most once.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http;

import com.common.http.AsyncTask;
import android.content.Context;

import com.common.log.Log;

import java.lang.ref.WeakReference;

/**
 * 包含可选的回调接口,用于异步返回结果
 */
public abstract  class CallableAsyncContextTask <Params, Progress, Result> extends AutoCancelableTask<Params, Progress, Result>{

    /**
     * Held weakly, so a pending task does not keep its context from being collected.
     */
    private WeakReference<Context> weakContext;
    private TaskCallBack callBack;

    public CallableAsyncContextTask(Context context) {
        super(context);
        weakContext = new WeakReference<Context>(context);
    }

    /**
     * Wraps the callback in a LogTaskCallBack. A later call replaces the earlier callback.
     */
    public AsyncTask<Params, Progress, Result> addCallBack(
            TaskCallBack callBack) {
        this.callBack = new LogTaskCallBack(TAG, callBack);
        return this;
    }

    /**
     * Returns null once the context has been collected, or after onCancelled or a delivered result
     * has cleared the reference.
     */
    protected Context getContext() {
        return weakContext.get();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d(TAG, "onCancelled");
        if (null != weakContext) {
            weakContext.clear();
        }
        if (null != callBack) {
            callBack = null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        // If the context is already gone, the callback is skipped and the references are not
        // cleared here.
        if (null == weakContext || weakContext.get() == null) {
            return;
        }
        if (null == callBack) {
            return;
        }
        if (null == result) {
            callBack.onFail(result);
        } else {
            callBack.onSuccess(result);
        }
        if (null != weakContext) {
            weakContext.clear();
        }
        if (null != callBack) {
            callBack = null;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
