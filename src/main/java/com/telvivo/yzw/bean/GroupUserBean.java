/*
 * Member picked for a group or a meeting, carrying user id, name, department id, initial and join
 * status. It has fewer fields than GroupMemberInfo, with no image or department name, and all
 * fields are null by default.
 */
package com.telvivo.yzw.bean;

/**
 * 群组/会议选人的成员
 */
public class GroupUserBean {
    private String userId;
    private String userName;
    private String deptId;
    /**
     * Stored, not computed from userName; a caller must set it.
     */
    private String userInitial;
    private String joinGroupStatus;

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

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getUserInitial() {
        return userInitial;
    }

    public void setUserInitial(String userInitial) {
        this.userInitial = userInitial;
    }

    public String getJoinGroupStatus() {
        return joinGroupStatus;
    }

    public void setJoinGroupStatus(String joinGroupStatus) {
        this.joinGroupStatus = joinGroupStatus;
    }
}
