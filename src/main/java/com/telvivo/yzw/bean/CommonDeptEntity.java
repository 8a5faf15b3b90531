/*
 * Holds one row of a department or member listing, with ids, names, images and parent links, plus
 * selection and cancel flags kept as "1"/"0" strings. It implements ABCSortable, so its place in
 * an alphabetic index comes from getSortLetters, which builds a letter key from deptName through
 * CharacterParser. Fields start as empty strings, so getters give no null unless a setter stored
 * one.
 */
package com.telvivo.yzw.bean;

import android.text.TextUtils;

import com.telvivo.yzw.utils.abcsort.ABCSortable;
import com.telvivo.yzw.utils.abcsort.CharacterParser;

public class CommonDeptEntity implements ABCSortable {

    /**
     * SELECTED and UNSELECTED are the values selected holds; selected starts at "0", which is
     * UNSELECTED.
     */
    public static final String SELECTED = "1";
    public static final String UNSELECTED = "0";
    /**
     * UNCANCELED is "1" and CANCELED is "0", so the default canceled value of "0" equals CANCELED.
     */
    public static final String UNCANCELED = "1";
    public static final String CANCELED = "0";
    private String deptId = "";
    private String deptImg = "";
    private String deptName = "";
    private String isAllot = "";//是否分配角色 0未分配1已分配
    private String isDept = "";//是否是部门 1是部门，0是人员
    private String leaderId = "";
    private String leaderImg = "";
    private String parentId = "";
    private String parentName = "";
    private String userInitial = "";
    private String canceled = "0";
    private String selected = "0";//1标示已选，0未选
    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptImg() {
        return deptImg;
    }

    public void setDeptImg(String deptImg) {
        this.deptImg = deptImg;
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

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public String getLeaderImg() {
        return leaderImg;
    }

    public void setLeaderImg(String leaderImg) {
        this.leaderImg = leaderImg;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getUserInitial() {
        return userInitial;
    }

    public void setUserInitial(String userInitial) {
        this.userInitial = userInitial;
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
        if (TextUtils.isEmpty(deptName)) {//为空返回#
            return "#";
        } else {
            String spell = CharacterParser.getInstance().getSelling(deptName).toUpperCase();
            // matches needs the entire string to fit the pattern, so a single character outside A
            // to Z sends the row to the "#" group.
            if (spell.matches("[A-Z]+")) {
                return spell.toUpperCase();
            } else {
                return "#";
            }
        }
    }
}
