/*
 * Describes a meeting room offered for choosing: id, name, address, department, rates and an image
 * id as strings, with a selected flag for the current choice.
 */
package com.telvivo.yzw.bean.meetroom;

public class MeetingRoomChooseBean {
	private String id = "";
	private String name = "";
	private String address = "";
	private String deptName = "";
	/**
	 * rates is held as a string, not a number, so any sum or comparison must parse it first.
	 */
	private String rates = "";
	private String roomImgId = "";
	/**
	 * selected defaults to false and each string field defaults to "", so a new instance is
	 * unselected and never returns null from a getter.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getRates() {
		return rates;
	}

	public void setRates(String rates) {
		this.rates = rates;
	}

	public String getRoomImgId() {
		return roomImgId;
	}

	public void setRoomImgId(String roomImgId) {
		this.roomImgId = roomImgId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
