/*
 * Holds a user's id, name, image and department data as strings that all start as "", so reads
 * never see null unless a setter passes it.
 */
package com.telvivo.yzw.bean;

public class ScheduleUserInfoEntity {
	private String userId = "";
	private String name = "";
	private String userImg = "";
	/**
	 * deptId is a single value, while deptIds and deptNames are separate fields. Setting one never
	 * updates the others, so callers must keep them consistent.
	 */
	private String deptId = "";
	private String deptIds = "";
	private String deptNames = "";
	private String dwNames = "";

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptIds() {
		return deptIds;
	}

	public void setDeptIds(String deptIds) {
		this.deptIds = deptIds;
	}

	public String getDeptNames() {
		return deptNames;
	}

	public void setDeptNames(String deptNames) {
		this.deptNames = deptNames;
	}

	public String getDwNames() {
		return dwNames;
	}

	public void setDwNames(String dwNames) {
		this.dwNames = dwNames;
	}
}
