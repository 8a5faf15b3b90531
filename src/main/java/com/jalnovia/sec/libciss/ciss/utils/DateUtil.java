/*
 * Converts millisecond times to whole days and minutes and formats durations as mm:ss, all by
 * integer division. Day values therefore count from the epoch in UTC.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import cissskfjava.vb;

import java.util.Date;

public final class DateUtil {
	private static int DAY_IN_MILLS = 24 * 60 * 60 * 1000;

	public static long getDay(long millis) {

		return millis / DAY_IN_MILLS;

	}

	/**
	 * 日期相隔天数
	 */
	public static int getDayDiff(long millis1, long millis2) {
		// The swap keeps the result non-negative for non-negative inputs. Days are compared by
		// index, so 23:00 and 01:00 the next day differ by 1.
		if (millis1 <= millis2) {
			long t = millis1;
			millis1 = millis2;
			millis2 = t;
		}
		long t1 = millis1 / DAY_IN_MILLS;
		long t2 = millis2 / DAY_IN_MILLS;
		return (int) (t1 - t2);
	}

	/**
	 * 获得分钟
	 *
	 * @return 返回分钟值
	 */
	public static long getMinute(Date date) {
		try {
			long millis = date.getTime();
			return millis / (1000 * 60);
		} catch (Exception e) {
			// A null date throws here, and the method then returns 0.
			vb.a("getMinute", e.getMessage(), e);
		}
		return 0;
	}

	/**
	 * 将毫秒数格式化为 分:秒
	 *
	 * @param secondsTime 毫秒数
	 * @return 返回 mm:ss 格式的字符串
	 */
	public static String getMinuteSecond(int secondsTime) {

		int totalSeconds = secondsTime / 1000;// 秒数
		int seconds = totalSeconds % 60;

		int minutes = totalSeconds / 60;

		StringBuilder minuteSecond = new StringBuilder();
		// Minutes do not wrap at 60: 125000 ms gives "02:05" and 3600000 ms gives "60:00".
		if (minutes < 10) {
			minuteSecond.append("0");
		}
		minuteSecond.append(minutes);
		minuteSecond.append(":");
		if (seconds < 10) {
			minuteSecond.append("0");
		}
		minuteSecond.append(seconds);
		return minuteSecond.toString();
	}

}
