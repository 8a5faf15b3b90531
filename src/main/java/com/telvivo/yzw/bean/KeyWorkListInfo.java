/*
 * Row of a key-work list holding twelve strings: id, type, content, description count, percentage,
 * last, finish and last-update times, score, a time status with its description, and handle
 * status. Each starts as "", so numeric-looking fields such as percentage and score must be parsed
 * by callers, and an unset one reads as empty text.
 */
package com.telvivo.yzw.bean;

public class KeyWorkListInfo {
	private String id = "";
	private String type = "";
	private String content = "";
	private String keyworkDescCount = "";
	/**
	 * Text, not a number; no range such as 0 to 100 is checked, and any sign or decimal form is
	 * exactly what the setter was given.
	 */
	private String percentage = "";
	private String lastTime = "";
	private String finishTime = "";
	private String lastUpdateTime = "";
	private String score = "";
	/**
	 * Status and its description are two independent fields; setting one does not update the
	 * other, and nothing here keeps them in step.
	 */
	private String timeStatus = "";
	private String timeStatusDesc = "";
	private String handleStatus = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKeyworkDescCount() {
		return keyworkDescCount;
	}

	public void setKeyworkDescCount(String keyworkDescCount) {
		this.keyworkDescCount = keyworkDescCount;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTimeStatus() {
		return timeStatus;
	}

	public void setTimeStatus(String timeStatus) {
		this.timeStatus = timeStatus;
	}

	public String getTimeStatusDesc() {
		return timeStatusDesc;
	}

	public void setTimeStatusDesc(String timeStatusDesc) {
		this.timeStatusDesc = timeStatusDesc;
	}

	public String getHandleStatus() {
		return handleStatus;
	}

	public void setHandleStatus(String handleStatus) {
		this.handleStatus = handleStatus;
	}
}
