/*
 * Holds the detail of one daily entry: its content, creation and last update times, creator id,
 * name and image, department names, receiver counts and two list fields. All eleven fields are
 * Strings that start as "", so even counts and lists arrive as text and callers convert them
 * themselves.
 */
package com.telvivo.yzw.bean;

public class DailyAndDeptDetailInfo {
	private String content = "";
	private String createTime = "";
	private String createUserId = "";
	private String createUserName = "";
	private String createUserImage = "";
	/**
	 * Several department names are held in one string; how they are joined is not set here.
	 */
	private String deptNames = "";
	private String lastUpdateTime = "";
	/**
	 * The count is text, not a number; arithmetic needs parsing first, and Integer.parseInt on an
	 * unset empty value throws NumberFormatException.
	 */
	private String receiveUserCount = "";
	private String receiveUserUnReadCount = "";
	/**
	 * Despite the List suffix this is a single String; the getter and setter pass the text through
	 * unchanged, so any splitting into entries happens outside this class.
	 */
	private String dailyAttachmentVOList = "";
	private String dailyReceiveVOList = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public String getCreateUserImage() {
		return createUserImage;
	}

	public void setCreateUserImage(String createUserImage) {
		this.createUserImage = createUserImage;
	}

	public String getDeptNames() {
		return deptNames;
	}

	public void setDeptNames(String deptNames) {
		this.deptNames = deptNames;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getReceiveUserCount() {
		return receiveUserCount;
	}

	public void setReceiveUserCount(String receiveUserCount) {
		this.receiveUserCount = receiveUserCount;
	}

	public String getReceiveUserUnReadCount() {
		return receiveUserUnReadCount;
	}

	public void setReceiveUserUnReadCount(String receiveUserUnReadCount) {
		this.receiveUserUnReadCount = receiveUserUnReadCount;
	}

	public String getDailyAttachmentVOList() {
		return dailyAttachmentVOList;
	}

	public void setDailyAttachmentVOList(String dailyAttachmentVOList) {
		this.dailyAttachmentVOList = dailyAttachmentVOList;
	}

	public String getDailyReceiveVOList() {
		return dailyReceiveVOList;
	}

	public void setDailyReceiveVOList(String dailyReceiveVOList) {
		this.dailyReceiveVOList = dailyReceiveVOList;
	}
}
