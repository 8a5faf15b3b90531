/*
 * Holds a task's id, content and status as strings. All three start as "", and the setters store
 * whatever they are given, including null.
 */
package com.telvivo.yzw.bean;

public class MeetingTask {
	private String taskId = "";
	private String content = "";
	private String status = "";

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
