/*
 * Serializable description of where an item came from: a source type plus the source data's id,
 * name, user and extra text. All five strings start as "", so an unset origin reads as empty
 * values, not null.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;

public class MarkFrom implements Serializable {
	private String fromType = "";
	private String fromDataId = "";
	private String fromDataName = "";
	private String fromDataUser = "";
	/**
	 * Free-form text; no structure is imposed on it here.
	 */
	private String fromDataExtra = "";

	public String getFromType() {
		return fromType;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getFromDataId() {
		return fromDataId;
	}

	public void setFromDataId(String fromDataId) {
		this.fromDataId = fromDataId;
	}

	public String getFromDataName() {
		return fromDataName;
	}

	public void setFromDataName(String fromDataName) {
		this.fromDataName = fromDataName;
	}

	public String getFromDataUser() {
		return fromDataUser;
	}

	public void setFromDataUser(String fromDataUser) {
		this.fromDataUser = fromDataUser;
	}

	public String getFromDataExtra() {
		return fromDataExtra;
	}

	public void setFromDataExtra(String fromDataExtra) {
		this.fromDataExtra = fromDataExtra;
	}
}
