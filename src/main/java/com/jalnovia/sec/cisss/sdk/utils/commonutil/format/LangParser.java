/*
 * Turns a decimal string into an Integer, giving null instead of an exception.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.format;

public final class LangParser {
    /**
     * 字符串转Integer
     * @param string 原始字符串
     * @return 转换之后的Integer
     */
    public static Integer parserIntegerFromStr(String string) {
        Integer i;
        try {
            // Null, non-numeric or out-of-range input throws NumberFormatException and yields
            // null.
            i = Integer.parseInt(string);
        } catch (Exception ex) {
            i = null;
        }
        return i;
    }
}
