/*
 * Lazily creates one OkHttpClient shared by every HttpOKClient, with connect, read and write
 * timeouts in milliseconds taken from HttpClientBase.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http.okhttp;

import com.jalnovia.sec.cisss.sdk.utils.commonutil.http.HttpClientBase;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * <p>
 * ClassName:HttpOKClientManager
 * </p>
 */
public class HttpOKClientManager {
    /**
     * Set once and never replaced, so timeout settings cannot change after the first call.
     */
    private static OkHttpClient okHttpClient;

    public static OkHttpClient getOkHttpClient() {
        // 单例DCL
        if (null == okHttpClient) {
            synchronized (HttpOKClientManager.class) {
                if (null == okHttpClient) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(HttpClientBase.TIMEOUT, TimeUnit.MILLISECONDS);
                    builder.readTimeout(HttpClientBase.TIMEOUT_READ, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(HttpClientBase.TIMEOUT_WRITE, TimeUnit.MILLISECONDS);
                    //设置 超出连接失败重试
                    builder.retryOnConnectionFailure(true);
                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }
}
