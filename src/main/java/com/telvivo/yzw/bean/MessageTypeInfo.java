/*
 * Holds a message type's code, display name and subTag as strings. Each is initialised to "", so
 * none reads as null unless a setter passes null.
 */
package com.telvivo.yzw.bean;

public class MessageTypeInfo {
	private String msgTypeCode = "";
	private String msgTypeName = "";
	private String subTag = "";

	public String getMsgTypeCode() {
		return msgTypeCode;
	}

	public void setMsgTypeCode(String msgTypeCode) {
		this.msgTypeCode = msgTypeCode;
	}

	public String getMsgTypeName() {
		return msgTypeName;
	}

	public void setMsgTypeName(String msgTypeName) {
		this.msgTypeName = msgTypeName;
	}

	public String getSubTag() {
		return subTag;
	}

	public void setSubTag(String subTag) {
		this.subTag = subTag;
	}
}
