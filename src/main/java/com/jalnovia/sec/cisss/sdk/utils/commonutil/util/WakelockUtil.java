/*
 * Holds one keyguard lock, created in the constructor from the KeyguardManager. aquire disables
 * the lock screen and release re-enables it; both act only below API level KITKAT and swallow
 * exceptions.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.util;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.os.Build;

import com.common.log.Log;

/**
 * 屏幕状态操作类
 *
 */
public final class WakelockUtil {
	private KeyguardLock keyguardLock;
	private static final String TAG = "WakelockUtil";

	/**
	 * 初始化屏幕解锁工具实例
	 * 
	 * @param context
	 */
	public WakelockUtil(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The lock is tied to this instance, so release should be called on the same object that
        // ran aquire.
        keyguardLock = keyguardManager.newKeyguardLock(TAG);
	}

	/**
	 * 获取手机的屏幕锁（仅在API 19以下生效）
	 */
	public void aquire() {
		try {
		    if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.KITKAT) {
		        keyguardLock.disableKeyguard();
		        Log.d(TAG, "获取屏幕锁");
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放手机的屏幕解锁
	 */
	public void release() {
		try {
		    if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.KITKAT) {
	            Log.d(TAG, "释放屏幕锁");
		        keyguardLock.reenableKeyguard();
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
