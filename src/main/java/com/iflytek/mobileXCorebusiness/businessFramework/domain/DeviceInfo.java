/*
 * Holds the device's details as plain text properties, which can be set and read one by one.
 * BusinessManager fills in the system, version, model and screen size.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

/**
 * The device as the request envelope reports it (RequestData.deviceInfo, as JSON).
 */
public class DeviceInfo {

    /**
     * BusinessManager sets os to "A".
     */
    private String os;
    private String osVersion;
    private String device;
    private String cpuInfo;
    private String imei;
    private String uuid;
    private String macAddress;
    /**
     * The screen sizes are kept as decimal text in pixels, for example "1080", not as numbers.
     */
    private String screenWidth;
    private String screenHeight;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }
}
