/*
 * Holds one user row of a meeting-video user list: an id, a name and an image as strings, plus the
 * three flags selected, ori and unabled.
 */
package com.telvivo.yzw.bean.meetingvideo;

public class MeetingVideoAllUser {
	/**
	 * The string fields start as "", so their getters return "" rather than null until a setter
	 * stores null; the three flags start false.
	 */
	private String userId = "";
	private String userName = "";
	private String userImg = "";
	private boolean selected;
	private boolean ori;
	private boolean unabled;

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isOri() {
		return ori;
	}

	public void setOri(boolean ori) {
		this.ori = ori;
	}

	public boolean isUnabled() {
		return unabled;
	}

	public void setUnabled(boolean unabled) {
		this.unabled = unabled;
	}
}
