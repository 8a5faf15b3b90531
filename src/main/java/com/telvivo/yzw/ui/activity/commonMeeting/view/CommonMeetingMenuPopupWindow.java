/*
 * Builds a full-screen menu for a meeting's detail screen. Its entries depend on whether the user
 * created the meeting, the user's attendance answer and the meeting status. The caller's listener
 * receives clicks on all five entries, and a tap elsewhere on the menu's root dismisses it.
 * setIsCreater and setAttendType store their value and then rerun updateViewStatusForCreater,
 * which reads all three state fields. setMeetingStatus only stores its value, so it must be called
 * before them to have any effect.
 */
package com.telvivo.yzw.ui.activity.commonMeeting.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.activity.commonMeeting.MeetingConfig;

public class CommonMeetingMenuPopupWindow extends PopupWindow {

    private View mMenuView;
    private View mChangeNoAttend;
    private View mChangeAttend;
    private View mAddAttend;
    private View mErCode;
    private View mCancel;
    private Context mContext;
    private boolean mIsCreater=false;
    private String mAttendType="";
    private String meetingStatus="";
    public CommonMeetingMenuPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        this.mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.menu_common_meeting_detail,
                null);

        this.setContentView(mMenuView);
        mChangeNoAttend = mMenuView.findViewById(R.id.detail_ll_change_no_attend);
        mChangeAttend = mMenuView.findViewById(R.id.detail_ll_change_attend);
        mAddAttend = mMenuView.findViewById(R.id.detail_ll_add_attend);
        mErCode = mMenuView.findViewById(R.id.detail_ll_sign_qr_code);
        mCancel = mMenuView.findViewById(R.id.detail_ll_cancel);
        // 设置按钮监听
        mChangeNoAttend.setOnClickListener(itemsOnClick);
        mChangeAttend.setOnClickListener(itemsOnClick);
        mAddAttend.setOnClickListener(itemsOnClick);
        mErCode.setOnClickListener(itemsOnClick);
        mCancel.setOnClickListener(itemsOnClick);


        // This first pass runs with the defaults: not creator, and empty attendance and status.
        // The attendance toggles therefore keep the layout's own visibility, while add, QR and
        // cancel are hidden until the setters run.
        updateViewStatusForCreater();

        // 设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        // Entries with their own listener consume their clicks, so only taps on the rest of the
        // full-screen root reach this dismiss.
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setIsCreater(boolean isCreater){
        mIsCreater=isCreater;
        updateViewStatusForCreater();
    }
    /**
     * A null attendance type makes the non-creator branch throw a NullPointerException from
     * equals, both here and on any later refresh.
     */
    public void setAttendType(String attendType){
        mAttendType=attendType;
        updateViewStatusForCreater();
    }
    /**
     * Recomputes every entry's visibility from the stored state, so it must run again after any of
     * that state changes.
     */
    private void updateViewStatusForCreater() {
        // Creators get the add entry and, unless the meeting is finished, the cancel entry; the QR
        // entry is hidden in both branches. Example: for status "0" or "2" a creator sees add and
        // cancel, and for "1" sees only add.
        if(mIsCreater){
            mChangeNoAttend.setVisibility(View.GONE);
            mChangeAttend.setVisibility(View.GONE);
            mAddAttend.setVisibility(View.VISIBLE);
            mErCode.setVisibility(View.GONE);
            if(meetingStatus.equals(MeetingConfig.MEETING_STATUS_FINISHED)) {
                mCancel.setVisibility(View.GONE);
            }else{
                Log.e("status",meetingStatus);
                mCancel.setVisibility(View.VISIBLE);
            }
        } else {
            // For "2" both toggles are hidden, for "0" only switching to not attending is offered,
            // and for "1" only switching to attending is offered. Any other code, such as the
            // initial empty string, leaves both toggles as they were.
            if(mAttendType.equals(MeetingConfig.ATTEND_STATUS_NO_RESPONSE)){
                mChangeNoAttend.setVisibility(View.GONE);
                mChangeAttend.setVisibility(View.GONE);
            }else if (mAttendType.equals(MeetingConfig.ATTEND_STATUS_CONFIRMED)){
                mChangeNoAttend.setVisibility(View.VISIBLE);
                mChangeAttend.setVisibility(View.GONE);
            }else if(mAttendType.equals(MeetingConfig.ATTEND_STATUS_NO_JOIN)){
                mChangeNoAttend.setVisibility(View.GONE);
                mChangeAttend.setVisibility(View.VISIBLE);
            }
            mAddAttend.setVisibility(View.GONE);
            mErCode.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
        }

    }
    /**
     * Only stores the code; visibility changes on the next setIsCreater or setAttendType call.
     */
    public void setMeetingStatus(String status){
        meetingStatus=status;
    }
}
