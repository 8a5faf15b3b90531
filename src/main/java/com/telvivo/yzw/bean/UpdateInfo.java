/*
 * Describes an available client update: download address, forced flag and message, all text
 * starting as "".
 */
package com.telvivo.yzw.bean;

public class UpdateInfo {
	/**
	 * 下载地址
	 */
	private String clientDownloadUrl;
	/**
	 * 1强制 0非强制
	 */
	private String updateFlag;
	/**
	 * 消息内容
	 */
	private String updateMessage;

	{
		this.clientDownloadUrl = "";
		// Compared as text, with "1" meaning forced and "0" optional. An unset "" matches neither,
		// so a check for "1" treats it as optional.
		this.updateFlag = "";
		this.updateMessage = "";
	}

	public String getClientDownloadUrl() {
		return clientDownloadUrl;
	}

	public void setClientDownloadUrl(String clientDownloadUrl) {
		this.clientDownloadUrl = clientDownloadUrl;
	}

	public String getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(String updateFlag) {
		this.updateFlag = updateFlag;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public void setUpdateMessage(String updateMessage) {
		this.updateMessage = updateMessage;
	}
}
