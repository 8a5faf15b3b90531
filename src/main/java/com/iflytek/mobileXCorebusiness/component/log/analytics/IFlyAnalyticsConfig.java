package com.iflytek.mobileXCorebusiness.component.log.analytics;

public class IFlyAnalyticsConfig {
    /** The app's id at the log server, set by the host. */
    public static String appId = "";

    public static String getAppId() {
        return appId;
    }
}
