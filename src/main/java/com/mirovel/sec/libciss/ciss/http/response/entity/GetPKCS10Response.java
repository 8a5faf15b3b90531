/*
 * Holds the data or hash to sign for a PKCS#10 request, the need-to-sign flag, the signing
 * algorithm, and the reply's signature and timestamp, all as strings.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class GetPKCS10Response {

    private String dataToBeSigned;
    private String signature;
    private String timestamp;
    private String isNeedToSign;
    private String signAlgorithmType;

    public String getDataToBeSigned() {
        return dataToBeSigned;
    }

    public void setDataToBeSigned(String dataToBeSigned) {
        this.dataToBeSigned = dataToBeSigned;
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
     * The flag is text, so callers compare it as a string, not as a boolean.
     */
    public String getIsNeedToSign() {
        return isNeedToSign;
    }

    public void setIsNeedToSign(String isNeedToSign) {
        this.isNeedToSign = isNeedToSign;
    }

    public String getSignAlgorithmType() {
        return signAlgorithmType;
    }

    public void setSignAlgorithmType(String signAlgorithmType) {
        this.signAlgorithmType = signAlgorithmType;
    }
}
