/*
 * Holds a year and a month as strings plus a selected flag; both strings default to "" and
 * selected defaults to false until set.
 */
package com.telvivo.yzw.bean.meetroom;

public class MeetingMonthBean {
	private String year = "";
	private String month = "";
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
