/*
 * Base screen for pages shown in a CommonWebView. It builds the web view in code, adds it to the
 * ly container and wires the back button, a retry button and an upload-status view. A listener on
 * the web view hides the loading view when a page finishes; on a load error it hides both the web
 * view and the loading view and shows the ll_jiazai failure view. Subclasses load their content
 * after initAppView and override onRefreshClick to retry, and onDestroy tears the web view down
 * before setting mIsWebViewDestoryed.
 */
package com.telvivo.yzw.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCoreListener;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.activity.attachChoose.CommonAttachChooseActivity2;
import com.telvivo.yzw.ui.activity.attachChoose.LocalFileUploadTempActivity;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

/**
 * 网页容器的基类：标题栏、WebView(加入ly)、加载中视图(progressDialog)、加载失败视图(ll_jiazai，点击refresh重新加载)。
 * 子类在onCreate(或initAppView)之后用webView加载页面、注册组件
 */
public class BaseWebActivity extends CommonAttachChooseActivity2 implements View.OnClickListener, Handler.Callback {

    /**
     * The web view is created in initAppView rather than inflated from the layout, so it is null
     * before that call.
     */
    public CommonWebView webView;
    public TitleBar titleBar;
    public LinearLayout ly;
    public LinearLayout ll_jiazai;
    public View progressDialog;
    public View activity_common_html;
    public View mUploadView;
    public TextView mUploadInfoView;
    public Context baseContext;
    public Handler baseHandler;
    public SmartXYProgressDialog pDialog;
    /**
     * This class does not read jsMethod, value or userList; value and userList start as "", and
     * jsMethod starts as null.
     */
    public String jsMethod;
    public String value = "";
    public String userList = "";
    /**
     * Set true only at the end of onDestroy, after the web view has been destroyed.
     */
    protected boolean mIsWebViewDestoryed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_html;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        baseContext = this;
        // The handler uses this activity as its Handler.Callback; handleMessage returns false, so
        // every message falls through to the handler's own handleMessage.
        baseHandler = new Handler(this);
        webView = new CommonWebView(this);
        activity_common_html = findViewById(R.id.activity_common_html);
        titleBar = findViewById(R.id.title_bar);
        ly = findViewById(R.id.common_webview);
        ll_jiazai = findViewById(R.id.ll_jiazai);
        progressDialog = findViewById(R.id.progress_view);
        mUploadView = findViewById(R.id.upload_view);
        mUploadInfoView = findViewById(R.id.upload_info);
        // The retry button goes through onClick, which forwards to onRefreshClick; that method
        // does nothing here, so retry works only where a subclass overrides it.
        findViewById(R.id.refresh).setOnClickListener(this);
        // 上传中的文件数，点击查看上传列表
        mUploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, LocalFileUploadTempActivity.class));
            }
        });

        webView.getSettings().setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes every load go to the network, so pages reflect the server but
        // nothing loads from the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        // setMixedContentMode exists only from API 21 (Lollipop), hence the version check;
        // compatibility mode lets an HTTPS page load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ly.addView(webView);

        // Back first walks the web view's history and closes the screen only when there is no
        // earlier page.
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        webView.setBrowserCoreListenerListener(new BrowserCoreListener() {
            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the web view and the loading view are hidden and the failure
                // view holding the refresh button is shown, while the title bar is kept visible.
                ly.setVisibility(View.GONE);
                progressDialog.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
                ll_jiazai.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This changes neither ly nor ll_jiazai, so after an error the failure view stays
                // shown and the web view stays hidden until a subclass changes them.
                progressDialog.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 加载失败后点击刷新
     */
    protected void onRefreshClick() {

    }

    @Override
    public void onClick(View v) {
        // Only the refresh id is handled; any other view that uses this listener does nothing
        // here.
        if (v.getId() == R.id.refresh) {
            onRefreshClick();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onDestroy() {
        // super runs first; then the web view is removed from ly and cleared before destroy,
        // because WebView.destroy is meant to be called on a view that is no longer in the view
        // hierarchy.
        super.onDestroy();
        // The null check covers a destroy that happens before initAppView ran; the flag is set
        // either way.
        if (webView != null) {
            ly.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        mIsWebViewDestoryed = true;
    }
}
