/*
 * Holds one user's totals as text: all and pending tasks, all and pending documents, all and
 * this-month praise. All six start as "" through the instance initializer. A caller that derives a
 * figure, such as done tasks, parses both values first: myAllTaskCount "10" and myPendTaskCount
 * "3" give 7.
 */
package com.telvivo.yzw.bean;

/**
 * 
 * 类的用途： 个人统计信息
 */
public class MineFragmentCount {
	/**
	 * 所有的任务
	 */
	private String myAllTaskCount;
	/**
	 * 未完成任务
	 */
	private String myPendTaskCount;
	/**
	 * 所有文件
	 */
	private String myAllDocCount;
	/**
	 * 未完成文件
	 */
	private String myPendDocCount;
	/**
	 * 所有的赞
	 */
	private String myAllPraiseCount;
	/**
	 * 本月的赞
	 */
	private String myMonthPraiseCount;
	
	{
		// Empty strings, not null, mark values the server has not yet supplied, so parse code must
		// handle "".
		myAllTaskCount = "";
		myPendTaskCount = "";
		myAllDocCount = "";
		myPendDocCount = "";
		myAllPraiseCount = "";
		myMonthPraiseCount = "";
		
	}
	
	public String getMyAllTaskCount() {
		return myAllTaskCount;
	}
	
	public void setMyAllTaskCount(String myAllTaskCount) {
		this.myAllTaskCount = myAllTaskCount;
	}

	public String getMyPendTaskCount() {
		return myPendTaskCount;
	}

	public void setMyPendTaskCount(String myPendTaskCount) {
		this.myPendTaskCount = myPendTaskCount;
	}

	public String getMyAllDocCount() {
		return myAllDocCount;
	}

	public void setMyAllDocCount(String myAllDocCount) {
		this.myAllDocCount = myAllDocCount;
	}

	public String getMyPendDocCount() {
		return myPendDocCount;
	}

	public void setMyPendDocCount(String myPendDocCount) {
		this.myPendDocCount = myPendDocCount;
	}

	public String getMyAllPraiseCount() {
		return myAllPraiseCount;
	}

	public void setMyAllPraiseCount(String myAllPraiseCount) {
		this.myAllPraiseCount = myAllPraiseCount;
	}

	public String getMyMonthPraiseCount() {
		return myMonthPraiseCount;
	}

	public void setMyMonthPraiseCount(String myMonthPraiseCount) {
		this.myMonthPraiseCount = myMonthPraiseCount;
	}
	
}
