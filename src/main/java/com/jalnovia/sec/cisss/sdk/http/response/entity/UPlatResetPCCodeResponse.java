/*
 * Mutable holder for a PC verification code reply: a phone number string plus the result code,
 * description, server ID and server time seen in the sample above.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

/**
 * 电脑验证码返回参数
 */
public class UPlatResetPCCodeResponse {

    /**
     * ResultCode : 200
     * ResultDesc : SUCCESS
     * ServerID : 3694ae401936482e888eb184ddcaf602
     * ServerTime : 20180116171748124
     */

    private String MobliePhone;
    /**
     * An unset code reads 0; the sample shows 200 for SUCCESS.
     */
    private int ResultCode;
    private String ResultDesc;
    private String ServerID;
    /**
     * Kept as a String; the sample's 17-digit value 20180116171748124 is far above the int limit
     * of 2147483647, so it must not be narrowed to an int.
     */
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
