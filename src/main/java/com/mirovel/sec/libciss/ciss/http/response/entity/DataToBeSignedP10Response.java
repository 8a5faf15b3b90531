/*
 * Holds the reply that says whether data must be signed before a PKCS#10 request, the data or hash
 * to sign, the algorithm to sign with, and the reply's own signature and timestamp. Every field is
 * a string, stored and returned as given.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class DataToBeSignedP10Response {

    /**
     * 要签名的数据, 如果不要签名, 这个值是空的。如果需要签名，内容为等待签名的数据的hash值
     */
    private String dataToBeSigned;
    /**
     * 服务器端返回的是否需要签名的状态， 0：不需要 1：需要
     */
    private String isNeedToSign;
    /**
     * 签名时的分组算法类型，如果是需要签名，此字段有赋值
     */
    private String signAlgorithmType;
    /**
     * 返回报文的签名结果hex编码
     */
    private String signature;
    /**
     * 获取当前时间，格式为yyyyMMddHHmmssSSS
     */
    private String timestamp;

    public String getDataToBeSigned() {
        return dataToBeSigned;
    }

    /**
     * Kept as a string, not a boolean, so callers compare it as text; values other than the two
     * documented ones pass through unchanged.
     */
    public String getIsNeedToSign() {
        return isNeedToSign;
    }

    public String getSignAlgorithmType() {
        return signAlgorithmType;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setDataToBeSigned(String dataToBeSigned) {
        this.dataToBeSigned = dataToBeSigned;
    }

    public void setIsNeedToSign(String isNeedToSign) {
        this.isNeedToSign = isNeedToSign;
    }

    public void setSignAlgorithmType(String signAlgorithmType) {
        this.signAlgorithmType = signAlgorithmType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
