/*
 * Carries an id, a user name and a count, all strings that start as ""; the count is text and
 * needs parsing before arithmetic.
 */
package com.telvivo.yzw.bean;

public class MarkRecenterInfo {
	private String id = "";
	private String userName = "";
	private String count = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
