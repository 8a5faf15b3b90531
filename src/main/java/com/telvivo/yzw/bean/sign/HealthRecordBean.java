/*
 * Holds one day's health record: a date-time, a day, a health value and isPatch as strings, plus
 * the lianxu and jiangli flags.
 */
package com.telvivo.yzw.bean.sign;

public class HealthRecordBean {
	private String dateTime = "";
	private String day = "";
	private String health = "";
	/**
	 * isPatch is a string, not a boolean, so its value must be read as text; like the other
	 * strings it defaults to "", and both flags default to false.
	 */
	private String isPatch = "";
	private boolean lianxu;
	private boolean jiangli;

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getIsPatch() {
		return isPatch;
	}

	public void setIsPatch(String isPatch) {
		this.isPatch = isPatch;
	}

	public boolean isLianxu() {
		return lianxu;
	}

	public void setLianxu(boolean lianxu) {
		this.lianxu = lianxu;
	}

	public boolean isJiangli() {
		return jiangli;
	}

	public void setJiangli(boolean jiangli) {
		this.jiangli = jiangli;
	}
}
