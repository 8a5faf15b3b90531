/*
 * Shows a gesture lock screen: the drawn pattern is hashed and compared with the stored gesture
 * hash, and the intent action decides what a match does. For closeGesture a match first deletes
 * the gesture on the server, changeGesture opens the create screen, verifyFingerprint returns
 * result code 2, and any other action just finishes. Each wrong pattern lowers a stored error
 * counter, and once it reaches zero the user is sent to an identity check. A forgot option offers
 * face, fingerprint or identity checks. Two back presses within two seconds end the app, and a
 * forced-offline broadcast wipes the stored session and opens login.
 */
package com.telvivo.yzw.lockpattern.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SelectTypeInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.face_detect.FaceDetectVerifyActivity;
import com.telvivo.yzw.lockpattern.util.ACache;
import com.telvivo.yzw.lockpattern.widget.LockPatternView;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.activity.login_register.CheckIdCardActivity;
import com.telvivo.yzw.ui.activity.login_register.FingerPrintVerifyActivity;
import com.telvivo.yzw.ui.activity.login_register.LoginActivity;
import com.telvivo.yzw.ui.widget.SelectTypePopupWindow;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.BadgeCountUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SHA1;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手势密码验证
 */
public class GestureVerifyActivity extends BaseActivity implements Handler.Callback {
    private static final String TAG = "LoginGestureActivity";
    /**
     * Milliseconds a wrong pattern stays on screen before the view clears it. This only happens
     * while attempts remain.
     */
    private static final long DELAYTIME = 600L;
    private static final int RETURNFOREXIT = 1; //退出码的标志位
    /**
     * True only in the two seconds after the first back press. The handler below sets it back to
     * false.
     */
    private boolean isExit = false; //定义是否退出的标志 : 默认不退出
    TextView messageTv;
    LockPatternView lockPatternView;
    ImageView iv_user;
    Button forgetGestureBtn;

    /**
     * Copied from the launching intent in onCreate and compared with equals against closeGesture,
     * changeGesture, verifyFingerprint and verifyGesture. It must therefore be non-null by the
     * time updateStatus first runs.
     */
    private String action = "";
    //显示剩余可以用来验证的次数
    private int errorNum = 0;
    public TextView mBackTv;
    public TitleBar titleBar;
    private ACache aCache;
    private byte[] gesturePassword;
    /**
     * Uses this activity as its callback. The request in uploadGesturePassword reports its reply
     * here with what 16.
     */
    private Handler mHandler;
    private SelectTypePopupWindow selectTypePopupWindow;
    private List<SelectTypeInfo> typeList;

