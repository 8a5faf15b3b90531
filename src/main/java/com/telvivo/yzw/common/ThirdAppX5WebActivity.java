/*
 * Shows the page named by the intent's html_url in a DWebView, under the intent's title, and
 * exposes ThirdApi to its scripts without a namespace and ThirdApiSecond under "ijx". A scan
 * started with REQUEST_SCAN comes back through onActivityResult, and its result string is pushed
 * to the page's scanResult handler. Back walks the page history before closing the screen, and the
 * view is destroyed with the screen.
 */
package com.telvivo.yzw.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.third.ThirdApi;
import com.telvivo.yzw.common.third.ThirdApiSecond;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

import wendu.dsbridge.DWebView;

/**
 * 第三方应用H5页面：html_url页面通过JS桥调用ThirdApi（默认命名空间）和ThirdApiSecond（"ijx"命名空间）
 */
public class ThirdAppX5WebActivity extends BaseActivity {

    public static final int REQUEST_SCAN = 9009;

    private DWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getIntent().getStringExtra("title"));
        webView = new DWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptObject(new ThirdApi(this), null);
        webView.addJavascriptObject(new ThirdApiSecond(this), "ijx");
        ((FrameLayout) findViewById(R.id.web_container)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("html_url"));
    }

    /**
     * 扫码结果交给页面的scanResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            // Only a successful scan that returned data is passed on; a cancelled scan makes no
            // call into the page.
            webView.callHandler("scanResult", new Object[]{data.getStringExtra("result")});
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
