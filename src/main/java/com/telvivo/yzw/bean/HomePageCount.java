/*
 * Holds four counts, for messages, tasks, notices and likes, as strings that start empty.
 */
package com.telvivo.yzw.bean;

public class HomePageCount {
    /**
     * Counts are text; Integer.parseInt on the "" default throws NumberFormatException, so callers
     * must check before parsing, while "5" parses to 5.
     */
    private String msgCount = "";
    private String taskCount = "";
    private String noticeCount = "";
    private String likeCount = "";

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(String noticeCount) {
        this.noticeCount = noticeCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
