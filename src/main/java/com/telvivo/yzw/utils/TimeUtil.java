/*
 * Converts between date-time strings, millisecond timestamps and display text, mostly as
 * Chinese-language labels. Every method is static and builds its own SimpleDateFormat on each
 * call, so no formatter object is shared. The only shared state is the public pattern fields,
 * which getMonthFormat and convert2long read at call time. The SimpleDateFormat-based parsers
 * catch parse errors and fall back to a default (0, null, the current time or the input string)
 * instead of throwing. formatTimeToString relies on isToday and isYesterday to pick a relative
 * label.
 */
package com.telvivo.yzw.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	/**
	 * Millisecond units. TIME_DAY works out to 86,400,000, so any remainder within a day fits in
	 * an int, which longToTime1 relies on when it casts.
	 */
	public static final long TIME_SECOND = 1000;
	public static final long TIME_SECOND_HALF = 500;
	public static final long TIME_MINUTE = 60 * TIME_SECOND;
	public static final long TIME_HOUR = 60 * TIME_MINUTE;
	public static final long TIME_DAY = 24 * TIME_HOUR;
	
	/**
	 * These fields are not final, so reassigning TIME_FORMAT or MONTH_FORMAT changes what
	 * getMonthFormat and convert2long parse and produce.
	 */
	public static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static String MONTH_FORMAT = "yyyy-MM";
	public static String HOUR_FORMAT = "HH:mm:ss";
	
	
	// 时间格式化字符串常量
	private static String TIME_FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	private static String TIME_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	private static String TIME_FORMAT_YYYY_MM_DD_HH_MM_2 = "yyyy_MM_dd_HH_mm";
	private static String TIME_FORMAT_MM_DD_HH_MM = "MM月dd日 HH:mm";
	private static String TIME_FORMAT_HH_MM = "HH:mm";
	private static String TIME_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
	
	
	/**
	 * 将字符串的日期类型数据转化为带有中文的时间
	 * @param time
	 * @return 带有中文的时间
	 */
	public static String changeToChinese(String time) {
		// Only the first 10 characters (yyyy-MM-dd) are used, so any time part is ignored, and a
		// leading zero is dropped from month and day. For example, "2019-03-05 12:00:00" gives
		// "2019年3月5日". Input shorter than 10 characters throws StringIndexOutOfBoundsException.
		String timeStrArray[] = time.substring(0, 10).split("-");
		String timeStr = timeStrArray[0]+"年";
		if(timeStrArray[1].subSequence(0, 1).equals("0")) {
			timeStr = timeStr+timeStrArray[1].subSequence(1, 2).toString()+"月";
		}else {
			timeStr = timeStr+timeStrArray[1]+"月";
		}
		if(timeStrArray[2].subSequence(0, 1).equals("0")) {
			timeStr = timeStr+timeStrArray[2].subSequence(1, 2).toString() +"日";
		}else {
			timeStr = timeStr+timeStrArray[2]+"日";
		}
		
		return timeStr;
	}
	
	/**
	 * 将字符串的日期类型数据转化为数据类型（1990-01-10）
	 * @param time
	 * @return
	 */
	public static String[] changeToArray(String time) {
		
		// Only the month loses its leading zero and the day is kept as is, so "1990-01-10" yields
		// ["1990", "1", "10"].
		String timeStrArray[] = time.split("-");
		if(timeStrArray[1].subSequence(0, 1).equals("0")) {
			timeStrArray[1] = timeStrArray[1].subSequence(1, 2).toString();
		}
		
		return timeStrArray;
	}
	
	/**
	 * 将年月格式（yyyy-MM）的字符串转化为带有中文的年月
	 * @param time
	 * @return 带有中文的年月
	 */
	public static String changeToChinese2(String time) {
		// Handles the month the same way as changeToChinese but has no day part, so "2021-09"
		// gives "2021年9月".
		String timeStrArray[] = time.split("-");
		String timeStr = timeStrArray[0]+"年";
		if(timeStrArray[1].subSequence(0, 1).equals("0")) {
			timeStr = timeStr+timeStrArray[1].subSequence(1, 2).toString()+"月";
		}else {
			timeStr = timeStr+timeStrArray[1]+"月";
		}
		
		return timeStr;
	}
	
	
	 /**
	  * 获取固定日期的两周前
	  * @param time  时间格式必须为yyyy-MM-dd HH:mm:ss
	  * @return  两周前
	  */
	public static String twoWeeksAgoTime(String time) {
		String fromFormat = "yyyy-MM-dd HH:mm:ss";
	    SimpleDateFormat fromFdate = new SimpleDateFormat(fromFormat);
	    // If parsing fails, the current time stays in tempdate and the result is two weeks before
	    // now.
	    Date tempdate = new Date();
		try {
			tempdate =  fromFdate.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	    // The offset is 1,209,600,000 ms (14 days), which is below Integer.MAX_VALUE, so the int
	    // product does not overflow.
	    Date date = new Date(tempdate.getTime()-1000*60*60*24*14);
	    return fromFdate.format(date);
	}

	
	/**
	 * Formats a millisecond duration as [HH:]MM:SS. The hour field appears only once a full hour
	 * has passed and is not capped at 24. For example, 3,725,000 ms gives "01:02:05" and 65,000 ms
	 * gives "01:05".
	 */
	public static String longToTime(long time) {

		StringBuilder result = new StringBuilder();
		int hour = (int) (time / TimeUtil.TIME_HOUR);
		int min = (int) ((time % TimeUtil.TIME_HOUR) / TimeUtil.TIME_MINUTE);
		int sec = (int) ((time % TimeUtil.TIME_MINUTE) / TimeUtil.TIME_SECOND);

		if (hour > 0) {
			if (hour < 10)
				result.append("0");
			result.append(hour).append(":");
		}
		if (min < 10)
			result.append("0");
		result.append(min).append(":");

		if (sec < 10)
			result.append("0");
		result.append(sec);
		return result.toString();
	}

	
	/**
	 * 	分钟转时间 转   天 小时 分钟
	 * @param longTime   分钟
	 * @return
	 */
	public static String longToTime1(long longTime) {
		// Converts minutes to milliseconds and reports only the largest non-zero unit, truncated.
		// For example, 1,500 minutes is 90,000,000 ms, which holds one whole day, so the result is
		// "1天"; 90 minutes yields "1小时".
		long time = longTime * TimeUtil.TIME_MINUTE;
		int day = (int) (time / TimeUtil.TIME_DAY);
		if (day > 0) {
			return day + "天";
		}

		// day is reused for the millisecond remainder within the day; that remainder is below
		// TIME_DAY, so the int cast is exact.
		day = (int) (time % TimeUtil.TIME_DAY);
		int hour = (int) (day / TimeUtil.TIME_HOUR);
		if (hour > 0) {
			return hour + "小时";
		}
		int min = (int) ((day % TimeUtil.TIME_HOUR) / TimeUtil.TIME_MINUTE);
		if (min > 0) {
			return min + "分钟";
		}

		// Zero and negative minute counts all end here and display as one minute.
		return "1分钟";
	}
	
	
	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" string into a relative label. Today gives a 上午/下午 12-hour
	 * time, yesterday gives 昨天 with a 24-hour time, dates in the current year drop the year, and
	 * older dates keep it. Empty input gives "", and any exception returns the input unchanged.
	 */
	public static String formatTimeToString(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}

		SimpleDateFormat fromFormat = new SimpleDateFormat(TIME_FORMAT_YYYY_MM_DD_HH_MM_SS);
		SimpleDateFormat toFormat = null;
		// 解析失败时返回原字符串
		String formatTime = time;
		try {
			Date date = fromFormat.parse(time);
			date = new Date(date.getTime());

			Calendar dateCal = Calendar.getInstance();
			dateCal.setTime(date);
			Date nowdate = new Date();
			Calendar now = Calendar.getInstance();
			now.setTime(nowdate);
			if (isToday(dateCal, now)) {
				// Today's times use hh (01-12), so the AM/PM prefix is the only thing that tells
				// 09:00 from 21:00.
				if (dateCal.get(Calendar.AM_PM) == Calendar.AM) {
					toFormat = new SimpleDateFormat("上午 hh:mm");
				} else {
					toFormat = new SimpleDateFormat("下午 hh:mm");
				}
			} else if (isYesterday(dateCal, now)) {
				toFormat = new SimpleDateFormat("昨天 HH:mm");
			} else if (dateCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
				toFormat = new SimpleDateFormat("MM月dd日 HH:mm");
			} else {
				toFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			}
			formatTime = toFormat.format(date);
		} catch (Exception e) {

		}
		return formatTime;

	}

	/**
	 * True only when year, month and day-of-year all match now.
	 */
	private static boolean isToday(Calendar cal, Calendar now) {
		boolean result = false;
		if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			int month = now.get(Calendar.MONTH);
			if (cal.get(Calendar.MONTH) == month) {
				int day = now.get(Calendar.DAY_OF_YEAR);
				if (cal.get(Calendar.DAY_OF_YEAR) == day) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Shifts a copy of cal forward one day and checks that it lands on now's date, which also
	 * handles the year boundary: 31 December plus one day is 1 January of now's year. Cloning
	 * leaves the caller's Calendar unchanged.
	 */
	private static boolean isYesterday(Calendar cal, Calendar now) {
		boolean result = false;

		int dayDiff = 0;
		Calendar next = (Calendar) cal.clone();
		next.add(Calendar.DAY_OF_YEAR, 1);
		if (next.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			dayDiff = now.get(Calendar.DAY_OF_YEAR) - next.get(Calendar.DAY_OF_YEAR);
			if (dayDiff == 0) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 将long类型的毫秒数时间转化为格式为yyyy-MM-dd HH:mm:ss的时间
	 * @param time
	 * @return
	 */
	public static String getNowTime(long time) {
		// Formats in the device's default time zone.
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	
	/**
	 * 取得时分
	 * @return 时分
	 */
	 public static String getShiFenMiao(long mss){
        // The date is ignored, so timestamps on different days with the same clock time give the
        // same text.
        Date d = new Date(mss);
        //显示精确到分钟的
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(d);
    }
	
	
	/**
	 * 更改时间的显示格式
	 * @param time
	 * @return
	 */
	public static String getMonthFormat(String time) {
		SimpleDateFormat fromFormat = new SimpleDateFormat(TIME_FORMAT);
		SimpleDateFormat toFormat = new SimpleDateFormat(MONTH_FORMAT);
		String result = null;
		try {
			// Parses with TIME_FORMAT and re-emits with MONTH_FORMAT, so "2020-07-15 08:30:00"
			// gives "2020-07". Input that does not match TIME_FORMAT returns null.
			result = toFormat.format(toFormat.parse(fromFormat.format(fromFormat.parse(time))));
		} catch (ParseException e) {
		}
		return result;
	}

	/**
	 * Returns epoch milliseconds, or 0 both when StringUtils reports time empty and when parsing
	 * fails. An empty timeFormat falls back to TIME_FORMAT.
	 */
	public static long convert2long(String time, String timeFormat) {
		try {
			if (!StringUtils.isEmpty(time)) {
				String format = StringUtils.isEmpty(timeFormat) ? TIME_FORMAT : timeFormat;
				SimpleDateFormat sf = new SimpleDateFormat(format);
				return sf.parse(time).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm" in the default locale and returns 0 on a mismatch.
	 */
	public static long formatTimeStringToDate(String str) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(TIME_FORMAT_YYYY_MM_DD_HH_MM,
				Locale.getDefault());
		long date = 0;
		try {
			date = mSimpleDateFormat.parse(str).getTime();
		} catch (ParseException e) {

		}
		return date;
	}

	public static String formatTimeStringToString(long time) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(TIME_FORMAT_YYYY_MM_DD_HH_MM,
				Locale.getDefault());
		// DateFormat.format(Object) accepts the boxed Long as epoch milliseconds, so no Date needs
		// to be built; the numbered variants below work the same way with other patterns.
		return mSimpleDateFormat.format(time);
	}

	public static String formatTimeStringToString1(long time) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(TIME_FORMAT_HH_MM,
				Locale.getDefault());
		return mSimpleDateFormat.format(time);
	}
	
	public static String formatTimeStringToString2(long time) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(TIME_FORMAT_MM_DD_HH_MM,
				Locale.getDefault());
		return mSimpleDateFormat.format(time);
	}
	
	public static String formatTimeStringToString3(long time) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(TIME_FORMAT_YYYY_MM_DD,
				Locale.getDefault());
		return mSimpleDateFormat.format(time);
	}
	
	public static String formatTimeStringToString4(long time) {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(TIME_FORMAT_YYYY_MM_DD_HH_MM_2,
				Locale.getDefault());
		return mSimpleDateFormat.format(time);
	}

	/**
	 * Pads values below 10 with a leading zero, so 7 gives "07" and 12 gives "12".
	 */
	public static String formatTimeIntToString(int c) {
		if (c < 10) {
			return String.format("0%s", c);
		} else {
			return String.valueOf(c);
		}
	}

	//将时间转换为XX:XX:XX形式 
	public static String daojishiToString(String daojishi) {
		// Only the literal "0" takes this shortcut. Any other input must be a decimal integer
		// string, or parseInt throws NumberFormatException.
		if(daojishi.equals("0")) {
			return "00:00:00";
		}else {
			int mod = Integer.parseInt(daojishi);	
			int shi = mod / 60;
			int fen = mod % 60;
			
			String shiStr = shi<=9?"0"+Integer.toString(shi):Integer.toString(shi);
			String fenStr = fen<=9?"0"+Integer.toString(fen):Integer.toString(fen);
			// The first field is always "00", and the value is split into quotient and remainder
			// by 60, so "125" gives "00:02:05". Values of 6,000 or more make the middle field
			// three digits.
			return "00:"+shiStr+":"+fenStr;
		}
	}
}
