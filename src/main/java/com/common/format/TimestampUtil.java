package com.common.format;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtil {

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String getTimeStamp(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
