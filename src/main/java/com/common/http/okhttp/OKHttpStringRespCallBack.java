/*
 * Adapts an OkHttp Callback to HttpExeAsyncCallBack. It appends the outcome to the log text
 * started in OKHttpExecutor.exeAsync, writes that log, and then forwards the body text or the
 * exception to the wrapped callback, if one was given.
 */
package com.common.http.okhttp;

import com.common.http.exe.HttpExeAsyncCallBack;
import com.common.log.Log;
import tech.mirovel.dove.util.BaseLocalConfig;
import com.common.util.ExceptionToString;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 默认回调
 */
public class OKHttpStringRespCallBack implements Callback {

    private HttpExeAsyncCallBack callBack;
    /**
     * The builder is shared with the executor that created it and is appended to here, so each
     * request needs its own instance.
     */
    private StringBuilder logBuilder;

    public OKHttpStringRespCallBack(StringBuilder logBuilder, HttpExeAsyncCallBack callBack) {
        this.callBack = callBack;
        this.logBuilder = logBuilder;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The call argument is never used, so the null call passed from HttpOKClient's failure
        // path is harmless here.
        logBuilder.append("响应结果:").append(BaseLocalConfig.CR).append(ExceptionToString.converToStr(e)).append(BaseLocalConfig.CR);
        Log.d("OKHttpExecutor", logBuilder.toString());
        if (callBack != null) {
            callBack.onFailure(e);
        }
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // The whole body is read into memory, and any HTTP status, including error codes, reaches
        // onResponse; an IOException while reading propagates to OkHttp.
        String result = response.body().string();
        logBuilder.append("响应结果:").append(BaseLocalConfig.CR).append(result).append(BaseLocalConfig.CR);
        Log.d("OKHttpExecutor", logBuilder.toString());
        if (callBack != null) {
            callBack.onResponse(result);
        }
    }
}
