/*
 * Holds a response with a return code, a description text and a nested biz payload of meeting
 * connection data. The outer fields are plain strings, and the payload groups a key, a secret,
 * URLs, two meeting ids, a pmi, a password and a token. Nothing is checked or derived: each getter
 * returns what its setter or a JSON mapper stored, and unset fields stay null or zero.
 */
package com.telvivo.yzw.bean.zoom;

public class ZoomBean {


    /**
     * Kept as a String, so any code compares it as text rather than as a number.
     */
    private String retcode;
    private String desc;
    /**
     * Null when the response carries no payload, so callers must check it before reading meeting
     * fields.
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
     * Meeting payload; its underscored field names match the getter and setter names, such as
     * getZoom_key, one for one.
     */
    public static class BizBean {

        private String zoom_key;
        private String zoom_secret;
        private String zoom_url;
        /**
         * An int, so a value above 2147483647 cannot be held here, unlike connectMeetingId below.
         */
        private int onShowMeetingId;
        /**
         * A long, so larger meeting numbers fit; it defaults to 0 when unset.
         */
        private long connectMeetingId;
        /**
         * Kept as a String, unlike the two numeric meeting ids above.
         */
        private String pmi;
        private String meeting_node_url;
        private String password;
        private String token;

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
