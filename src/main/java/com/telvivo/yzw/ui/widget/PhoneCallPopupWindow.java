/*
 * Full-screen popup offering two numbers to call; tapping either number row closes the popup and,
 * if that number is non-empty, starts dialling it through AppUtils.startDial. The cancel row and
 * taps on the root dismiss the popup, while the title row swallows taps so they do not.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.utils.AppUtils;

public class PhoneCallPopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;
	private RelativeLayout titleRl, telRl, phoneRl;
	private RelativeLayout cancel;// 取消
	private TextView phoneTv, telTv;

	public PhoneCallPopupWindow(Context context, final String phoneStr, final String telStr) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.phone_call_pop_window, null);
		setContentView(mMenuView);
		initWidget(mMenuView, phoneStr, telStr);
		// An empty listener makes the title clickable, so a tap on it stops there instead of
		// reaching the root's dismiss listener.
		titleRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

		phoneRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismissed first, so the popup closes even when phoneStr is null or empty and
				// nothing is dialled.
				dismiss();
				if (!TextUtils.isEmpty(phoneStr)) {
					AppUtils.startDial(mContext, phoneStr);
				}
			}
		});

		telRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				if (!TextUtils.isEmpty(telStr)) {
					AppUtils.startDial(mContext, telStr);
				}
			}
		});
	}

	private void initWidget(View mMenuView, String phoneStr, String telStr) {
		cancel = (RelativeLayout) mMenuView.findViewById(R.id.cancel);
		phoneRl = (RelativeLayout) mMenuView.findViewById(R.id.phoneRl);
		titleRl = (RelativeLayout) mMenuView.findViewById(R.id.titleRl);
		telRl = (RelativeLayout) mMenuView.findViewById(R.id.telRl);
		phoneTv = (TextView) mMenuView.findViewById(R.id.phoneTv);
		telTv = (TextView) mMenuView.findViewById(R.id.telTv);
		// Numbers are shown exactly as given; a null or empty string leaves that row's text blank.
		phoneTv.setText(phoneStr);
		telTv.setText(telStr);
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
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
		this.setFocusable(true);
	}
}
