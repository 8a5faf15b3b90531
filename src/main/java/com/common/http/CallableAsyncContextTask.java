/*
 * Adds one result callback to the auto-cancelling task and holds the creating context only weakly,
 * so a pending task does not keep the context alive. onPostExecute skips delivery when the context
 * has been collected or is a finished Activity. Otherwise it routes the result to onFail or
 * onSuccess and then drops both the context reference and the callback. onCancelled drops them
 * too, so a task reports at most once.
 */
package com.common.http;

import android.app.Activity;
import android.content.Context;

import com.common.log.Log;
import com.common.util.ActivityManage;

import java.lang.ref.WeakReference;

/**
 * <p>实现自动取消</p>
 */
public abstract class CallableAsyncContextTask<Params, Progress, Result> extends AutoCancelableTask<Params, Progress, Result> {

    private WeakReference<Context> weakContext;
    private TaskCallBack callBack;

    public CallableAsyncContextTask(Context context) {
        super(context);
        this.weakContext = new WeakReference<Context>(context);
    }

    /**
     * <p>增加callback，当处理完成时会回调该函数</p>
     * <p>回调在原子线程里进行</p>
     * <p>如果context的类型为Activity会做销毁状态判断，如果销毁，则不会执行回调</p>
     */
    public AsyncTask<Params, Progress, Result> addCallBack(TaskCallBack callBack) {
        // Wraps the caller's callback in LogTaskCallBack, which holds it only weakly, so the
        // caller must keep its own reference or the result is dropped. Calling this again replaces
        // the earlier callback.
        this.callBack = new LogTaskCallBack(TAG, callBack);
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Result result) {
        // Runs first, so the task leaves the cancel registry even when delivery is skipped below.
        super.onPostExecute(result);
        if (weakContext == null || weakContext.get() == null)
            return;
        Context context = weakContext.get();
        if (context instanceof Activity && ActivityManage.isActivityFinished((Activity) context)) {
            Log.d(TAG, "callback activity has been destroy");
            return;
        }
        // A null result counts as failure and reaches onFail(null). Any other value goes to
        // onSuccess, including a BaseRespEntity carrying a failure code.
        if (callBack == null)
            return;
        // deal with the result
        if (result == null)
            callBack.onFail(result);
        else
            callBack.onSuccess(result);
        if (weakContext != null)
            weakContext.clear();
        if (callBack != null)
            callBack = null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d(TAG, "onCancelled");
        // After cancellation both references are gone, so a later onPostExecute returns early and
        // calls nothing.
        if (weakContext != null) {
            weakContext.clear();
        }
        if (callBack != null) {
            callBack = null;
        }
    }

    /**
     * 取得创建任务时传入的context，可能已被回收
     */
    protected Context getContext() {
        // Returns null once the context has been collected, or after completion or cancellation
        // has cleared the reference.
        return weakContext.get();
    }
}
