package com.telvivo.yzw.bean;

/**
 * Zoom账号绑定的结果：retcode、desc，zoomUserId为绑定后的Zoom账号。
 */
public class ZoomBindResult {
    private String retcode;
    private String desc;
    private String zoomUserId;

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

    public String getZoomUserId() {
        return zoomUserId;
    }

    public void setZoomUserId(String zoomUserId) {
        this.zoomUserId = zoomUserId;
    }
}
