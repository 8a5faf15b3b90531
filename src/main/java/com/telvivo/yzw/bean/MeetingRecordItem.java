/*
 * Holds an id, a title and a creator id as strings. Each starts as "" and is replaced as-is by its
 * setter, null included.
 */
package com.telvivo.yzw.bean;

public class MeetingRecordItem {
	private String id = "";
	private String title = "";
	private String createUserId = "";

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

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}
}
