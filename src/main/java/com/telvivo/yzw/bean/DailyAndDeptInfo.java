/*
 * Summary row for a daily entry in a list: id, content, creator name, department names, creation
 * time and read status. All six are strings that start as "", so an unset field reads as empty
 * text rather than null.
 */
package com.telvivo.yzw.bean;

public class DailyAndDeptInfo {
	private String id = "";
	private String content = "";
	private String createUserName = "";
	private String deptNames = "";
	private String createTime = "";
	/**
	 * Stored as free text; the setter checks no set of allowed values.
	 */
	private String readStatus = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getDeptNames() {
		return deptNames;
	}

	public void setDeptNames(String deptNames) {
		this.deptNames = deptNames;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}
}
