/*
 * Holder for one record of five strings: containId, ctpassId, cissId, uAppId and phoneNumber.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

public class GetCtpassAppIdInfoResponse {
    /**
     * Fields are public, so code can read or write them directly as well as through the accessors;
     * both paths reach the same field.
     */
    public String containId;   // "Client_111111",
    public String ctpassId;
    public String cissId;   // "cissId",
    public String uAppId;   // "uAppId",
    public String phoneNumber;

    public String getCissId() {
        return cissId;
    }

    public String getContainId() {
        return containId;
    }

    public String getCtpassId() {
        return ctpassId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * The accessor names keep uAppId's lowercase u after get and set.
     */
    public String getuAppId() {
        return uAppId;
    }

    public void setCissId(String cissId) {
        this.cissId = cissId;
    }

    public void setContainId(String containId) {
        this.containId = containId;
    }

    public void setCtpassId(String ctpassId) {
        this.ctpassId = ctpassId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setuAppId(String uAppId) {
        this.uAppId = uAppId;
    }
}
