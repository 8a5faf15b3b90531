/*
 * Implements HttpClientBase with OkHttp, sharing one client from HttpOKClientManager. Each request
 * method follows the same steps: drop null-valued parameters, append them to the URL for GET, add
 * headers including a fixed charset header, and attach the parameters as a form body for POST, PUT
 * and PATCH. The string request retries through proformRetryRequest and returns an empty string on
 * failure, the stream request returns null on failure, and the async request reports build
 * failures to its callback. Exceptions are logged, not thrown.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http.okhttp;

import com.jalnovia.sec.cisss.sdk.utils.commonutil.http.HttpClientBase;
import com.common.log.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>
 * ClassName:HttpOKClient
 * </p>
 * <p>
 * Description:okHttp
 * </p>
 */
public class HttpOKClient extends HttpClientBase{


    private OkHttpClient getOkHttpClient() {
        return HttpOKClientManager.getOkHttpClient();
    }

    @Override
    public StreamEntity performStreamRequest(String strUrl, int method, Map<String, String> headers, Map<String, String> params) {

        //删除空值
        removeNullValueIfExist(params);

        //获得url字符串重新组织
        StringBuilder urlBuilder = addParamsToGetUrl(strUrl, method, params);

        //设置请求的资源路径
        try {

            OkHttpClient okHttpClient = getOkHttpClient();

            Request.Builder builder = new Request.Builder()
                    .url(urlBuilder.toString());

            //设置头信息
            addHeader(builder, headers);

            //设置body执行方式、请求方式
            addBody(builder,method,params);

            Response response = okHttpClient.newCall(builder.build()).execute();

            // The response is not closed here, leaving its byte stream readable by the caller
            // through the returned StreamEntity.
            if (response != null) {
                StreamEntity streamEntity = new StreamEntity();
                streamEntity.inputStream = response.body().byteStream();
                streamEntity.contentLength = getContentLengthFromResp(response);
                return streamEntity;
            }

        } catch (Exception e) {
            print(e);
        }
        return null;
    }

    @Override
    public void performStringAsyncRequest(String strUrl, int method
            , Map<String, String> headers, Map<String, String> params, Callback callback) {
        //删除空值
        removeNullValueIfExist(params);

        //获得url字符串重新组织
        StringBuilder urlBuilder = addParamsToGetUrl(strUrl, method, params);

        //设置请求的资源路径
        try {
            OkHttpClient okHttpClient = getOkHttpClient();
            Request.Builder builder = new Request.Builder()
                    .url(urlBuilder.toString());

            //设置头信息
            addHeader(builder, headers);

            //设置body执行方式、请求方式
            addBody(builder,method,params);

            // enqueue returns at once; OkHttp later calls the callback on its own dispatcher
            // thread.
            okHttpClient.newCall(builder.build()).enqueue(callback);
        } catch (Exception e) {
            print(e);
            // Failures before enqueue reach the callback with a null Call and the cause wrapped in
            // an IOException, so callers see one failure path.
            if (callback != null) {
                callback.onFailure(null, new IOException(e));
            }
        }
    }

    @Override
    public String performStringRequest(String strUrl, int method
            , Map<String, String> headers, Map<String, String> params) {

        //删除空值
        removeNullValueIfExist(params);

        //获得url字符串重新组织
        StringBuilder urlBuilder = addParamsToGetUrl(strUrl, method, params);

        //设置请求的资源路径
        try {
            Request.Builder builder = new Request.Builder()
                    .url(urlBuilder.toString());

            //设置头信息
            addHeader(builder, headers);

            //设置body执行方式、请求方式
            addBody(builder,method,params);

            // If every attempt fails this is null, the next line then throws inside the try, and
            // the method returns the empty string.
            Response response = proformRetryRequest(builder);

            return response.body().string();

        } catch (Exception e) {
            print(e);
        }

        return "";
    }

