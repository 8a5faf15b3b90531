/*
 * An empty marker object that receivers can tell apart only by its type.
 */
package com.telvivo.yzw.ui.activity.commonMeeting.event;

/**
 * 新增会议事件
 *
 */
public class CommonMeetingAddEvent {
    public CommonMeetingAddEvent() {

    }

}
