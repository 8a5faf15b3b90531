/*
 * Holds a schedule item's id, content, start time and end time as strings. All start as "" and are
 * kept in whatever form the setters receive, with no date parsing or range check.
 */
package com.telvivo.yzw.bean;

public class ScheduleEntity {
	private String id = "";
	private String content = "";
	private String startTime = "";
	private String endTime = "";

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
}
