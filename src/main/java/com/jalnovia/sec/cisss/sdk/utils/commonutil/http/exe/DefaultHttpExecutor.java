/*
 * Adds no behaviour of its own: both constructors pass their arguments unchanged to
 * OKHttpExecutor, so requests run, log and report exactly as there.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.http.exe;

import android.content.Context;

import java.util.Map;

/**
 * <p>
 * ClassName:DefaultHttpExecutor
 * </p>
 * <p>
 * Description:默认执行类
 * </p>
 */
public class DefaultHttpExecutor extends OKHttpExecutor{

    public DefaultHttpExecutor(String url, int requestMethod, Map<String, String> header, Map<String, String> body) {
        super(url, requestMethod, header, body);
    }

    public DefaultHttpExecutor(Context context, String url, int requestMethod, Map<String, String> header, Map<String, String> body) {
        super(context, url, requestMethod, header, body);
    }
}
