package com.iflytek.mobileXCorebusiness.component.log;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.base.utils.CommonUtil;

/**
 * The log component's strategy, as the server's configuration (S0011) sets it.
 */
public class LogConmponentConfig {
    /** false: the configuration is not fetched from the server. */
    public static boolean canDownConfig = true;
    private static int interval;
    private static int dataSize = 50;
    /** 0 a log file, 1 the server (records it does not take go to the file). */
    private static int whitchStore;
    private static int whitchStrategy;
    private static boolean firstorintervalupload;

    public static boolean canUploadData(Context context) {
        return CommonUtil.isNetworkConnected(context);
    }

    public static void setInterval(int interval) {
        LogConmponentConfig.interval = interval;
    }

    public static int getDataSize() {
        return dataSize;
    }

    public static void setDataSize(int dataSize) {
        LogConmponentConfig.dataSize = dataSize;
    }

    public static int getWhitchStore() {
        return whitchStore;
    }

    public static void setWhitchStore(int whitchStore) {
        LogConmponentConfig.whitchStore = whitchStore;
    }

    public static void setWhitchStrategy(int whitchStrategy) {
        LogConmponentConfig.whitchStrategy = whitchStrategy;
    }

    public static void setFirstorintervalupload(boolean firstorintervalupload) {
        LogConmponentConfig.firstorintervalupload = firstorintervalupload;
    }
}
