/*
 * OkHttp interceptor that repeats a call failing with InterruptedIOException, such as a timeout,
 * and stops after three attempts; any other IOException passes straight through.
 */
package com.common.http.okhttp.interceptor;

import com.common.log.Log;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义网络拦截器 拦截器类 对网络请求在超时或中断（InterruptedIOException）时自动进行重试。
 */
public class CustomRetryInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		int maxRetry = 3; // 最大重试次数
		int retryNum = 0;
		InterruptedIOException lastException = null;

		// Attempts run at retryNum 0, 1 and 2. After the third failure retryNum is 3 and the loop
		// ends; lastException is set by then because the body always runs at least once.
		while (retryNum < maxRetry) {
			try {
				Request request = chain.request().newBuilder().build();
				return chain.proceed(request);
			} catch (InterruptedIOException e) {
				Log.w("CustomRetryInterceptor", "InterruptedIOException retry at " + retryNum);
				lastException = e;
				retryNum++;
			}
		}
		// 重试次数用完，抛出最后一次的异常
		throw lastException;
	}
}
