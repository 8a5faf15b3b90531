/*
 * Lazily creates one OkHttpClient that is shared by every HttpOKClient. The client has 40-second
 * connect, read and write timeouts, and OkHttp's own retry on connection failure is turned on.
 */
package com.common.http.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OKHttpClient 管理
 */
public class HttpOKClientManager {
    private static OkHttpClient okHttpClient = null;

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // The outer null check skips locking once the client exists. The inner check, made
            // under the class lock, stops two threads that both saw null from each building a
            // client.
            synchronized (HttpOKClientManager.class) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // 连接超时
                    builder.connectTimeout(40 * 1000, TimeUnit.MILLISECONDS);
                    builder.readTimeout(40 * 1000, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(40 * 1000, TimeUnit.MILLISECONDS);
                    builder.retryOnConnectionFailure(true);
                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }
}
