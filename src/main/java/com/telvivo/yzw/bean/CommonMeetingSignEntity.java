/*
 * Holds one person's sign-in row for a meeting: user id, name, image, department name, sign status
 * and sign date, each a string that defaults to "".
 */
package com.telvivo.yzw.bean;

public class CommonMeetingSignEntity {
	private String userId = "";
	private String userName = "";
	private String userImage = "";
	private String deptName = "";
	/**
	 * Status and date are independent strings; nothing here clears or fills signDate when
	 * signStatus changes, or the reverse.
	 */
	private String signStatus = "";
	private String signDate = "";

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

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
}
