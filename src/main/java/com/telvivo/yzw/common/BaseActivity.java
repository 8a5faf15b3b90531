/*
 * Base for app screens that ties each activity into shared application state. onCreate registers a
 * Bluetooth state listener, builds a CommUtils helper, sets the activity as the application's
 * context, adds it to ActivityTack and colours the status bar. onPause stamps app.startTiem and
 * onResume measures the gap; past getSetBackTime it may open face, gesture or fingerprint
 * verification, skipping screens named by class. Both also report FlowerCollector page events, and
 * onDestroy unregisters the Bluetooth listener, whose Bluetooth-on events reach an optional
 * OABlueToothListener.
 */
package com.telvivo.yzw.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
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
import java.util.List;

/**
 * 基础Activity
 */
public class BaseActivity extends SlideBackActivity {
    private OABlueToothListener oaBlueToothListener;
    /**
     * 实例Application
     */
    public YzwApplication app = YzwApplication.getInstance();
    protected Context mContext;
    public CommUtils commUtils;
    private BluetoothClient bluetoothClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each activity builds its own BluetoothClient and registers mListener on it; onDestroy
        // must unregister this same listener.
        bluetoothClient = new BluetoothClient(YzwApplication.getInstance());
        bluetoothClient.registerBluetoothStateListener(mListener);
        commUtils = new CommUtils(this);
        mContext = this;
        // onResume sets this again, because another activity may have become the application's
        // context in between.
        app.setmContext(this);
        ActivityTack.getInstanse().addActivity(this);
        /**
         * 设置状态栏
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setOpaqueStatusBar(true);
        }
    }

    /**
     * 设置Resources,禁止应用字体大小跟随手机系统改变
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // Runs on every getResources call, including the colour lookup in setOpaqueStatusBar, so
        // the default configuration is reapplied each time.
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
        app.setmContext(this);
        app.endTime = System.currentTimeMillis();
        // startTiem is stamped in onPause of whichever activity paused last, so this also measures
        // a switch between two screens, not only time in the background. Example: pause at 1000
        // ms, resume at 61000 ms gives 60000, which is then compared with getSetBackTime.
        app.backgroundtime = app.endTime - app.startTiem;
        // getLocalClassName is relative to the package, such as ui.activity.SplashActivity; the
        // name checks below only match while the classes keep these packages and names.
        String localClassStr = this.getLocalClassName();
        String fingerprintFlag = app.getString("fingerprint", "");
        //后台时间超过设定值，如果面部密码验证开关打开，走面部密码流程
        if (app.backgroundtime > app.getSetBackTime()) {
            // The three checks are not chained with else, but their conditions exclude each other.
            // Face needs getFaceDetect equal to 1 and the other two need it not to be 1. Gesture
            // needs the fingerprint flag off or empty, while fingerprint needs on. So at most one
            // verification screen opens per resume.
            if (!"ui.activity.SplashActivity".equals(localClassStr) && !"face_detect.FaceDetectVerifyActivity".equals(localClassStr) && app.getFaceDetect().equals("1") && !app.getUserId_2().equals("")) {
                // Splash and the face screen itself are excluded, so resuming the face screen
                // after a long pause does not start another one.
                Intent intent = new Intent(mContext, FaceDetectVerifyActivity.class);
                intent.putExtra("fromType", "0");
                mContext.startActivity(intent);
            }

            //当前界面不是欢迎界面、手势验证界面，且 fingerPrintFlag 为空或为off，且面部密码未开，跳到手势解锁界面
            if (!"ui.activity.SplashActivity".equals(localClassStr)
                    && !"lockpattern.activity.GestureVerifyActivity".equals(localClassStr)
                    && (("off").equals(fingerprintFlag) || ("").equals(fingerprintFlag))
                    && !app.getFaceDetect().equals("1")) {
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
                FileUtil.writeLogToSD(LogUtil.mPrint, formatter.format(curDate)
                        + "BaseActivity onResume classStr=" + localClassStr
                        + " fingerprint=" + fingerprintFlag + " app.isShowGesture()=" + app.isShowGesture() + " backgroud=" + app.getSetBackTime() + "nowTime=" + app.backgroundtime);
                GestureUtil.showGestureVerify(mContext, YzwApplication.getInstance(),
                        this);
            }
            //如果当前页面不是欢迎界面、手势验证、指纹验证，而且指纹默认值为on，跳到指纹验证界面
            if (!app.getUserId_2().equals("") && "on".equals(fingerprintFlag)
                    && !"ui.activity.SplashActivity".equals(localClassStr)
                    && !"lockpattern.activity.GestureVerifyActivity".equals(localClassStr)
                    && !"ui.activity.login_register.FingerPrintVerifyActivity".equals(localClassStr)
                    && !app.isFingerprintVerifyed
                    && !app.getFaceDetect().equals("1")) {
                // isFingerprintVerifyed keeps an already passed fingerprint check from opening
                // this screen again.
                Intent intent = new Intent(mContext,
                        FingerPrintVerifyActivity.class);
                mContext.startActivity(intent);
            }
        }

        app.backgroundtime = 0;

    }

    /**
     * Scans the running processes for one whose name equals this package and whose importance is
     * FOREGROUND; a null process list returns false. Inside the loop the name app means the
     * process info, not the application field.
     */
    public boolean isAppOnFreground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo app : appProcesses) {
            if (app.processName.equals(packageName) && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the translucent flag, lets the window draw system bar backgrounds, and on Lollipop
     * and newer paints the status bar with main_orange_bg.
     */
    private void setOpaqueStatusBar(boolean on) {
        ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        Window window = getWindow();
        //取消状态栏透明，由系统绘制状态栏背景
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.main_orange_bg));
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    protected void setStatusColor(int color) {
        ViewGroup decorViewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        Window window = getWindow();
        //取消状态栏透明，由系统绘制状态栏背景
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }

    /**
     * Looks up the platform dimen status_bar_height by name; if the lookup returns 0,
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getStatusBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen",
                "android");
        return resources.getDimensionPixelSize(resourceId);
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

    /**
     * Events are forwarded only when Bluetooth turns on and CommUtils.isTopActivity returns
     * true. Any other change drops the listener, so callers must set it again.
     */
    private BluetoothStateListener mListener = new BluetoothStateListener() {

        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed && CommUtils.isTopActivity(BaseActivity.this)) {
                if (oaBlueToothListener != null) {
                    oaBlueToothListener.onBluetoothConnected(openOrClosed);
                }
            } else {
                oaBlueToothListener = null;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so the client stops calling back into a destroyed
        // activity.
        bluetoothClient.unregisterBluetoothStateListener(mListener);
    }
}
