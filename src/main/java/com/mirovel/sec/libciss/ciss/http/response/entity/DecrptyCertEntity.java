/*
 * Holds a certificate reply's string return code and message, the signing and encryption
 * certificates, and an lraInfo value, with plain accessors.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class DecrptyCertEntity {

    /**
     * A string, unlike the int ResultCode in the other result replies, so it is compared as text.
     */
    private String rtnCode;
    private String rtnMsg;
    private String signCert;
    private String encCert;
    private String lraInfo;

    public String getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public String getRtnMsg() {
        return rtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        this.rtnMsg = rtnMsg;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public String getEncCert() {
        return encCert;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public String getLraInfo() {
        return lraInfo;
    }

    public void setLraInfo(String lraInfo) {
        this.lraInfo = lraInfo;
    }
}
