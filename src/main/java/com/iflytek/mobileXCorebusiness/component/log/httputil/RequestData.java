/*
 * Holds the envelope of one server request, which ServerApi turns into JSON with Gson and sends as
 * the request's data field, encrypted or plain. The full constructor takes every field from the
 * caller and turns blank params into "[]". The short constructor fills app id, version code and
 * device info from the running app. The getters and setters only store and return fields.
 */
package com.iflytek.mobileXCorebusiness.component.log.httputil;

import com.google.gson.Gson;
import com.iflytek.mobileXCorebusiness.businessFramework.manager.BusinessManager;
import com.iflytek.mobileXCorebusiness.component.log.IFlyAnalyticsManager;
import com.iflytek.mobileXCorebusiness.component.log.analytics.IFlyAnalyticsConfig;
import com.iflytek.mobileXCorebusiness.component.log.util.AppUtil;

public class RequestData {
    private String appId;
    private String requestSn;
    private String method;
    private String appVersion;
    private String deviceInfo;
    /**
     * Only the full constructor and the setter assign this, so the short constructor leaves it
     * null, and Gson leaves null fields out of its JSON by default.
     */
    @Deprecated
    private String auth;
    /**
     * JSON array text, such as "[]" or a serialized list of maps, kept as a string and not as a
     * nested object.
     */
    private String params;

    public RequestData() {

    }



    public RequestData(String requestSn, String method, String params, String appId, String appVersion, String deviceInfo, String auth) {
        this.requestSn = requestSn;
        this.method = method;
        // Blank or whitespace-only params, such as "  ", become "[]", so a request built here
        // carries an empty JSON array. The short constructor does no such check.
        if (params == null || "".equals(params.trim())) {
            params = "[]";
        }
        this.params = params;
        this.appId = appId;
        this.appVersion = appVersion;
        this.deviceInfo = deviceInfo;
        this.auth = auth;
    }

    /**
     * Reads IFlyAnalyticsManager.context, so that context must be set before this constructor
     * runs.
     */
    public RequestData(String requestSn, String method, String params) {
        this.appId = IFlyAnalyticsConfig.getAppId();
        this.requestSn = requestSn;
        this.method = method;
        this.params = params;
        // Turns the numeric version code into text by concatenation, so 12 becomes "12".
        this.appVersion = AppUtil.getVersionCode(IFlyAnalyticsManager.context) + "";
        // Device info is stored as JSON text. When the whole object is serialized later, it
        // therefore appears as an escaped string inside the envelope.
        this.deviceInfo = new Gson().toJson(BusinessManager.getInstance().getDeviceInfo());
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
