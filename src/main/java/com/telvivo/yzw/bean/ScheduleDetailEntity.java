/*
 * Gathers the details of one schedule entry: the leader, content, place, start and end times, the
 * user, a permission value, a range with department and user ids, and a list of MarkAtta
 * attachments. The string fields default to "", but attachmentList defaults to null, so code that
 * iterates the list must check for null or set the list first.
 */
package com.telvivo.yzw.bean;

import java.util.List;

public class ScheduleDetailEntity {
	private String leaderId = "";
	private String leaderName = "";
	private String leaderIcon = "";
	private String leaderDeptName = "";
	private String content = "";
	private String address = "";
	/**
	 * startTime and endTime are plain strings. Nothing checks their format or that the end does
	 * not come before the start.
	 */
	private String startTime = "";
	private String endTime = "";
	private String userId = "";
	private String userName = "";
	/**
	 * hasPermissions is text rather than a boolean, so its meaning depends on the values callers
	 * compare it against.
	 */
	private String hasPermissions = "";
	private String rangeType = "";
	/**
	 * deptIds and userIds are single strings, and no splitting or validation of their contents
	 * happens here.
	 */
	private String deptIds = "";
	private String userIds = "";
	private List<MarkAtta> attachmentList;

	public String getLeaderId() {
		return leaderId;
	}

	public void setLeaderId(String leaderId) {
		this.leaderId = leaderId;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}

	public String getLeaderIcon() {
		return leaderIcon;
	}

	public void setLeaderIcon(String leaderIcon) {
		this.leaderIcon = leaderIcon;
	}

	public String getLeaderDeptName() {
		return leaderDeptName;
	}

	public void setLeaderDeptName(String leaderDeptName) {
		this.leaderDeptName = leaderDeptName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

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

	public String getHasPermissions() {
		return hasPermissions;
	}

	public void setHasPermissions(String hasPermissions) {
		this.hasPermissions = hasPermissions;
	}

	public String getRangeType() {
		return rangeType;
	}

	public void setRangeType(String rangeType) {
		this.rangeType = rangeType;
	}

	public String getDeptIds() {
		return deptIds;
	}

	public void setDeptIds(String deptIds) {
		this.deptIds = deptIds;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned list show up in this
	 * object. It returns null if the list was never set.
	 */
	public List<MarkAtta> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<MarkAtta> attachmentList) {
		this.attachmentList = attachmentList;
	}
}
