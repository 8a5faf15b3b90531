/*
 * Holds one group member: user id, name, image and initial, department id and name, join status, a
 * sort string and subTag. Only subTag has a default, "0"; the other fields stay null until set.
 */
package com.telvivo.yzw.bean;

/**
 * 群成员
 */
public class GroupMemberInfo {
    private String userId;
    private String userName;
    private String userImage;
    private String userInitial;
    private String deptId;
    private String deptName;
    private String joinGroupStatus;
    /**
     * Filled by callers apart from userInitial; nothing here derives one from the other or from
     * userName.
     */
    private String sortStr;
    /**
     * Defaults to "0", so a member built without setSubTag reads "0" rather than null;
     * setSubTag(null) still stores null.
     */
    private String subTag = "0";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserInitial() {
        return userInitial;
    }

    public void setUserInitial(String userInitial) {
        this.userInitial = userInitial;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getJoinGroupStatus() {
        return joinGroupStatus;
    }

    public void setJoinGroupStatus(String joinGroupStatus) {
        this.joinGroupStatus = joinGroupStatus;
    }

    public String getSortStr() {
        return sortStr;
    }

    public void setSortStr(String sortStr) {
        this.sortStr = sortStr;
    }

    public String getSubTag() {
        return subTag;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }
}
