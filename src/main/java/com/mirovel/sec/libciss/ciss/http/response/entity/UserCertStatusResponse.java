/*
 * Plain data holder for a user certificate's status reply. It keeps an expiry date-time and a
 * status as strings, with no parsing or checks.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

public class UserCertStatusResponse {
    /**
     * 过期日期
     */
    private String ExpireDateTime;
    /**
     * 状态
     */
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
