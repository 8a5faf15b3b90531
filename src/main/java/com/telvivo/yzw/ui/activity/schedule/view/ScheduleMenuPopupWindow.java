/*
 * Full-screen popup menu whose two items forward their clicks to the caller's listener, while a
 * tap anywhere else on its content closes it.
 */
package com.telvivo.yzw.ui.activity.schedule.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvivo.yzw.R;

/**
 * 日程
 */
public class ScheduleMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mMenuView;

    private View mAddSchedule;
    private View mConfigSecretary;

    public ScheduleMenuPopupWindow(Context context, View.OnClickListener itemClickListener) {
        super(context);
        mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.menu_schedule, null);
        setContentView(mMenuView);

        mAddSchedule = mMenuView.findViewById(R.id.menu_add_schedule);
        mConfigSecretary = mMenuView.findViewById(R.id.menu_config_secretary);

        // Item clicks reach only the caller's listener and leave the popup open until the caller
        // dismisses it.
        mAddSchedule.setOnClickListener(itemClickListener);
        mConfigSecretary.setOnClickListener(itemClickListener);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Integer.MIN_VALUE read as an ARGB color is 0x80000000, a half-transparent black behind
        // the menu.
        setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));
        setOutsideTouchable(true);
        // A tap on the root view, outside both items, closes the popup.
        mMenuView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
