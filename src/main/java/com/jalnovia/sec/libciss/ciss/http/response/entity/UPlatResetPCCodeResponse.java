/*
 * Mutable holder for one reply: a phone string, a numeric result code with its description, a
 * server ID and a server time kept as a string; every field is private and reached only through
 * its plain getter and setter.
 */
package com.jalnovia.sec.libciss.ciss.http.response.entity;

public class UPlatResetPCCodeResponse {

    private String MobliePhone;

    /**
     * As a primitive int, ResultCode reads as 0 until setResultCode is called, so an unset code
     * cannot be told apart from a returned 0.
     */
    private int    ResultCode;

    private String ResultDesc;

    private String ServerID;

    private String ServerTime;

    public String getMobliePhone() {
        return MobliePhone;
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

    public void setMobliePhone(String mobliePhone) {
        MobliePhone = mobliePhone;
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
