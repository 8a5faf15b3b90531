package com.iflytek.mobileXCorebusiness.browserFramework.components;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

/**
 * A native component that pages call through BrowserCore by its registered name.
 */
public interface Components {
    ComponentsResult exec(String action, String service, String args);

    void init(Context context, BrowserCore browserCore);

    void onDestroy();
}
