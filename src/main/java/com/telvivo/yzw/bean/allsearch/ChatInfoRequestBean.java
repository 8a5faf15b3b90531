/*
 * Holds id, type, message and matchCount. It lacks name and image, which makes it the narrower
 * counterpart of ChatInfoBean.
 */
package com.telvivo.yzw.bean.allsearch;

/**
 * 聊天记录搜索结果（会话）
 */
public class ChatInfoRequestBean {

    private String id;
    private String type;
    private String message;
    /**
     * matchCount defaults to 0, while the strings default to null.
     */
    private int matchCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }
}
