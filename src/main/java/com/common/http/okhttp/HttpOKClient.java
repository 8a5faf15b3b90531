/*
 * Turns a URL, a method code, a header map and a param map into an OkHttp request on the shared
 * client from HttpOKClientManager. Each public method first strips null-valued params from the
 * caller's map. For GET the params go into the query string; for POST, PUT and PATCH they become a
 * form body. Headers are then added and the request is run. The string request goes through a
 * retry loop and yields the body text, the async one is enqueued, and the stream one executes
 * once. Errors are logged rather than thrown.
 */
package com.common.http.okhttp;

import com.common.http.HttpClientBase;
import com.common.log.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpOKClient extends HttpClientBase {

    /**
     * 执行同步字符串类型请求
     *
     * @param url
     * @param method
     * @param header
     * @param body
     * @return 响应字符串, 出错时为空字符串
     */
    @Override
    public String performStringRequest(String url, int method, Map<String, String> header, Map<String, String> body) {
        // This mutates the caller's map: entries with null values are removed, because URLEncoder
        // and FormBody.Builder reject null values.
        removeNullValueIfExist(body);

        StringBuilder urlGet = addParamsToGetUrl(url, method, body);

        String resultStr = "";
        try {
            Response response = null;

            Request.Builder requestBuild = new Request.Builder().url(urlGet.toString());
            addHeader(requestBuild, header);
            addBody(requestBuild, method, body);
            // When every attempt throws, this returns null, so response.body() throws below; the
            // catch logs it and resultStr stays "".
            response = proformRetryRequest(requestBuild);

            resultStr = response.body().string();
        } catch (Exception e) {
            print(e);
        }
        return resultStr;
    }

    /**
     * 执行异步字符串类型请求
     *
     * @param url
     * @param method
     * @param header
     * @param body
     * @param callBack
     */
    @Override
    public void performStringAsyncRequest(String url, int method, Map<String, String> header, Map<String, String> body, Callback callBack) {
        removeNullValueIfExist(body);
        StringBuilder urlGet = addParamsToGetUrl(url, method, body);

        try {
            OkHttpClient okHttpClient = getOkHttpClient();
            Request.Builder requestBuild = new Request.Builder().url(urlGet.toString());
            addHeader(requestBuild, header);
            addBody(requestBuild, method, body);
            // enqueue returns at once and callBack runs on OkHttp's dispatcher thread. If building
            // the request throws (e.g. a bad URL), the error is logged and callBack.onFailure is
            // called on this thread with a null call.
            okHttpClient.newCall(requestBuild.build()).enqueue(callBack);
        } catch (Exception e) {
            print(e);
            if (callBack != null) {
                callBack.onFailure(null, e instanceof IOException ? (IOException) e : new IOException(e));
            }
        }
    }

    /**
     * 执行同步流类型请求
     *
     * @param url
     * @param method
     * @param header
     * @param body
     * @return 流实体, 出错时为null
     */
    @Override
    public StreamEntity performStreamRequest(String url, int method, Map<String, String> header, Map<String, String> body) {
        removeNullValueIfExist(body);

        StringBuilder urlGet = addParamsToGetUrl(url, method, body);

        StreamEntity resultEntity = null;
        try {
            OkHttpClient okHttpClient = getOkHttpClient();
            Response response = null;

            Request.Builder requestBuild = new Request.Builder().url(urlGet.toString());
            addHeader(requestBuild, header);
            addBody(requestBuild, method, body);

            // This path makes a single attempt with no retry. The caller owns the returned stream
            // and must close it to release the connection.
            response = okHttpClient.newCall(requestBuild.build()).execute();
            if (response != null) {
                resultEntity = new StreamEntity();
                resultEntity.inputStream = response.body().byteStream();
                // This is -1 when the server sends no usable Content-Length.
                resultEntity.contentLength = getContentLengthFromResp(response);
            }
        } catch (Exception e) {
            print(e);
        }
        return resultEntity;
    }

    /**
     * 出现异常时重试, 最多3次
     *
     * @param builder
     * @return 响应, 全部失败时为null
     */
    private Response proformRetryRequest(Request.Builder builder) {

        // Up to 3 attempts, retried only when execute() throws; requests with a body (POST, PUT,
        // PATCH) are attempted only once. Any HTTP status, including error codes, counts as
        // success. Timeouts (InterruptedIOException) are logged only as warnings.
        Response response = null;
        // The limit counts attempts, not time. For a GET that throws twice and then succeeds, the
        // attempts run at i=0, 1 and 2, and the third response is returned; if the third also
        // throws, null is returned.
        int timeOut = 3;
        int i = 0;
        while (i < timeOut) {
            try {
                // The request is rebuilt from the builder on each attempt, so every retry sends
                // the same URL, headers and body.
                response = getOkHttpClient().newCall(builder.build()).execute();
                break;
            } catch (Exception e) {
                if (e instanceof InterruptedIOException) {
                    Log.w("Retry", "InterruptedIOException retry at " + i);
                } else {
                    print(e);
                }
                if (builder.build().body() != null) {
                    break;
                }
            }
            i++;
        }
        return response;
    }

    /**
     * 获取OKHttpClient
     *
     * @return
     */
    private OkHttpClient getOkHttpClient() {
        return HttpOKClientManager.getOkHttpClient();
    }

    private void removeNullValueIfExist(Map<String, String> mapParam) {
        if (mapParam != null) {
            List<String> nullKeys = new ArrayList<String>();
            Iterator<String> iterator = mapParam.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (mapParam.get(key) == null) {
                    nullKeys.add(key);
                }
            }
            // Keys are removed only after the keySet iteration ends, because removing during it
            // would throw ConcurrentModificationException.
            for (String key : nullKeys) {
                mapParam.remove(key);
            }
        }
    }

    private StringBuilder addParamsToGetUrl(String url, int requestMethod, Map<String, String> body) {
        StringBuilder urlGet = new StringBuilder();
        urlGet.append(url);
        // Only GET puts the params into the query string.
        if (requestMethod == Method.GET) {
            if (body != null && body.size() > 0) {
                urlGet.append("?");
                // For example, url "/s" with params {q="a b"} becomes "/s?q=a+b&": URLEncoder
                // turns the space into '+', and the trailing '&' is kept.
                String paramStr = getParameterString(body, "UTF-8");
                urlGet.append(paramStr);
            }
        }
        return urlGet;
    }

    /**
     * Each key and value is URL-encoded with the given charset and each pair ends with '&'. An
     * empty or null map gives "", and an encoding exception gives null.
     */
    private String getParameterString(Map<String, String> params, String oldCharset) {
        if (params != null && params.size() > 0) {
            StringBuilder paramBuilder = new StringBuilder();
            try {
                Iterator<String> iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String v = params.get(key);
                    v = URLEncoder.encode(v, oldCharset);
                    paramBuilder.append(URLEncoder.encode(key, oldCharset)).append('=').append(
                            v).append('&');
                }

                return paramBuilder.toString();
            } catch (Exception e) {
                print(e);
            }
            return null;
        }
        return "";
    }

    /**
     * 添加header信息
     *
     * @param builder
     * @param header
     */
    private void addHeader(Request.Builder builder, Map<String, String> header) {
        // The charset header is added before the caller's headers, and addHeader appends rather
        // than replaces, so a caller-supplied "charset" header is sent as a second value.
        builder.addHeader("charset", "UTF-8");
        if (header != null && header.size() > 0) {
            Iterator<String> hearderKeys = header.keySet().iterator();
            while (hearderKeys.hasNext()) {
                String key = hearderKeys.next();
                builder.addHeader(key, header.get(key));
            }
        }
    }

    private void addBody(Request.Builder builder, int requestMethod, Map<String, String> body) {
        // Any other method code adds no body, so OkHttp's default GET is sent, and the params
        // reach neither the URL nor a body.
        switch (requestMethod) {
            case Method.GET:
                // GET: 参数已拼接到URL
                break;
            case Method.POST:
                // Even an empty param map yields a non-null, empty form body, so the retry loop
                // treats the request as having a body and tries it only once.
                builder.post(buildBodyParams(body).build());
                break;
            case Method.PUT:
                builder.put(buildBodyParams(body).build());
                break;
            case Method.PATCH:
                builder.patch(buildBodyParams(body).build());
                break;
            default:
                break;
        }
    }


    private FormBody.Builder buildBodyParams(Map<String, String> body) {
        FormBody.Builder builder = new FormBody.Builder();
        // Pairs are added in the map's iteration order.
        if (body != null && body.size() > 0) {
            Iterator<String> bodyKeys = body.keySet().iterator();
            while (bodyKeys.hasNext()) {
                String key = bodyKeys.next();
                builder.add(key, body.get(key));
            }
        }
        return builder;
    }

    /**
     * 从响应结果获取contentLength
     *
     * @param response
     * @return contentLength, 获取失败时为-1
     */
    private static int getContentLengthFromResp(Response response) {
        // This returns -1 when the header is missing, because parseInt(null) throws. It also
        // returns -1 for non-numeric values and for lengths above Integer.MAX_VALUE.
        int contentLength = -1;
        try {
            String contentHeader = response.header("Content-Length");
            contentLength = Integer.parseInt(contentHeader);
        } catch (Exception e) {
            print(e);
            contentLength = -1;
        }
        return contentLength;
    }

    private static void print(Exception e) {
        Log.e("HttpOKClient", e.getMessage(), e);
    }
}
