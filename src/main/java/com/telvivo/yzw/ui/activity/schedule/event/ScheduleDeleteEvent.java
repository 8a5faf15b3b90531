package com.telvivo.yzw.ui.activity.schedule.event;

/**
 * 删除日程事件
 */
public class ScheduleDeleteEvent {
}
