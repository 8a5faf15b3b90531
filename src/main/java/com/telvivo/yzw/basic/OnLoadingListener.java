/*
 * Implemented by activities; AppCommonFragment forwards its loading calls here when its activity
 * implements it.
 */
package com.telvivo.yzw.basic;

/**
 * 加载框的显示与关闭
 */
public interface OnLoadingListener {

    void onStartLoading();

    void onStartLoading(String message);

    void onLoadingFinish();
}
