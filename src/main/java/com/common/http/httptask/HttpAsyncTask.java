/*
 * Base for asynchronous HTTP tasks that report no progress and produce a BaseRespEntity;
 * subclasses supply the work itself.
 */
package com.common.http.httptask;

import android.content.Context;

import com.common.http.BaseRespEntity;
import com.common.http.CallableAsyncContextTask;

/**
 * 异步HTTP请求任务
 *
 * @param <Params> 参数
 */
public abstract class HttpAsyncTask<Params> extends CallableAsyncContextTask<Params, Void, BaseRespEntity> {

    public HttpAsyncTask(Context context) {
        super(context);
    }

}
