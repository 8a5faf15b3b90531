/*
 * Wraps a task callback, forwarding each result to the wrapped callback as long as it has not been
 * collected. It also logs the description of any BaseRespEntity reaching onSuccess with a code
 * other than SUCCESS. Only a weak reference is kept, so results stop arriving once nothing else
 * holds the wrapped callback.
 */
package com.common.http;

import com.common.log.Log;

import java.lang.ref.WeakReference;

/**
 *
 * <p>日志</p>
 */
public class LogTaskCallBack implements TaskCallBack {
    private String tag;
    /**
     * Weak, so this wrapper never lengthens the listener's lifetime; once the listener is
     * collected, both methods do nothing.
     */
    private WeakReference<TaskCallBack> callBack;

    LogTaskCallBack(String tag, TaskCallBack callBack) {
        super();
        this.tag = tag;
        this.callBack = new WeakReference<TaskCallBack>(callBack);
    }

    @Override
    public void onSuccess(Object o) {
        // Only logs entities whose ResultCode is not SUCCESS, and still forwards them to onSuccess.
        // onFail logs nothing.
        if (o != null && o instanceof BaseRespEntity) {
            BaseRespEntity respEntity = (BaseRespEntity) o;
            if (respEntity.ResultCode != BaseRespEntity.SUCCESS) {
                Log.e(tag, respEntity.ResultDesc);
            }
        }
        TaskCallBack cb = callBack != null ? callBack.get() : null;
        if (cb != null) {
            cb.onSuccess(o);
        }
    }

    @Override
    public void onFail(Object o) {
        // Forwards without logging, even when o is a BaseRespEntity.
        TaskCallBack cb = callBack != null ? callBack.get() : null;
        if (cb != null) {
            cb.onFail(o);
        }
    }
}
