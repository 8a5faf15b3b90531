/*
 * Carries the details of one meeting: topic, creator, dates, departments, attendee list, sign-in
 * settings and counts, room, attachments and tasks, all as plain fields with getters and setters.
 * Codes such as signStatus and attendType are kept as strings, so callers compare them as text.
 * Fields given "" start non-null, while the room fields, meetingSign, meetingRequire, meetingState
 * and the three lists have no initializer and stay null until set.
 */
package com.telvivo.yzw.bean;

import java.util.List;

public class CommonMeetingDetailEntity {
    private String id = "";//会议ID
    private String meetingContent = "";//会议主题
    private String createUserId = "";//创建人ID
    private String createUserName = "";//创建人名字
    private String createUserImage = "";//创建人头像
    private String createDate = "";//创建日期
    private String deptNames = "";//部门名字
    /**
     * Null until setUserList runs; the getter hands back this same list object, so changes a
     * caller makes to it show in this entity.
     */
    private List<CommonMeetingUserEntity> userList;//用户列表
    /**
     * Both counts are strings, so any arithmetic needs parsing first, and with the "" defaults
     * Integer.parseInt throws NumberFormatException. Example: attendCount "8" and receiveUserCount
     * "20" parse to 8 signed in out of 20.
     */
    private String receiveUserCount = "";//接收会议人数
    private String attendCount = "";//签到人数
    private String meetingDate = "";//会议日期
    private String signStatus = "";//签到状态 0未开启1开启
    /**
     * Because the code is a string, checks against "0", "1" or "2" need equals; == on strings
     * tests identity, not content.
     */
    private String attendType = "";//签到方式 0二维码1wifi定位2手机定位
    private String meetingAddress = "";//会议地址
    private String userSignStatus = "";//用户签到状态 0未签到 1已签到
    /**
     * meetingtype starts as "" while the fields from meetingRoomId to meetingRequire have no
     * initializer and start null, so callers must test these for null before calling methods on
     * them.
     */
    private String meetingtype = "";
    private String meetingRoomId;
    private String meetingRoomName;
    private String meetingSign;
    private String meetingRequire;
    /**
     * Null until set, like userList; the getter and setter store and return the list reference
     * without copying.
     */
    private List<MarkAtta> attachmentList;
    /**
     * startDate and endDate start as "" and are kept apart from meetingDate; nothing here checks
     * them against each other, so an end before the start is stored as given.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Null until setMeetingTask runs, and returned as the same list reference.
     */
    private List<MeetingTask> meetingTask;
    /**
     * No initializer, so getMeetingState returns null until a setter runs, unlike the status
     * fields above that start as "".
     */
    private String meetingState;

    public String getMeetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(String meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    public String getMeetingRoomName() {
        return meetingRoomName;
    }

    public void setMeetingRoomName(String meetingRoomName) {
        this.meetingRoomName = meetingRoomName;
    }

    public String getMeetingSign() {
        return meetingSign;
    }

    public void setMeetingSign(String meetingSign) {
        this.meetingSign = meetingSign;
    }

    public String getMeetingRequire() {
        return meetingRequire;
    }

    public void setMeetingRequire(String meetingRequire) {
        this.meetingRequire = meetingRequire;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeetingContent() {
        return meetingContent;
    }

    public void setMeetingContent(String meetingContent) {
        this.meetingContent = meetingContent;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserImage() {
        return createUserImage;
    }

    public void setCreateUserImage(String createUserImage) {
        this.createUserImage = createUserImage;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDeptNames() {
        return deptNames;
    }

    public void setDeptNames(String deptNames) {
        this.deptNames = deptNames;
    }

    public List<CommonMeetingUserEntity> getUserList() {
        return userList;
    }

    public void setUserList(List<CommonMeetingUserEntity> userList) {
        this.userList = userList;
    }

    public String getReceiveUserCount() {
        return receiveUserCount;
    }

    public void setReceiveUserCount(String receiveUserCount) {
        this.receiveUserCount = receiveUserCount;
    }

    public String getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(String attendCount) {
        this.attendCount = attendCount;
    }

    public String getMeetingDate() {
        return meetingDate;
    }

    public void setMeetingDate(String meetingDate) {
        this.meetingDate = meetingDate;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getAttendType() {
        return attendType;
    }

    public void setAttendType(String attendType) {
        this.attendType = attendType;
    }

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public void setMeetingAddress(String meetingAddress) {
        this.meetingAddress = meetingAddress;
    }

    public String getUserSignStatus() {
        return userSignStatus;
    }

    public void setUserSignStatus(String userSignStatus) {
        this.userSignStatus = userSignStatus;
    }

    public String getMeetingtype() {
        return meetingtype;
    }

    public void setMeetingtype(String meetingtype) {
        this.meetingtype = meetingtype;
    }

    public List<MarkAtta> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<MarkAtta> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<MeetingTask> getMeetingTask() {
        return meetingTask;
    }

    public void setMeetingTask(List<MeetingTask> meetingTask) {
        this.meetingTask = meetingTask;
    }

    public String getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(String meetingState) {
        this.meetingState = meetingState;
    }
}
