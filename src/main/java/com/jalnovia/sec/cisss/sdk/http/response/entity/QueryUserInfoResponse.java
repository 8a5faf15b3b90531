/*
 * Mutable holder for a user info reply of seven strings: algorithm type, subject DN, CA ID and
 * name, app ID, timestamp and signature. Each field has one getter and one setter with no checks,
 * and all read null until set.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

public class QueryUserInfoResponse {

    /**
     * algorithmType : SM2
     * caId : 1
     * caName : Ysca
     * timestamp : 1553844886
     * signature : "4740452101f8c6afbd9be7194bee606b1b409614690b2219ae27e19ea9296492b93d1f16557a41c4c15b94b0da
     */

    private String algorithmType;
    /**
     * subjectDn and appId are absent from the sample in the doc comment above, so a reply may
     * leave them null.
     */
    private String subjectDn;
    /**
     * caId is a String, so the sample's 1 is held as text.
     */
    private String caId;
    private String appId;
    private String caName;
    private String timestamp;
    private String signature;

    public String getAlgorithmType() {
        return algorithmType;
    }

    public String getSubjectDn() {
        return subjectDn;
    }

    public String getCaId() {
        return caId;
    }

    public String getAppId() {
        return appId;
    }

    public String getCaName() {
        return caName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public void setAlgorithmType(String algorithmType) {
        this.algorithmType = algorithmType;
    }

    public void setSubjectDn(String subjectDn) {
        this.subjectDn = subjectDn;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCaName(String caName) {
        this.caName = caName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
