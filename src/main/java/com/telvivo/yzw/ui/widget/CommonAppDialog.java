/*
 * Builds a confirmation dialog from an inflated layout whose cancel and confirm buttons start
 * hidden. Callers chain the setters, and each setter returns the same dialog. Registering a
 * listener is what makes its button visible, so a dialog given only a confirm listener shows one
 * button. Clicks come back through onClick, which routes by view id to the matching listener and
 * passes the dialog, so the listener can dismiss it.
 */
package com.telvivo.yzw.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.yzw.R;

public class CommonAppDialog extends AlertDialog implements View.OnClickListener {

	private Context mContext;
	private TextView mContent;
	private Button mButtonCancel;
	private Button mButtonYes;

	private OnBtnClickListener mCancelListener;
	private OnBtnClickListener mConfirmListener;

	public CommonAppDialog(Context context) {
		super(context, R.style.TransparentAlertDialog);
		initView(context);
	}
	
	private void initView(Context context) {
		mContext = context;
		// Inflated with no parent and then handed to setView below as the dialog's content.
		View dialogView = LayoutInflater.from(context).inflate(R.layout.view_common_app_dialog, null);
		mContent = (TextView) dialogView.findViewById(R.id.tv_content);
		mButtonCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
		mButtonYes = (Button) dialogView.findViewById(R.id.btn_ok);

		// Both buttons stay hidden until setCancelListener or setConfirmListener reveals them.
		mButtonCancel.setVisibility(View.GONE);
		mButtonYes.setVisibility(View.GONE);

		mButtonCancel.setOnClickListener(this);
		mButtonYes.setOnClickListener(this);
		setView(dialogView);
	}

	public CommonAppDialog setContent(String content) {
		mContent.setText(content);
		return this;
	}

	public CommonAppDialog setCancelText(String cancel) {
		mButtonCancel.setText(cancel);
		return this;
	}

	public CommonAppDialog setConfirmText(String confirm) {
		mButtonYes.setText(confirm);
		return this;
	}

	/**
	 * Shows the cancel button even when the listener is null; with a null listener its clicks then
	 * do nothing.
	 */
	public CommonAppDialog setCancelListener(OnBtnClickListener clickListener) {
		mButtonCancel.setVisibility(View.VISIBLE);
		mCancelListener = clickListener;
		return this;
	}

	public CommonAppDialog setConfirmListener(OnBtnClickListener clickListener) {
		mButtonYes.setVisibility(View.VISIBLE);
		mConfirmListener = clickListener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Any view id other than the two buttons falls through with no action.
		switch (v.getId()) {
			case R.id.btn_ok:
				if (mConfirmListener != null) {
					mConfirmListener.onBtnClick(this);
				}
				break;
			case R.id.btn_cancel:
				if (mCancelListener != null) {
					mCancelListener.onBtnClick(this);
				}
				break;
		}
	}

	public interface OnBtnClickListener {
		void onBtnClick(Dialog dialog);
	}
}
