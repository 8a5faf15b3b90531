/*
 * Card marking a chosen time range on the meeting room schedule. setData stores the start and end
 * row indexes together with the formatted time, and the reset button reports those indexes to the
 * registered BtnClick. Before setData is called, both indexes are 0.
 */
package com.telvivo.yzw.ui.widget.meetingroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;

/**
 * 会议室日程上所选时间段的卡片：显示起止时间，"重选"回传所选的起止行
 */
public class MeetingChooseCardView extends RelativeLayout {
    private TextView timeTv;
    /**
     * Kept only to be passed back on reset; the view does not use them for layout.
     */
    private int startIndex, endIndex;
    private BtnClick btnClick;

    public interface BtnClick {
        void onResetClick(int startIndex, int endIndex);
    }

    public MeetingChooseCardView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.meeting_choose_card_view, this, true);
        timeTv = view.findViewById(R.id.timeTv);
        view.findViewById(R.id.resetTv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set.
                if (btnClick != null) {
                    btnClick.onResetClick(startIndex, endIndex);
                }
            }
        });
    }

    public void setData(int startHour, int startMinute, int endHour, int endMinute, int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // Each part is zero-padded: 9, 0, 10, 30 shows 09:00~10:30.
        timeTv.setText(String.format("%02d:%02d~%02d:%02d", startHour, startMinute, endHour, endMinute));
    }

    public void setOnBtnClickListener(BtnClick btnClick) {
        this.btnClick = btnClick;
    }
}
