/*
 * Adds a leader id and name, both defaulting to "", to the label inherited from
 * SingleChooseEntity. leaderName and label are separate fields, and setting one leaves the other
 * unchanged.
 */
package com.telvivo.yzw.bean;

public class ScheduleLeaderEntity extends SingleChooseEntity {
	private String leaderId = "";
	private String leaderName = "";

	public String getLeaderId() {
		return leaderId;
	}

	public void setLeaderId(String leaderId) {
		this.leaderId = leaderId;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}
}
