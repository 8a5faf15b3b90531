/*
 * Plain holder of seven string fields for a meeting attendee: user id, name and image, department
 * id and name, attend type and read status. Each field starts as an empty string, so getters
 * return "" rather than null until a setter stores something else.
 */
package com.telvivo.yzw.bean;

public class CommonMeetingAttendEntity {
	private String userId = "";
	private String userName = "";
	private String userImage = "";
	private String deptId = "";
	private String deptName = "";
	private String attendType = "";
	private String readStatus = "";

	public String getUserId() {
		return userId;
	}

	/**
	 * Setters store the argument as given, null included, so the empty-string default only holds
	 * for fields that were never set.
	 */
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

	public String getAttendType() {
		return attendType;
	}

	public void setAttendType(String attendType) {
		this.attendType = attendType;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}
}
