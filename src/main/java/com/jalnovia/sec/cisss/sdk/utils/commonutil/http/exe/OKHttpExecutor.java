/*
 * Carries one HTTP request (url, method constant, header and body maps) and runs it through a new
 * HttpOKClient, synchronously via exe() or asynchronously via exeAsync(). Both paths build a log
 * text of url, parameters and, once known, the result. exe() logs that text itself at debug level,
 * while exeAsync() hands it to OKHttpStringRespCallBack, which appends the response and logs it on
 * completion. Errors never propagate to the caller: exe() returns an empty string instead.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http.exe;

import android.content.Context;

import com.jalnovia.sec.cisss.sdk.utils.commonutil.http.okhttp.HttpOKClient;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.http.okhttp.OKHttpStringRespCallBack;
import com.common.log.Log;
import tech.mirovel.dove.util.BaseLocalConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * ClassName:OKHttpExecutor
 * </p>
 */
public class OKHttpExecutor implements HttpExecutor{

    private Map<String, String> body;
    private Map<String, String> header;
    public String url;//请求的地址
    /**
     * Compared with HttpClientBase.Method constants; only GET puts the body map into the query
     * string, and only POST, PUT and PATCH send it as a form body.
     */
    private int requestMethod;//请求方式
    /**
     * Held weakly so the executor does not keep a Context alive; exe() only checks whether it is
     * still reachable.
     */
    private WeakReference<Context> weakContext;

    public OKHttpExecutor(String url, int requestMethod, Map<String, String> header, Map<String, String> body) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.header = header;
        this.body = body;
        if (header == null) {
            header = new HashMap<String, String>();
        }
        // A null body becomes an empty map, so body.toString() in exeAsync cannot fail on it.
        if (body == null) {
            this.body = new HashMap<String, String>();
        }
    }

    public OKHttpExecutor(Context context, String url, int requestMethod, Map<String, String> header, Map<String, String> body) {
        this.url = url;
        this.requestMethod = requestMethod;
        this.header = header;
        this.body = body;
        if (header == null) {
            header = new HashMap<String, String>();
        }
        if (body == null) {
            this.body = new HashMap<String, String>();
        }
        this.weakContext = new WeakReference<Context>(context);
    }

    @Override
    public String exe() {
        String resultString = "";
        StringBuilder commonInfo = new StringBuilder(127);
        try {
            // Holds the start time until the request returns, then is reused for the elapsed
            // milliseconds.
            long costTime = System.currentTimeMillis();
            commonInfo.append("OKHttpExecutor").append(BaseLocalConfig.CR)
                    .append("同步请求接口:").append(url).append(BaseLocalConfig.CR)
                    .append("请求参数:");
            if (body == null) {
                commonInfo.append("");
            } else {
                commonInfo.append(body.toString());
            }
            commonInfo.append(BaseLocalConfig.CR);
            if (weakContext != null && weakContext.get() != null) {
                HttpOKClient httpOKClient = new HttpOKClient();
                resultString = httpOKClient.performStringRequest(url, requestMethod, header, body);
            } else {
                HttpOKClient httpOKClient = new HttpOKClient();
                resultString = httpOKClient.performStringRequest(this.url, this.requestMethod, this.header, this.body);
            }
            costTime = System.currentTimeMillis() - costTime;
            commonInfo.append("响应耗时:").append(costTime).append("ms").append(BaseLocalConfig.CR)
                    .append("响应结果:").append(resultString).append(BaseLocalConfig.CR);
        } catch (Exception e) {
            // On any exception the partial log is written at error level and the result is reset
            // to empty, and the finally block still logs the same text at debug level.
            commonInfo.append(" 发生异常:").append(e.getMessage());
            Log.e("e", commonInfo.toString(), e);
            resultString = "";
        } finally {
            Log.d("DefaultHttpExecutor", commonInfo.toString());
        }
        return resultString;
    }

    @Override
    public void exeAsync(final HttpExeAsyncCallBack callBack) {
        StringBuilder commonInfo = new StringBuilder(127);

        commonInfo.append("OKHttpExecutor").append(BaseLocalConfig.CR)
                .append("异步请求接口:").append(url).append(BaseLocalConfig.CR)
                .append("请求参数:").append(body.toString()).append(BaseLocalConfig.CR);

        HttpOKClient httpOKClient = new HttpOKClient();
        httpOKClient.performStringAsyncRequest(url,requestMethod,header,body,new OKHttpStringRespCallBack(commonInfo,callBack));
    }

    @Override
    public void exeAsync() {
        // No callback, so the response is only logged.
        exeAsync(null);
    }
}
