/*
 * Mutable holder for five strings: an encryption certificate, a signing certificate, lraInfo, and
 * a return code and message pair.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

public class DecrptyCertEntity {

    private String encCert;
    private String lraInfo;
    /**
     * The return code is a String here, not an int as in the ResultCode holders, so callers
     * compare text; it reads null until set.
     */
    private String rtnCode;
    private String rtnMsg;
    private String signCert;

    public String getEncCert() {
        return encCert;
    }

    public String getLraInfo() {
        return lraInfo;
    }

    public String getRtnCode() {
        return rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public void setLraInfo(String lraInfo) {
        this.lraInfo = lraInfo;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

}
