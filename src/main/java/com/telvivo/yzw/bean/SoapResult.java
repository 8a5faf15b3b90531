package com.telvivo.yzw.bean;

import java.io.Serializable;

/**
 * One answer of the server as the callers read it: resultCode ("0000" success), resultMsg and
 * result (the payload as JSON text); the CA tasks report their outcome in flag.
 */
public class SoapResult implements Serializable {

    private String resultCode;
    private String resultMsg;
    private String result;
    private boolean flag;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
