package com.telvivo.yzw.ui.activity.schedule.event;

/**
 * 新增日程事件
 */
public class ScheduleAddEvent {
}
