/*
 * Holds one reader's name, image and receive time as strings that start as "", each set on its own
 * by its setter.
 */
package com.telvivo.yzw.bean;

public class MarkReaderInfo {
	private String userName = "";
	private String userImage = "";
	private String receiveTime = "";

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

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}
}
