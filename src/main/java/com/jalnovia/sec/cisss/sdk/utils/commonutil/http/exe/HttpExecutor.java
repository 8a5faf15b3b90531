package com.jalnovia.sec.cisss.sdk.utils.commonutil.http.exe;

/**
 * <p>
 * ClassName:HttpExecutor
 * </p>
 * <p>
 * Description:http请求封装成一个执行类接口
 * </p>
 */
public interface HttpExecutor {

    /**
     * 同步请求
     * @return 返回值
     */
    String exe();

    /**
     * 异步请求
     */
    void exeAsync();

    /**
     * 异步请求
     * @param callBack 异步请求回调
     */
    void exeAsync(HttpExeAsyncCallBack callBack);
}
