/*
 * Pairs a notice title with a time string; both start null, and the time is never parsed here.
 */
package com.telvivo.yzw.bean;

/**
 * 首页重要通知
 */
public class HomeImportantNoticeEntity {

    private String title;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
