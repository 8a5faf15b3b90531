/*
 * Holds an order reply for an algorithm request: a recommended algorithm, a list of available
 * algorithms with the order ID for each, and the reply's signature and timestamp.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

import java.util.List;

/**
 * 请求算法类型，获取订单的HTTP响应
 */
public class GetOrderResponse {

    private String signature;
    private String recommendedAlg;
    private String timestamp;
    private List<AvailableAlgListBean> availableAlgList;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRecommendedAlg() {
        return recommendedAlg;
    }

    public void setRecommendedAlg(String recommendedAlg) {
        this.recommendedAlg = recommendedAlg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored list itself, or null if none was set; changes to it show up in this
     * object.
     */
    public List<AvailableAlgListBean> getAvailableAlgList() {
        return availableAlgList;
    }

    public void setAvailableAlgList(List<AvailableAlgListBean> availableAlgList) {
        this.availableAlgList = availableAlgList;
    }

    /**
     * One offered algorithm, with its type, its length type and the order ID that goes with it,
     * all kept as strings.
     */
    public static class AvailableAlgListBean {

        private String algorithmType;
        private String algorithmLengthType;
        private String orderId;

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

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

}
