/*
 * Receives the page, progress, title, resource, error and download events from BrowserCore's
 * clients. BrowserCore acts only on shouldOverrideUrlLoading's return value: true stops the
 * WebView from loading the url itself.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What a BrowserCore's page does; the boolean methods return true when they handled it.
 */
public interface BrowserCoreListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    /**
     * newProgress runs from 0 to 100.
     */
    void onProgressChanged(WebView view, int newProgress);

    void onLoadResource(WebView view, String url);

    void onReceivedTitle(WebView view, String title);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
