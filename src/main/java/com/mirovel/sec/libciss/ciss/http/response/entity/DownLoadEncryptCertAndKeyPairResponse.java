/*
 * Holds the pieces of a downloaded encryption certificate and key pair: the certificate, the
 * private and public keys encrypted under a symmetric key, that symmetric key encrypted under the
 * signing public key, flags for the symmetric and asymmetric algorithms, a separate public key,
 * and the reply's signature and timestamp. Every value is a string, stored as received. Nothing
 * here decrypts or checks any field.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

/**
 * 对应下载加密证书及密钥对hsm生成的接口里面的data对象
 */
public class DownLoadEncryptCertAndKeyPairResponse {

    private String timestamp;
    private String signature;
    private String encryptCert;
    private String encryptPriKeyBySymmetricKey;
    private String encryptPubKeyBySymmetricKey;
    private String symmetricAlgFlag;
    private String symmetricKeyEncBySignPubKey;
    private String aSymmetricAlgFlag;
    private String encryptPubKey;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getEncryptCert() {
        return encryptCert;
    }

    public void setEncryptCert(String encryptCert) {
        this.encryptCert = encryptCert;
    }

    public String getEncryptPriKeyBySymmetricKey() {
        return encryptPriKeyBySymmetricKey;
    }

    /**
     * Returns this so calls can be chained; only this setter and the two for the encrypted public
     * key fields do so, while the rest return void.
     */
    public DownLoadEncryptCertAndKeyPairResponse setEncryptPriKeyBySymmetricKey(String encryptPriKeyBySymmetricKey) {
        this.encryptPriKeyBySymmetricKey = encryptPriKeyBySymmetricKey;
        return this;
    }

    public String getEncryptPubKeyBySymmetricKey() {
        return encryptPubKeyBySymmetricKey;
    }

    /**
     * Returns this for chaining, the same as the private key setter above.
     */
    public DownLoadEncryptCertAndKeyPairResponse setEncryptPubKeyBySymmetricKey(String encryptPubKeyBySymmetricKey) {
        this.encryptPubKeyBySymmetricKey = encryptPubKeyBySymmetricKey;
        return this;
    }

    public String getSymmetricAlgFlag() {
        return symmetricAlgFlag;
    }

    public void setSymmetricAlgFlag(String symmetricAlgFlag) {
        this.symmetricAlgFlag = symmetricAlgFlag;
    }

    /**
     * The accessor names keep the field's lower-case a prefix as written.
     */
    public String getaSymmetricAlgFlag() {
        return aSymmetricAlgFlag;
    }

    public void setaSymmetricAlgFlag(String aSymmetricAlgFlag) {
        this.aSymmetricAlgFlag = aSymmetricAlgFlag;
    }

    public String getSymmetricKeyEncBySignPubKey() {
        return symmetricKeyEncBySignPubKey;
    }

    public void setSymmetricKeyEncBySignPubKey(String symmetricKeyEncBySignPubKey) {
        this.symmetricKeyEncBySignPubKey = symmetricKeyEncBySignPubKey;
    }

    public String getEncryptPubKey() {
        return encryptPubKey;
    }

    /**
     * Returns this for chaining, so it can be combined with the other two chainable setters.
     */
    public DownLoadEncryptCertAndKeyPairResponse setEncryptPubKey(String encryptPubKey) {
        this.encryptPubKey = encryptPubKey;
        return this;
    }
}
