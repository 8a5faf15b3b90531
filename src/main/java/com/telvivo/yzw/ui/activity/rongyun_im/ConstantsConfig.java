package com.telvivo.yzw.ui.activity.rongyun_im;

/**
 * 常量类（放有关静态变量）
 */

public class ConstantsConfig {
    //设置会议状态广播
    public static final String  BROADCAST_SET_MEETING_STATUS="com.telvivo.yzw.meeting.status";

    //处理会议状态广播
    public static final String BROADCAST_HANDLE_MEETING_STATUS ="com.telvivo.yzw.handle.meeting.status";
}
