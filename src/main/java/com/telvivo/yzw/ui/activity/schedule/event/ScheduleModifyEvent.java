package com.telvivo.yzw.ui.activity.schedule.event;

/**
 * 修改日程事件
 */
public class ScheduleModifyEvent {
}
