package com.telvivo.yzw.bean.ca;

/**
 * Reply of the Yzw2319 reset request; CAManager reads only statusCode (200 = accepted).
 */
public class CaResultBean {

    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
