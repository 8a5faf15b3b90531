/*
 * Holds a service reply made of a return code, a description and a nested payload of meeting
 * connection details. Every member is a plain field with a getter and a setter, with no checks or
 * derived values. Nothing is filled in on construction, so strings start as null, numbers start at
 * zero, and the payload stays null until setBiz is called.
 */
package com.telvivo.yzw.bean;

public class ZoomL1Result {
    private String retcode;
    private String desc;
    /**
     * Null until set, so callers reading meeting details must check it before calling its getters.
     */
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

    /**
     * Meeting connection details. The two identifiers use different widths: connectMeetingId is a
     * long and onShowMeetingId is an int, so take care when converting a value from one to the
     * other.
     */
    public static class BizBean {
        private long connectMeetingId;
        private String token;
        private String pmi;
        private String password;
        /**
         * These field names keep their underscores, and so do their accessors, such as
         * getMeeting_node_url.
         */
        private String meeting_node_url;
        private String zoom_url;
        private String zoom_key;
        private String zoom_secret;
        /**
         * Kept apart from password above; both are stored as given, with no link between them in
         * this class.
         */
        private String zoommeetingpassword;
        private int onShowMeetingId;

        public String getZoommeetingpassword() {
            return zoommeetingpassword;
        }

        public void setZoommeetingpassword(String zoommeetingpassword) {
            this.zoommeetingpassword = zoommeetingpassword;
        }

        public String getZoom_secret() {
            return zoom_secret;
        }

        public void setZoom_secret(String zoom_secret) {
            this.zoom_secret = zoom_secret;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getMeeting_node_url() {
            return meeting_node_url;
        }

        public void setMeeting_node_url(String meeting_node_url) {
            this.meeting_node_url = meeting_node_url;
        }

        public String getZoom_url() {
            return zoom_url;
        }

        public void setZoom_url(String zoom_url) {
            this.zoom_url = zoom_url;
        }

        public String getZoom_key() {
            return zoom_key;
        }

        public void setZoom_key(String zoom_key) {
            this.zoom_key = zoom_key;
        }

        public int getOnShowMeetingId() {
            return onShowMeetingId;
        }

        public void setOnShowMeetingId(int onShowMeetingId) {
            this.onShowMeetingId = onShowMeetingId;
        }

        public String getPmi() {
            return pmi;
        }

        public void setPmi(String pmi) {
            this.pmi = pmi;
        }

        public long getConnectMeetingId() {
            return connectMeetingId;
        }

        public void setConnectMeetingId(long connectMeetingId) {
            this.connectMeetingId = connectMeetingId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
