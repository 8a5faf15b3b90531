/*
 * Holds one meeting row as plain strings. Every field starts as an empty string, so a getter
 * returns "" rather than null until a setter stores something else. The setters copy the argument
 * in unchanged, with no trimming, parsing or null check, so a null passed in is returned as null
 * later.
 */
package com.telvivo.yzw.bean;

public class MeetingListEntity {
	private String id = "";
	private String meetingType = "";
	private String meetingContent = "";
	private String meetingDate = "";
	private String meetingAddress = "";
	private String meetingState = "";
	/**
	 * surplusTime, meetingDate and the state fields are kept as text. Nothing here converts them
	 * to numbers or dates, so any ordering or arithmetic has to parse them first.
	 */
	private String surplusTime = "";
	private String joinState = "";
	/**
	 * createUserId and createUserName are independent fields, and setting one never updates the
	 * other.
	 */
	private String createUserId = "";
	private String createUserName = "";
	private String readStatus = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMeetingType() {
		return meetingType;
	}

	public void setMeetingType(String meetingType) {
		this.meetingType = meetingType;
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

	public String getMeetingState() {
		return meetingState;
	}

	public void setMeetingState(String meetingState) {
		this.meetingState = meetingState;
	}

	public String getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(String surplusTime) {
		this.surplusTime = surplusTime;
	}

	public String getJoinState() {
		return joinState;
	}

	public void setJoinState(String joinState) {
		this.joinState = joinState;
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

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}
}
