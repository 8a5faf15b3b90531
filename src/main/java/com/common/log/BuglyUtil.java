/*
 * Sends warnings, errors and caught throwables to the Bugly crash-report SDK, unless no app ID is
 * configured or debug mode is on. Each method first sets the report user ID from the BUGLY_USER_ID
 * preference ("unKnown" if absent). An exception from the SDK calls is written to the Android
 * error log instead of reaching the caller.
 */
package com.common.log;

import tech.mirovel.dove.util.BaseLocalConfig;
import tech.mirovel.dove.util.ParamsEmptyChecker;
import com.common.util.SharedPreferencesWrapper;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyUtil {
	/**
	 * Warning：警告（应用可继续运行，但需处理的问题）
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		// Debug builds and builds without an app ID return here, so nothing is uploaded from them.
		if (ParamsEmptyChecker.isEmpty(BaseLocalConfig.BUGLY_APPID) || BaseLocalConfig.isDebugMode) {
			return;
		}
		try {
			CrashReport.setUserId(SharedPreferencesWrapper.getInstance().readString("BUGLY_USER_ID","unKnown"));//设置用户ID，在前台查看错误日志中会使用到
			BuglyLog.w(tag, msg);
		} catch (Exception e) {
			android.util.Log.e(tag, msg, e);
		}
	}

	/**
	 * Error：些错误日志建议发送到报警系统
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (ParamsEmptyChecker.isEmpty(BaseLocalConfig.BUGLY_APPID) || BaseLocalConfig.isDebugMode) {
			return;
		}
		try {
			CrashReport.setUserId(SharedPreferencesWrapper.getInstance().readString("BUGLY_USER_ID","unKnown"));//设置用户ID，在前台查看错误日志中会使用到
			BuglyLog.e(tag, msg);
		} catch (Exception e) {
			android.util.Log.e(tag, msg, e);
		}
	}
	/**
	 * 上报异常信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg ,Throwable tr) {
		if (ParamsEmptyChecker.isEmpty(BaseLocalConfig.BUGLY_APPID) || BaseLocalConfig.isDebugMode) {
			return;
		}
		try {
			CrashReport.setUserId(SharedPreferencesWrapper.getInstance().readString("BUGLY_USER_ID","unKnown"));//设置用户ID，在前台查看错误日志中会使用到
			// Only the throwable reaches Bugly; tag and msg are used only by the fallback log
			// below.
			CrashReport.postCatchedException(tr);
		} catch (Exception e) {
			android.util.Log.e(tag, msg, e);
		}
	}


}
