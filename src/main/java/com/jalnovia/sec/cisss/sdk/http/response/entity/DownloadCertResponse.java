/*
 * Mutable holder for a certificate download reply: the two certificate strings and lraInfo plus a
 * signature and timestamp, each behind a plain getter and setter.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

public class DownloadCertResponse {

    private String encryptCert; //               加密证书 base64字符串
    private String lraInfo; //                   终端信息原文传输
    private String signCert; //                  签名证书 base64字符串
    /**
     * Stored as given; this class runs no check of the signature against the other fields or the
     * timestamp.
     */
    private String signature;
    /**
     * A String, so its format is not parsed or validated here.
     */
    private String timestamp;

    public String getEncryptCert() {
        return encryptCert;
    }

    public String getLraInfo() {
        return lraInfo;
    }

    public String getSignCert() {
        return signCert;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setEncryptCert(String encryptCert) {
        this.encryptCert = encryptCert;
    }

    public void setLraInfo(String lraInfo) {
        this.lraInfo = lraInfo;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
