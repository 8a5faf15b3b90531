/*
 * Serializable content of a heads-up notification: message id, title, body, sender id, a jump type
 * with its jump_params, mark, page and auth strings, plus an int left. Every field is a String or
 * an int, so the whole message can travel as one serialized object. Strings start null and left
 * starts at 0.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;

/**
 * 横幅通知的内容
 */
public class HeadsUpMsg implements Serializable {
    private String msgId;
    private String title;
    private String content;
    private String sendUserId;
    private String jumpType;
    /**
     * The accessors keep the underscore as getJump_params and setJump_params rather than a
     * camel-case form.
     */
    private String jump_params;
    private String mark;
    private String page;
    private String auth;
    /**
     * Primitive int, so an unset value reads 0, not null.
     */
    private int left;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJump_params() {
        return jump_params;
    }

    public void setJump_params(String jump_params) {
        this.jump_params = jump_params;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }
}
