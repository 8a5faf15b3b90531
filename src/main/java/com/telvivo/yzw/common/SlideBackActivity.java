/*
 * Finishes the activity when a touch ends as a rightward swipe: every event feeds one
 * VelocityTracker, the down position is recorded, and on release the horizontal travel, vertical
 * drift and vertical speed are checked against the thresholds before slideBack runs. The tracker
 * is created on the first event and recycled on release, so each gesture starts a fresh one.
 */
package com.telvivo.yzw.common;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.fragment.app.FragmentActivity;

/**
 * 右滑退出的Activity(BaseActivity与BaseFragmentActivity的父类)
 */
public class SlideBackActivity extends FragmentActivity {

	/**
	 * 是否允许右滑退出
	 */
	public boolean isBackEnable = true;

	/**
	 * x轴上的最小移动值
	 */
	private static final int XDISTANCE_MIN = 80;

	/**
	 * y轴上最大移动值
	 */
	private static final int YDISTANCE_MIN = 100;

	/**
	 * 滑动的瞬时速度
	 */
	private static final int YSPEED_MIN = 1000;

	/**
	 * 按下时的x,y坐标
	 */
	private float xDown, yDown;

	/**
	 * 移动时的x,y坐标
	 */
	private float xMove, yMove;

	/**
	 * 速度追踪器
	 */
	private VelocityTracker mVelocityTracker;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The down event is added too, so the velocity at release covers the whole gesture.
		createVelocityTracker(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:
			xMove = event.getRawX();
			yMove = event.getRawY();
			// 活动的距离
			int distanceX = (int) (xMove - xDown);
			// Example: down at x 100 and up at x 250 gives distanceX 150, above 80; a vertical
			// drift of 99 either way passes, 100 does not.
			int distanceY = (int) (yMove - yDown);
			// 获取顺时速度
			int ySpeed = getScrollVelocity();
			// 关闭Activity需满足以下条件：
			// 1.x轴滑动的距离>XDISTANCE_MIN
			// 2.y轴滑动的距离在YDISTANCE_MIN范围内
			// 3.y轴上的速度在YSPEED_MIN以内，数值越小，滑动得越慢
			if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN
					&& distanceY > -YDISTANCE_MIN
					&& ySpeed < YSPEED_MIN && isBackEnable) {
				slideBack();
			}
			recycleVelocityTracker();
			break;
		default:
			break;
		}
		// The swipe check never consumes the event; child views still receive it.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 滑动退出
	 */
	public void slideBack() {
		finish();
	}

	/**
	 * 创建VelocityTracker
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取y轴速度
	 */
	private int getScrollVelocity() {
		// Units of 1000 give pixels per second, so the limit is 1000 px/s; the absolute value
		// treats upward and downward drift alike.
		mVelocityTracker.computeCurrentVelocity(1000);
		int ySpeed = (int) mVelocityTracker.getYVelocity();
		return Math.abs(ySpeed);
	}
}
