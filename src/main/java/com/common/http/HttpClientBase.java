/*
 * Abstract contract for an HTTP client. It offers blocking calls that return the body as text or
 * as a stream with its length and file name, and an asynchronous call that reports through an
 * OkHttp Callback. The request method is chosen by the int codes in Method. The shared constants
 * give connect, read and write timeouts of 40 seconds and UTF-8 text encoding.
 */
package com.common.http;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Callback;

/**
 * <p>联网接口</p>
 *
 */
public abstract class HttpClientBase {

    /**
     * Milliseconds, so 40000 is 40 seconds. Nothing in this class applies the timeouts;
     * implementations have to read them.
     */
    public static final int TIMEOUT = 40000;

    public static final int TIMEOUT_READ = 40000;

    public static final int TIMEOUT_WRITE = 40000;

    public static final String Encoding = "UTF-8";

    /**
     * <p>处理post或get请求(结果为文本)</p>
     *
     * @param url     url
     * @param nMethod 联网方式，见 {@link Method}
     * @param params  请求参数
     * @return String
     */
    public abstract String performStringRequest(String url, int nMethod, Map<String, String> headers, Map<String, String> params);

    /**
     * Stream counterpart of performStringRequest: the entity carries the unread body stream plus
     * the length and file name taken from the response headers.
     */
    public abstract StreamEntity performStreamRequest(String url, int nMethod, Map<String, String> headers, Map<String, String> params);

    /**
     * <p>处理post或get请求</p>
     *
     * @param url
     * @param nMethod    联网方式，见 {@link Method}
     * @param params
     * @param callback
     * @return void
     */
    public abstract void performStringAsyncRequest(String url, int nMethod, Map<String, String> headers, Map<String, String> params, Callback callback);

    /**
     * Plain data holder with public fields; nothing here opens or closes inputStream.
     */
    public final static class StreamEntity {
        public int contentLength;
        public InputStream inputStream;
        public String fileName;
    }

    /**
     * Same values as HttpURLConnectionClient.Method, one for one, but a separate type.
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
}
