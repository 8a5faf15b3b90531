/*
 * Pairs a service name with its subNames string; both default to "", and subNames is kept as one
 * unsplit string.
 */
package com.telvivo.yzw.bean.meetroom;

public class MeetingRoomResourceBean {
	private String serviceName = "";
	private String subNames = "";

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getSubNames() {
		return subNames;
	}

	public void setSubNames(String subNames) {
		this.subNames = subNames;
	}
}
