package com.common.http.exe;

/**
 * HTTP请求管理demo
 */
public class HttpRequestManagerDemo {

    public HttpRequestManagerDemo() {
    }

    /**
     * Method 0 is GET. A null params map is replaced by an empty one, so no query string is
     * appended.
     */
    public static HttpExecutor getFromBaidu() {
        return new DefaultHttpExecutor("http://www.baidu.com", 0, null, null);
    }


    public static HttpExecutor getFromJinshan() {
        return new DefaultHttpExecutor("http://open.iciba.com/dsapi/", 0, null, null);
    }
}
