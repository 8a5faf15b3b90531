/*
 * Wraps a TaskCallBack held only weakly, logs the description of any BaseRespEntity result whose
 * ResultCode is nonzero under the given tag, then forwards success or failure to the wrapped
 * callback if it is still reachable.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http;

import com.common.log.Log;

import java.lang.ref.WeakReference;

/**
 * <p>
 * ClassName:LogTaskCallBack
 * </p>
 * <p>
 * Description:异步接口内部用
 * </p>
 */
public class LogTaskCallBack implements TaskCallBack {

    private String tag;
    /**
     * Weak, so once no other code holds the callback it can be collected, and results are then
     * dropped without notice.
     */
    private WeakReference<TaskCallBack> callBack;

    LogTaskCallBack(String tag, TaskCallBack callBack) {
        this.tag = tag;
        this.callBack = new WeakReference<TaskCallBack>(callBack);
    }

    @Override
    public void onFail(Object arg0) {
        TaskCallBack cb = callBack != null ? callBack.get() : null;
        if (cb != null) {
            cb.onFail(arg0);
        }
    }

    @Override
    public void onSuccess(Object arg0) {
        if (arg0 != null && arg0 instanceof BaseRespEntity) {
            BaseRespEntity base = (BaseRespEntity) arg0;
            if (base.ResultCode != 0) {
                Log.e(tag, base.ResultDesc);
            }
        }
        TaskCallBack cb = callBack != null ? callBack.get() : null;
        if (cb != null) {
            cb.onSuccess(arg0);
        }
    }
}
