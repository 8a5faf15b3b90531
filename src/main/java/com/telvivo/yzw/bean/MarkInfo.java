/*
 * Carries one mark record from the server: its text, creator details, source, visible users, read
 * counts, remind and send types, attachments, and the reader's group status. An instance
 * initializer sets every String field to "". markFrom and the two lists are not initialized, so
 * they stay null until set. Counts and type codes are kept as text, so callers parse or compare
 * them with equals.
 */
package com.telvivo.yzw.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 类的用途：标记信息
 */
public class MarkInfo implements Serializable {
	// 标记Id
	private String id;
	// 标记内容
	private String content;
	/**
	 * A string flag like the other status fields. This class neither checks nor interprets its
	 * value.
	 */
	private String isRemove;
	// 创建人Id
	private String createUserId;
	// 创建人名称
	private String createUserName;
	// 创建人头像
	private String createUserImage;
	// 标记来源
	private MarkFrom markFrom;
	/**
	 * 可见人
	 */
	private List<MarkUserInfo> markUserVOList;
	/**
	 * 可见人数
	 */
	private String receiveUserCount;
	/**
	 * 阅读人数
	 */
	private String receiveUserUnReadCount;
	// 则与type有关，默认/1有关键字
	private String remindType;
	/**
	 * Holds the send time as already formatted text. Nothing here parses or checks it.
	 */
	private String sendTimeStr;
	/**
	 * 发送类型0：收件人 1：抄送人 2：知悉/3：密送人
	 */
	private String sendType;

	/**
	 * 标记附件
	 */
	private List<MarkAtta> markAttachmentVOList;

	/**
	 * 阅读人是否在群组（1在 2不在）
	 */
	private String userInGroupStauts;

	{
		// The initializer runs before the body of the implicit constructor, so a new instance
		// returns "" from each String getter. Objects restored through Java serialization take
		// field values from the stream instead and skip this block.
		id = "";
		content = "";
		isRemove = "";
		createUserId = "";
		createUserName = "";
		createUserImage = "";
		receiveUserCount = "";
		receiveUserUnReadCount = "";
		remindType = "";
		sendTimeStr = "";
		sendType = "";
		userInGroupStauts = "";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsRemove() {
		return isRemove;
	}

	public void setIsRemove(String isRemove) {
		this.isRemove = isRemove;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getCreateUserImage() {
		return createUserImage;
	}

	public void setCreateUserImage(String createUserImage) {
		this.createUserImage = createUserImage;
	}

	public MarkFrom getMarkFrom() {
		return markFrom;
	}

	public void setMarkFrom(MarkFrom markFrom) {
		this.markFrom = markFrom;
	}

	/**
	 * May return null, because the initializer leaves this list unset.
	 */
	public List<MarkUserInfo> getMarkUserVOList() {
		return markUserVOList;
	}

	public void setMarkUserVOList(List<MarkUserInfo> markUserVOList) {
		this.markUserVOList = markUserVOList;
	}

	public String getReceiveUserCount() {
		return receiveUserCount;
	}

	public void setReceiveUserCount(String receiveUserCount) {
		this.receiveUserCount = receiveUserCount;
	}

	public String getReceiveUserUnReadCount() {
		return receiveUserUnReadCount;
	}

	public void setReceiveUserUnReadCount(String receiveUserUnReadCount) {
		this.receiveUserUnReadCount = receiveUserUnReadCount;
	}

	public String getRemindType() {
		return remindType;
	}

	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}

	public String getSendTimeStr() {
		return sendTimeStr;
	}

	public void setSendTimeStr(String sendTimeStr) {
		this.sendTimeStr = sendTimeStr;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	/**
	 * May return null for the same reason, so check the result before iterating attachments.
	 */
	public List<MarkAtta> getMarkAttachmentVOList() {
		return markAttachmentVOList;
	}

	public void setMarkAttachmentVOList(List<MarkAtta> markAttachmentVOList) {
		this.markAttachmentVOList = markAttachmentVOList;
	}

	/**
	 * The misspelled name is used as it stands. Renaming the accessor changes the bean property
	 * name that any field mapping relies on.
	 */
	public String getUserInGroupStauts() {
		return userInGroupStauts;
	}

	public void setUserInGroupStauts(String userInGroupStauts) {
		this.userInGroupStauts = userInGroupStauts;
	}
}
