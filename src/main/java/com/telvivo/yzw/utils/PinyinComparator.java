/*
 * Orders group members by upper-cased initial with "#" after every letter, then by the full pinyin
 * of the user name from CharacterParser; for example initials "l" and "Z" put L first, and two "Z"
 * members 张三 and 赵四 compare "zhangsan" with "zhaosi".
 */
package com.telvivo.yzw.utils;

import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.utils.abcsort.CharacterParser;

import java.util.Comparator;

/**
 * 群成员按首字母排序，"#"排在最后；首字母相同按姓名拼音
 */
public class PinyinComparator implements Comparator<GroupMemberInfo> {

    /**
     * One shared stateless instance, created when the class loads.
     */
    private static PinyinComparator instance = new PinyinComparator();

    public static PinyinComparator getInstance() {
        return instance;
    }

    @Override
    public int compare(GroupMemberInfo o1, GroupMemberInfo o2) {
        String s1 = o1.getUserInitial().toUpperCase();
        String s2 = o2.getUserInitial().toUpperCase();
        if (s1.equals("#") && !s2.equals("#")) {
            return 1;
        } else if (!s1.equals("#") && s2.equals("#")) {
            return -1;
        } else if (!s1.equals(s2)) {
            return s1.compareTo(s2);
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getUserName()).compareTo(parser.getSelling(o2.getUserName()));
    }
}
