/*
 * Holds a signing certificate download reply: a decrypt status, the certificate, the reply's
 * signature and timestamp, and two cipher descriptions. The certificate is returned as received,
 * and nothing here decrypts it. The nested CipherEntity describes one encrypted value by its
 * algorithm, padding, mode and ciphertext, and the same type serves both the symmetric and the
 * asymmetric part.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

/**
 * 下载签名证书的HTTP响应的Data data对象的值的封装
 */
public class DownLoadSignCertResponse {

    /**
     * 解密状态:
     * 00 b：表示解密成功(当需要解密的时候)
     * 22：表示明文数据不需要解密
     */
    private String decryptStatus;
    private String signature;
    private String timestamp;
    private String signCert;
    /**
     * Both cipher fields share the CipherEntity type; either may be null if the reply left it out.
     */
    private CipherEntity symmetricCipherEntity;
    private CipherEntity aSymmetricCipherEntity;

    public String getDecryptStatus() {
        return decryptStatus;
    }

    public void setDecryptStatus(String decryptStatus) {
        this.decryptStatus = decryptStatus;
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

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public CipherEntity getSymmetricCipherEntity() {
        return symmetricCipherEntity;
    }

    public void setSymmetricCipherEntity(CipherEntity symmetricCipherEntity) {
        this.symmetricCipherEntity = symmetricCipherEntity;
    }

    public CipherEntity getaSymmetricCipherEntity() {
        return aSymmetricCipherEntity;
    }

    public void setaSymmetricCipherEntity(CipherEntity aSymmetricCipherEntity) {
        this.aSymmetricCipherEntity = aSymmetricCipherEntity;
    }

    /**
     * One encrypted value with its algorithm settings, all kept as plain strings with no parsing
     * or checking.
     */
    public static class CipherEntity{

        /**
         * 分组算法类型
         */
        private String algorithmType;
        /**
         * 分组的填充模式
         */
        private String algorithmPadding;
        /**
         * 分组装订模式
         */
        private String algorithmModel;
        /**
         * 密文数据
         */
        private String cipherData;

        public String getAlgorithmType() {
            return algorithmType;
        }

        public void setAlgorithmType(String algorithmType) {
            this.algorithmType = algorithmType;
        }

        public String getAlgorithmPadding() {
            return algorithmPadding;
        }

        public void setAlgorithmPadding(String algorithmPadding) {
            this.algorithmPadding = algorithmPadding;
        }

        public String getAlgorithmModel() {
            return algorithmModel;
        }

        public void setAlgorithmModel(String algorithmModel) {
            this.algorithmModel = algorithmModel;
        }

        public String getCipherData() {
            return cipherData;
        }

        public void setCipherData(String cipherData) {
            this.cipherData = cipherData;
        }

    }
}
