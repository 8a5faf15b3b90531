/*
 * Builds the full-screen menu for a video meeting's detail screen. Its entries depend on creator
 * status, attendance answer and meeting status, and the visibility rules are the same as in the
 * regular meeting menu. Only the two attendance toggles report clicks to the caller's listener. A
 * tap on the root dismisses the window. setIsCreater and setAttendType each trigger a visibility
 * refresh, while setMeetingStatus only stores its value, so it must come before them.
 */
package com.telvivo.yzw.ui.activity.commonMeeting.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.activity.commonMeeting.MeetingConfig;

public class CommonMeetingVideoMenuPopupWindow extends PopupWindow {

    private View mMenuView;
    private TextView mChangeNoAttend;
    private View mChangeAttend;
    private View mAddAttend;
    private View mErCode;
    private View mCancel;
    private Context mContext;
    private boolean mIsCreater=false;
    private String mAttendType="";
    private String meetingStatus="";
    public CommonMeetingVideoMenuPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        this.mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.menu_common_video_meeting_detail,
                null);

        this.setContentView(mMenuView);
        // The cast throws ClassCastException if the view with this id in the video layout is not a
        // TextView.
        mChangeNoAttend = (TextView) mMenuView.findViewById(R.id.detail_ll_change_no_attend);
        mChangeAttend = mMenuView.findViewById(R.id.detail_ll_change_attend);
        mAddAttend = mMenuView.findViewById(R.id.detail_ll_add_attend);
        mErCode = mMenuView.findViewById(R.id.detail_ll_sign_qr_code);
        mCancel = mMenuView.findViewById(R.id.detail_ll_cancel);
        // 设置按钮监听
        mChangeNoAttend.setOnClickListener(itemsOnClick);
        mChangeAttend.setOnClickListener(itemsOnClick);


        // Runs with the defaults: the non-creator branch with an empty attendance code. Add, QR
        // and cancel are hidden, and the toggles keep their layout visibility.
        updateViewStatusForCreater();

        // 设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        // Entries with a click listener consume their own taps, so this dismisses only on taps
        // that reach the root.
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
     * Passing null makes the refresh that follows throw a NullPointerException from equals
     * whenever the user is not the creator.
     */
    public void setAttendType(String attendType){
        mAttendType=attendType;
        updateViewStatusForCreater();
    }
    /**
     * The creator branch shows add and shows cancel unless the status is "1", and it hides the QR
     * entry. The other branch shows at most one toggle, chosen by the attendance code. Example:
     * attendance "0" shows only the not-attending toggle, while an unknown code changes neither
     * toggle.
     */
    private void updateViewStatusForCreater() {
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
     * Stores the code without a refresh; it takes effect on the next setIsCreater or setAttendType
     * call.
     */
    public void setMeetingStatus(String status){
        meetingStatus=status;
    }
}
