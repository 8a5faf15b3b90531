/*
 * Mutable reply holder for a certificate application, carrying a numeric result code plus
 * description, server ID and server time strings.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

/**
 * 证书申请返回参数
 */
public class ApplyCertResponse {
    /**
     * Primitive int, so an unset code reads as 0 rather than null; the setters assign the
     * capitalized fields directly without this.
     */
    private int ResultCode;
    private String ResultDesc;
    private String ServerID;
    private String ServerTime;

    public int getResultCode() {
        return ResultCode;
    }

    public String getResultDesc() {
        return ResultDesc;
    }

    public String getServerID() {
        return ServerID;
    }

    public String getServerTime() {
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

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }
}
