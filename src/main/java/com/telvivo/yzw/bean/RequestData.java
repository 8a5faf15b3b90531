package com.telvivo.yzw.bean;

/**
 * The request envelope sent (encrypted) as the "data" form field; params is a JSON array of
 * one-key objects. It is the log component's envelope under the name the app imports.
 */
public class RequestData extends com.iflytek.mobileXCorebusiness.component.log.httputil.RequestData {

    public RequestData() {
    }

    public RequestData(String requestSn, String method, String params, String appId, String appVersion, String deviceInfo, String auth) {
        super(requestSn, method, params, appId, appVersion, deviceInfo, auth);
    }
}
