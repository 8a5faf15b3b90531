/*
 * Describes one day cell of a week strip: year, month, day and week as strings, plus the enabled
 * and selected flags.
 */
package com.telvivo.yzw.bean.meetroom;

public class MeetingWeekBean {
	private String year = "";
	private String month = "";
	private String day = "";
	private String week = "";
	/**
	 * Both flags start false, so a new day is neither enabled nor selected until set; the strings
	 * start as "".
	 */
	private boolean enabled;
	private boolean selected;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
