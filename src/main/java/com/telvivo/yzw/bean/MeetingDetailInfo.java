/*
 * Flat holder for one meeting's details: creator, title, timing, accept, reject and no-answer
 * counts, and several user lists. Every field is a String, even those whose trailing comments
 * describe ints or lists, so list data arrives as unparsed text and counts must be parsed before
 * any arithmetic. The instance initializer sets all eighteen fields to "", so an unset value reads
 * as "" rather than null. Unlike the other bean classes here, it does not implement Serializable.
 */
package com.telvivo.yzw.bean;

public class MeetingDetailInfo {
	/**
	 * Although the trailing comment names a list type, the value is a String. Callers must parse
	 * it, and "" means it was never set.
	 */
	private String rejectUserList;//nullPointList<T>	拒绝的列表 不能调用set方法
	private String noanswerUserList;//nullPointList<T>	未答复列表 不能调用set方法
	/**
	 * Counts are text. Integer.parseInt("") throws NumberFormatException, so check for empty
	 * before converting.
	 */
	private String acceptUserCount;//int	同意的数量
	private String createUserId;//string	创建者id
	private String createUserName;//string	创建者
	private String id;//string	id
	/**
	 * Held as raw text like the other list fields. This class does no conversion.
	 */
	private String meetingSummaryList;//nullList <T>	会议概要
	private String meetingUserVOList;//List<T>	会议列表
	private String noanswerUserCount;//int	不答复数量
	private String rejectUserCount;//int	拒绝的数量
	private String startDate;//string	开始时间 format yyyy-MM-dd hh:mm:ss
	private String title;//String	会议标题
	/**
	 * A duration in minutes, as text. With planStartTime "2:00" and planDuration "90", a caller
	 * would compute an end at 3:30 after parsing both.
	 */
	private String planDuration;//是	会议预计时长（分钟）
	private String planStartTime;//是	预计开始时间yyyy-MM-dd hh:mm:ss
	private String allUserVOList;//是	所有参会人员列表
	private String surplus_time;//是	会议剩余时间
	/**
	 * Compare codes by value, for example "2".equals(getType()), since == on strings checks
	 * identity, not content.
	 */
	private String type;//是	会议进程标记 1 未开始 2 进行中 3 已结束
	private String status;//是	1 同意 2 拒绝 3 未答复 4 等待参加会议 5被取消 6 请假 7 缺席	-1

	{
		// Runs before the implicit constructor, so each getter returns "" until its setter is
		// called. Setters still accept null.
		this.rejectUserList = "";
		this.noanswerUserList = "";
		this.acceptUserCount = "";
		this.createUserId = "";
		this.createUserName = "";
		this.id = "";
		this.meetingSummaryList = "";
		this.meetingUserVOList = "";
		this.noanswerUserCount = "";
		this.rejectUserCount = "";
		this.startDate = "";
		this.planDuration = "";
		this.allUserVOList="";
		this.planStartTime="";
		this.surplus_time="";
		this.type="";
		this.title="";
		this.status="";
	}
	public String getRejectUserList() {
		return rejectUserList;
	}
	public void setRejectUserList(String rejectUserList) {
		this.rejectUserList = rejectUserList;
	}
	public String getNoanswerUserList() {
		return noanswerUserList;
	}
	public void setNoanswerUserList(String noanswerUserList) {
		this.noanswerUserList = noanswerUserList;
	}
	public String getAcceptUserCount() {
		return acceptUserCount;
	}
	public void setAcceptUserCount(String acceptUserCount) {
		this.acceptUserCount = acceptUserCount;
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMeetingSummaryList() {
		return meetingSummaryList;
	}
	public void setMeetingSummaryList(String meetingSummaryList) {
		this.meetingSummaryList = meetingSummaryList;
	}
	public String getMeetingUserVOList() {
		return meetingUserVOList;
	}
	public void setMeetingUserVOList(String meetingUserVOList) {
		this.meetingUserVOList = meetingUserVOList;
	}
	public String getNoanswerUserCount() {
		return noanswerUserCount;
	}
	public void setNoanswerUserCount(String noanswerUserCount) {
		this.noanswerUserCount = noanswerUserCount;
	}
	public String getRejectUserCount() {
		return rejectUserCount;
	}
	public void setRejectUserCount(String rejectUserCount) {
		this.rejectUserCount = rejectUserCount;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPlanDuration() {
		return planDuration;
	}
	public void setPlanDuration(String planDuration) {
		this.planDuration = planDuration;
	}
	public String getAllUserVOList() {
		return allUserVOList;
	}
	public void setAllUserVOList(String allUserVOList) {
		this.allUserVOList = allUserVOList;
	}
	/**
	 * The underscore name produces the bean property surplus_time, which must match the key used
	 * when filling this object.
	 */
	public String getSurplus_time() {
		return surplus_time;
	}
	public void setSurplus_time(String surplus_time) {
		this.surplus_time = surplus_time;
	}
	public String getPlanStartTime() {
		return planStartTime;
	}
	public void setPlanStartTime(String planStartTime) {
		this.planStartTime = planStartTime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	
	
}
