/*
 * Holds a certificate's status and expiry time, both as raw Strings, so neither value is parsed or
 * validated here; both read null until set.
 */
package com.jalnovia.sec.cisss.sdk.http.response.entity;

public class UserCertStatusResponse {
    private String Status;
    private String ExpireDateTime;

    public String getExpireDateTime() {
        return ExpireDateTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setExpireDateTime(String expireDateTime) {
        ExpireDateTime = expireDateTime;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
