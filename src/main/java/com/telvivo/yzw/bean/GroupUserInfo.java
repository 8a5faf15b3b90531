/*
 * Represents one user or department entry in a group listing, with user and department ids, names,
 * image, level and "1"/"0" selection and cancel flags. It implements ABCSortable, taking its index
 * key from userName through CharacterParser. equals and hashCode both go by userId alone, so
 * hash-based collections treat two entries with the same userId as one, whatever their other
 * fields.
 */
package com.telvivo.yzw.bean;

import android.text.TextUtils;

import com.telvivo.yzw.utils.abcsort.ABCSortable;
import com.telvivo.yzw.utils.abcsort.CharacterParser;

public class GroupUserInfo implements ABCSortable {
    /**
     * selected starts at "0" (UNSELECTED) and canceled at "0" (CANCELED); UNCANCELED is "1".
     */
    public static final String SELECTED = "1";
    public static final String UNSELECTED = "0";
    public static final String UNCANCELED = "1";
    public static final String CANCELED = "0";
    private String departmentId = "";
    private String deptName = "";
    private String fdeptName = "";
    private String isAllot = "";//是否分配角色 0未分配1已分配
    private String isDept = "";//是否是部门 1是部门，0是人员
    private String lev = "";
    private String userId = "";
    private String userImg = "";
    private String userName = "";
    private String userInitial = "";
    private String deptId = "";
    private String canceled = "0";
    private String selected = "0";//1标示已选，0未选
    /**
     * Unlike the other fields it has no initializer, so getJoinGroupStatus returns null until set.
     */
    private String joinGroupStatus;

    public String getJoinGroupStatus() {
        return joinGroupStatus;
    }

    public void setJoinGroupStatus(String joinGroupStatus) {
        this.joinGroupStatus = joinGroupStatus;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getIsAllot() {
        return isAllot;
    }

    public void setIsAllot(String isAllot) {
        this.isAllot = isAllot;
    }

    public String getIsDept() {
        return isDept;
    }

    public void setIsDept(String isDept) {
        this.isDept = isDept;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getCanceled() {
        return canceled;
    }

    public void setCanceled(String canceled) {
        this.canceled = canceled;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    @Override
    public String getSortLetters() {
        if (TextUtils.isEmpty(userName)) {//为空返回#
            return "#";
        } else {
            String spell = CharacterParser.getInstance().getSelling(userName).toUpperCase();
            if (spell.matches("[A-Z]+")) {
                return spell.toUpperCase();
            } else {
                return "#";
            }
        }
    }

    @Override
    public boolean equals(Object object) {
        // Returns false when this userId is null; otherwise entries match on userId only, so two
        // objects with userId "42" but different userName are equal.
        if (object != null && object instanceof GroupUserInfo) {//简单实现关键是判断id的一致性
            GroupUserInfo person = (GroupUserInfo) object;
            return userId != null && userId.equals(person.getUserId());
        } else {
            // For null or any non-GroupUserInfo argument this falls back to identity comparison,
            // which gives false.
            return super.equals(object);
        }
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: the same userId gives the same hash, and a null userId
        // hashes to 0.
        return userId == null ? 0 : userId.hashCode();
    }

    public String getFdeptName() {
        return fdeptName;
    }

    public void setFdeptName(String fdeptName) {
        this.fdeptName = fdeptName;
    }
}
