/*
 * Mutable holder for a reply carrying a new certificate string together with a numeric result
 * code, description, server ID and server time.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

public class EncrptyCertResponse {

    private String NewCert;//:"证书内容 newCert*",
    /**
     * An int, so it reads 0 when never set, which cannot be told apart from a code of 0 actually
     * sent; all other fields read null until set.
     */
    private int ResultCode;//:结果状态,
    private String ResultDesc;//:"返回描述*",
    private String ServerID;//:机关ID,
    private String ServerTime;//:"服务器时间"

    public String getNewCert() {
        return NewCert;
    }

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

    public void setNewCert(String newCert) {
        NewCert = newCert;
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
