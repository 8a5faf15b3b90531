/*
 * Adds no behaviour to OKHttpExecutor; both constructors pass their arguments straight to it.
 */
package com.common.http.exe;

import android.content.Context;

import java.util.Map;

public class DefaultHttpExecutor extends OKHttpExecutor {


    public DefaultHttpExecutor(String url, int requestMethod, Map<String, String> header, Map<String, String> params) {
        super(url, requestMethod, header, params);
    }

    /**
     * The context-taking form lets the parent hold the context weakly.
     */
    public DefaultHttpExecutor(Context context, String url, int requestMethod, Map<String, String> header, Map<String, String> params) {
        super(context, url, requestMethod, header, params);
    }
}
