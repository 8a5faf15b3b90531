/*
 * Loads the intent's html_url under the intent's title in the SDK's WebView, with JavaScript on.
 * Back walks the page history first and closes the screen only when none is left.
 */
package com.telvivo.yzw.common;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 打开一个网页链接（html_url），页内链接在本页打开
 */
public class X5WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getIntent().getStringExtra("title"));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.web_container)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("html_url"));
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
        // The view is created in code, so it is destroyed here explicitly before the screen's own
        // teardown.
        webView.destroy();
        super.onDestroy();
    }
}
