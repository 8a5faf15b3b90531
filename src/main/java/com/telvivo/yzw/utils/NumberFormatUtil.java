/*
 * Spells an int in Chinese numerals. Values under 10000 are built digit by digit with place units;
 * larger ones are split recursively at 10000 into a 万 part and a remainder.
 */
package com.telvivo.yzw.utils;

/**
 * 数字转中文数字：1→一，10→十，12→十二，25→二十五，105→一百零五
 */
public class NumberFormatUtil {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static String formatInteger(int num) {
        if (num < 0) {
            return "负" + formatInteger(-num);
        }
        if (num >= 10000) {
            // For 10012: "一" + "万", then "零" because 12 < 1000, then "一" because 12 is in [10,20),
            // then "十二", giving 一万零一十二. A remainder of 0 adds nothing, so 10000 gives 一万.
            return formatInteger(num / 10000) + "万" + (num % 10000 == 0 ? "" : (num % 10000 < 1000 ? "零" : "") + (num % 10000 >= 10 && num % 10000 < 20 ? DIGITS[1] : "") + formatInteger(num % 10000));
        }
        String s = String.valueOf(num);
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            int unit = s.length() - 1 - i;
            if (d == 0) {
                // A zero only sets a flag. Consecutive zeros give a single 零 and trailing zeros
                // give none, so 1010 becomes 一千零一十.
                zero = sb.length() > 0;
                continue;
            }
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            // A leading 1 in the tens place is dropped, so 12 gives 十二. After a higher digit it is
            // kept, as in 一百一十.
            if (!(d == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS[d]);
            }
            sb.append(UNITS[unit]);
        }
        // Only an input of 0 leaves the builder empty.
        return sb.length() == 0 ? DIGITS[0] : sb.toString();
    }
}
