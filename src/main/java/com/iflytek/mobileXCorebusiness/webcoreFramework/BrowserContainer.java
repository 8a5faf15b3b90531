/*
 * Wraps a BrowserCore web view in a frame together with a centred spinner, and acts as the core's
 * listener so that page-load callbacks drive that spinner. init builds the web view and registers
 * a NativeUI component under "NativeUI", through which page code can show or hide the spinner or
 * trigger a reload. It then stacks the spinner, hidden at first, above the web view. The spinner
 * appears when a URL starting with "http" begins loading and is either not in the back/forward
 * history or follows a retry. It is hidden on page finish, on a load error and in onDestroy.
 * NativeUI's retry action and onPageStarted share the isRetring flag.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.iflytek.mobileXCorebusiness.base.utils.LogUtil;
import com.iflytek.mobileXCorebusiness.browserFramework.components.Components;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;

/**
 * 描述:自定义浏览器容器Widget
 */
public class BrowserContainer extends FrameLayout implements BrowserCoreListener {

    private static final String tag = BrowserContainer.class.getSimpleName();

    /**
     * 浏览器控件
     */
    private BrowserCore browserCore;

    private ProgressBar progressBar;

    /**
     * 当前上下文
     */
    private Context context;

    /**
     * Set by the "retry" action and cleared by the next onPageStarted, so a reloaded page, which
     * is already in history, still shows the spinner once.
     */
    private boolean isRetring;

    public BrowserContainer(Context context, boolean hideZoomControls) {
        super(context);
        init(context, hideZoomControls);
    }

    /**
     * Same as the two-argument constructor with zoom controls hidden.
     */
    public BrowserContainer(Context context) {
        super(context);
        init(context, true);
    }

    /**
     * Public and called by both constructors; each call creates a new BrowserCore and spinner and
     * adds them as further children.
     */
    public void init(Context context, boolean hideZoomControls) {
        // The weight of 1 only has effect when the parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        setLayoutParams(layoutParams);
        this.context = context;
        browserCore = new BrowserCore(context, hideZoomControls);

        browserCore.setBrowserCoreListenerListener(this);
        // Added before the spinner, so the spinner is drawn on top of the web view in the frame.
        addView(browserCore);
        browserCore.registerComponents("NativeUI", new NativeUI());

        /**
         * 添加ProgressBar
         */
        progressBar = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        progressBar.setVisibility(GONE);

        XmlResourceParser xmlResourceParser = null;
        try {
            // Loads a custom indeterminate drawable from the assets; on any failure, such as a
            // missing file or bad XML, the failure is logged and the platform's default spinner
            // drawable stays.
            xmlResourceParser = context.getAssets().openXmlResourceParser("assets/progressBar/color_progress_bar.xml");
            Drawable drawable = Drawable.createFromXml(context.getResources(), xmlResourceParser);
            progressBar.setIndeterminateDrawable(drawable);
        } catch (Exception e) {
            LogUtil.w(tag, "parse progressBar drawable file faile", e);
        } finally {
            // Runs in finally so the parser is released whether parsing succeeded or threw.
            if (xmlResourceParser != null) {
                xmlResourceParser.close();
            }
        }
        addView(progressBar);


    }

    public void setWebViewBackgroundColor(int color) {
        browserCore.setBackgroundColor(color);
    }

    /**
     * Replaces the drawable loaded from the assets in init.
     */
    public void setProgressBarDrawable(Drawable drawable) {
        progressBar.setIndeterminateDrawable(drawable);
    }

    public void onDestroy() {
        dismissProgressBar();
        browserCore.onDestroy();
    }

    public BrowserCore getBrowserCore() {
        return browserCore;
    }

    /**
     * Scans a snapshot of the back/forward list for an exact string match and stops at the first
     * hit; an empty list gives false.
     */
    private boolean isHistoryUrl(String url) {
        boolean isHistoryUrl = false;
        WebBackForwardList backForwardList = browserCore.copyBackForwardList();
        int size = backForwardList.getSize();
        for (int i = 0; i < size; i++) {
            String historyUrl = backForwardList.getItemAtIndex(i).getUrl();
            if (historyUrl.equals(url)) {
                isHistoryUrl = true;
                break;
            }
        }
        return isHistoryUrl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.i(tag, "onPageStarted, url is " + url);
        // A null URL, or a scheme such as file or about, never shows the spinner here.
        if (url != null && url.startsWith("http")) {
            // Example: a first visit to a page is not in history, so the spinner shows; going back
            // to it finds a match, so it does not; after a retry, isRetring forces it to show.
            if (!isHistoryUrl(url) || isRetring) {
                showProgressBar();
            }
        }
        // Reset on every page start, including skipped URLs, so a retry affects only the next
        // start.
        isRetring = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.i(tag, "onPageFinished, nurl is " + url);
        // Hides the spinner for any finished URL, whichever call showed it.
        dismissProgressBar();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogUtil.i(tag, "onProgressChanged, newProgress is " + newProgress);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        LogUtil.i(tag, "onLoadResource, url is " + url);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.w(tag, "onReceivedError, errorCode is " + errorCode + " ,description is: " + description + " ,failingUrl is " + failingUrl);
        // Errors also hide the spinner, so it does not stay up after a failed load.
        dismissProgressBar();
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        LogUtil.i(tag, "onDownloadStart, url is " + url);
        return false;
    }

    public void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
    }

    public void dismissProgressBar() {
        progressBar.setVisibility(GONE);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Dispatches on the action string alone; service is ignored and args is only logged. Unknown
     * actions get a default result, and an exception gives a result built with "Error".
     */
    public class NativeUI implements Components {
        @Override
        public ComponentsResult exec(String action, String service, String args) {
            LogUtil.i(tag, "exec start, aciton is " + action + " ,args is " + args);
            try {
                if ("showProgressDialog".equals(action)) {
                    //展示loading
                    showProgressBar();
                    return new ComponentsResult();
                } else if ("dismissProgressDialog".equals(action)) {
                    //取消loading
                    dismissProgressBar();
                    return new ComponentsResult();
                } else if ("retry".equals(action)) {
                    //重试
                    browserCore.reload();
                    // The flag is set after reload is called and is consumed by the next
                    // onPageStarted.
                    isRetring = true;
                    return new ComponentsResult();
                }
            } catch (Exception e) {
                // Uses the action name as the log tag.
                LogUtil.e(action, "exec error", e);
                return new ComponentsResult("Error", "");
            }
            return new ComponentsResult();
        }

        @Override
        public void init(Context context, BrowserCore browserCore) {

        }

        @Override
        public void onDestroy() {

        }
    }
}