    //退出方法Handler : 两秒后重置退出标志
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RETURNFOREXIT) {
                isExit = false; //isExit是false，不退出
            }
        }
    };

    /**
     * 身份验证页面是否允许返回
     */
    private String canBack = "1";
    /**
     * Request codes for the identity check screen. VERIFY_GESTURE serves both verifyFingerprint
     * and verifyGesture, and it is the only code onActivityResult acts on.
     */
    private static final int VERIFY_GESTURE = 77;
    private static final int CLOSE_GESTURE = 88;
    private static final int CHANGE_GESTURE = 99;

    /**
     * 手势绘制监听
     */
    private LockPatternView.OnPatternListener patternListener =
            new LockPatternView.OnPatternListener() {

                @Override
                public void onPatternStart() {
                    // Cancels a delayed clear still pending from the previous wrong attempt, so it
                    // cannot wipe the pattern now being drawn.
                    lockPatternView.removePostClearPatternRunnable();
                }

                @Override
                public void onPatternComplete(List<LockPatternView.Cell> pattern) {

                    // A null pattern is ignored, so it counts as neither an error nor a success.
                    if (pattern != null) {
                        // Joins the cell indices in drawing order, for example cells 0, 4, 8 give
                        // "048". The SHA1.Encrypt result is uppercased and compared
                        // case-sensitively with the stored gesture password.
                        StringBuffer patternBuffer = new StringBuffer();
                        for (LockPatternView.Cell cell : pattern) {
                            patternBuffer.append(cell.getIndex());
                        }
                        if (SHA1.Encrypt(patternBuffer.toString(), "SHA-1").toUpperCase()
                                .equals(app.getGesturePassword())) {
                            // For closeGesture a match does not finish here. An empty password is
                            // sent to the server, and only a "0000" reply in handleMessage leads
                            // to CORRECT. Every other action, including an unlisted one, goes
                            // straight to CORRECT.
                            if (action.equals("closeGesture")) {
                                uploadGesturePassword("");
                            } else if (action.equals("changeGesture")) {
                                updateStatus(Status.CORRECT);
                            } else if (action.equals("verifyFingerprint")) {
                                updateStatus(Status.CORRECT);
                            } else if (action.equals("verifyGesture")) {
                                updateStatus(Status.CORRECT);
                            } else {
                                updateStatus(Status.CORRECT);
                            }
                        } else {
                            updateStatus(Status.ERROR);
                        }
                    }
                }

            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gesture_login);
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        isBackEnable = false;

        app.addActivity(this);

        // Read before init(), because updateStatus(DEFAULT) picks its prompt text by action.
        action = getIntent().getAction();

        //初始化视图以及一些数据
        init();
        // Loaded after init(). This works because the DEFAULT status set there does not show
        // errorNum, while ERROR does.
        errorNum = Integer.parseInt(app.getGestureBean().getErrorCount());
        titleBar.setTitle("手势密码");
        mBackTv.setVisibility(View.GONE);
        iv_user.setVisibility(View.VISIBLE);
        ImageUtil.loadRoundHead(this, 40, "", app.getUserImg(), iv_user);
        if (action.equals("verifyFingerprint")) {
            // Marks on the application object that fingerprint verification has been done. The
            // flag is set as soon as this screen opens for that action.
            app.isFingerprintVerifyed = true;//标识已验证过指纹
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvivo.yzw.show.force.offline");
        // RECEIVER_NOT_EXPORTED lets only this app's own broadcasts reach the forced-offline
        // receiver. It is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, receiveBroadCast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 初始化视图
     */
    private void init() {

        //实例化一个对象
        aCache = ACache.get(this);
        gesturePassword = aCache.getAsBinary("GesturePassword");
        lockPatternView.setOnPatternListener(patternListener);

        updateStatus(Status.DEFAULT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cast before the switch, so every message sent to mHandler is expected to carry a
        // SoapResult.
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16: //修改手势密码
                // On "0000", CORRECT runs loginGestureSuccess, which for closeGesture shows a
                // toast, sets RESULT_CANCELED and finishes. The local gesture password is cleared
                // after that. Any other code shows the server message and keeps the screen open.
                if ("0000".equals(soapResult.getResultCode())) {
                    updateStatus(Status.CORRECT);
                    app.saveGesturePassword("");
                } else {
                    CommUtils.showShortToast(this, soapResult.getResultMsg());
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for VERIFY_GESTURE closes this screen. Results for CLOSE_GESTURE,
        // CHANGE_GESTURE or any other result code leave it open.
        if (resultCode == RESULT_OK) {
            if (requestCode == VERIFY_GESTURE) {
                finish();
            }
        }
    }

    /**
     * 更新状态
     *
     * @param status
     */
    private void updateStatus(Status status) {

        // Status.strId picks the text. ERROR formats gesture_error with errorNum before the
        // decrement below. For example, with 3 stored, wrong attempts show 3, 2 and 1 and save 2,
        // 1 and 0, and the fourth shows 0 and opens the identity dialog.
        if (R.string.gesture_error == status.strId) {
            messageTv.setText(String.format(getResources().getString(R.string.gesture_error), errorNum));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            messageTv.startAnimation(shake);
        } else if (R.string.gesture_default == status.strId) {
            // The default prompt asks for the original gesture when the screen is opened to change
            // or close it.
            if (action.equals("changeGesture") || action.equals("closeGesture")) {
                messageTv.setText("请输入原手势密码");
            } else {
                messageTv.setText("请输入手势密码");
            }
        } else {
            messageTv.setText(status.strId);
        }

        messageTv.setTextColor(getResources().getColor(status.colorId));

        switch (status) {

            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // While attempts remain, the counter is saved at once, so a restart resumes from
                // the lower count. The wrong pattern is cleared after DELAYTIME.
                if (errorNum > 0) {
                    errorNum--;
                    app.saveGestureErrorCount(errorNum);
                    lockPatternView.postClearPatternRunnable(DELAYTIME);
                } else {
                    // With no attempts left, canBack becomes "0" for the identity screen. The
                    // dialog cannot be cancelled, so the user must confirm it.
                    canBack = "0";
                    SweetAlertDialog sweetAlertDialog;
                    sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("请前往进行身份验证并\n重置手势密码")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    Intent intent = new Intent(GestureVerifyActivity.this, CheckIdCardActivity.class);
                                    intent.putExtra("canBack", canBack);
                                    // Maps this screen's action to the identity screen's action
                                    // and request code. An action outside the four listed here
                                    // starts nothing, and confirming only dismisses the dialog.
                                    if (action.equals("closeGesture")) {
                                        intent.setAction("close_gesture");
                                        startActivityForResult(intent, CLOSE_GESTURE);
                                    } else if (action.equals("changeGesture")) {
                                        intent.setAction("change_gesture");
                                        startActivityForResult(intent, CHANGE_GESTURE);
                                    } else if (action.equals("verifyFingerprint")) {
                                        intent.setAction("verifyFingerprint_fromGesture");
                                        startActivityForResult(intent, VERIFY_GESTURE);
                                    } else if (action.equals("verifyGesture")) {
                                        intent.setAction("verify_gesture");
                                        startActivityForResult(intent, VERIFY_GESTURE);
                                    }

                                }
                            });
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.show();
                }
                break;

            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // A correct pattern resets the stored error counter before loginGestureSuccess
                // decides where to go.
                app.clearGestureErrorCount();
                loginGestureSuccess();
                break;
        }
    }

    /**
     * 验证成功
     */
    private void loginGestureSuccess() {
        // closeGesture returns RESULT_CANCELED, changeGesture replaces this screen with
        // CreateGestureActivity, and verifyFingerprint returns code 2 with an empty intent. Any
        // other action finishes without setting a result.
        if (action.equals("closeGesture")) {
            Toast.makeText(GestureVerifyActivity.this, "验证成功！", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        } else if (action.equals("changeGesture")) {
            Toast.makeText(GestureVerifyActivity.this, "验证成功！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(GestureVerifyActivity.this, CreateGestureActivity.class));
            finish();
        } else if (action.equals("verifyFingerprint")) {
            Toast.makeText(GestureVerifyActivity.this, "验证成功！", Toast.LENGTH_SHORT).show();
            setResult(2, new Intent());
            finish();
        } else {
            finish();
        }
    }

    /**
     * 手势密码使用状态
     */
    enum Status {
        //默认的状态
        DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5),
        //密码输入错误
        ERROR(R.string.gesture_error, R.color.red_f3323b),
        //密码输入正确
        CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5);


        /**
         * Each status pairs a prompt string resource with a text colour resource. updateStatus
         * compares strId to choose how the text is built.
         */
        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }

    /**
     * 忘记手势密码
     */
    void forgetGesturePasswrod() {
        // Called by the debounced click listener that the view binder sets on the forget button.
        showBottomDialog();
    }

    /**
     * 显示选择
     */
    private void showBottomDialog() {
        // The list is rebuilt on each call, and a tapped position is looked up in it. Face (value
        // "1") is added when the face detect setting is "1", and fingerprint ("2") when the
        // fingerprint setting is "on". Identity ("3") is always added last.
        typeList = new ArrayList<SelectTypeInfo>();
        if (app.getFaceDetect().equals("1")) {
            SelectTypeInfo info = new SelectTypeInfo();
            info.setName("人脸验证");
            info.setValue("1");
            typeList.add(info);
        }
        if ("on".equals(app.getString("fingerprint", ""))) {//系统设置中指纹开启
            SelectTypeInfo info = new SelectTypeInfo();
            info.setName("指纹验证");
            info.setValue("2");
            typeList.add(info);
        }
        SelectTypeInfo info = new SelectTypeInfo();
        info.setName("身份验证");
        info.setValue("3");
        typeList.add(info);

        //实例化SelectPicPopupWindow,TypeList是列表数据
        selectTypePopupWindow = new SelectTypePopupWindow(mContext, new OnItemClick(), typeList);

        //显示窗口
        if (!selectTypePopupWindow.isShowing()) {
            View rootView = getWindow().getDecorView();
            selectTypePopupWindow.showAtLocation(rootView,
                    Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 选择响应
     */
    private class OnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (selectTypePopupWindow.isShowing()) {
                selectTypePopupWindow.dismiss();
            }
            // Positions shift with the enabled options. For example, with face off and fingerprint
            // on, position 0 holds "2" and opens fingerprint verification.
            int selectType = Integer.parseInt(typeList.get(position).getValue());
            switch (selectType) {
                case 1:
                    Intent intent = new Intent(GestureVerifyActivity.this, FaceDetectVerifyActivity.class);
                    intent.putExtra("fromType", "0");
                    // The face and fingerprint choices replace this screen, because finish follows
                    // startActivity.
                    startActivity(intent);
                    finish();
                    break;
                case 2:
                    Intent intent3 = new Intent(GestureVerifyActivity.this, FingerPrintVerifyActivity.class);
                    intent3.setAction("first_verify");
                    startActivity(intent3);
                    finish();
                    break;
                case 3:
                    // Shows the same dialog as running out of attempts, but passes the current
                    // canBack. It is "1" unless attempts were already used up.
                    SweetAlertDialog sweetAlertDialog;
                    sweetAlertDialog = new SweetAlertDialog(GestureVerifyActivity.this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("请前往进行身份验证并\n重置手势密码")
                            .setConfirmText("确定")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    Intent intent = new Intent(GestureVerifyActivity.this, CheckIdCardActivity.class);
                                    intent.putExtra("canBack", canBack);
                                    if (action.equals("closeGesture")) {
                                        intent.setAction("close_gesture");
                                        startActivityForResult(intent, CLOSE_GESTURE);
                                    } else if (action.equals("changeGesture")) {
                                        intent.setAction("change_gesture");
                                        startActivityForResult(intent, CHANGE_GESTURE);
                                    } else if (action.equals("verifyFingerprint")) {
                                        intent.setAction("verifyFingerprint_fromGesture");
                                        startActivityForResult(intent, VERIFY_GESTURE);
                                    } else if (action.equals("verifyGesture")) {
                                        intent.setAction("verify_gesture");
                                        startActivityForResult(intent, VERIFY_GESTURE);
                                    }
                                }
                            });
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.show();
                    break;
            }
        }


    }

    /**
     * 修改手势密码
     */
    private void uploadGesturePassword(String gesturePassword) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();

        // The body is {"gesturePassword": value} as a JSON string under "args". It is turned into
        // a list, wrapped into RequestData with the code "Yzw1420", and serialized under "data"
        // next to an empty "key".
        json.put("gesturePassword", gesturePassword);
        params.put("args", json.toJSONString());
        List<Map<String, String>> args = CommUtils.changeToList(params);
        RequestData subData = CommUtils.sendRequestData("Yzw1420", new Gson().toJson(args));

        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(subData));
        // The POST reply comes back to mHandler with what 16 and is handled in handleMessage.
        VolleyUtils vu = new VolleyUtils(this, "", map, mHandler, 16, SysCode.REQUEST_POST, false, "登录中...");
        vu.sendRequest();
    }

    /**
     * 退出
     */
    private void exit() {
        // The first press sets isExit, shows a hint and schedules its reset after 2000 ms. A
        // second press before the reset ends the app.
        if (!isExit) {
            isExit = true;
            CommUtils.showShortToast(this, getResources().getString(R.string.notice_press_again));
            Message msg = new Message(); //定义一个消息对象的存放，类型为android.os.Message
            //设置标志位
            msg.what = RETURNFOREXIT;
            handler.sendMessageDelayed(msg, 2000);//延时两秒后发送出去
        } else { //退出应用
            // Runs the kill-process hook and ActivityTack's exit, then stops the process with
            // System.exit(0).
            FlowerCollector.onKillProcess(this);
            ActivityTack.getInstanse().exit();
            System.exit(0);
        }
    }

    /* 返回键不关闭当前Activity，改为再按一次退出应用 */
    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the application's flag that this gesture screen is being shown.
        app.setHasShowGesture(false);
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
        // Sends the first pending message from MainActivity's set as a broadcast limited to this
        // package, marked with fromVerify "1".
        if (MainActivity.msgSet.size() > 0) {
            Intent intent = new Intent();
            intent.setAction("com.telvivo.yzw.alert.headsup");
            intent.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgInfo", MainActivity.msgSet.get(0));
            intent.putExtra("fromVerify", "1");
            intent.putExtras(bundle);
            sendBroadcast(intent);
        }
        // Sends a pending meeting notice, then sets it to null so it is sent only once.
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

    private BroadcastReceiver receiveBroadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // This local action shadows the activity's action field and is the broadcast's own
            // action.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.telvivo.yzw.show.force.offline")) {
                //被踢下线
                String msg = intent.getStringExtra("forceOffline");
                quitApp(msg);
            }
        }

    };

    /**
     * 被踢
     */
    private void quitApp(final String msg) {
        HashMap params = new HashMap();

        // Both onSuccess and onFailure call quitAndClearData, so the local sign-out does not
        // depend on the server reply.
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw0101", params) {

            @Override
            protected void onSuccess(JSONObject data) {
                quitAndClearData(msg);
            }

            @Override
            protected void onFailure(String errorResult) {
                quitAndClearData(msg);
            }
        };
    }

    /**
     * 退出清除数据
     */
    private void quitAndClearData(String msg) {
        // The steps run in order inside one try. If one throws, the remaining steps, including
        // opening login, are skipped and only a log line is written.
        try {
            BadgeCountUtils.removeBadge(this);//清除角标
            app.saveUserId("");
            app.saveTopImages("");
            app.savePosition("");
            app.saveGesturePassword("");
            app.setString("daily_receive", "");
            app.setString("dept_receive", "");
            app.saveAppInfos1("");//我的应用
            app.saveAppInfos2("");//我的应用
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
            //关闭，删除首页二次验证状态值
            DefaultPreference.remove(mContext, "KEY_HOME_PERMISSIONS");
            //图片缓存
            FileUtil.deleteAllFilesFromPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "yzw" + File.separator + "headImg");
            //断开连接，不再接受服务推送的消息
            RongIM.getInstance().logout();//断开融云

            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("isForceOffline", true);
            if (!TextUtils.isEmpty(msg)) {
                intent.putExtra("forceOfflineMsg", msg);
            }
            // NEW_TASK together with CLEAR_TASK removes the existing activities from the task, so
            // login becomes its only screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("-------------quitApp-------------------" + e.getMessage());
        }
    }
}
