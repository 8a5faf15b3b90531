package com.jalnovia.sec.cisss.sdk.http.response.entity;

import java.util.List;

/**
 * Mutable holder for a signed reply with a timestamp and a list of GetCtpassAppIdInfoResponse
 * records named udunList.
 */
public class GetUdunListResponse {
    private String timestamp;
    private String signature;
    /**
     * Stored and returned by reference; null until set, and no copy is made on either path.
     */
    private List<GetCtpassAppIdInfoResponse> udunList;

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<GetCtpassAppIdInfoResponse> getUdunList() {
        return udunList;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUdunList(List<GetCtpassAppIdInfoResponse> udunList) {
        this.udunList = udunList;
    }
}
