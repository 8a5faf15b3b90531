package com.telvivo.yzw.bean;

/**
 * The decrypted reply envelope: status "1" when the gateway served the call, result the JSON text
 * {resultCode, resultMsg, result}; errCode and errMsg otherwise.
 */
public class ResponseData {

    private String status;
    private String method;
    private String result;
    private String errCode;
    private String errMsg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
