/*
 * Mutable holder for a reply listing available algorithms: a timestamp, a signature, a
 * recommendedAlg value and a list of nested AvailableAlgListBean entries, each pairing an orderId
 * with an algorithm type and key length string. The nested class is static, so entries are created
 * without an outer instance, and the list is stored and returned by reference.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

import java.util.List;

/**
 * 获取订单号返回参数
 */
public class GetOrderResponse {

    /**
     * timestamp : "1553845614"
     * availableAlgList : [{"orderId":"5301606","algorithmType":"SM2","algorithmLengthType":"256"},{"orderId":"5301606","algorithmType":"SM2","algorithmLengthType":"512"},{"orderId":"5301606","algorithmType":"SM2","algorithmLengthType":"1024"},{"orderId":"5301606","algorithmType":"RSA","algorithmLengthType":"1024"},{"orderId":"5301606","algorithmType":"RSA","algorithmLengthType":"2048"},{"orderId":"5301606","algorithmType":"ECC","algorithmLengthType":"256"},{"orderId":"5301606","algorithmType":"ECC","algorithmLengthType":"384"}]
     * signature : "0e3f60e308ba12ed5cd0652ec6f1804220dc6a270e627986b6940ddc81fd470c83d4936580edb464"
     * recommendedAlg : 1
     */

    private String timestamp;
    private String signature;
    /**
     * Kept as a String even though the sample in the doc comment shows a bare number, so any
     * numeric use needs a parse; this class does not check that it matches any list entry.
     */
    private String recommendedAlg;
    /**
     * Null until setAvailableAlgList runs; the getter then returns the same list object, so
     * changes made to it show in this holder.
     */
    private List<AvailableAlgListBean> availableAlgList;

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public String getRecommendedAlg() {
        return recommendedAlg;
    }

    public List<AvailableAlgListBean> getAvailableAlgList() {
        return availableAlgList;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRecommendedAlg(String recommendedAlg) {
        this.recommendedAlg = recommendedAlg;
    }

    public void setAvailableAlgList(List<AvailableAlgListBean> availableAlgList) {
        this.availableAlgList = availableAlgList;
    }

    public static class AvailableAlgListBean {
        /**
         * orderId : 5301606
         * algorithmType : SM2
         * algorithmLengthType : 256
         */

        private String orderId;
        private String algorithmType;
        /**
         * The length is a String, so "256" must be parsed before any numeric comparison.
         */
        private String algorithmLengthType;

        public String getOrderId() {
            return orderId;
        }

        public String getAlgorithmType() {
            return algorithmType;
        }

        public String getAlgorithmLengthType() {
            return algorithmLengthType;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setAlgorithmType(String algorithmType) {
            this.algorithmType = algorithmType;
        }

        public void setAlgorithmLengthType(String algorithmLengthType) {
            this.algorithmLengthType = algorithmLengthType;
        }
    }
}
