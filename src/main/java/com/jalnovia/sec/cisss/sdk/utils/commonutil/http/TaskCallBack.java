package com.jalnovia.sec.cisss.sdk.utils.commonutil.http;

/**
 * 接口间回调函数
 * 
 */
public interface TaskCallBack<T> {
	/**
	 * 当成功时回调
	 * 
	 * @param arg0 需要做什么事情，由实现方决定
	 */
	void onSuccess(T arg0);

	/**
	 * 当失败时触发的动作
	 * 
	 * @param arg0
	 */
	void onFail(Object arg0);
}
