/*
 * Full-screen confirmation popup whose text is chosen by a type code; its confirm row passes
 * clicks to the caller's listener, while the cancel row and taps elsewhere on the root dismiss it.
 * The constructor stores the type before initWidget reads it, then wires the confirm row once
 * initWidget has found it.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;

public class NoticePopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;
	private RelativeLayout cancel;//取消
	private TextView tv_notice;
	private RelativeLayout rl_notice ,rl_clear;
	private TextView tv_txt;
	/**
	 * Must be non-null when initWidget runs, because initWidget calls equals on it.
	 */
	private String type="";

	public NoticePopupWindow(Context context, OnClickListener itemsOnClick,String type) {
		super(context);
		mContext = context;
		this.type=type;
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.notice_pop_window, null);
		setContentView(mMenuView);
		initWidget(mMenuView);
		// Clicking the confirm row does not dismiss the popup on its own; the caller's listener
		// decides that.
		rl_clear.setOnClickListener(itemsOnClick);

	}

	private void initWidget(View mMenuView) {
		cancel = (RelativeLayout) mMenuView.findViewById(R.id.cancel);
		rl_notice = (RelativeLayout) mMenuView.findViewById(R.id.my_doc);
		rl_clear = (RelativeLayout) mMenuView.findViewById(R.id.rl_clear);
		tv_txt = (TextView) mMenuView.findViewById(R.id.tv_txt);
		tv_notice= (TextView) mMenuView.findViewById(R.id.tv_notice);
		// "1" and "2" replace the prompt and button texts, and "2" also recolours the button; any
		// other code keeps the layout's own texts.
		if (type.equals("1")){
			tv_notice.setText("确定退出群组？");
			tv_txt.setText("确定");
		}else if (type.equals("2")){
			tv_notice.setText("删除本地聊天记录，再次进入聊天记录可以从云端重新获取删除的记录。");
			tv_txt.setText("确定");
			tv_txt.setTextColor(mContext.getResources().getColor(R.color.main_orange_bg));
		}
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mMenuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Alpha 0xb0 makes this backdrop darker than the 0x80 used by MessagePopupWindow.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
		// Focusable, so the popup receives key input such as back while it is shown.
		this.setFocusable(true);
	}
}
