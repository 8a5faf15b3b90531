/*
 * Turns Chinese characters in a string into toneless lower-case pinyin with pinyin4j and passes
 * other characters through; one shared instance serves all callers.
 */
package com.telvivo.yzw.utils.abcsort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();
    /**
     * Set only in the constructor, so every call uses the same settings.
     */
    private HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 汉字转为拼音，其他字符原样保留，如"张三a"为"zhangsana"
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                // Yields null for characters without a Hanyu reading, such as Latin letters and
                // digits.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                // A format exception is treated like a missing reading, so the character is kept
                // as it is.
                pinyin = null;
            }
            if (pinyin != null && pinyin.length > 0) {
                // A character with several readings uses the first reading the library lists.
                buffer.append(pinyin[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
