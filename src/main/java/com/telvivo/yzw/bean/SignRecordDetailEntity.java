/*
 * Holds one sign record's address, coordinates, note and time as strings starting at "". It is
 * Serializable, so it can go through standard Java serialization.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;

public class SignRecordDetailEntity implements Serializable {
	private String address = "";
	/**
	 * latitude and longitude stay text. Nothing here parses them or checks their range.
	 */
	private String latitude = "";
	private String longitude = "";
	private String note = "";
	private String signTime = "";

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}
}
