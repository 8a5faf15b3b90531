/*
 * Shows either the personal task list or the task centre in the shared web view, chosen by the
 * launching intent's action, and links the page to native code through a JavaScript component and
 * a broadcast. A submit from the page reaches taskComponents, is broadcast under the setvalue
 * action, and then this screen closes. Any registered ReceiveBroadCast turns the value into a
 * JavaScript literal and passes it to the page function named by jsMethod.
 */
package com.telvivo.yzw.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseWebActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.update.LocalHtmlHelper;
import com.telvivo.yzw.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyTaskActivity extends BaseWebActivity {


    /**
     * Both addresses go through LocalHtmlHelper.formatUrl before loading, on start and on refresh
     * alike.
     */
    private String mTaskUrl = ConstantsConfig.MY_TASK_URL;
    private String mCenterUrl = ConstantsConfig.TASK_CENTER_URL;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
     * screen.
     */
    private ReceiveBroadCast broadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app.addActivity(this);

        // Page scripts reach taskComponents.onExec under the name TaskComponents; it is registered
        // before the first loadUrl below.
        webView.registerComponents("TaskComponents", new taskComponents());

        String action = getIntent().getAction();

        // A missing or unknown action loads no page and leaves the title as it was, but the
        // receiver below is still registered.
        if (!TextUtils.isEmpty(action) && action.equals("myTask")){
            webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mTaskUrl));
            titleBar.setTitle("我的任务");
        }else if (!TextUtils.isEmpty(action) && action.equals("taskCenter")){
            webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mCenterUrl));
            titleBar.setTitle("任务");
        }

        // Listens for the same action that taskComponents broadcasts on submit.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvivo.yzw.setvalue");
        broadCast = new ReceiveBroadCast();
        registerReceiver(broadCast, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it out would keep the receiver
        // registered after the activity is gone.
        unregisterReceiver(broadCast);
        FileUtil.deleteAllFilesFromPath(ConstantsConfig.DOWNLOAD_FILE_PATH);
    }

    @Override
    public void onClick(View v) {
        // Other clicks are ignored; refresh hides the content, shows the progress view and reloads
        // the page chosen by the action.
        if (v.getId() == R.id.refresh) {
            titleBar.setVisibility(View.GONE);
            ly.setVisibility(View.GONE);
            ll_jiazai.setVisibility(View.GONE);
            progressDialog.setVisibility(View.VISIBLE);

            // The web view is detached first because addView below would throw if it still had a
            // parent.
            ly.removeAllViews();

            // Uses the same choice as onCreate, with a null-safe equals instead of the isEmpty
            // checks.
            String action = getIntent().getAction();
            if ("myTask".equals(action)){
                webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mTaskUrl));
            }else if ("taskCenter".equals(action)){
                webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mCenterUrl));
            }
            ly.addView(webView);
            ly.setVisibility(View.VISIBLE);
        }
    }

    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (!TextUtils.isEmpty(action) && action.equals("com.telvivo.yzw.setvalue")) {
                // With value {"a":1} this runs jsMethod('1',{"a":1}); with value abc it runs
                // jsMethod('1',"abc").
                webView.loadJavaScript(jsMethod + "('1'," + toJsArgument(intent.getStringExtra("value")) + ")");
            }
        }
    }

    /**
     * Turns raw text into a JavaScript argument: null becomes null, JSON objects, arrays, numbers,
     * booleans and null pass through unchanged, and any other text becomes a quoted string.
     */
    private String toJsArgument(String value) {
        if (value == null) {
            return "null";
        }
        try {
            // nextValue reads only the first value; a bare word such as abc comes back as a String
            // rather than throwing.
            Object parsed = new JSONTokener(value).nextValue();
            if (parsed instanceof JSONObject || parsed instanceof JSONArray
                    || parsed instanceof Number || parsed instanceof Boolean || parsed == JSONObject.NULL) {
                return String.valueOf(parsed);
            }
            String trimmed = value.trim();
            // A quoted input such as 'x' is re-quoted in JSON form, which gives "x".
            if (parsed instanceof String && (trimmed.startsWith("\"") || trimmed.startsWith("'"))) {
                return JSONObject.quote((String) parsed);
            }
        } catch (JSONException e) {
            // not a JSON value, passed on as text
        }
        // Unquoted words and text the tokenizer rejects are quoted whole, so abc gives "abc".
        return JSONObject.quote(value);
    }

    public class taskComponents extends AbsComponents {

        @Override
        protected ComponentsResult onExec(String componentName, String methodName, JSONArray parameters) throws Exception {


            // Only an appClick call whose first parameter is submit does anything. An empty
            // parameter list makes getString(0) throw, and onExec passes that on.
            if ("appClick".equals(componentName) && "submit".equals(parameters.getString(0))) {

                // The value field is set before the broadcast carries the same text as its value
                // extra.
                MyTaskActivity.this.value = parameters.getString(1);
                Intent intent = new Intent("com.telvivo.yzw.setvalue");
                intent.putExtra("value", MyTaskActivity.this.value);
                MyTaskActivity.this.sendBroadcast(intent);
                MyTaskActivity.this.finish();
            }

            // Returns null for every call, matched or not.
            return null;
        }

        @Override
        protected void onInit(Context context, BrowserCore core) {

        }
    }

}
