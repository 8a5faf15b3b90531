/*
 * Booked-meeting card that reuses the parent's binding and click handling with its own layout. The
 * parent's null checks let that layout leave out the name and time views.
 */
package com.telvivo.yzw.ui.widget.meetingroom;

import android.content.Context;

import com.telvivo.yzw.R;

/**
 * 只占一行（半小时）的已预订会议卡片：只显示主题
 */
public class MeetingDetailSimpleCardView extends MeetingDetailCardView {

    /**
     * Declares nothing new, and setOnBtnClickListener still takes the parent's BtnClick.
     */
    public interface BtnClick extends MeetingDetailCardView.BtnClick {
    }

    public MeetingDetailSimpleCardView(Context context) {
        super(context, R.layout.meeting_detail_simple_card_view);
    }
}
