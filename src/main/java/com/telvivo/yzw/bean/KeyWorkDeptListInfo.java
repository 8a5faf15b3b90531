/*
 * Holds one department's progress row: id, name, finished and total counts, and last update time,
 * all strings starting empty.
 */
package com.telvivo.yzw.bean;

public class KeyWorkDeptListInfo {
    private String deptId = "";
    private String deptName = "";
    /**
     * finishNum and allNum are text, so a share needs both parsed first: "3" and "12" give 3 of
     * 12, or 25 percent, while the "" defaults make Integer.parseInt throw NumberFormatException.
     */
    private String finishNum = "";
    private String allNum = "";
    private String lastUpdateTime = "";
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

    public String getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(String finishNum) {
        this.finishNum = finishNum;
    }

    public String getAllNum() {
        return allNum;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
