package com.common.http.exe;

import com.common.http.HttpClientBase;

/**
 * HTTP请求管理demo
 */
public class HttpRequestManagerDemo {

    public HttpRequestManagerDemo() {
    }

    /**
     * A null params map is replaced by an empty one, so no query string is appended.
     */
    public static HttpExecutor getFromBaidu() {
        return new DefaultHttpExecutor("http://www.baidu.com", HttpClientBase.Method.GET, null, null);
    }


    public static HttpExecutor getFromJinshan() {
        return new DefaultHttpExecutor("http://open.iciba.com/dsapi/", HttpClientBase.Method.GET, null, null);
    }
}
