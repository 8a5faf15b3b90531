/*
 * Mutable holder for an evidence save reply with a numeric result code, description, server ID and
 * server time.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

/**
 * 存证保存证据返回参数
 */
public class TracesSaveResponse {

    private int ResultCode;
    private String ResultDesc;
    private String ServerID;
    /**
     * Typed Object, unlike the String ServerTime in the other reply holders, so callers must check
     * its runtime type before use.
     */
    private Object ServerTime;

    public int getResultCode() {
        return ResultCode;
    }

    public String getResultDesc() {
        return ResultDesc;
    }

    public String getServerID() {
        return ServerID;
    }

    public Object getServerTime() {
        return ServerTime;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        ResultDesc = resultDesc;
    }

    public void setServerID(String serverID) {
        ServerID = serverID;
    }

    public void setServerTime(Object serverTime) {
        ServerTime = serverTime;
    }
}
