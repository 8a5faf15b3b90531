/*
 * Builds a full-screen popup with a translucent backdrop and four menu entries. All four entries
 * report to one click listener supplied by the caller. Tapping the popup's root view dismisses it,
 * while tapping an entry only calls the caller's listener.
 */
package com.telvivo.yzw.ui.fragment.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvivo.yzw.R;

public class HomeMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mMenuView;
    private View mPaifaRenWu, mDaifaRenWu, mStartMeeting, mSign;
    public HomeMenuPopupWindow(Context context, View.OnClickListener itemClickListener) {
        super(context);
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mMenuView = layoutInflater.inflate(R.layout.menu_home, null);
        setContentView(mMenuView);

        mPaifaRenWu = mMenuView.findViewById(R.id.menu_paifa_renwu);
        mDaifaRenWu = mMenuView.findViewById(R.id.menu_daifa_renwu);
        mStartMeeting = mMenuView.findViewById(R.id.menu_start_meeting);
        mSign = mMenuView.findViewById(R.id.menu_sign);

        // The four entries share one listener, so the caller tells them apart by view id.
        mPaifaRenWu.setOnClickListener(itemClickListener);
        mDaifaRenWu.setOnClickListener(itemClickListener);
        mStartMeeting.setOnClickListener(itemClickListener);
        mSign.setOnClickListener(itemClickListener);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        //设置PopupWindow点击屏幕外关闭
        this.setOutsideTouchable(true);
        // The content fills the screen, so taps that land on the root view rather than an entry
        // dismiss the popup.
        mMenuView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
