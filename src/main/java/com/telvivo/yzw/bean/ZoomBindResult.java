package com.telvivo.yzw.bean;

/**
 * A reply of the meeting service (OkHttpManager.bindZoom path): retcode and desc describe the outcome.
 */
public class ZoomBindResult {
    private String retcode;
    private String desc;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
