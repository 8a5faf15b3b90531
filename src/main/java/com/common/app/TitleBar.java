/*
 * Wraps the standard title bar views (left and right icons, title, right text, container) found in
 * an activity's or a fragment's view tree and offers chained setters that also make each view
 * visible. The owner is held weakly, and the built-in back listener finishes it only when it is an
 * activity, so with a fragment owner the back click does nothing. The container is looked up only
 * for activities; getRlTitleBar returns null for a bar built from a fragment.
 */
package com.common.app;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.R;
import com.common.util.ActivityManage;

import java.lang.ref.WeakReference;

public final class TitleBar {

	/**
	 * The wildcard lets one field hold either an Activity or a Fragment owner.
	 */
	private WeakReference<? extends Object> mWeakContext;
	
	private ImageView ivLeft, ivRight;
	private TextView tvMiddle, tvRight;

	private RelativeLayout rlTitleBar;

	/**
	 * 构造 TitleBar  Activity
	 */
	public TitleBar(Activity activity) {
		this.mWeakContext = new WeakReference<Activity>(activity);
		// Views are looked up once here, so the activity's content view must already be set.
		ivLeft = (ImageView) activity.findViewById(R.id.iv_title_left);
		ivRight = (ImageView) activity.findViewById(R.id.iv_title_right);
		tvMiddle = (TextView) activity.findViewById(R.id.tv_title);
		tvRight = (TextView) activity.findViewById(R.id.tv_title_right);
		rlTitleBar = (RelativeLayout) activity.findViewById(R.id.rlTitleBar);
	}

	/**
	 * 构造 TitleBar  Fragment
	 */
	public TitleBar(Fragment fragment, View rootView){
		this.mWeakContext = new WeakReference<>(fragment);
		ivLeft = (ImageView) rootView.findViewById(R.id.iv_title_left);
		ivRight = (ImageView) rootView.findViewById(R.id.iv_title_right);
		tvMiddle = (TextView) rootView.findViewById(R.id.tv_title);
		tvRight = (TextView) rootView.findViewById(R.id.tv_title_right);
	}

	public TitleBar setLeftImage(int imageRes) {
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setImageResource(imageRes);
		return this;
	}

	public TitleBar setRightImage(int imageRes) {
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setImageResource(imageRes);
		return this;
	}
	
	public TitleBar setRightText(int textRes) {
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(textRes);
		return this;
	}

	public TitleBar setRightText(CharSequence text) {
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(text);
		return this;
	}

	public TitleBar setMiddleText(int textRes) {
		tvMiddle.setVisibility(View.VISIBLE);
		tvMiddle.setText(textRes);
		return this;
	}

	public TitleBar setMiddleText(CharSequence text) {
		tvMiddle.setVisibility(View.VISIBLE);
		tvMiddle.setText(text);
		return this;
	}

	/**
	 * 左侧按钮作为返回键,只有用 Activity 构造时点击才会关闭窗口
	 */
	public TitleBar setLeftAsBack() {
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setOnClickListener(onBackListener);
		return this;
	}

	public TitleBar setLeftAsBack(int imageId) {
		ivLeft.setVisibility(View.VISIBLE);
		ivLeft.setImageResource(imageId);
		ivLeft.setOnClickListener(onBackListener);
		return this;
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists before any
	 * setLeftAsBack call.
	 */
	private View.OnClickListener onBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reacts only when the clicked view is the left icon.
			if (v.getId() == R.id.iv_title_left) {
				if (mWeakContext == null){
					return;
				}
				Object context = mWeakContext.get();
				// The owner may already have been collected; the click is then ignored.
				if (context == null){
					return;
				}
				if (context instanceof Activity){
					ActivityManage.finishActivity((Activity) context);
				}
			}
		}
	};

	public TitleBar setLeftClickListener(View.OnClickListener listener) {
		// A view holds one click listener, so this replaces any back listener set by
		// setLeftAsBack.
		ivLeft.setOnClickListener(listener);
		return this;
	}

	public TitleBar setRightClickListener(View.OnClickListener listener) {
		// The null checks let this work when the layout lacks one of the two right-hand views.
		if(ivRight != null){
			ivRight.setOnClickListener(listener);
		}
		if (tvRight != null){
			tvRight.setOnClickListener(listener);
		}
		return this;
	}

	public TextView getRightText() {
		return tvRight;
	}

	public TextView getMiddleText() {
		return tvMiddle;
	}

	public RelativeLayout getRlTitleBar() {
		return rlTitleBar;
	}

}
