/*
 * One row of the home meeting list: id, title, type, start date and creator name, all strings that
 * are null until set. Rows are gathered into the list held by HomeMeetingEntity.
 */
package com.telvivo.yzw.bean;

/**
 * 首页会议列表项
 */
public class HomeMeetingListEntity {

    private String id;
    private String title;
    private String type;
    /**
     * Text only; sorting or comparing rows by start date needs parsing outside this class.
     */
    private String startDate;
    private String createUserName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }
}
