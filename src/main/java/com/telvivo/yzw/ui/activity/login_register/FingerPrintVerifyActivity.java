/*
 * Lock screen that asks the user to verify by fingerprint and offers face, gesture or identity
 * verification as fallbacks. Each resume, and each tap on the prompt text, stops any running
 * recognition, starts a new one and shows a non-cancelable waiting dialog. setDialogText changes
 * that dialog's title. While the screen exists it sets the app's show-fingerprint-verify flag. It
 * also listens for a force-offline broadcast that clears the stored user data and opens the login
 * screen. On destroy it forwards any pending message or meeting notice as broadcasts. Back needs
 * two presses within two seconds and then ends the whole process.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SelectTypeInfo;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.face_detect.FaceDetectVerifyActivity;
import com.telvivo.yzw.lockpattern.util.GestureUtil;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.widget.SelectTypePopupWindow;
import com.telvivo.yzw.ui.widget.fingerPrint.FingerPrintRecognitionUtil;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.BadgeCountUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 指纹验证页面
 *
 * @ClassName: FingerPrintVerifyActivity
 */
public class FingerPrintVerifyActivity extends BaseActivity {

    public ImageView iv_group_fingerprint_verify;//头像

    public TextView fingerprint_verify_txt;//指纹验证文本

    /**
     * Request code for CheckIdCardActivity. onActivityResult finishes this screen when that
     * activity returns RESULT_OK.
     */
    private static int VERIFY_FINGERPRINT = 123;//跳转身份验证页面的请求码

    public SweetAlertDialog dialog;//提示对话框

    private FingerPrintRecognitionUtil fingerPrintRecognitionUtil;//指纹操作工具类

    /**
     * This is true for two seconds after the first back press. During that window a second press
     * exits the app.
     */
    private boolean isExit; //退出

    private static final int RETURNFOREXIT = 1;//退出

    private List<SelectTypeInfo> typeList;

    private SelectTypePopupWindow selectTypePopupWindow;

    private String brand;

    private String action;

