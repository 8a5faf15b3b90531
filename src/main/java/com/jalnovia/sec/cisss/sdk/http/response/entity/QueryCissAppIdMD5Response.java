/*
 * Mutable holder for a reply carrying a numeric result code, its description, and two MD5 strings,
 * one labeled Debug and one Release.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

public class QueryCissAppIdMD5Response {

    private int ResultCode;
    private String ResultDesc;
    /**
     * Both MD5 values are plain Strings; this class does not check their length or hex form.
     */
    private String DebugMD5;
    private String ReleaseMD5;

    public String getDebugMD5() {
        return DebugMD5;
    }

    public String getReleaseMD5() {
        return ReleaseMD5;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public String getResultDesc() {
        return ResultDesc;
    }

    public void setDebugMD5(String debugMD5) {
        DebugMD5 = debugMD5;
    }

    public void setReleaseMD5(String releaseMD5) {
        ReleaseMD5 = releaseMD5;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        ResultDesc = resultDesc;
    }
}
