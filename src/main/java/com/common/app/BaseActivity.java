/*
 * Base for the app's screens, built on a sliding activity: it hooks the lifecycle to optionally
 * log each callback, to apply a keep-screen-on flag and a custom window brightness while the
 * screen is in front and undo them on pause, and to cancel this activity's auto-cancelable tasks
 * on destroy. keepScreenOn and setBrightness only record a request, so they take effect at the
 * next onResume. It also tracks one current and one previous fragment so switchContent can hide
 * and show fragments in one container and undoSwitchContent can step back once, plus helpers for
 * sliding, the title bar and back handling.
 */
package com.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quametro.slidedemo.base.SlidingActivity;
import com.common.http.AutoCancelableTask;
import com.common.log.Log;
import com.common.util.ActivityManage;

public abstract class BaseActivity extends SlidingActivity {

	/**
	 * Off by default; when true, each overridden lifecycle callback writes a debug line tagged
	 * with the concrete class name.
	 */
	private boolean isLifecycleLog = false;

	/**
	 * Obtained in onCreate, so onKeyBack must not run before that.
	 */
	InputMethodManager imm;

	/**
	 * Container id recorded by the last switch that changed fragments; undoSwitchContent reuses it
	 * to put the previous fragment back into the same container.
	 */
	private int fragmentId;

	private boolean isKeepScreenOn;

	/**
	 * -1 marks "no custom brightness": onResume and onPause compare mBrighness with it and touch
	 * the window only when setBrightness gave another value.
	 */
	private final float DEFAULT_BRIGHTNESS = -1f;
	private float mBrighness = DEFAULT_BRIGHTNESS;
	/**
	 * Window brightness read just before a value is applied, handed back to the window on pause.
	 */
	private float mOrignalBrighness = DEFAULT_BRIGHTNESS;
	/**
	 * Sliding state saved by the temporary enable and disable calls and restored by
	 * setSlidingRecover; starts as true.
	 */
	private boolean originalSlidingStatus = true;

	/** 当前的Fragment */
	protected Fragment mCurrentShowedFragment;

	/** 上一个的Fragment，每次只能记一个 */
	protected Fragment mLastShowedFragment;

