package com.iflytek.mobileXCorebusiness.browserFramework.base;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

/**
 * The app's web view base: a BrowserCore with its defaults.
 */
public class BaseWebView extends BrowserCore {

    public BaseWebView(Context context) {
        super(context);
    }
}
