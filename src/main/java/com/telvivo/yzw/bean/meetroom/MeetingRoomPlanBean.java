/*
 * Holds one planned use of a meeting room: a date, a start and an end, the meeting content, a
 * mobile number and the creating user's id and name, all as strings.
 */
package com.telvivo.yzw.bean.meetroom;

public class MeetingRoomPlanBean {
	/**
	 * date is stored apart from startDate and endDate; all seven fields default to "", so none
	 * reads as null unless a setter is given null.
	 */
	private String date = "";
	private String startDate = "";
	private String endDate = "";
	private String meetingContent = "";
	private String mobile = "";
	private String createUserId = "";
	private String createUserName = "";

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getMeetingContent() {
		return meetingContent;
	}

	public void setMeetingContent(String meetingContent) {
		this.meetingContent = meetingContent;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
}
