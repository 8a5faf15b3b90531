package com.jalnovia.sec.cisss.sdk.utils.commonutil.http.exe;

/**
 * <p>
 * ClassName:HttpExeAsyncCallBack
 * </p>
 * <p>
 * Description:异步请求的回调函数
 * </p>
 */
public interface HttpExeAsyncCallBack {

    /**
     * As invoked by OKHttpStringRespCallBack, these run on an OkHttp worker thread.
     */
    void onFailure(Exception e);

    void onResponse(String result);
}
