/*
 * Holds one meeting record entry: id, title, creation date, creator id and the name of the last
 * updater. All are strings that start as "", so unset fields read as empty rather than null.
 */
package com.telvivo.yzw.bean;

public class CommonMeetingRecordEntity {
	private String id = "";
	private String title = "";
	/**
	 * Kept as text; nothing here parses or orders records by this date.
	 */
	private String createDate = "";
	private String createUserId = "";
	private String lastUpdateUserName = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getLastUpdateUserName() {
		return lastUpdateUserName;
	}

	public void setLastUpdateUserName(String lastUpdateUserName) {
		this.lastUpdateUserName = lastUpdateUserName;
	}
}
