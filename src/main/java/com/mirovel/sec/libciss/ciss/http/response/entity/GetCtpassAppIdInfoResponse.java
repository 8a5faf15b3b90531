/*
 * Holds the IDs that belong to an app: the business app ID, ctpassId, cissId, container ID and
 * phone number. The fields are public and also have getters and setters.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class GetCtpassAppIdInfoResponse {
    /**
     * UAppId : 业务应用ID
     * Ctpassid : CTPASSID
     * cissID : 加密后ID
     * ContainID : 容器ID
     * phoneNumber : 手机号
     */

    public String uAppId;
    /**
     * Public like the rest, so the field can be read or written directly as well as through its
     * accessors.
     */
    public String ctpassId;
    public String cissId;
    public String containId;
    public String phoneNumber;

    /**
     * The name keeps the field's lower-case u prefix as written.
     */
    public String getuAppId() {
        return uAppId;
    }

    public void setuAppId(String uAppId) {
        this.uAppId = uAppId;
    }

    public String getCtpassId() {
        return ctpassId;
    }

    public void setCtpassId(String ctpassId) {
        this.ctpassId = ctpassId;
    }

    public String getCissId() {
        return cissId;
    }

    public void setCissId(String cissId) {
        this.cissId = cissId;
    }

    public String getContainId() {
        return containId;
    }

    public void setContainId(String containId) {
        this.containId = containId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
