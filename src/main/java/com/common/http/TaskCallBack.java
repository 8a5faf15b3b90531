/*
 * A generic callback: the success path receives the typed result and the failure path receives an
 * untyped object.
 */
package com.common.http;

public interface TaskCallBack<T> {
    /**
     * 请求成功的回调
     */
    public void onSuccess(T result);

    /**
     * 请求失败的回调
     */
    public void onFail(Object obj);
}
