/*
 * Holds one meeting as nine strings: id, content, date, address, creator id and name, creation
 * date, attend type and read status. Every field starts as "", so a freshly built instance never
 * returns null from its getters, though a setter given null does store null.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;

/**
 * Serializable, so all nine String fields are written when an instance is serialized; any field
 * added later must itself be serializable.
 */
public class CommonMeetingEntity implements Serializable {
	private String id = "";
	private String meetingContent = "";
	/**
	 * Dates are kept as plain strings; no format is parsed or checked here.
	 */
	private String meetingDate = "";
	private String meetingAddress = "";
	private String createUserId = "";
	private String createUserName = "";
	private String createDate = "";
	private String attendType = "";
	private String readStatus = "";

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

	public String getMeetingDate() {
		return meetingDate;
	}

	public void setMeetingDate(String meetingDate) {
		this.meetingDate = meetingDate;
	}

	public String getMeetingAddress() {
		return meetingAddress;
	}

	public void setMeetingAddress(String meetingAddress) {
		this.meetingAddress = meetingAddress;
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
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
