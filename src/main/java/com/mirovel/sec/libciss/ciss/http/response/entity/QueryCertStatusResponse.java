/*
 * Holds a certificate status reply: the result description, int result code, server ID and server
 * time, with plain accessors.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class QueryCertStatusResponse {

    /**
     * ResultDesc : 错误原因
     * ResultCode : 错误码
     * ServerID : 服务器ID
     * ServerTime : 服务器返回时间
     */

    private String ResultDesc;
    private int ResultCode;
    private String ServerID;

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

    /**
     * Declared after its accessors; where the field sits does not change how they behave.
     */
    private String ServerTime;
}
