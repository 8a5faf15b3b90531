/*
 * Records who read a daily entry and when: user name, user image and read time, all strings that
 * default to "" and are set independently.
 */
package com.telvivo.yzw.bean;

public class DailyReadInfo {
	private String userName = "";
	private String userImage = "";
	private String readTime = "";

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

	public String getReadTime() {
		return readTime;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}
}
