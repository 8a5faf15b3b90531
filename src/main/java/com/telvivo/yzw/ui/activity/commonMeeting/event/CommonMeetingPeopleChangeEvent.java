/*
 * An empty marker object that receivers can tell apart only by its type.
 */
package com.telvivo.yzw.ui.activity.commonMeeting.event;

/**
 * 参会人员变更事件
 */
public class CommonMeetingPeopleChangeEvent {
    public CommonMeetingPeopleChangeEvent() {

    }
}
