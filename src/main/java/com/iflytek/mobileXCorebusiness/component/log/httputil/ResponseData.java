package com.iflytek.mobileXCorebusiness.component.log.httputil;

/**
 * The log server's answer: status "1" when it took the request, and its result.
 */
public class ResponseData {
    private String status;
    private String method;
    private String result;

    public ResponseData() {
    }

    public ResponseData(String status, String method) {
        this.status = status;
        this.method = method;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
