/*
 * A WebView that links H5 pages to native components and passes page events to one
 * BrowserCoreListener. registerComponents initialises each component with this view and stores it
 * by name, and a page's exec call looks the component up in that map. Every WebViewClient,
 * WebChromeClient and download callback is passed on only when a listener is set. onDestroy tears
 * down the components, then the script bridge, then the view.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import com.iflytek.mobileXCorebusiness.browserFramework.components.Components;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;

/**
 * The web view of the H5 pages. Pages call the registered native components through the script
 * object "mobileX": mobileX.exec(component, action, service, args) returns the result as JSON.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BrowserCore extends WebView {
    /**
     * Keyed by the name pages pass as the first exec argument; a second registration under the
     * same name replaces the first.
     */
    private Map<String, Components> components = new HashMap<String, Components>();
    private BrowserCoreListener listener;
    private boolean listenBackKeyEvent = true;
    private boolean appHandleBackEvent;

    public BrowserCore(Context context) {
        this(context, true);
    }

    public BrowserCore(Context context, boolean hideZoomControls) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDisplayZoomControls(!hideZoomControls);
        // Exposes this object's @JavascriptInterface methods, here only exec, to page script.
        addJavascriptInterface(this, "mobileX");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) listener.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (listener != null) listener.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The listener's boolean result is not used here, and the same holds for
                // onDownloadStart.
                if (listener != null) listener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no listener this returns false, so the WebView loads the url itself.
                return listener != null && listener.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) listener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) listener.onReceivedTitle(view, title);
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (listener != null) listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void setBrowserCoreListenerListener(BrowserCoreListener listener) {
        this.listener = listener;
    }

    public void registerComponents(String name, Components component) {
        // init runs before the component is stored, so it is ready before any page call can reach
        // it.
        component.init(getContext(), this);
        components.put(name, component);
    }

    /**
     * Runs a page's call of component name; an unknown name gives status "Error".
     */
    @JavascriptInterface
    public String exec(String name, String action, String service, String args) {
        // The WebView calls this on a background bridge thread, not on the main thread.
        Components component = components.get(name);
        ComponentsResult result = component == null ? new ComponentsResult("Error", "no component " + name)
                : component.exec(action, service, args);
        return result.toString();
    }

    /**
     * Runs script in the page, on the main thread.
     */
    public void loadJavaScript(final String script) {
        // evaluateJavascript must run on the UI thread, so posting lets callers use this from any
        // thread, exec included.
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** false: the back key is left to the activity. */
    public void setListenBackKeyEvent(boolean listenBackKeyEvent) {
        this.listenBackKeyEvent = listenBackKeyEvent;
    }

    /** true: the back key does not go back in the page's history (the app handles it). */
    public void setAppHandleBackEvent(boolean appHandleBackEvent) {
        this.appHandleBackEvent = appHandleBackEvent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All four conditions must hold to consume the key. For example, with appHandleBackEvent
        // true or no page history, the event goes to super and on to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && listenBackKeyEvent && !appHandleBackEvent && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onDestroy() {
        // Components are destroyed before the bridge is removed and destroy() is called; the view
        // must not be used afterwards.
        for (Components component : components.values()) {
            component.onDestroy();
        }
        components.clear();
        removeJavascriptInterface("mobileX");
        destroy();
    }
}
