/*
 * Holds a trace save reply's int result code, description, server ID and server time.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class TracesSaveResponse {

    /**
     * ResultCode : 错误码
     * ResultDesc : 错误原因
     * ServerID : 服务器ID
     * ServerTime : 服务器返回时间
     */

    private int ResultCode;
    private String ResultDesc;
    private String ServerID;
    /**
     * Typed Object, unlike the String server time in the other replies, so callers must check its
     * runtime type before using it.
     */
    private Object ServerTime;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getResultDesc() {
        return ResultDesc;
    }

    public void setResultDesc(String ResultDesc) {
        this.ResultDesc = ResultDesc;
    }

    public String getServerID() {
        return ServerID;
    }

    public void setServerID(String ServerID) {
        this.ServerID = ServerID;
    }

    public Object getServerTime() {
        return ServerTime;
    }

    public void setServerTime(Object ServerTime) {
        this.ServerTime = ServerTime;
    }
}
