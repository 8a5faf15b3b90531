/*
 * Holds one message as eight string fields with getters and setters and no other logic. Unlike
 * several neighbouring beans, the fields have no initial value, so each getter returns null until
 * its setter runs.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageInfo implements Serializable {
    private String id;
    private String msgTitle;
    private String content;
    private String modelName;
    private String msgTypeCode;
    /**
     * isRead is text, not a boolean, so callers compare string values rather than test a flag.
     */
    private String isRead;
    private String pushTime;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getMsgTypeCode() {
        return msgTypeCode;
    }

    public void setMsgTypeCode(String msgTypeCode) {
        this.msgTypeCode = msgTypeCode;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
