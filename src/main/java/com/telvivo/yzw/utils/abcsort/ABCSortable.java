/*
 * Supplies the key ABCSortUtil sorts by; "#" sorts last.
 */
package com.telvivo.yzw.utils.abcsort;

/**
 * 可按拼音首字母排序的对象
 */
public interface ABCSortable {

    String getSortLetters();
}
