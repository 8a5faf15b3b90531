/*
 * Holds a user's id, name and image string, each starting as "", so reading an unset field gives
 * an empty string rather than null.
 */
package com.telvivo.yzw.bean;

public class UserGridBean {
	private String userId = "";
	private String userName = "";
	private String userImg = "";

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

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
}