    /**
     * Returns the Content-Length header as an int; an absent or non-numeric header makes parseInt
     * throw, which is logged and gives -1.
     */
    private static int getContentLengthFromResp(Response resp) {
        try {
            return Integer.parseInt(resp.header("Content-Length"));
        } catch (Exception e) {
            print(e);
        }
        return -1;
    }

    private static void print(Exception e){
        Log.e("HttpOKClient",e.getMessage(),e);
    }

    /**
     * 设置请求方式
     * @param builder
     * @param method 1:POST 2:PUT 7:PATCH，其余不带body
     * @param bodyParams
     */
    private void addBody(Request.Builder builder,int method,Map<String, String> bodyParams) {
        // Any other method value, GET included, leaves the builder at OkHttp's default GET with no
        // body.
        switch (method) {
            case Method.POST:
                builder.post(buildBodyParams(bodyParams).build());
                break;
            case Method.PUT:
                builder.put(buildBodyParams(bodyParams).build());
                break;
            case Method.PATCH:
                builder.patch(buildBodyParams(bodyParams).build());
                break;
            default:
                break;
        }
    }

    private StringBuilder addParamsToGetUrl(String strUrl, int method, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(strUrl);
        // 0 为 GET，参数拼接到 url
        if (method == Method.GET && params != null && params.size() > 0) {
            builder.append("?");
            builder.append(getParameterString(params, "UTF-8"));
        }
        return builder;
    }

    private String getParameterString(Map<String, String> params, String encodingCharset) {
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            try {
                // Pairs follow the map's iteration order, and a trailing & is left after the last
                // pair.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(URLEncoder.encode(entry.getKey(), encodingCharset));
                    sb.append('=');
                    sb.append(URLEncoder.encode(entry.getValue(), encodingCharset));
                    sb.append('&');
                }
                return sb.toString();
            } catch (Exception e) {
                print(e);
                return null;
            }
        } else {
            return "";
        }
    }

    /**
     * 设置header
     * @param builder
     * @param headers
     */
    private void addHeader(Request.Builder builder, Map<String, String> headers) {
        // addHeader appends rather than replaces, so a caller-supplied charset header is sent
        // alongside this one.
        builder.addHeader("charset", "UTF-8");
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
    }

    /**
     * 构建body参数
     * @param bodyParams
     * @return
     */
    private FormBody.Builder buildBodyParams(Map<String, String> bodyParams) {
        // A null or empty map still yields an empty form body, so POST, PUT and PATCH always carry
        // a body.
        FormBody.Builder bodyForms = new FormBody.Builder();
        //不为空才添加
        if (bodyParams != null && bodyParams.size() > 0) {
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                bodyForms.add(entry.getKey(), entry.getValue());
            }
        }
        return bodyForms;
    }

    /**
     * Mutates the caller's map. Keys are collected first and removed afterward, because removing
     * while iterating keySet would throw ConcurrentModificationException.
     */
    private void removeNullValueIfExist(Map<String, String> params) {
        if (params != null) {
            List<String> removedKey = new ArrayList<String>();
            for (String key : params.keySet()) {
                if (params.get(key) == null)
                    removedKey.add(key);
            }
            for (String key : removedKey) {
                params.remove(key);
            }
        }
    }

    /**
     * Up to three attempts, retrying after any exception; requests with a body (POST, PUT, PATCH)
     * are attempted only once. InterruptedIOException, which includes timeouts, is logged as a
     * warning. Returns null when all attempts fail.
     */
    private Response proformRetryRequest(Request.Builder builder) {
        int count = 0;
        Request request = builder.build();
        // Example: a GET that times out twice and then succeeds returns the third response; a POST
        // failing once sets count to 1 and leaves the loop at once.
        while (count < 3) {
            try {
                OkHttpClient okHttpClient = getOkHttpClient();
                //执行请求  得到的是Response
                return okHttpClient.newCall(request).execute();
            } catch (Exception e) {
                if (e instanceof InterruptedIOException) {
                    Log.w("Retry", "InterruptedIOException retry at " + count);
                } else {
                    print(e);
                }
                count++;
                if (request.body() != null) {
                    break;
                }
            }
        }
        return null;
    }
}
