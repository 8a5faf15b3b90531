/*
 * Holds a status code and a return object kept as a raw String; statusCode defaults to 0 and
 * returnObj to null until set.
 */
package com.jalnovia.sec.cisss.sdk.http.encryptentity;

public class EncryptEntityResponse {

    private String returnObj;
    private int statusCode;

    public String getReturnObj() {
        return returnObj;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setReturnObj(String returnObj) {
        this.returnObj = returnObj;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
