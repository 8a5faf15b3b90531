/*
 * A BaseWebView that passes each scroll change to one listener and, in the same callback, tells it
 * when the view has reached the bottom or the top of the page; with no listener set, only the base
 * class handles the scroll.
 */
package com.telvivo.yzw.common;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;

/**
 * 首页和协同页使用的浏览器控件，可监听页面滚动、到顶和到底
 */
public class TaiyiWebView extends BaseWebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    /**
     * @param type 页面类型：0首页，1协同页
     */
    public TaiyiWebView(Context context, int type) {
        super(context);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        float contentHeight = getContentHeight() * getScale();
        // The content height is scaled to screen pixels before comparing, and a gap of at most 1
        // px counts as the end (content 1000 at scale 2.0, height 800, scrollY 1200 gives 0); the
        // end is tested first, so a page no taller than the view reports end, not top.
        if (contentHeight - (getHeight() + getScrollY()) <= 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);
    }
}
