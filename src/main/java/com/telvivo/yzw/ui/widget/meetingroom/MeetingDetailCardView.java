/*
 * Card for a booked meeting on the schedule. The protected constructor inflates a given layout and
 * binds the three text views, so a subclass can supply its own layout. setData stores all five
 * values and shows those that have a view. A click anywhere on the card hands the stored values to
 * BtnClick.
 */
package com.telvivo.yzw.ui.widget.meetingroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;

/**
 * 会议室日程上一条已预订会议的卡片（占多行）：显示主题、预订人、时间，点击回传这些信息
 */
public class MeetingDetailCardView extends RelativeLayout {
    /**
     * phone and userId are never displayed; they are kept only to be handed back on click.
     */
    protected String title, userName, dateTime, phone, userId;
    protected TextView titleTv, nameTv, timeTv;
    private BtnClick btnClick;

    public interface BtnClick {
        void onBtnClick(String title, String userName, String dateTime, String phone, String userId);
    }

    public MeetingDetailCardView(Context context) {
        this(context, R.layout.meeting_detail_card_view);
    }

    /**
     * The layout must contain titleTv. nameTv and timeTv may be absent, because findViewById then
     * returns null and setData checks for it.
     */
    protected MeetingDetailCardView(Context context, int layoutId) {
        super(context);
        View view = LayoutInflater.from(context).inflate(layoutId, this, true);
        titleTv = view.findViewById(R.id.titleTv);
        nameTv = view.findViewById(R.id.nameTv);
        timeTv = view.findViewById(R.id.timeTv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClick != null) {
                    // Passes the values from the last setData call, or nulls if setData was never
                    // called.
                    btnClick.onBtnClick(title, userName, dateTime, phone, userId);
                }
            }
        });
    }

    public void setData(String title, String userName, String dateTime, String phone, String userId) {
        this.title = title;
        this.userName = userName;
        this.dateTime = dateTime;
        this.phone = phone;
        this.userId = userId;
        titleTv.setText(title);
        if (nameTv != null) {
            nameTv.setText(userName);
        }
        if (timeTv != null) {
            timeTv.setText(dateTime);
        }
    }

    public void setOnBtnClickListener(BtnClick btnClick) {
        this.btnClick = btnClick;
    }
}
