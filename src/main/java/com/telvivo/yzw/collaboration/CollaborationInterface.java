/*
 * Exposes methods to the page's JavaScript. The WebView calls these methods off the UI thread, so
 * each one posts its work to the Handler it was given, and the Runnable then does the UI work.
 * closeView, goBackRootVC and showToast work with any Activity, while showImageChooseView acts
 * only when the activity is a CollaborationActivity.
 */
package com.telvivo.yzw.collaboration;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.LogUtil;

public class CollaborationInterface {
    private Activity mActivity;
    private Handler mHandler;

    CollaborationInterface(Activity mContext, Handler mHandler) {
        this.mActivity = mContext;
        this.mHandler = mHandler;
    }

    @JavascriptInterface
    public void closeView(String message) {
        // The catch only logs a failure to post, so no exception reaches the page's JavaScript.
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null) {
                        mActivity.onBackPressed();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("---------CollaborationInterface===closeView====error========");
        }
    }

    @JavascriptInterface
    public void goBackRootVC() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null) {
                        // Opens MainActivity; this activity itself is not finished here.
                        AppUtils.startActivity(mActivity, new Intent(mActivity, MainActivity.class));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("---------CollaborationInterface===goBackRootVC====error========");
        }
    }

    @JavascriptInterface
    public void showToast(final String msg) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the toast when the activity has already been destroyed by the time the
                    // Runnable runs.
                    if (mActivity != null && !mActivity.isDestroyed()) {
                        AlertUtil.showToast(mActivity, msg);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("---------CollaborationInterface===goBackRootVC====error========");
        }
    }


    /**
     * 协同界面上传图片
     *
     * @param uploadParams 上传参数（JSON）
     */
    @JavascriptInterface
    public void showImageChooseView(final String uploadParams) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any other activity type ignores the request without any feedback.
                    if (mActivity != null && mActivity instanceof CollaborationActivity) {
                        ((CollaborationActivity) mActivity).showImageChooseView(uploadParams);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("---------CollaborationInterface===showImageChooseView====error========");
        }
    }
}
