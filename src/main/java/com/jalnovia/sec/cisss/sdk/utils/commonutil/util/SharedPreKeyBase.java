/*
 * Shared key strings for preference entries: the token and its validity date, a cookie, a user id,
 * the last daily task time, a first-launch flag and the last update-check day. Every store and
 * load must use these same constants.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.util;

/**
 * sharepreference 数据key接口类<br/>
 *
 */
public interface SharedPreKeyBase
{
	public static final String TOKEN = "TOKEN";
	public static final String TOKEN_VALID_DATE = "TOKEN_VALID_DATE";
	
	public static final String COOKIE = "COOKIE"; 
	
	public static final String BUGLY_USER_ID = "BUGLY_USER_ID";
	/**
	 * 上次任务时间
	 */
	public static final String LAST_DAY_TASK_LONG = "LAST_DAY_TASK_LONG";
	
	/**
	 * app是否为第一次启动
	 */
	public static final String IS_APP_FIRST_STATR = "is_app_first_start";
	
	/**
	 * 检查升级日期
	 */
	public static final String LAST_UPDATE_CHECK_DAY_LONG = "last_update_check_day";
	
}
