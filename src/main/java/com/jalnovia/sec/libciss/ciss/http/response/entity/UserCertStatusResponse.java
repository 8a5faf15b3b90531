/*
 * Mutable holder for a certificate status and its expiry, both kept as unparsed strings that stay
 * null until their setters run.
 */
package com.jalnovia.sec.libciss.ciss.http.response.entity;

public class UserCertStatusResponse {

    private String ExpireDateTime;

    private String Status;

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
