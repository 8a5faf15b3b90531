/*
 * Holds a receiver's user id and name plus a department id and name; unlike several sibling beans,
 * its fields start null, not "".
 */
package com.telvivo.yzw.bean;

/**
 * 接收人(人员或部门)
 */
public class CommonReceiveUserInfo {
    private String userId;
    private String userName;
    /**
     * Nothing requires both pairs, so a receiver may carry only the user pair or only the
     * department pair, leaving the other null.
     */
    private String deptId;
    private String deptName;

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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
