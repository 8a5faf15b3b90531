package com.telvivo.yzw.bean;

/**
 * A reply of the meeting service (OkHttpManager.getZoom path): retcode and desc describe the outcome;
 * biz tells whether the user's Zoom account is bound (bind "1").
 */
public class ZoomInitResult {
    private String retcode;
    private String desc;
    private BizBean biz;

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

    public BizBean getBiz() {
        return biz;
    }

    public void setBiz(BizBean biz) {
        this.biz = biz;
    }

    public static class BizBean {
        private String bind;

        public String getBind() {
            return bind;
        }

        public void setBind(String bind) {
            this.bind = bind;
        }
    }
}
