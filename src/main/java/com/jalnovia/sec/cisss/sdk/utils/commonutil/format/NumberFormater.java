/*
 * Formats numbers as display text.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.format;

import java.text.DecimalFormat;

/**
 * 功能描述: 数字转换工具类
 */
public class NumberFormater {

    /**
     * 格式化数字
     */
    public static String format(double data) {
        // Groups thousands and keeps at most two fraction digits, so 1234567.891 gives
        // 1,234,567.89 in an English locale.
        DecimalFormat decimalFormat = new DecimalFormat(",###.##");
        return decimalFormat.format(data);
    }
}
