/*
 * Holds one message-assistant hit with the same six fields as WorkNoticeEntity. Here every field
 * starts as null instead of "", so any display or comparison must allow for null.
 */
package com.telvivo.yzw.bean.allsearch;

/**
 * 搜索结果：消息助手
 */
public class MessageAssistantSearchBean {

    private String id;
    private String msgTitle;
    private String content;
    private String modelName;
    private String pushTime;
    /**
     * isRead is text rather than a boolean, and with no default an unset value is null.
     */
    private String isRead;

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

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
