/*
 * Converts dp to whole pixels with the same density scaling and +0.5 rounding as
 * DensityUtil.dip2px.
 */
package com.telvivo.yzw.utils;

import android.content.Context;

/**
 * 设备相关工具
 */
public class DeviceUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
