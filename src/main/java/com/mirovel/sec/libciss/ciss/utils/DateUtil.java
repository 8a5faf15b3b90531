/*
 * Static helpers that turn millisecond values into day numbers, minute counts and mm:ss timer
 * text.
 */
package com.mirovel.sec.libciss.ciss.utils;

import java.util.Date;

import galvivex.AppLog;

/**
 * 操作日期的工具类
 */
public final class DateUtil {

	private static int DAY_IN_MILLS = 24 * 60 * 60 * 1000;

	public static long getDay(long timeStamp) {
		return timeStamp / DAY_IN_MILLS;
	}

	/**
	 * Orders the two times so the result is never negative, then compares whole day numbers. For
	 * example, 23:00 on day 0 and 01:00 on day 1 are two hours apart but give 1.
	 */
	public static int getDayDiff(long time1, long time2) {
		if (time1 <= time2) {
			long time = time1;
			time1 = time2;
			time2 = time;
		}
		return (int) (time1 / DAY_IN_MILLS - time2 / DAY_IN_MILLS);
	}

	public static long getMinute(Date date) {
		long minTime;
		try {
			// A null date throws inside the try, is logged, and gives 0.
			minTime = date.getTime() / (1000 * 60);
		} catch (Exception e) {
			AppLog.logException("getMinute", e.getMessage(), e);
			minTime = 0;
		}
		return minTime;
	}

	/**
	 * 将时间转为"mm:ss"的字符串，用于计时器 如： 00:05
	 */
	public static String getMinuteSecond(int milliseconds) {
		// Milliseconds below a full second are dropped, so 65000 gives 1 minute 5 seconds, shown
		// as 01:05. Minutes past 99 print with three digits.
		int seconds = milliseconds / 1000;
		int second = seconds % 60;
		int minute = seconds / 60;
		StringBuilder sb = new StringBuilder();
		if (minute < 10) {
			sb.append("0");
		}
		sb.append(minute).append(":");
		if (second < 10) {
			sb.append("0");
		}
		sb.append(second);
		return sb.toString();
	}
}