	/**
	 * Null until initTitle is called.
	 */
	protected TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isLifecycleLog) {
			Log.d(getClass().getName(), "Lifecycle-onCreate");
		}
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLifecycleLog) {
			Log.d(getClass().getName(), "Lifecycle-onResume");
		}
		// The flag is added on every resume and cleared on every pause, so it holds only while
		// this window is in front.
		if(isKeepScreenOn){
			keepScreenOnOnce();
		}

		if(DEFAULT_BRIGHTNESS != mBrighness){
			setBrightnessOnce(mBrighness);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isLifecycleLog) {
			Log.d(getClass().getName(), "Lifecycle-onPause");
		}
		if (isKeepScreenOn) {
			clearScreenOnOnce();
		}
		if(DEFAULT_BRIGHTNESS != mBrighness){
			// The saved value is passed as the argument before setBrightnessOnce overwrites the
			// field, so the window gets the earlier value back; e.g. with 0.8 set, resume saves -1
			// and applies 0.8, pause passes -1, stores 0.8 and applies -1.
			setBrightnessOnce(mOrignalBrighness);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isLifecycleLog) {
			Log.d(getClass().getName(), "Lifecycle-onDestroy");
		}
		// Cancels the tasks registered under this activity as it is destroyed.
		AutoCancelableTask.cancelAll(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (isLifecycleLog) {
			Log.d(getClass().getName(), "Lifecycle-onSaveInstanceState");
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (isLifecycleLog) {
			Log.d(getClass().getName(), "Lifecycle-onRestoreInstanceState");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (isLifecycleLog) {
			Log.d(getClass().getName(), "Lifecycle-onActivityResult");
		}
	}

	/**
	 * 设置生命周期的Log
	 */
	protected void setLifecycleLog(boolean isLifecycleLog) {
		this.isLifecycleLog = isLifecycleLog;
	}

	/**
	 * The saved status is written before each temporary change, so recover can put it back.
	 */
	protected void setSlidingTemporaryDisable() {
		// Acts only while sliding is on, so the saved status becomes true; a second call while
		// already off changes nothing, and recover still returns to the first saved state.
		if(getSlidingLayout().isSlideable()){
			originalSlidingStatus = getSlidingLayout().isSlideable();
			getSlidingLayout().setSlideable(false);
		}
	}

	protected void setSlidingTemporaryEnable() {
		// Mirror of the disable case: saves false only when sliding is currently off.
		if(!getSlidingLayout().isSlideable()){
			originalSlidingStatus = getSlidingLayout().isSlideable();
			getSlidingLayout().setSlideable(true);
		}
	}

	/**
	 * Does nothing while the layout already matches the saved status.
	 */
	protected void setSlidingRecover() {
		if(getSlidingLayout().isSlideable() != originalSlidingStatus){
			getSlidingLayout().setSlideable(originalSlidingStatus);
		}
	}

	protected TitleBar initTitle(){
		// The TitleBar looks its views up in this activity's content, so call this after
		// setContentView.
		this.titleBar = new TitleBar(this);
		return titleBar;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * BACK事件,重写此方法时，super方法仍需要调用
	 */
	protected void onKeyBack() {
		// When the input method is active and a focused view has a window token, back only hides
		// the keyboard; otherwise the activity is finished through ActivityManage.
		if (imm.isActive() && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			ActivityManage.finishActivity(this);
		}
	}

	/**
	 * 切换Fragment
	 *
	 * @param id
	 *            FragmentId
	 * @param fragment
	 *            Fragment
	 */
	public void switchContent(int id, Fragment fragment) {
		// A null fragment is logged and ignored, leaving current and previous fragments unchanged.
		if(fragment == null){
			Log.e("Activity", "Fragment null");
			return;
		}
		// 第一次初始化
		if (mCurrentShowedFragment == null){
			// The first call replaces the container's contents and leaves mLastShowedFragment
			// null, so undo has nothing to return to yet.
			mCurrentShowedFragment = fragment;
			getSupportFragmentManager().beginTransaction()
					.replace(id, fragment).commit();
		} else {
			// 切换的不是同一个Fragment
			if (mCurrentShowedFragment != fragment){
				this.fragmentId = id;
				mLastShowedFragment = mCurrentShowedFragment;
				// Hiding instead of replacing keeps the previous fragment attached, so a later
				// show brings it back with its state.
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// 如果这个新的Fragment还没有被添加过
				if (!fragment.isAdded()){
					// 隐藏当前的Fragment，添加一个新的
					transaction.hide(mCurrentShowedFragment).add(id, fragment).commit();

				} else {
					// 隐藏当前的Fragment，显示下一个
					transaction.hide(mCurrentShowedFragment).show(fragment)
							.commit();
				}
				mCurrentShowedFragment = fragment;
			}
		}
	}

	/**
	 * 设置亮度（在本窗口显示时生效）
	 * @param lightValue 0-1
	 */
	protected void setBrightness(float lightValue){
		// Passing -1 equals DEFAULT_BRIGHTNESS, so onResume and onPause then leave the window
		// brightness alone.
		this.mBrighness = lightValue;
	}

	/**
	 * 保持屏幕常亮，目前调用此方法在其它窗口也无效。
	 */
	protected void keepScreenOn() {
		// Only sets the request flag; onResume adds the window flag and onPause clears it.
		this.isKeepScreenOn = true;
	}

	private void setBrightnessOnce(float lightValue){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Remembers the window's current brightness before overwriting it, so the opposite
		// lifecycle call can restore it.
		mOrignalBrighness = lp.screenBrightness;
		lp.screenBrightness = lightValue;
		getWindow().setAttributes(lp);
	}

	/**
	 * 为当前窗口添加屏幕常亮标志
	 */
	protected void keepScreenOnOnce(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	protected void clearScreenOnOnce(){
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * 回退上一个Fragment，若上一个存在的话 需要在 switchContent 方法后调用
	 */
	public void undoSwitchContent() {
		if (mLastShowedFragment != null) {
			// switchContent sets mLastShowedFragment to the fragment being left, so clearing it
			// afterwards allows a single step back; e.g. A shown, switch to B, undo shows A again,
			// and a second undo does nothing until the next switch.
			switchContent(fragmentId, mLastShowedFragment);
			mLastShowedFragment = null;
		}
	}

	protected Activity getContext() {
		return this;
	}

}
