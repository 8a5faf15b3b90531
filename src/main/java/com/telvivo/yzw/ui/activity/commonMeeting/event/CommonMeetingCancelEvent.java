/*
 * Holds one meeting entity, which is set at construction and can be replaced through the setter.
 * The getter returns the stored reference itself, not a copy.
 */
package com.telvivo.yzw.ui.activity.commonMeeting.event;

import com.telvivo.yzw.bean.CommonMeetingEntity;

/**
 * 取消会议事件
 *
 */
public class CommonMeetingCancelEvent {
    private CommonMeetingEntity commonMeetingEntity;

    public CommonMeetingCancelEvent(CommonMeetingEntity commonMeetingEntity) {
        this.commonMeetingEntity = commonMeetingEntity;
    }

    public CommonMeetingEntity getCommonMeetingEntity() {
        return commonMeetingEntity;
    }

    public void setCommonMeetingEntity(CommonMeetingEntity commonMeetingEntity) {
        this.commonMeetingEntity = commonMeetingEntity;
    }
}
