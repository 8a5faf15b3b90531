/*
 * A labelled row showing a label, a message and an optional next arrow, configured from
 * CommonNextView XML attributes or from setters at runtime. Every constructor ends in initView,
 * which reads the attributes, inflates the layout into this view and applies the values through
 * the same public setters. Unlike the plain row, an empty message shows a placeholder, and a long
 * message is realigned after layout.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.telvivo.yzw.R;

public class CommonBigTextNextView extends RelativeLayout {

	private AppCompatTextView mLabel;
	private AppCompatTextView mMsg;
	private AppCompatImageView mNext;
	private Context mContext;

	public CommonBigTextNextView(Context context) {
		this(context, null);
	}

	public CommonBigTextNextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonBigTextNextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		mContext = context;
		// attrs is null when the view is built from code, and the defaults below then apply: a
		// gray message and a hidden arrow.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonNextView);
		String label = typedArray.getString(R.styleable.CommonNextView_cnv_label);
		String hint = typedArray.getString(R.styleable.CommonNextView_cnv_hint);
		String msg = typedArray.getString(R.styleable.CommonNextView_cnv_message);
		int msgColor = typedArray.getColor(R.styleable.CommonNextView_cnv_msg_color, getResources().getColor(R.color.gray));
		boolean showNext = typedArray.getBoolean(R.styleable.CommonNextView_cnv_show_next, false);
		// Recycled before inflation because every value has already been copied into locals.
		typedArray.recycle();
		View layout = LayoutInflater.from(context).inflate(R.layout.common_layout_big_next_view, this, true);
		mLabel = (AppCompatTextView) layout.findViewById(R.id.common_next_view_label);
		mMsg = (AppCompatTextView) layout.findViewById(R.id.common_next_view_msg);
		mNext = (AppCompatImageView) layout.findViewById(R.id.common_next_view_next);
		mMsg.setTextColor(msgColor);
		setLabel(label);
		setMessage(msg);
		showNext(showNext);
		setHint(hint);
	}

	public void setLabel(String label) {
		mLabel.setText(label);
	}

	public void setMessage(String msg) {
		// An empty or null message shows "--" instead, so the hint set at the end of initView is
		// not seen in that case.
		if(TextUtils.isEmpty(msg)){
			mMsg.setText("--");
		}else {
			mMsg.setText(msg);
			// The line count is only known after layout, so the check is posted. More than three
			// lines, for example four, switches to left alignment; otherwise the text stays
			// right-aligned.
			mMsg.post(new Runnable() {
				@Override
				public void run() {
					if(mMsg.getLineCount() > 3){
						mMsg.setGravity(Gravity.LEFT);
					}else {
						mMsg.setGravity(Gravity.RIGHT);
					}
				}
			});

		}
	}

	public String getMessage() {
		return mMsg.getText().toString();
	}

	public void showNext(boolean show) {
		if(show){
			mNext.setVisibility(VISIBLE);
		}else {
			mNext.setVisibility(GONE);
		}
	}

	public void setHint(String hint) {
		mMsg.setHint(hint);
	}

	@Override
	public void setEnabled(boolean enabled) {
		mMsg.setEnabled(enabled);
	}

	public void setMsgColor(int color) {
		mMsg.setTextColor(color);
	}
}
