/*
 * Formats, parses and shifts dates with SimpleDateFormat and java.util.Calendar, and builds the
 * week and month lists used by the meeting-room beans. Each method makes its own formatter or
 * calendar, so calls share no state, and the week builders only read the end date held in
 * ConstantsConfig. Shifts go through Calendar.add, which rolls into neighbouring months and years
 * and clamps the day when a month is shorter. The 14-digit yyyyMMddHHmmss form is the fallback
 * pattern when a given one is blank, and many parse failures are caught and turned into 0, null,
 * an empty string or the input.
 */
package com.telvivo.yzw.utils;

import android.util.Log;

import com.haibin.calendarview.CalendarView;
import com.telvivo.yzw.bean.meetroom.MeetingMonthBean;
import com.telvivo.yzw.bean.meetroom.MeetingWeekBean;
import com.telvivo.yzw.common.ConstantsConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 获取系统时间
     *
     * @return
     */
    public static String getDate() {
        // Fixed-width 14-digit form, year through second with no separators; returnDate pads
        // shorter strings to this width and returnTimeSpan parses it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }

    /**
     * 获取指定时间
     *
     * @param date
     * @return
     */
    public static String getDate(String pattern, long date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(date));
    }

    /**
     * 获取系统日期，格式yyyyMd
     *
     * @return
     */
    public static String getCurDate() {
        // M and d are unpadded, so the result is 6 to 8 characters long depending on whether month
        // and day have one or two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMd");
        return sdf.format(new Date());
    }

    /**
     * 获取当前时间
     *
     * @param pattern String类型的时间格式，用于设置获取的时间格式
     * @return
     */
    public static String getCurDate(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date());
    }

    /**
     * 获取当前时间
     *
     * @param sdf SimpleDateFormat类型的时间格式，用于设置获取的时间格式
     * @return
     */
    public static String getCurDate(SimpleDateFormat sdf) {
        return sdf.format(new Date());
    }

    /**
     * 获取当前时间
     *
     * @param sdf  SimpleDateFormat类型的时间格式，用于设置获取的时间格式
     * @param date 要获取的时间
     * @return
     */
    public static String getCurDate(SimpleDateFormat sdf, long date) {
        return sdf.format(new Date(date));
    }

    public static String getBirthDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    /**
     * 获取几个月前的时间
     *
     * @param mouth
     * @return
     */
    public static String getMouthAgo(int mouth) {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        // The argument is added as is, so a negative count gives an earlier month; the day is
        // clamped when the target month is shorter, e.g. day 31 moved into a 30-day month becomes
        // day 30.
        ca.add(Calendar.MONTH, mouth);
        Date date = ca.getTime(); //结果
        return DateUtils.getDate(date, "yyyyMMddHHmmss");
    }

    public static String getDate(String source) {
        // A null or whitespace-only pattern falls back to the 14-digit form of the current time.
        return (source != null && !"".equals(source.trim()))
                ? new SimpleDateFormat(source).format(new Date()) : getDate();
    }

    public static String getDate(Date date, String source) {
        return com.iflytek.android.framework.util.StringUtils.isBlank(source) ? new SimpleDateFormat("yyyyMMddHHmmss")
                .format(date) : new SimpleDateFormat(source).format(date);
    }

    /**
     * 返回按格式处理的时间
     *
     * @param source
     * @param day
     * @return
     */
    public static String getDate(String source, Integer day) {
        // With a blank pattern the day offset is ignored and the unshifted current time comes back
        // in the 14-digit form.
        if (source == null || "".equals(source.trim())) {
            return getDate();
        } else {
            Date date = new Date();
            Calendar c = new GregorianCalendar();
            c.setTime(date);
            // day is unboxed here, so a null Integer throws NullPointerException; a negative value
            // moves back.
            c.add(Calendar.DATE, day);
            Date targetDate = c.getTime();
            return new SimpleDateFormat(source).format(targetDate);
        }
    }


    /**
     * 获取上周第一天日期
     *
     * @param format
     * @return
     */
    public static String getFirstDateByWeek(String format) {
        Date date = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        // Moves into the previous week first; the time of day is kept and carried into the result.
        c.add(Calendar.DATE, -7);
        Date d = c.getTime();

        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so 2 - weekDay steps back to Monday, e.g.
        // Wednesday (4) gives -2.
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);

        // Sunday counts as the last day of the week: 2 - 1 - 7 = -6 goes back to the Monday six
        // days earlier rather than forward one day.
        if (Calendar.SUNDAY == weekDay) {
            return getDate(addDays(d, 2 - weekDay - 7), format);
        } else {
            return getDate(addDays(d, 2 - weekDay), format);
        }
    }

    /**
     * 获取上个星期的最后一天
     *
     * @param format
     * @return
     */
    public static String getLastDateByWeek(String format) {
        Date date = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        c.add(Calendar.DATE, -7);
        Date d = c.getTime();

        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Going back seven more days keeps the same weekday, so weekDay is the weekday of d.
        cal.add(Calendar.DATE, -7);
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == weekDay) {
            return getDate(d, format);
        } else {
            // Adds the days up to the following Sunday less one second, e.g. Wednesday (4) gives
            // (7 - 4 + 1) days = 345,600 s - 1, landing on that Sunday one second before d's time
            // of day.
            return getDate(addSeconds(d, (7 - weekDay + 1) * 24 * 60 * 60 - 1), format);
        }
    }

    public static long getTimeByDate(String date) {
        // Parsed as local midnight in the default time zone; an unparseable string yields 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateTime = format.parse(date);
            return dateTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0l;
        }
    }

    public static String getDate(String source, String receive,
                                 String format) {
        // Reformats source from the receive pattern into the format pattern; on a parse failure
        // the caller gets source unchanged.
        try {
            source = new SimpleDateFormat(format)
                    .format(new SimpleDateFormat(receive).parse(source));
        } catch (ParseException e) {
            // 解析失败时返回原字符串
        }
        return source;
    }

    public static Date add(Date date, int calendarField, int amount) {
        // Rejects null before Calendar.setTime; the amount may be negative and is applied with
        // Calendar's rollover.
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(calendarField, amount);

            return c.getTime();
        }
    }

    /**
     * 按天分布
     *
     * @param date
     * @param amount
     * @return
     */
    public static Date addDays(Date date, int amount) {
        return add(date, Calendar.DAY_OF_MONTH, amount);
    }

    /**
     * 按秒分布
     *
     * @param date
     * @param amount
     * @return
     */
    public static Date addSeconds(Date date, int amount) {
        return add(date, Calendar.SECOND, amount);
    }

    public static String returnDate(String date) {
        // Null or empty input yields fourteen zeros rather than a date.
        if (date == null || "".equals(date))
            return "00000000000000";
        // Shorter strings are right-padded with zeros: for length 8 the format becomes %1$06d,
        // which prints 0 as 000000, turning a yyyyMMdd value into that day at 00:00:00. Strings of
        // 14 or more pass through untouched.
        if (date.length() < 14) {
            date = date + String.format("%1$0" + (14 - date.length()) + "d", 0);
        }
        return date;
    }

    public static long returnTimeSpan(String beginDate, String endDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date begin = sdf.parse(beginDate);
        Date end = sdf.parse(endDate);
        long between = (end.getTime() - begin.getTime());//得到两者的毫秒数
        // Negative when end precedes begin; the division truncates toward zero, dropping leftover
        // milliseconds, and parse errors are thrown to the caller.
        return between / 1000;
    }

    /**
     * 获取上月的时间 格式 yyyyMM
     *
     * @param
     * @return
     */
    public static String calLastMonths(String year) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        Calendar cal = Calendar.getInstance();
        try {
            // The argument is parsed as yyyyMM; stepping back from month 01 rolls to month 12 of
            // the year before, and on a parse failure the input is returned unchanged.
            cal.setTime(format.parse(year));
            cal.add(Calendar.MONTH, -1);
            return format.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return year;
    }


    /**
     * 返回相差的天小时分
     *
     * @param beginDate
     * @param endDate
     * @return
     */
    public static String returnDateSpan(String beginDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date begin = sdf.parse(beginDate);
            Date end = sdf.parse(endDate);

            long between = (end.getTime() - begin.getTime());//得到两者的毫秒数

            // Each unit is taken from the total less the larger units already counted, e.g.
            // 93,780,000 ms gives day 1, hour 26 - 24 = 2 and minute 1563 - 1440 - 120 = 3, so
            // "1天2小时3分"; seconds are dropped.
            long day = between / (24 * 60 * 60 * 1000);
            long hour = (between / (60 * 60 * 1000) - day * 24);
            long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);

            return day + "天" + hour + "小时" + min + "分";
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable begin or end gives null, not an empty string.
            return null;
        }

    }

    /**
     * Instance method: converts a yyyy年MM月 string to yyyyMM, shifts it by n months and formats it
     * back; if that first conversion fails the input comes back unchanged, the next parse throws
     * and an empty string is returned.
     */
    public String foreOrNextMoth(String date, int n) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        try {
            date = DateUtils.getDate(date, "yyyy年MM月", "yyyyMM");
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.MONTH, n);
            return new SimpleDateFormat("yyyy年MM月")
                    .format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String showMinuteSecond(long second) {
        String text = "";
        // Zero or negative gives an empty string, and up to and including 60 shows seconds only,
        // so 60 gives 60秒; above that, e.g. 125 gives m = 2 and 125 - 120 = 5, so 2分5秒, with no
        // split into hours.
        if (0 < second) {
            if (60 < second) {
                long m = second / 60;
                text = m + "分" + (second - m * 60) + "秒";
            } else {
                text = second + "秒";
            }

        }
        return text;
    }

    /**
     * 获取时间的毫秒
     */
    public static long getDateLong(String dateStr) {
        // Same result as getTimeByDate: local midnight in milliseconds, or 0 when the string does
        // not parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateTime = format.parse(dateStr);
            return dateTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0l;
        }
    }

    /**
     * 时间向前向后多少天
     *
     * @return
     */
    public static String plusDay(int num, Date newDate) throws ParseException {
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.setTime(newDate); //设置时间为传入的时间
        ca.add(Calendar.DATE, num);
        // Calendar.MONTH is zero-based, so this log shows one less than the month in dayStr.
        Log.e("ca", ca.get(Calendar.YEAR) + "**" + ca.get(Calendar.MONTH) + "**" + ca.get(Calendar.DAY_OF_MONTH));
        String dayStr = formatYMD.format(ca.getTime());
        Log.e("ca", dayStr);
        return dayStr;
    }

    /**
     * 直接获取当前时间的年、月、日
     *
     * @return
     */
    public static int[] curDay() {
        Calendar curDate = Calendar.getInstance();//获取当前日期
        curDate.setTime(new Date());
        // MONTH is zero-based, hence +1; the array is {year, month 1-12, day}, the layout
        // plusDay(int) and plusMonth also return.
        return new int[]{curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH) + 1, curDate.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * 直接获取加几天的年、月、日
     *
     * @return
     */
    public static int[] plusDay(int plusday) {
        Calendar curDate = Calendar.getInstance();//获取当前日期
        curDate.setTime(new Date());
        curDate.add(Calendar.DATE, plusday);
        return new int[]{curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH) + 1, curDate.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * 直接获取加几月的年、月、日
     *
     * @return
     */
    public static int[] plusMonth(int plusMonth) {
        Calendar curDate = Calendar.getInstance();//获取当前日期
        curDate.setTime(new Date());
        // A day past the end of the target month is clamped to that month's last day.
        curDate.add(Calendar.MONTH, plusMonth);
        return new int[]{curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH) + 1, curDate.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * 从yyyy-MM-dd 格式转换成 Date
     */
    public static Date getDateFromFormatString(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null on a bad string, so callers must check, as the week builders do.
        return null;
    }

    /**
     * 获取月的最后一天
     *
     * @param year
     * @param month
     * @return
     */
    public static int getLastDay(int year, int month) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.clear();
        // month is taken as 1-12 but Calendar months are zero-based, so this names the following
        // month, and day 0 rolls back to the last day of the requested one, e.g. month 2 gives
        // March day 0, the last day of February (28 or 29); clear() first drops the current time
        // fields.
        rightNow.set( year, month, 0 );
        return rightNow.get( Calendar.DAY_OF_MONTH ); //本月的天数
    }

    /**
     * 算出指定两个时间，相差的天数 date1 - date2
     *
     * @param date1 2018-3-9
     * @param date2 2018-3-7
     * @return 2
     */
    public static int getDayLength(String date1, String date2) {
        // With M and d, parsing accepts padded and unpadded month and day; both dates parse to
        // local midnight, the millisecond difference is divided by 86,400,000 and truncated,
        // negative when date1 is earlier, and 0 is returned when either string fails to parse.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-M-d");
        long day = 0;
        try {
            java.util.Date endDay = myFormatter.parse(date1);
            java.util.Date startDay = myFormatter.parse(date2);
            day = (endDay.getTime() - startDay.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return (int) day;
    }

    /**
     * 算出指定两个时间，相差的天数 date1 - date2
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int getDayLength(Date date1, Date date2) {
        // Times of day are kept, so partial days are truncated toward zero, e.g. a 47-hour gap
        // counts as 1.
        long day = (date1.getTime() - date2.getTime()) / (24 * 3600 * 1000);
        return (int) day;
    }

    /**
     * 从自定格式转换成 Date
     */
    public static Date getDateFromFormatString(String dateStr, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * 返回从date开始连续7天的list
     *
     * @param date
     * @return
     */
    public static List<Calendar> getCalendarList(Date date) {
        List<Calendar> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Offsets 0 to 6 give date itself and the next six days, each in its own Calendar
            // keeping date's time of day.
            list.add(afterNumberDay(date, i));
        }
        return list;
    }

    public static List<MeetingWeekBean> getSevenDays(Date date) {
        List<MeetingWeekBean> list = new ArrayList<>();
        List<Calendar> listCalecdar = getCalendarList(date);
        for (Calendar calendar : listCalecdar) {
            MeetingWeekBean meetingWeekBean = new MeetingWeekBean();
            // DAY_OF_WEEK minus one maps Sunday to "0" through Saturday to "6"; the month below
            // gets +1 because Calendar months are zero-based.
            meetingWeekBean.setWeek((calendar.get(Calendar.DAY_OF_WEEK) - 1) + "");
            meetingWeekBean.setDay((calendar.get(Calendar.DAY_OF_MONTH)) + "");
            meetingWeekBean.setYear((calendar.get(Calendar.YEAR)) + "");
            meetingWeekBean.setSelected(false);
            meetingWeekBean.setMonth((calendar.get(Calendar.MONTH) + 1) + "");
            meetingWeekBean.setEnabled(true);
            long curtime = calendar.getTimeInMillis();
            // The end date is joined as year-month-day and parsed with yyyy-MM-dd; if it does not
            // parse the result is null and no day is disabled.
            Date enableEndTime = getDateFromFormatString(ConstantsConfig.ENDYEAR + "-" +
                    ConstantsConfig.ENDMONTH + "-" + ConstantsConfig.ENDDAY);
            // curtime carries date's time of day while the end date is midnight, so the end day
            // itself stays enabled only when date has no time past midnight.
            if (enableEndTime != null && curtime > enableEndTime.getTime()) {
                meetingWeekBean.setEnabled(false);
            }
            list.add(meetingWeekBean);
        }
        return list;
    }

    public static List<MeetingWeekBean> getCurSevenDays(CalendarView calendarView) {
        List<MeetingWeekBean> list = new ArrayList<>();
        // Fields are copied as the view's calendar objects report them, without the offsets
        // applied to java.util.Calendar in getSevenDays.
        List<com.haibin.calendarview.Calendar> listCalecdar = calendarView.getCurrentWeekCalendars();
        for (com.haibin.calendarview.Calendar calendar : listCalecdar) {
            MeetingWeekBean meetingWeekBean = new MeetingWeekBean();
            meetingWeekBean.setWeek((calendar.getWeek()) + "");
            meetingWeekBean.setDay((calendar.getDay()) + "");
            meetingWeekBean.setYear((calendar.getYear()) + "");
            meetingWeekBean.setSelected(false);
            meetingWeekBean.setMonth((calendar.getMonth()) + "");
            meetingWeekBean.setEnabled(true);
            long curtime = new Date().getTime();
            long viewCurTime = calendar.getTimeInMillis();
            Date enableEndTime = getDateFromFormatString(ConstantsConfig.ENDYEAR + "-" +
                    ConstantsConfig.ENDMONTH + "-" + ConstantsConfig.ENDDAY);
            // Days whose time lies before now are disabled first; only the rest are checked
            // against the configured end date.
            if (viewCurTime < curtime) {
                meetingWeekBean.setEnabled(false);

            } else if (enableEndTime != null && viewCurTime > enableEndTime.getTime()) {
                meetingWeekBean.setEnabled(false);
            }
            list.add(meetingWeekBean);
        }
        return list;
    }

    /**
     * @param date
     * @param afterNumber
     * @return 在date基础上加afterNumber天
     */
    public static Calendar afterNumberDay(Date date, int afterNumber) {
        Calendar cal = Calendar.getInstance(); //得到日历
        cal.setTime(date);//把传入时间赋给日历
        cal.add(Calendar.DAY_OF_YEAR, afterNumber);  //设置为后afterNumber天
        return cal;
    }

    public static List<MeetingMonthBean> getMonthBetween(Date date1, Date date2) {
        ArrayList<MeetingMonthBean> result = new ArrayList<>();
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        min.setTime(date1);
        // min starts on day 1 of date1's month and max on day 2 of date2's month, so the strict
        // before still takes in date2's month: months 3 and 5 of one year give 3, 4 and 5; if
        // date2's month is earlier, the list is empty.
        min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);
        max.setTime(date2);
        max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);
        while (min.before(max)) {
            MeetingMonthBean meetingMonthBean = new MeetingMonthBean();
            meetingMonthBean.setMonth((min.get(Calendar.MONTH) + 1) + "");
            meetingMonthBean.setYear((min.get(Calendar.YEAR)) + "");
            result.add(meetingMonthBean);
            min.add(Calendar.MONTH, 1);
        }
        return result;
    }

    /**
     * 比较时间是否在当前时间之后
     *
     * @param selectedYear
     * @param selectedMonth
     * @param selectedDay
     * @param hour
     * @param minute
     * @return true 可以选择,false 不可选择
     */
    public static boolean compareTimeStr(int selectedYear, int selectedMonth, int selectedDay, int hour, int minute) {
        Date now = new Date();
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTime(now);
        // Starts from the current instant, so seconds and milliseconds stay those of now;
        // selectedMonth is 1-12 and is made zero-based.
        curCalendar.set(Calendar.YEAR, selectedYear);
        curCalendar.set(Calendar.MONTH, selectedMonth - 1);
        curCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        curCalendar.set(Calendar.HOUR_OF_DAY, hour);
        curCalendar.set(Calendar.MINUTE, minute);
        // True only when strictly later than the clock read here; picking the current minute gives
        // false, since its seconds match now's and the clock has not gone back.
        if (curCalendar.getTimeInMillis() - System.currentTimeMillis() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 格式转化,从pattern1转化成pattern2
     *
     * @param pattern1 原样式
     * @param pattern2 转为形式
     * @param str
     * @return
     */
    public static String parseDateStr(String pattern1, String pattern2, String str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern1);
            SimpleDateFormat sdf2 = new SimpleDateFormat(pattern2);
            // An unparseable str yields an empty string.
            return sdf2.format(sdf.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getTimeFromPlan(int year, int month, int day, int hour, int minute) {
        String monthStr = month + "";
        String dayStr = day + "";
        // Month, day, hour and minute under 10 get a leading zero, e.g. 3 becomes 03, giving
        // yyyy-MM-dd HH:mm; the year is used as given.
        if (month < 10) {
            monthStr = "0" + month;
        }
        if (day < 10) {
            dayStr = "0" + day;
        }
        String hourStr;
        if (hour < 10) {
            hourStr = "0" + (hour);
        } else {
            hourStr = hour + "";
        }
        if (minute < 10) {
            return year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + "0" + minute;
        } else {
            return year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minute;
        }
    }

}
