/*
 * Shows a meeting notice in a full-screen popup over a lightly tinted background. Its yes and
 * cancel buttons take click listeners supplied by the caller. initWidget binds the views and sets
 * the window options, and updateMsg fills the texts from a MeetingNoticeInfo; it can be called
 * again to refresh them. The window is not focusable, so it does not take input focus from the
 * window beneath.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MeetingNoticeInfo;
import com.telvivo.yzw.utils.ApiUtil;

public class MeetingNoticeDialog extends PopupWindow {

    private Button cancel, yes;
    private TextView tv_last,tv_time, tv_meeting_title, tv_meeting_content;
    private View mMenuView;
    private Context mContext;

    public MeetingNoticeDialog(Context context, View.OnClickListener yesClick, View.OnClickListener cancelClick) {
        super(context);
        this.mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.meeting_pop_window, null);
        setContentView(mMenuView);
        initWidget(mMenuView);
        cancel.setOnClickListener(cancelClick);
        yes.setOnClickListener(yesClick);
    }

    private void initWidget(View view) {
        cancel = (Button) view.findViewById(R.id.btn_cancel);
        yes = (Button) view.findViewById(R.id.btn_ok);
        tv_last = (TextView) view.findViewById(R.id.tv_last);
        tv_time = (TextView)view.findViewById(R.id.tv_time);
        tv_meeting_title = (TextView) view.findViewById(R.id.tv_meeting_title);
        tv_meeting_content = (TextView) view.findViewById(R.id.tv_meeting_content);
        // 消费点击事件，点击弹窗内容区域不做处理
        mMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x20000000);
        // 给popupwindows设置背景
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
        this.setFocusable(false);
    }

    /**
     * Requires info and its content to be non-null, since their methods are called directly. The
     * title view shows the info content, and the content view shows the info title.
     */
    public void updateMsg(MeetingNoticeInfo info) {
        yes.setText(info.getBtnString());
        // When the content contains "逾期", the text from its first occurrence to the end is
        // coloured orange. For example, "abc逾期xyz" colours "逾期xyz".
        if (info.getContent().contains("逾期"))
        {
            String rstring = info.getContent().substring(info.getContent().indexOf("逾期"));
            ApiUtil.setSpecifiedTextsColor(tv_meeting_title, info.getContent(),
                    rstring,
                    mContext.getResources().getColor(R.color.orange));
        }
        else
        {
            tv_meeting_title.setText(info.getContent());
        }
        tv_meeting_content.setText(info.getTitle());
        tv_time.setText("会议时间：" + info.getPlanStartTime());
        // Only meet type "normalMeet" shows an address line, with a dash when the address is
        // empty. Any other type, or an empty one, shows the planned duration instead.
        if(!TextUtils.isEmpty(info.getMeetType()) && info.getMeetType().equals("normalMeet")){
            if (!TextUtils.isEmpty(info.getMeetingAddress())){
                tv_last.setText("会议地址：" + info.getMeetingAddress());
            }else{
                tv_last.setText("会议地址：" + "——");
            }
        }else{
            tv_last.setText("预计时长：" + info.getPlanDuration());  
        }
    }

}
