package com.jalnovia.sec.cisss.sdk.utils.commonutil.format;

import com.common.log.Log;

import java.util.Date;

public final class  DateUtil {

    /**
     * 86,400,000 ms per day, which fits in an int.
     */
    private static int DAY_IN_MILLS = 1000 * 60 * 60 * 24;

    /**
     * 获取天
     *
     * @param later  较晚时间
     * @return 获取的天
     */
    public static long getDay(long later) {
        // Truncating division gives whole days, e.g. 90,000,000 gives 1.
        return (later / DAY_IN_MILLS);
    }

    /**
     * 获取时间差
     *
     * @param t1  时间1
     * @param t2  时间2
     * @return 获取的天数
     */
    public static int getDayDiff(long t1, long t2) {
        long t = 0;
        if (t1 > t2) {
            t = t1;
            t1 = t2;
            t2 = t;
        }
        // Counts day boundaries crossed, not elapsed 24-hour spans. 23:00 to 01:00 the next day
        // gives 1. The swap above keeps the result non-negative.
        return (int) (t2 / DAY_IN_MILLS - t1 / DAY_IN_MILLS);
    }

    /**
     * 日期分钟数
     *
     * @param endTime  当前时间
     * @return 日期的总数
     */
    public static long getMinute(Date endTime) {
        // A null date is caught and gives 0.
        try {
            return endTime.getTime() / (1000 * 60);
        } catch (Exception e) {
            Log.e("getMinute", e.getMessage(), e);
        }
        return 0;
    }
}
