/*
 * Shows a notice text in a full-screen popup on a transparent background that closes itself. The
 * constructor inflates the layout, fills in the text and queues a message with what 0 for two
 * seconds later, which the handler answers by dismissing the window.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivo.yzw.R;

public class ErrorNoticePopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;
	private TextView tv_notice;
	private String noticeTxt;

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the window.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				ErrorNoticePopupWindow.this.dismiss();
			}
		}
	};
	
	public ErrorNoticePopupWindow(Context ctx,String noticeTxt) {
		super(ctx);
		this.mContext = ctx;
		mMenuView = LayoutInflater.from(ctx).inflate(R.layout.error_notice_pop_window, null);
		setContentView(mMenuView);
		this.noticeTxt = noticeTxt;
		initWidget(mMenuView);
		// The 2000 ms countdown starts when the window is built, not when it is shown.
		mHandler.sendEmptyMessageDelayed(0,2000);
	}

	private void initWidget(View view) {
		tv_notice = (TextView) view.findViewById(R.id.tv_notice);
		tv_notice.setText(noticeTxt);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Not focusable, so the popup does not take key input away from the screen beneath.
		this.setFocusable(false);
	}
}
