/*
 * Base for asynchronous HTTP tasks that produce a BaseRespEntity and show the progress dialog on
 * the given activity while running.
 */
package com.common.http.httptask;

import android.app.Activity;

import com.common.http.BaseRespEntity;
import com.common.http.ProgressCallablesyncTask;

/**
 * 异步HTTP请求任务,显示进度
 *
 * @param <Params> 参数
 */
public abstract class HttpProgressAsyncTask<Params> extends ProgressCallablesyncTask<Params, Void, BaseRespEntity> {

    public HttpProgressAsyncTask(Activity context) {
        super(context);
    }
}
