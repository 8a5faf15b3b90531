/*
 * Shows a page whose title and address both arrive as intent extras, in a WebView created in code
 * and added to the contentTv layout.
 */
package com.telvivo.yzw.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class PrivacyContentHtmlActivity extends BaseActivity {

    private LinearLayout contentTv;
    private WebView web;
    private TitleBar title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_html);
        contentTv = (LinearLayout) findViewById(R.id.contentTv);
        title_bar = (TitleBar) findViewById(R.id.title_bar);

        title_bar.setTitle(getIntent().getStringExtra("title"));
        // The WebView is built here rather than found in the layout, so it appears only once added
        // to contentTv.
        web = new WebView(this);
        contentTv.addView(web);

        // The html extra is loaded as an address, not as inline markup.
        web.loadUrl(getIntent().getStringExtra("html"));
    }
}
