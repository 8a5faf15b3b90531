/*
 * Holds the release and debug MD5 values for an app ID, plus an int result code and description.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class QueryCissAppIdMD5Response {

    private String ReleaseMD5;
    private String DebugMD5;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int ResultCode;
    private String ResultDesc;

    public String getReleaseMD5() {
        return ReleaseMD5;
    }

    public void setReleaseMD5(String ReleaseMD5) {
        this.ReleaseMD5 = ReleaseMD5;
    }

    public String getDebugMD5() {
        return DebugMD5;
    }

    public void setDebugMD5(String DebugMD5) {
        this.DebugMD5 = DebugMD5;
    }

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
}