    /**
     * The only message handled is RETURNFOREXIT, which the delayed send in exit uses to reopen the
     * two-press window.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == RETURNFOREXIT) {
                isExit = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_verify);
        ButterKnife.bind(this);
        isBackEnable = false;
        brand = Build.BRAND;
        // Loads the stored user image into the round avatar view.
        ImageUtil.loadRoundHead(this, 40, "", app.getUserImg(), iv_group_fingerprint_verify);
        action = getIntent().getAction();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvivo.yzw.show.force.offline");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from inside the app. The receiver is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(this, receiveBroadCast, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // This is paired with setShowFingerprintVerify(false) in onDestroy, so the flag is true
        // only while this screen exists.
        app.setShowFingerprintVerify(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is shown on every resume, including a return from CheckIdCardActivity that
        // did not succeed, so recognition restarts each time the screen comes back.
        showFingerPrintDialog();
    }

    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.fingerprint_verify_txt://点击指纹进行指纹验证
                showFingerPrintDialog();
                break;

            case R.id.other_verify_txt://底部弹出
                showBottomDialog();
                break;
        }
    }

    /**
     * 显示弹出窗口
     */
    private void showBottomDialog() {
        // The list is rebuilt on each call, so it follows the current settings. Entries appear in
        // this order: face ("1") only if getFaceDetect is "1", gesture ("2") only if a gesture
        // password is stored, and identity ("3") always.
        typeList = new ArrayList<>();
        if (app.getFaceDetect().equals("1")) {
            SelectTypeInfo faceInfo = new SelectTypeInfo();
            faceInfo.setName("人脸验证");
            faceInfo.setValue("1");
            typeList.add(faceInfo);
        }
        if (!app.getGesturePassword().equals("")) {
            SelectTypeInfo gestureInfo = new SelectTypeInfo();
            gestureInfo.setName("手势验证");
            gestureInfo.setValue("2");
            typeList.add(gestureInfo);
        }
        SelectTypeInfo idcardInfo = new SelectTypeInfo();
        idcardInfo.setName("身份验证");
        idcardInfo.setValue("3");
        typeList.add(idcardInfo);
        selectTypePopupWindow = new SelectTypePopupWindow(mContext, new OnItemClick(), typeList);
        if (!selectTypePopupWindow.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.fragment_mine_pager, null);
            selectTypePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Stops recognition through the same brand branch used to start it. It does nothing before the
     * first start, because the util is still null then.
     */
    private void stopFingerPrint() {
        if (fingerPrintRecognitionUtil != null) {
            if ("samsung".equals(brand)) {
                fingerPrintRecognitionUtil.resetAll();
                fingerPrintRecognitionUtil.unregisterBroadcastReceiver();
            } else {
                fingerPrintRecognitionUtil.stopFingerVerivication();
            }
        }
    }

    /**
     * 显示进行指纹验证的对话框
     */
    private void showFingerPrintDialog() {
        // The verified flag is cleared before a new attempt, so a result from an earlier attempt
        // does not carry over.
        app.isFingerprintVerifyed = false;
        // The previous recognition is stopped and its dialog dismissed before new ones are made.
        // Repeated resumes or taps therefore never leave two recognitions or two dialogs running.
        stopFingerPrint();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        fingerPrintRecognitionUtil = new FingerPrintRecognitionUtil(this, true);
        if ("samsung".equals(brand)) {
            fingerPrintRecognitionUtil.startSamsungFingerPrint();
        } else {
            fingerPrintRecognitionUtil.startFingerVerifivation();
        }
        dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dialog.setTitleText("请验证指纹")
                .setConfirmText("取消")
                .setCustomImage(R.mipmap.fingerprint)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if ("samsung".equals(brand)) {
                            fingerPrintRecognitionUtil.resetAll();
                            fingerPrintRecognitionUtil.unregisterBroadcastReceiver();
                        } else {
                            fingerPrintRecognitionUtil.stopFingerVerivication();
                        }
                        // Cancelling stops recognition but keeps this screen open, so a tap on the
                        // prompt text starts a new attempt.
                        sweetAlertDialog.dismiss();
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * super is not called, so back never simply closes this screen. It goes through the two-press
     * exit instead.
     */
    @Override
    public void onBackPressed() {
        //点击返回键两次退出应用
        exit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful identity check closes this screen. Any other result leaves it open,
        // and onResume restarts fingerprint recognition.
        if (requestCode == VERIFY_FINGERPRINT) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * 设置提示文本
     *
     * @param text
     */
    public void setDialogText(String text) {
        if (dialog != null) {
            dialog.setTitleText(text);
        }
    }

    private void exit() {
        // The first press shows a toast and schedules RETURNFOREXIT after 2000 ms to clear isExit.
        // For example, presses at 0 s and 1.5 s exit the app, while presses at 0 s and 2.5 s each
        // count as a first press.
        if (!isExit) {
            isExit = true;
            CommUtils.showShortToast(this, getResources().getString(R.string.notice_press_again));
            // 利用handler延迟发送更改状态信息
            Message messageApp = new Message();
            messageApp.what = RETURNFOREXIT;
            handler.sendMessageDelayed(messageApp, 2000);
        } else {
            // Records the process kill with the analytics collector, closes the tracked activities
            // and then ends the process.
            FlowerCollector.onKillProcess(this);
            ActivityTack.getInstanse().exit();
            System.exit(0);
        }
    }

    private class OnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectTypePopupWindow.isShowing()) {
                selectTypePopupWindow.dismiss();
            }
            // The list position maps through the entry's value, not its index. For example, with
            // face off and a gesture set, the list is [gesture "2", identity "3"], so position 0
            // gives type 2.
            int type = Integer.parseInt(typeList.get(position).getValue());
            switch (type) {
                case 1://人脸识别
                    // Face and gesture verification both hand off and finish this screen right
                    // away. Their outcome is handled elsewhere.
                    Intent faceIntent = new Intent(FingerPrintVerifyActivity.this, FaceDetectVerifyActivity.class);
                    faceIntent.putExtra("fromType", "0");
                    startActivity(faceIntent);
                    finish();
                    break;
                case 2://手势验证
                    app.setShowGesture(true);
                    GestureUtil.showGestureVerify(mContext, YzwApplication.getInstance(), FingerPrintVerifyActivity.this);
                    finish();
                    break;
                // For identity verification this screen stays alive, because the result of
                // CheckIdCardActivity comes back to onActivityResult.
                case 3:
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(FingerPrintVerifyActivity.this, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.setTitleText("请前往进行身份验证并\n重置指纹验证")
                            .setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            Intent intent = new Intent(FingerPrintVerifyActivity.this, CheckIdCardActivity.class);
                            // The "first_verify" action is passed on unchanged. Any other action
                            // becomes "verify_fingerprint".
                            if ("first_verify".equals(action)) {
                                intent.setAction("first_verify");
                            } else {
                                intent.setAction("verify_fingerprint");
                            }
                            intent.putExtra("canBack", "1");
                            startActivityForResult(intent, VERIFY_FINGERPRINT);
                        }
                    });
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.show();
                    break;

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.setShowFingerprintVerify(false);
        // If MainActivity holds pending messages, the first one is broadcast again as a heads-up
        // alert marked fromVerify "1". The broadcast is limited to this package.
        if (MainActivity.msgSet.size() > 0) {
            Intent intent = new Intent("com.telvivo.yzw.alert.headsup");
            intent.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgInfo", MainActivity.msgSet.get(0));
            intent.putExtras(bundle);
            intent.putExtra("fromVerify", "1");
            sendBroadcast(intent);
        }
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
        // Stops recognition so it does not outlive the screen.
        stopFingerPrint();
        // A pending meeting notice is broadcast once and then cleared with setMni(null), so a
        // later destroy does not send it again.
        if (app.getMni() != null) {
            Intent intent = new Intent();
            intent.setAction("com.telvivo.yzw.noticeMeeting");
            intent.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_meeting", app.getMni());
            intent.putExtras(bundle);
            sendBroadcast(intent);
            app.setMni(null);
        }
    }

