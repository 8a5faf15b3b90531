/*
 * Holds one request's URL, method code, headers and params and runs it through a new HttpOKClient.
 * exe blocks and returns the body text, while exeAsync queues the request and hands a log prefix
 * and the caller's callback to OKHttpStringRespCallBack. Both paths build a log text of the URL
 * and params. exe also records elapsed time and the response, and falls back to an empty string on
 * exception.
 */
package com.common.http.exe;

import android.content.Context;

import com.common.http.okhttp.HttpOKClient;
import com.common.http.okhttp.OKHttpStringRespCallBack;
import com.common.log.Log;
import tech.mirovel.dove.util.BaseLocalConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class OKHttpExecutor implements HttpExecutor {

    private WeakReference<Context> weakContext;
    private int requestMethod;
    private Map<String, String> header;
    private Map<String, String> body;

    public String url;

    public OKHttpExecutor(String url, int requestMethod, Map<String, String> requestHeader, Map<String, String> requestBody) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.header = requestHeader;
        this.body = requestBody;
        if (requestHeader == null) {
            requestHeader = new HashMap<>();
        }

        if (requestBody == null) {
            requestBody = new HashMap<>();
        }
        // Only the params are normalised: body is never null after construction, so exeAsync can
        // call toString on it. The header field keeps the caller's map, possibly null, which
        // addHeader tolerates.
        this.body = requestBody;
    }

    public OKHttpExecutor(Context context, String url, int requestMethod, Map<String, String> requestHeader, Map<String, String> requestBody) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.header = requestHeader;
        this.body = requestBody;

        if (requestHeader == null) {
            requestHeader = new HashMap<>();
        }

        if (requestBody == null) {
            requestBody = new HashMap<>();
        }
        this.body = requestBody;

        weakContext = new WeakReference<Context>(context);
    }

    @Override
    public String exe() {
        StringBuilder logBuilder = new StringBuilder(127);
        String respStr = "";
        try {
            long start = System.currentTimeMillis();
            logBuilder.append("OKHttpExecutor" + BaseLocalConfig.CR);
            logBuilder.append("同步请求接口:");
            logBuilder.append(url + BaseLocalConfig.CR);
            logBuilder.append("请求参数:");
            if (body == null) {
                logBuilder.append("");
            } else {
                logBuilder.append(body.toString());
            }
            logBuilder.append(BaseLocalConfig.CR);
            // Both branches issue the identical request, so whether the weakly held context is
            // still reachable does not change what is sent.
            if (weakContext != null && weakContext.get() != null) {
                respStr = new HttpOKClient().performStringRequest(url, requestMethod, header, body);
            } else {
                respStr = new HttpOKClient().performStringRequest(url, requestMethod, header, body);
            }
            long end = System.currentTimeMillis();
            // Elapsed wall-clock time; for example, start 1000 and end 1250 logs 250ms.
            logBuilder.append("响应耗时:").append(end - start).append("ms").append(BaseLocalConfig.CR);
            logBuilder.append("响应结果:").append(respStr).append(BaseLocalConfig.CR);
        } catch (Exception ioe) {
            logBuilder.append(" 发生异常:" + ioe.getMessage());
            Log.e("e", logBuilder.toString(), ioe);
            // The error log is written first, then the finally block still writes the debug log
            // with the same text before the empty string is returned.
            return "";
        } finally {
            Log.d("DefaultHttpExecutor", logBuilder.toString());
        }
        return respStr;
    }

    @Override
    public void exeAsync(HttpExeAsyncCallBack callBack) {
        StringBuilder logBuilder = new StringBuilder(127);
        logBuilder.append("OKHttpExecutor" + BaseLocalConfig.CR);
        logBuilder.append("异步请求接口:");
        logBuilder.append(url + BaseLocalConfig.CR);
        logBuilder.append("请求参数:");
        logBuilder.append(body.toString() + BaseLocalConfig.CR);

        // The callback may be null, in which case OKHttpStringRespCallBack only logs the outcome.
        new HttpOKClient().performStringAsyncRequest(url, requestMethod, header, body, new OKHttpStringRespCallBack(logBuilder, callBack));
    }

    @Override
    public void exeAsync() {
        exeAsync(null);
    }


}
