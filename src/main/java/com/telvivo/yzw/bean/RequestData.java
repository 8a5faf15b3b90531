package com.telvivo.yzw.bean;

/**
 * The request envelope sent (encrypted) as the "data" form field; params is a JSON array of
 * one-key objects.
 */
public class RequestData {

    private String requestSn;
    private String method;
    private String params;
    private String appId;
    private String appVersion;
    private String deviceInfo;
    private String auth;

    public RequestData() {
    }

    public RequestData(String requestSn, String method, String params, String appId, String appVersion, String deviceInfo, String auth) {
        this.requestSn = requestSn;
        this.method = method;
        if (params == null || "".equals(params.trim())) {
            params = "[]";
        }
        this.params = params;
        this.appId = appId;
        this.appVersion = appVersion;
        this.deviceInfo = deviceInfo;
        this.auth = auth;
    }

    public String getRequestSn() {
        return requestSn;
    }

    public void setRequestSn(String requestSn) {
        this.requestSn = requestSn;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