    /**
     * 接收强制下线广播
     */
    private BroadcastReceiver receiveBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent with no action is ignored, so the equals call below never runs on null.
            if (TextUtils.isEmpty(action)) return;
            if (action.equals("com.telvivo.yzw.show.force.offline")) {//下线
                String msg = intent.getStringExtra("forceOffline");
                quitApp(msg);
            }
        }
    };

    /**
     * Sends request "Yzw0101" with empty data. Success and failure both call quitAndClearData, so
     * the local logout happens whatever the server answers. If building the request throws, the
     * error is only logged and no logout takes place.
     */
    private void quitApp(final String msg) {
        try {
            String funId = "Yzw0101";
            HashMap data = new HashMap<>();
            new HttpRequestWithArgs<JSONObject>(mContext, funId, data) {

                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    quitAndClearData(msg);
                }

                @Override
                protected void onFailure(String errorMsg) {
                    quitAndClearData(msg);
                }
            };
        } catch (Exception e) {
            LogUtil.e("-------------quitApp-------------------" + e.getMessage());
        }
    }

    /**
     * Empties the stored user fields, removes the home permission preference, deletes cached head
     * images under yzw/headImg on external storage and logs out of RongIM. It then opens the login
     * screen flagged as a forced offline, adding the message only when it is non-empty.
     */
    private void quitAndClearData(String msg) {
        BadgeCountUtils.removeBadge(this);
        app.saveUserId("");
        app.saveTopImages("");
        app.savePosition("");
        app.setString("daily_receive", "");
        app.setString("dept_receive", "");
        app.saveGesturePassword("");
        app.saveAppInfos1("");
        app.saveAppInfos2("");
        app.saveUserImg("");
        app.saveDangzhengJson("");
        app.saveImToken("");
        app.setLev("");
        app.saveUserInitial("");
        app.saveTxAuth("");
        app.saveIsCAUser("");
        app.saveBackgroudTime("");
        app.saveSysRole("");
        app.saveMobileType("");
        DefaultPreference.remove(mContext, "KEY_HOME_PERMISSIONS");
        FileUtil.deleteAllFilesFromPath(Environment.getExternalStorageDirectory().getPath() +
                File.separator + "yzw" + File.separator + "headImg");
        RongIM.getInstance().logout();
        Intent intentLogin = new Intent(mContext, LoginActivity.class);
        intentLogin.putExtra("isForceOffline", true);
        if (!TextUtils.isEmpty(msg)) {
            intentLogin.putExtra("forceOfflineMsg", msg);
        }
        // NEW_TASK with CLEAR_TASK removes every existing activity in the task, this one included,
        // so back cannot return to a logged-out screen.
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentLogin);
    }
}
