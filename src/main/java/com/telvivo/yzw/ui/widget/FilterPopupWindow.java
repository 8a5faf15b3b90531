/*
 * Full-screen filter panel where the user picks a read status and enters keywords. The caller
 * supplies the confirm-button listener and reads the result through getReadStatus and getKeyWords;
 * the radio group keeps readStatus in step with the checked button. Showing plays animFadeIn,
 * while closing plays animFadeOut, and the window is dismissed only in onAnimationEnd once that
 * animation ends.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.yzw.R;

public class FilterPopupWindow extends PopupWindow implements Animation.AnimationListener {
	private Context mContext;
	private Button btn_reset;
	private Button btn_confirm;
	private TextView tv_empty;
	private RadioGroup radioGroup;
	private RadioButton allRadio;
	private RadioButton unreadRadio;
	private RadioButton readRadio;
	private String type = "";
	/**
	 * Holds "" for the all button, "0" for unread and "1" for read.
	 */
	private String readStatus = "";
	private View mMenuView;
	private View.OnClickListener btnListener;
	private MyEditText myEditText;
	private boolean isClear = false;
	private Animation animFadeIn;
	private Animation animFadeOut;
	private Handler mHandler;

	public FilterPopupWindow(Context context, View.OnClickListener clickListener, String type) {
		super(context);
		this.mContext = context;
		this.btnListener = clickListener;
		this.type = type;
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_filter, null);
		this.setContentView(mMenuView);
		initWidget(mMenuView);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The animation starts after super.showAtLocation so the content view is already attached.
		mMenuView.startAnimation(animFadeIn);
	}

	/**
	 * Only starts the exit animation; the dismiss follows from onAnimationEnd.
	 */
	public void startEndAnimation() {
		mMenuView.startAnimation(animFadeOut);
	}

	private void initWidget(View v) {
		btn_reset = (Button) v.findViewById(R.id.btn_reset);
		btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
		tv_empty = (TextView) v.findViewById(R.id.tv_empty);
		radioGroup = (RadioGroup) v.findViewById(R.id.radioGroupID);
		allRadio = (RadioButton) v.findViewById(R.id.rb_all);
		unreadRadio = (RadioButton) v.findViewById(R.id.rb_unread);
		readRadio = (RadioButton) v.findViewById(R.id.rb_read);
		myEditText = (MyEditText) v.findViewById(R.id.et_keywords);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id matching none of the three buttons, such as -1 after the group is cleared,
				// leaves readStatus unchanged.
				if (checkedId == allRadio.getId())
					setReadStatus("");
				else if (checkedId == unreadRadio.getId())
					setReadStatus("0");
				else if (checkedId == readRadio.getId())
					setReadStatus("1");
			}
		});
		btn_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking the all button fires the change listener, which sets readStatus to ""
				// when that button was not already checked.
				radioGroup.check(allRadio.getId());
				myEditText.setText("");
			}
		});
		// Confirm does not close the panel itself; the caller's listener decides what happens.
		btn_confirm.setOnClickListener(btnListener);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		animFadeIn = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_right_in);
		animFadeOut = AnimationUtils.loadAnimation(this.mContext, R.anim.anim_right_out);
		animFadeIn.setAnimationListener(this);
		animFadeOut.setAnimationListener(this);
		// Focusable so the keyword field can take keyboard input.
		setFocusable(true);

		tv_empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before the exit animation plays, using the keyword
				// field's window token.
				inputmanger.hideSoftInputFromWindow(myEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				mMenuView.startAnimation(animFadeOut);
			}
		});
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The listener is shared by both animations, so only the end of the exit animation leads
		// to a dismiss.
		if (animation == animFadeOut) {
			if (mHandler == null) {
				// Created on first use, bound to the thread that runs the animation callback.
				mHandler = new Handler();
			}
			// Posting makes the dismiss run after this callback has returned.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					FilterPopupWindow.this.dismiss();
				}
			});
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public String getKeyWords() {
		// Keywords are trimmed, so whitespace-only input yields "".
		return myEditText.getText().toString().trim();
	}

	public boolean isClear() {
		return isClear;
	}

	/**
	 * setClear(true) resets the radio group and keywords like the reset button; false only records
	 * the flag.
	 */
	public void setClear(boolean clear) {
		isClear = clear;
		if (isClear) {
			radioGroup.check(allRadio.getId());
			myEditText.setText("");
		}
	}
}
