/*
 * Serializable user reference with id, name and image strings. Each starts as "", so an unset
 * field serializes and reads back as empty text.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;

public class MarkUserInfo implements Serializable {
	private String userId = "";
	private String userName = "";
	private String userImage = "";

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
}
