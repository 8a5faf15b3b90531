/*
 * Declares the contract for HTTP clients: synchronous requests that return a string or a stream,
 * and an asynchronous string request whose outcome goes to an OkHttp Callback. The HTTP verb is
 * picked with the int codes in Method. The class also shares a UTF-8 encoding name and three
 * timeout constants.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Callback;

public abstract class HttpClientBase {

    public static final String Encoding = "UTF-8";

    public final static int TIMEOUT = 40000;

    public final static int TIMEOUT_WRITE = 40000;

    public final static int TIMEOUT_READ = 40000;

    /**
     * Plain int codes passed as the method argument. Each implementation maps them to HTTP verbs
     * itself.
     */
    public interface Method {
        public static final int DEPRECATED_GET_OR_POST = -1;

        public static final int GET = 0;

        public static final int POST = 1;

        public static final int PUT = 2;

        public static final int DELETE = 3;

        public static final int HEAD = 4;

        public static final int OPTIONS = 5;

        public static final int TRACE = 6;

        public static final int PATCH = 7;
    }

    /**
     * Response body stream together with its declared length and a file name taken from the
     * response.
     */
    public static final class StreamEntity {

        public int contentLength;
        public InputStream inputStream;
        public String fileName;

    }

    /**
     * Returns nothing directly; the outcome is delivered through the OkHttp callback.
     */
    public abstract void performStringAsyncRequest(String url, int method, Map<String, String> headers,
                                                   Map<String, String> params, Callback callback);

    public abstract String performStringRequest(String url, int method, Map<String, String> headers,
                                                Map<String, String> params);

    public abstract StreamEntity performStreamRequest(String url, int method, Map<String, String> headers,
                                                      Map<String, String> params);

}
