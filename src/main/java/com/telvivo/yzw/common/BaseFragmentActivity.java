/*
 * Base activity that does the same lifecycle work as BaseActivity except status bar styling.
 * onCreate registers a Bluetooth state listener and adds the activity to ActivityTack,
 * FlowerCollector page events are reported on pause and resume, and resources are pinned to a
 * default configuration. onPause stamps app.startTiem and onResume measures the time since then;
 * past getSetBackTime it opens face verification, or else the gesture or fingerprint screen.
 * onDestroy unregisters the listener.
 */
package com.telvivo.yzw.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;


import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.face_detect.FaceDetectVerifyActivity;
import com.telvivo.yzw.interfaces.OABlueToothListener;
import com.telvivo.yzw.lockpattern.util.GestureUtil;
import com.telvivo.yzw.ui.activity.login_register.FingerPrintVerifyActivity;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FragmentActivity基类
 *
 */
public class BaseFragmentActivity extends SlideBackActivity {

	/**
	 * 实例Application
	 */
	public YzwApplication app = YzwApplication.getInstance();
	private BluetoothClient bluetoothClient;

	public CommUtils commUtils;
	
	private Context baseContext;
	private OABlueToothListener oaBlueToothListener;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each instance owns its BluetoothClient; the mListener registered here is removed in
		// onDestroy.
		bluetoothClient = new BluetoothClient(YzwApplication.getInstance());
		bluetoothClient.registerBluetoothStateListener(mListener);

		app.setmContext(this);
		commUtils = new CommUtils(this);

		baseContext = this;

		ActivityTack.getInstanse().addActivity(this);
	}

	/**
	 * 设置Resources,禁止应用字体大小跟随手机系统改变
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		if (res != null)
			res.updateConfiguration(config, res.getDisplayMetrics());

		return res;
	}

	/**
	 * SDK与统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
		FlowerCollector.onPageStart(this.getLocalClassName());

		//设置当前上下文给应用使用
		YzwApplication.getInstance();
		app.setmContext(this);
		app.endTime = System.currentTimeMillis();
		// startTiem comes from onPause of whichever activity paused last, so switches between
		// screens are measured too; for example, a pause at 1000 ms and a resume at 31000 ms give
		// 30000.
		app.backgroundtime = app.endTime - app.startTiem;

		String fingerPrintFlag = app.getString("fingerprint", "");
		//后台时间超过设定值，如果面部密码验证开关打开，走面部密码流程
		if (app.backgroundtime > app.getSetBackTime()) {
			// Face verification takes priority: when the face flag is 1 and a user id is present,
			// the gesture and fingerprint checks in the else block are skipped. With flag 1 but an
			// empty user id, control falls through to them.
			if(app.getFaceDetect().equals("1")&&!app.getUserId_2().equals("")) {
				Intent intent = new Intent(baseContext, FaceDetectVerifyActivity.class);
				intent.putExtra("fromType","0");
				baseContext.startActivity(intent);
			}
			else {
				// The gesture and fingerprint checks exclude each other through the flag values.
				// Neither checks which screen is resuming, whereas BaseActivity skips its splash
				// and verification screens by name.
				if (("off").equals(fingerPrintFlag) || ("").equals(fingerPrintFlag)) {
					Date curDate = new Date(System.currentTimeMillis());//获取当前时间
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
					FileUtil.writeLogToSD(LogUtil.mPrint, formatter.format(curDate)
							+ "BaseFragment onResume fingerprint="
							+ fingerPrintFlag + " app.isShowGesture()=" + app.isShowGesture() + " backgroud=" + app.getSetBackTime() + "nowTime=" + app.backgroundtime);
					GestureUtil.showGestureVerify(baseContext, YzwApplication.getInstance(),
							this);
					Log.i("gestrueverfy", "basefragmentactivity_gesture");
				}
				//如果指纹默认值为on且尚未验证，跳到指纹验证界面
				if ("on".equals(fingerPrintFlag)
						&& !app.isFingerprintVerifyed && !app.getUserId_2().equals("")) {
					// isFingerprintVerifyed stops this screen from reopening after a passed check,
					// and it opens only when a user id is present.
					Intent intent = new Intent(baseContext,
							FingerPrintVerifyActivity.class);
					baseContext.startActivity(intent);
				}
			}
		}

		app.backgroundtime = 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
		FlowerCollector.onPageEnd(this.getLocalClassName());
		// Read by the next onResume of any activity that shares the application.
		app.startTiem = System.currentTimeMillis();
	}

	public void setOaBlueToothListener(OABlueToothListener oaBlueToothListener) {
		this.oaBlueToothListener = oaBlueToothListener;
	}

	private BluetoothStateListener mListener = new BluetoothStateListener() {

		@Override
		public void onBluetoothStateChanged(boolean openOrClosed) {
			// Events are forwarded only when Bluetooth turns on and this activity is the top
			// activity of the most recent task. Otherwise the event is ignored and the listener kept.
			if (openOrClosed && CommUtils.isTopActivity(BaseFragmentActivity.this)) {
				if(oaBlueToothListener != null) {
					oaBlueToothListener.onBluetoothConnected(openOrClosed);
				} else {
					oaBlueToothListener = null;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener registered in onCreate, so the client stops calling back into a
		// destroyed activity.
		bluetoothClient.unregisterBluetoothStateListener(mListener);
	}

}
