/*
 * Wraps a total and a list of DuchaBean items, each item holding seven string fields with plain
 * accessors. Nothing is initialised, so total, list and every item field are null until set.
 */
package com.telvivo.yzw.bean;

import java.util.List;

public class HomeDuchaEntity {

    /**
     * total is text kept apart from list; nothing here ties it to list.size(), so the two can
     * differ.
     */
    private String total;
    private List<DuchaBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<DuchaBean> getList() {
        return list;
    }

    public void setList(List<DuchaBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so items can be built without an outer HomeDuchaEntity instance.
     */
    public static class DuchaBean {

        private String id;
        /**
         * ishandle and readflag are strings with no default, so flag checks must compare text with
         * equals and allow null.
         */
        private String ishandle;
        private String nttime;
        private String msgurl;
        private String ntdate;
        private String mesg;
        private String readflag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIshandle() {
            return ishandle;
        }

        public void setIshandle(String ishandle) {
            this.ishandle = ishandle;
        }

        public String getNttime() {
            return nttime;
        }

        public void setNttime(String nttime) {
            this.nttime = nttime;
        }

        public String getMsgurl() {
            return msgurl;
        }

        public void setMsgurl(String msgurl) {
            this.msgurl = msgurl;
        }

        public String getNtdate() {
            return ntdate;
        }

        public void setNtdate(String ntdate) {
            this.ntdate = ntdate;
        }

        public String getMesg() {
            return mesg;
        }

        public void setMesg(String mesg) {
            this.mesg = mesg;
        }

        public String getReadflag() {
            return readflag;
        }

        public void setReadflag(String readflag) {
            this.readflag = readflag;
        }
    }
}
