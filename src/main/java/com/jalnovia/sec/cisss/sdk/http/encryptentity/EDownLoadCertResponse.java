/*
 * Mutable holder for a certificate download reply with four string fields, each read and written
 * only through a plain getter and setter pair with no checks.
 */
package com.jalnovia.sec.cisss.sdk.http.encryptentity;

/**
 * 加密的证书下载响应参数
 */
public class EDownLoadCertResponse {

    private String encryptCert;  //               		加密证书 base64字符串

    private String lraInfo; //                 	终端信息，原文传输

    private String signCert; //                		签名证书 base64字符串

    /**
     * Kept as a String, so no time format or range is checked; every field stays null until its
     * setter runs.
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

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
