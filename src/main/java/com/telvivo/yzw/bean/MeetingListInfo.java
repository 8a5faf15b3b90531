/*
 * Carries a meeting summary in six string fields, each defaulting to "", so reads before any set
 * never return null.
 */
package com.telvivo.yzw.bean;

public class MeetingListInfo {
	private String id = "";
	private String title = "";
	private String joinUsers = "";
	private String startDate = "";
	private String status = "";
	/**
	 * The underscore in surplus_time carries into the accessor names getSurplus_time and
	 * setSurplus_time, unlike the camelCase fields beside it.
	 */
	private String surplus_time = "";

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

	public String getJoinUsers() {
		return joinUsers;
	}

	public void setJoinUsers(String joinUsers) {
		this.joinUsers = joinUsers;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSurplus_time() {
		return surplus_time;
	}

	public void setSurplus_time(String surplus_time) {
		this.surplus_time = surplus_time;
	}
}
