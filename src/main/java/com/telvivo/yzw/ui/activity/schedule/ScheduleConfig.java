/*
 * Constants shared by schedule screens: visibility-range type codes and role codes.
 * ScheduleConfigActivity compares the three role codes with the current user's role.
 */
package com.telvivo.yzw.ui.activity.schedule;

/**
 * 行程相关字段及常量
 */
public class ScheduleConfig {

    public static final int REQUEST_OPEN_RANGE = 0x65;

    /* 公开范围 */

    /**
     * 所有人
     */
    public static final String TYPE_ALL = "1";
    /**
     * 部门
     */
    public static final String TYPE_DEPART = "2";
    /**
     * 指定人员
     */
    public static final String TYPE_PEOPLE = "3";

    /**
     * Any of these three roles lets the user change the leader.
     */
    public static final String ROLE_SYSTEM_ADMIN = "1";

    public static final String ROLE_CONUTY_ADMIN = "2";

    public static final String ROLE_INSTITUTIONAL_ADMIN = "5";

}
