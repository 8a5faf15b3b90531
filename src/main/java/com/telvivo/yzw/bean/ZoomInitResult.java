package com.telvivo.yzw.bean;

/**
 * Zoom初始化查询的结果：retcode、desc，biz为当前用户的Zoom账号及是否已绑定（bind为"1"时已绑定）。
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
        private String zoomUserId;
        private String bind;

        public String getZoomUserId() {
            return zoomUserId;
        }

        public void setZoomUserId(String zoomUserId) {
            this.zoomUserId = zoomUserId;
        }

        public String getBind() {
            return bind;
        }

        public void setBind(String bind) {
            this.bind = bind;
        }
    }
}
