/*
 * Pairs a date with the number of people counted that day, both kept as text that starts as "".
 */
package com.telvivo.yzw.bean;

public class SignRecordDayCount {
	// 当日人数
	private String dayTotal;
	// 日期
	private String signDate;
	
	{
		this.dayTotal = "";
		this.signDate = "";
	}

	public String getDayTotal() {
		return dayTotal;
	}

	public void setDayTotal(String dayTotal) {
		this.dayTotal = dayTotal;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

}
