/*
 * Holds a user information reply: the subject DN, CA ID and name, a list of available algorithms,
 * and the reply's signature and timestamp. Its nested AvailableAlgListBean is its own type, not
 * the one in GetOrderResponse, and carries a length type name and CA request type where that one
 * has an order ID.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

import java.util.List;

/**
 * 请求用户信息的HTTP响应
 */

public class QueryUserInfoResponse {

    private String subjectDn;
    private String signature;
    private String caId;
    private String timestamp;
    private String caName;
    /**
     * Null until set; the getter returns this same list, so changes to it show up here.
     */
    private List<AvailableAlgListBean> availableAlgList;

    public String getSubjectDn() {
        return subjectDn;
    }

    public void setSubjectDn(String subjectDn) {
        this.subjectDn = subjectDn;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCaId() {
        return caId;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCaName() {
        return caName;
    }

    public void setCaName(String caName) {
        this.caName = caName;
    }

    public List<AvailableAlgListBean> getAvailableAlgList() {
        return availableAlgList;
    }

    public void setAvailableAlgList(List<AvailableAlgListBean> availableAlgList) {
        this.availableAlgList = availableAlgList;
    }

    /**
     * One offered algorithm, with its type, its length type and that type's name, and a CA request
     * type, all kept as strings.
     */
    public static class AvailableAlgListBean {

        private String algorithmType;
        private String algorithmLengthType;
        private String algorithmLengthTypeName;
        private String caReqType;

        public String getAlgorithmType() {
            return algorithmType;
        }

        public void setAlgorithmType(String algorithmType) {
            this.algorithmType = algorithmType;
        }

        public String getAlgorithmLengthType() {
            return algorithmLengthType;
        }

        public void setAlgorithmLengthType(String algorithmLengthType) {
            this.algorithmLengthType = algorithmLengthType;
        }

        public String getAlgorithmLengthTypeName() {
            return algorithmLengthTypeName;
        }

        public void setAlgorithmLengthTypeName(String algorithmLengthTypeName) {
            this.algorithmLengthTypeName = algorithmLengthTypeName;
        }

        public String getCaReqType() {
            return caReqType;
        }

        public void setCaReqType(String caReqType) {
            this.caReqType = caReqType;
        }
    }

}
