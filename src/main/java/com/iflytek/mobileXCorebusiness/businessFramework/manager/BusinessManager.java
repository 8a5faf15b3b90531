/*
 * Keeps one instance, made when the class loads. getDeviceInfo builds a new DeviceInfo on every
 * call from Build and the display metrics of the log component's context.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.manager;

import android.os.Build;
import android.util.DisplayMetrics;

import com.iflytek.mobileXCorebusiness.businessFramework.domain.DeviceInfo;
import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;

public class BusinessManager {
    private static BusinessManager instance = new BusinessManager();

    public static BusinessManager getInstance() {
        return instance;
    }

    /**
     * This device: system, model and screen size.
     */
    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOs("A");
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setDevice(Build.PRODUCT);
        // IFlyAnalyticsManager.context must be set before this call, or the metrics lookup throws.
        DisplayMetrics metrics = IFlyAnalyticsManager.context.getResources().getDisplayMetrics();
        // Pixel counts are turned into text by joining them to an empty string.
        deviceInfo.setScreenWidth("" + metrics.widthPixels);
        deviceInfo.setScreenHeight("" + metrics.heightPixels);
        return deviceInfo;
    }
}
