/*
 * Formats and parses dates with a new SimpleDateFormat on each call, and computes day differences
 * either by calendar day or by elapsed milliseconds. The current-time helpers read the system
 * clock in the default time zone. No formatter is shared between calls, and TAG only labels debug
 * logs.
 */
package tech.mirovel.dove.util;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import galvivex.AppLog;

public class TimeUtils {
    public static String TAG = "TimeUtils";

    /**
     * SimpleDateFormat rejects an invalid pattern by throwing, so a bad dateFormat reaches the
     * caller.
     */
    public static String Date2String(Date date, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        String dateString = formatter.format(date);
        return dateString;
    }


    /**
     * 两个日期相差的天数（按日历日计算）
     *
     * @param date1 起始日期
     * @param date2 结束日期
     * @return date2 与 date1 相差的天数
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();

        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        // Across years, each whole year from year1 up to year2 adds 365 or 366 days, then the
        // day-of-year difference adjusts the total. For example, day 365 of a common year to day 1
        // of the next gives 365 + (1 - 365) = 1.
        if (year1 != year2) {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                //闰年
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
                    timeDistance += 366;
                } else // 不是闰年
                {
                    timeDistance += 365;
                }
            }

            return timeDistance + (day2 - day1);
        } else //同一年
        {
            AppLog.logDebug(TAG, "判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }


    public static int differentDaysByMillisecond(Date date1, Date date2) {
        // Integer division truncates toward zero, so 36 hours apart gives 1 and any gap under 24
        // hours gives 0, whatever the calendar dates.
        int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
        return days;
    }


    /**
     * 根据format得到当前时间 如 yyyyMMdd yyyy-MM-dd
     *
     * @param format 时间格式
     * @return 当前时间
     */
    public static String getCurDate(String format) {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String nowdate = formatter.format(now.getTime());
        return nowdate;
    }


    public static String getCurDate() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String nowdate = formatter.format(now.getTime());
        return nowdate;
    }

    /**
     * 得到当前时间字符串 格式（yyyy-MM-dd HH:mm:ss）
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 获取格式化当前式时间
     *
     * @param format 时间格式
     * @return 时间
     */
    public static String getCurrentTime(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }


    /**
     * 得到当前时间字符串 格式（20161011135000）
     */
    public static BigDecimal getCurrentTimeAsNumber() {
        // Yields a 14-digit number in year-to-second order, so a later time within the same format
        // always compares larger.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String dateString = formatter.format(curDate);
        return new BigDecimal(dateString);
    }

    public static int getIntervalDays(Date d1, Date d2)
    {
        // -1 marks a null argument; otherwise whole elapsed days are computed with the same
        // truncating division as differentDaysByMillisecond.
        int intervalDays = -1;
        if(d1 !=null && d2 != null)
        {
            long d1Mills = d1.getTime();
            long d2Mills = d2.getTime();
            intervalDays = (int)((d2Mills-d1Mills)/(24*60*60*1000));
        }
        return intervalDays;
    }

    /**
     * 将字符串日期时间转成Date型
     *
     * @param str 日期时间字符串
     * @param dateFormat1 str的输入格式
     * @param dateFormat2 返回结果的格式
     * @return Date
     */
    public static Date stringToDate(String str, String dateFormat1, String dateFormat2) {

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat1);
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition form returns null instead of throwing when str does not match
        // dateFormat1, and the method then returns null.
        Date strtodate = formatter.parse(str, pos);

        String j = null;
        if (strtodate != null) {
            // Formatting with dateFormat2 and parsing the result back keeps only the fields
            // dateFormat2 contains. For example, "yyyy-MM-dd" drops the time of day, leaving
            // midnight.
            j = new SimpleDateFormat(dateFormat2).format(strtodate);
        }
        if (j != null) {
            formatter = new SimpleDateFormat(dateFormat2);
            pos = new ParsePosition(0);
            strtodate = formatter.parse(j, pos);
            return strtodate;
        }
        return null;
    }
}
