/*
 * Pairs an operation's content text with its handle time, both plain strings that default to "".
 */
package com.telvivo.yzw.bean;

public class CommonMeetingOpRecordEntity {
	private String content = "";
	private String handleTime = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}
}
