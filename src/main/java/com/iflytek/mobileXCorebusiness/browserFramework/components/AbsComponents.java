/*
 * Base class for components. It parses the argument text into a JSONArray, calls onExec, and wraps
 * the outcome in a ComponentsResult.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.components;

import android.content.Context;

import org.json.JSONArray;

import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

/**
 * A component whose calls name a module, the page's callback method and a JSON array of parameters.
 */
public abstract class AbsComponents implements Components {

    @Override
    public ComponentsResult exec(String action, String service, String args) {
        try {
            // Null or empty args become an empty array. Text that is not a JSON array throws and
            // goes to the error path below.
            ComponentsResult result = onExec(action, service,
                    args == null || args.isEmpty() ? new JSONArray() : new JSONArray(args));
            // A subclass may return null, which becomes a default OK result.
            return result == null ? new ComponentsResult() : result;
        } catch (Exception e) {
            // Any exception, from parsing or from onExec, gives status Error. The result is the
            // exception's message, or "null" if it has none.
            return new ComponentsResult("Error", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void init(Context context, BrowserCore browserCore) {
        onInit(context, browserCore);
    }

    @Override
    public void onDestroy() {
    }

    protected abstract void onInit(Context context, BrowserCore core);

    protected abstract ComponentsResult onExec(String module, String method, JSONArray params) throws Exception;
}
