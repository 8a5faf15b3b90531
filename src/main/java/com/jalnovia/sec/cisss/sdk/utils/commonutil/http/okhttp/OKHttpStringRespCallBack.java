/*
 * Bridges OkHttp's Callback to HttpExeAsyncCallBack: on completion it appends the outcome to the
 * log text started by the caller, logs it at debug level, then forwards the body string or the
 * exception to the optional callback.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http.okhttp;

import com.jalnovia.sec.cisss.sdk.utils.commonutil.http.exe.HttpExeAsyncCallBack;
import com.common.log.Log;
import tech.mirovel.dove.util.BaseLocalConfig;
import com.common.util.ExceptionToString;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * <p>
 * ClassName:OKHttpStringRespCallBack
 * </p>
 * <p>
 * Description:框架内部使用的回调函数，会打印日志，可传入回调HttpExeAsyncCallBack函数进行异步请求数据的传递
 * </p>
 */
public class OKHttpStringRespCallBack implements Callback{
    private HttpExeAsyncCallBack callBack;
    /**
     * Appended to on each completion, so reusing one instance for several calls would gather all
     * their results in one log text.
     */
    private StringBuilder logBuilder;

    public OKHttpStringRespCallBack(StringBuilder logBuilder,HttpExeAsyncCallBack callBack) {
        this.callBack = callBack;
        this.logBuilder = logBuilder;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        logBuilder.append("响应结果:").append(BaseLocalConfig.CR)
                .append(ExceptionToString.converToStr(e)).append(BaseLocalConfig.CR);
        Log.d("OKHttpExecutor", logBuilder.toString());

        if(callBack!=null){
            callBack.onFailure(e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body and closes it; onResponse is called for any HTTP status,
        // so error pages also arrive as a normal result.
        String result = response.body().string();
        logBuilder.append("响应结果:").append(BaseLocalConfig.CR)
                .append(result).append(BaseLocalConfig.CR);
        Log.d("OKHttpExecutor", logBuilder.toString());

        if(callBack!=null){
            callBack.onResponse(result);
        }
    }
}
