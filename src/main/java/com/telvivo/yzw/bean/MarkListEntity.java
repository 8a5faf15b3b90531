/*
 * Reminder list item with id, content, sender name, send time and read status, all strings that
 * are null until set.
 */
package com.telvivo.yzw.bean;

/**
 * 提醒列表项
 */
public class MarkListEntity {

    private String id;
    private String content;
    private String sendUserName;
    private String sendTime;
    /**
     * Held as text; this class neither flips it nor checks allowed values, so marking an item read
     * means calling setReadStatus.
     */
    private String readStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
