package com.telvivo.yzw.utils.network.common;

import com.telvivo.yzw.bean.SoapResult;

/**
 * Lifecycle of one request. AppCallBack delivers these calls on its handler's looper thread.
 */
public interface BaseCallback<T> {


    /**
     * 请求开始的时候调用
     */
    void onStart();

    /**
     * 在服务器数据正常的时候将调用一次
     *
     * @param t
     */
    void onSuccess(T t);

    /**
     * 在服务器数据异常的时候将调用一次
     *
     * @param result 例如 用户名密码错误
     */
    void onFailure(SoapResult result);

    /**
     * 请求完成的时候调用
     */
    void onCompleted();

    /**
     * 请求网络失败或者参数错误的时候将调用一次
     *
     * @param e 异常
     */
    void onError(Throwable e);



}
