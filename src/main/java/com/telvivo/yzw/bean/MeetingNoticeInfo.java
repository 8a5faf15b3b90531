/*
 * Serializable payload of one meeting reminder: subject, remaining minutes, duration, start time,
 * message text, a button control string, the meeting and creator ids, meeting type and address.
 * All ten fields start as "" through the instance initializer and are plain text with no parsing
 * or checks.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;

/**
 * 类的用途：会议提醒消息体
 */
public class MeetingNoticeInfo implements Serializable {

	private String title;// 是 会议主题
	/**
	 * Negative means the meeting has started. For example, "-15" with planDuration "60" means 15
	 * minutes in and 45 left. Parse only after checking for "".
	 */
	private String surplus_time;// 是 剩余时间（分钟）负数的剩余分钟数说明会议已经开始
	private String planDuration;// 是 会议持续时间（分钟）
	private String planStartTime;// 是 会议开始时间 传时间错 前台根据时间差判断是否是已经结束、进行中或未开始
	private String content;// 是 请勿迟到
	/**
	 * Passed through unchanged. No code in this class reads or splits it.
	 */
	private String btnString;// 是 前台整体按钮控制字符串 具体含义不需要知道
	private String meetingId;// 是 会议id
	private String createUserId;// 是 创建人id 该字段没有什么特殊用途
	private String meetType;// 是 会议类型
	private String meetingAddress;// 是 会议地点

	{
		// Gives every field "" before the implicit constructor body, so getters never return null
		// unless a setter stored it.
		this.title = "";
		this.surplus_time = "";
		this.planDuration = "";
		this.planStartTime = "";
		this.content = "";
		this.btnString = "";
		this.meetingId = "";
		this.createUserId = "";
		this.meetType = "";
		this.meetingAddress = "";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSurplus_time() {
		return surplus_time;
	}

	public void setSurplus_time(String surplus_time) {
		this.surplus_time = surplus_time;
	}

	public String getPlanDuration() {
		return planDuration;
	}

	public void setPlanDuration(String planDuration) {
		this.planDuration = planDuration;
	}

	public String getPlanStartTime() {
		return planStartTime;
	}

	public void setPlanStartTime(String planStartTime) {
		this.planStartTime = planStartTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBtnString() {
		return btnString;
	}

	public void setBtnString(String btnString) {
		this.btnString = btnString;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getMeetType() {
		return meetType;
	}

	public void setMeetType(String meetType) {
		this.meetType = meetType;
	}

	public String getMeetingAddress() {
		return meetingAddress;
	}

	public void setMeetingAddress(String meetingAddress) {
		this.meetingAddress = meetingAddress;
	}
}
