/*
 * Holds the result code, result description, server ID and server time from a certificate
 * application reply, each with a plain getter and setter and no validation.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class ApplyCertResponse {

    /**
     * ResultDesc : 错误原因
     * ResultCode : 错误码
     * ServerID : 服务器ID
     * ServerTime : 服务器返回时间
     */

    private String ResultDesc;
    /**
     * Primitive int, so it reads 0 until set; an unset code cannot be told apart from a real 0.
     */
    private int ResultCode;
    private String ServerID;
    private String ServerTime;

    public String getResultDesc() {
        return ResultDesc;
    }

    public void setResultDesc(String ResultDesc) {
        this.ResultDesc = ResultDesc;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getServerID() {
        return ServerID;
    }

    public void setServerID(String ServerID) {
        this.ServerID = ServerID;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String ServerTime) {
        this.ServerTime = ServerTime;
    }
}
