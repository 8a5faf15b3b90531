/*
 * Opens the gesture verification screen with action "verifyGesture" only when gesture checking is
 * on, the screen has not yet been shown, and the stored gesture password is not empty.
 */
package com.telvivo.yzw.lockpattern.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.lockpattern.activity.GestureVerifyActivity;

/**
 * 手势密码验证入口
 */
public class GestureUtil {

    /**
     * 已设置手势密码、需要验证且验证页尚未打开时，打开手势密码验证页
     */
    public static void showGestureVerify(Context context, YzwApplication app, Activity activity) {
        // The shown flag is set before the activity starts, so a repeated call finds it set and
        // does not open a second verification page.
        if (app.isShowGesture() && !app.isHasShowGesture() && !"".equals(app.getGesturePassword())) {
            app.setHasShowGesture(true);
            Intent intent = new Intent(context, GestureVerifyActivity.class);
            intent.setAction("verifyGesture");
            activity.startActivity(intent);
        }
    }
}
