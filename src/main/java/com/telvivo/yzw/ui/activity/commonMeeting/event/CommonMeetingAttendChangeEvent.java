/*
 * Holds one meeting entity, which is set at construction and can be replaced through the setter.
 * The getter returns the stored reference itself, not a copy.
 */
package com.telvivo.yzw.ui.activity.commonMeeting.event;

import com.telvivo.yzw.bean.CommonMeetingEntity;

/**
 * 参会状态变更事件
 *
 */
public class CommonMeetingAttendChangeEvent {
    private CommonMeetingEntity commonMeetingEntity;

    public CommonMeetingAttendChangeEvent(CommonMeetingEntity commonMeetingEntity) {
        this.commonMeetingEntity = commonMeetingEntity;
    }

    public CommonMeetingEntity getCommonMeetingEntity() {
        return commonMeetingEntity;
    }

    public void setCommonMeetingEntity(CommonMeetingEntity commonMeetingEntity) {
        this.commonMeetingEntity = commonMeetingEntity;
    }
}
