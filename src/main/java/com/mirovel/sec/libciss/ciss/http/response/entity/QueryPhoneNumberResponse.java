/*
 * Holds one phone number, readable through getPhoneNumber; the class has no setter.
 */
package com.mirovel.sec.libciss.ciss.http.response.entity;

/**
 * /skf/sdk/getPhoneNumber's answer.
 */
public class QueryPhoneNumberResponse {

    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
