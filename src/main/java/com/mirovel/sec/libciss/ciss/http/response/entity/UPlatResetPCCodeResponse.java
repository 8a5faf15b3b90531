/*
 * Plain data holder for the reply to a PC-code reset request. It has five fields, each with one
 * getter and one setter and no logic, so whatever a parser or caller sets is handed back as
 * stored.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class UPlatResetPCCodeResponse {
    /**
     * 结果描述
     */
    private String ResultDesc;
    /**
     * 手机号
     */
    private String MobliePhone;
    /**
     * 服务器时间
     */
    private String ServerTime;
    /**
     * 服务器ID
     */
    private String ServerID;
    /**
     * 结果代码
     */
    private int ResultCode;

    public String getMobliePhone() {
        return MobliePhone;
    }

    /**
     * ResultCode is a primitive int, so an instance whose code was never set reports 0 rather than
     * null.
     */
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
