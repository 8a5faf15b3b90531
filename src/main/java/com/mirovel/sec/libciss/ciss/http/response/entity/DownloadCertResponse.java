/*
 * Holds a certificate download reply: a nested CerInfoBean with the signing certificate,
 * encryption certificate and lraInfo, plus the reply's signature and timestamp.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class DownloadCertResponse {

    /**
     * 证书信息实体类
     */
    private CerInfoBean cerInfo;
    /**
     * 签名结果
     */
    private String signature;
    /**
     * 时间戳
     */
    private String timestamp;

    /**
     * Returns null until a CerInfoBean is set, so check it before reading the certificates.
     */
    public CerInfoBean getCerInfo() {
        return cerInfo;
    }

    public void setCerInfo(CerInfoBean cerInfo) {
        this.cerInfo = cerInfo;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested type, so it can be created without an outer reply; its three string fields are
     * stored as given.
     */
    public static class CerInfoBean {

        private String signCert;
        private String encryptCert;
        private String lraInfo;

        public String getSignCert() {
            return signCert;
        }

        public void setSignCert(String signCert) {
            this.signCert = signCert;
        }

        public String getEncryptCert() {
            return encryptCert;
        }

        public void setEncryptCert(String encryptCert) {
            this.encryptCert = encryptCert;
        }

        public String getLraInfo() {
            return lraInfo;
        }

        public void setLraInfo(String lraInfo) {
            this.lraInfo = lraInfo;
        }
    }
}
