/*
 * Runs one configured HTTP request, either blocking and returning the body text or asynchronously
 * with an optional callback.
 */
package com.common.http.exe;

public interface HttpExecutor {
    /**
     * 执行请求
     */
    public String exe();

    /**
     * 执行异步请求
     */
    public void exeAsync();

    /**
     * 执行异步请求
     */
    public void exeAsync(HttpExeAsyncCallBack callBack);
}
