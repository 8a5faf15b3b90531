/*
 * A BaseWebView subclass that adds nothing beyond its one-argument constructor.
 */
package com.telvivo.yzw.common;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;

/**
 * 公共H5页面（办理、协同）使用的浏览器控件
 */
public class CommonWebView extends BaseWebView {

    public CommonWebView(Context context) {
        super(context);
    }
}
