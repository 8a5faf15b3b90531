/*
 * Sorts ABCSortable items in place by their sort letters and puts "#" after all others.
 */
package com.telvivo.yzw.utils.abcsort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按拼音排序，"#"排在最后
 */
public class ABCSortUtil {

    public static <T extends ABCSortable> void sortABCList(List<T> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                String s1 = o1.getSortLetters();
                String s2 = o2.getSortLetters();
                if (s1.equals("#") && !s2.equals("#")) {
                    return 1;
                } else if (!s1.equals("#") && s2.equals("#")) {
                    return -1;
                }
                // This is a plain case-sensitive comparison, so "B" comes before "a"; equal
                // letters return 0, and Collections.sort is stable, so such items keep their
                // order.
                return s1.compareTo(s2);
            }
        });
    }
}
