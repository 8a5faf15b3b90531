/*
 * Carries one meeting-room appointment as six strings: id, content, address, start date, end date
 * and status.
 */
package com.telvivo.yzw.bean.meetroom;

public class MeetingRoomAppointmentBean {
	/**
	 * Every field starts as "", so an unset value reads as an empty string, not null; the dates
	 * and the status are kept exactly as given, with no parsing or checking here.
	 */
	private String id = "";
	private String meetingContent = "";
	private String meetingAddress = "";
	private String startDate = "";
	private String endDate = "";
	private String status = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMeetingContent() {
		return meetingContent;
	}

	public void setMeetingContent(String meetingContent) {
		this.meetingContent = meetingContent;
	}

	public String getMeetingAddress() {
		return meetingAddress;
	}

	public void setMeetingAddress(String meetingAddress) {
		this.meetingAddress = meetingAddress;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
