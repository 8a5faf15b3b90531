/*
 * Receives the raw response text of an asynchronous request, or the exception on failure.
 */
package com.common.http.exe;

public interface HttpExeAsyncCallBack {
    /**
     * 请求成功的回调
     */
    public void onResponse(String result);

    /**
     * 请求失败的回调
     */
    public void onFailure(Exception ioe);
}
