/*
 * Shows a lock-pattern screen whose behaviour depends on the intent action: "closeGesture",
 * "changeGesture", or any other action, such as "verifyGesture", for unlocking. A drawn pattern
 * becomes a string of cell indices, is SHA-1 hashed and upper-cased, and is compared with the
 * app's stored gesture password; updateStatus then drives the message text, the pattern display
 * and the remaining-attempt counter. On a match, loginGestureSuccess finishes according to the
 * action, except that close mode first posts an empty password to the server and continues in
 * handleMessage. Running out of attempts, or tapping the button, opens an identity check whose
 * result comes back through onActivityResult.
 */
package com.telvivo.yzw.lockpattern.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.lockpattern.util.ACache;
import com.telvivo.yzw.lockpattern.widget.LockPatternView;
import com.telvivo.yzw.ui.activity.login_register.CheckIdCardActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.SHA1;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureLoginActivity extends BaseActivity implements Handler.Callback {

    /**
     * Request codes for the identity-check screen; forgetGesturePasswrod picks one by action and
     * onActivityResult matches them.
     */
    private static final int VERIFY_GESTURE = 77;
    private static final int CLOSE_GESTURE = 88;

    private static final int CHANGE_GESTURE = 99;

    private static final String TAG = "LoginGestureActivity";

    /**
     * Message code that the exit handler uses to clear the double-back flag.
     */
    private static final int RETURNFOREXIT = 1;

    /**
     * Milliseconds a wrong pattern stays in error display before it is cleared.
     */
    private static final long DELAYTIME = 600L;
    private ACache aCache;
    private byte[] gesturePassword;
    LockPatternView lockPatternView;
    TextView messageTv;
    Button forgetGestureBtn;
    ImageView iv_user;
    public TextView mBackTv;
    public TitleBar titleBar;
    private Handler mHandler;
    /**
     * Stays true for two seconds after a first back press in verify mode, so a second press in
     * that window exits.
     */
    private boolean isExit = false;

    private String action = "";
    /**
     * Attempts left; loaded in onCreate, decremented and persisted on each wrong pattern, and
     * cleared on success.
     */
    private int errorNum = 0;
    /**
     * Passed as a string extra to the identity-check screen; it turns "0" once attempts run out or
     * in verify mode.
     */
    private String canBack = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        ButterKnife.bind(this);
        isBackEnable = false;
        forgetGestureBtn.setText("身份验证");
        mHandler = new Handler(this);
        app.addActivity(this);
        action = getIntent().getAction();
        // init needs the bound views and the action, because updateStatus(DEFAULT) reads both, so
        // it must follow ButterKnife.bind and the getAction call.
        init();
        // Integer.parseInt throws NumberFormatException if the stored count is not a plain
        // integer.
        errorNum = Integer.parseInt(app.getGestureBean().getErrorCount());
        if (action.equals("changeGesture") || action.equals("closeGesture")) {

            // INVISIBLE hides the avatar but keeps its layout space; the other modes set a title,
            // remove the back text and load the round avatar.
            iv_user.setVisibility(View.INVISIBLE);
        } else {
            titleBar.setTitle("手势密码");
            mBackTv.setVisibility(View.GONE);
            iv_user.setVisibility(View.VISIBLE);
            ImageUtil.loadRoundHead(this, 40, "", app.getUserImg(), iv_user);
        }
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void init() {
        aCache = ACache.get(this);
        gesturePassword = aCache.getAsBinary("GesturePassword");
        lockPatternView.setOnPatternListener(patternListener);
        updateStatus(Status.DEFAULT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what == 16, the reply to uploadGesturePassword, is acted on; on result code "0000"
        // the pattern is accepted and the locally saved password is cleared, and any other code
        // shows the server message.
        SoapResult result = (SoapResult) msg.obj;
        if (msg.what == 16) {
            if ("0000".equals(result.getResultCode())) {
                updateStatus(Status.CORRECT);
                app.saveGesturePassword("");
            } else {
                CommUtils.showShortToast(GestureLoginActivity.this, result.getResultMsg());
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the identity check is handled; close mode reports RESULT_CANCELED to
        // its own caller, and the other modes just finish.
        if (resultCode == RESULT_OK) {
            if (requestCode == CLOSE_GESTURE) {
                setResult(RESULT_CANCELED);
                finish();
            } else if (requestCode == CHANGE_GESTURE) {
                finish();
            } else if (requestCode == VERIFY_GESTURE) {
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
        // The status's string id picks the text: ERROR formats the attempts left into
        // gesture_error, DEFAULT only overrides the text in change or close mode, and CORRECT uses
        // its string as is.
        if (R.string.gesture_error == status.strId) {
            messageTv.setText(String.format(getResources().getString(R.string.gesture_error), errorNum));
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            messageTv.startAnimation(shakeAnimation);
        } else if (R.string.gesture_default == status.strId) {
            if (action.equals("changeGesture") || action.equals("closeGesture")) {
                messageTv.setText("请输入原手势密码");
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
                // The shown count is read before this decrement, e.g. errorNum 2 shows 2, then 1
                // is saved and the pattern clears after 600 ms; at 0 the error display stays and
                // the identity-check dialog opens instead.
                if (errorNum > 0) {
                    errorNum--;
                    app.saveGestureErrorCount(errorNum);
                    lockPatternView.postClearPatternRunnable(DELAYTIME);
                } else {
                    canBack = "0";
                    forgetGesturePasswrod();
                }

                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // Success resets the persisted error count before leaving the screen.
                app.clearGestureErrorCount();
                loginGestureSuccess();
                break;
        }
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a pending clear from a previous wrong attempt so it cannot wipe the pattern
            // being drawn.
            lockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            if (pattern != null) {
                // Indices are joined with no separator, e.g. cells 0, 4 and 8 give "048", which is
                // then hashed.
                StringBuffer sp = new StringBuffer();
                for (LockPatternView.Cell cell : pattern) {
                    sp.append("" + cell.getIndex());
                }

                if (SHA1.Encrypt(sp.toString(), "SHA-1").toUpperCase().equals(app.getGesturePassword())) {
                    if (action.equals("closeGesture")) {
                        // Close mode does not accept the pattern locally; it sends an empty
                        // password and waits for the server reply in handleMessage.
                        uploadGesturePassword("");
                    } else if (action.equals("changeGesture")) {
                        updateStatus(Status.CORRECT);
                    } else {
                        updateStatus(Status.CORRECT);
                        // Runs after updateStatus, which has already called finish() through
                        // loginGestureSuccess.
                        app.setShowGesture(false);
                    }
                } else {
                    updateStatus(Status.ERROR);
                }
            }
        }


    };


    private void loginGestureSuccess() {
        if (action.equals("closeGesture")) {
            Toast.makeText(GestureLoginActivity.this, "验证成功！", Toast.LENGTH_SHORT).show();
            Log.e("taiyi", "loginGestureSuccess true");
            // Close mode reports RESULT_CANCELED after a successful check.
            app.setShowGesture(true);
            setResult(RESULT_CANCELED);
            finish();
        } else if (action.equals("changeGesture")) {
            Toast.makeText(GestureLoginActivity.this, "验证成功！", Toast.LENGTH_SHORT).show();
            // Change mode opens the create-pattern screen after the old pattern is verified.
            startActivity(new Intent(GestureLoginActivity.this, CreateGestureActivity.class));
            finish();
        } else {
            finish();
        }
    }

    void forgetGesturePasswrod() {
        // The dialog cannot be cancelled, so the user can leave it only by confirming.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText("请前往进行身份验证并\n重置手势密码")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent intent = new Intent(GestureLoginActivity.this, CheckIdCardActivity.class);
                        // The intent action and request code follow the current mode; for any
                        // other action the dialog just closes without starting anything.
                        if (action.equals("verifyGesture")) {
                            canBack = "0";
                        }
                        intent.putExtra("canBack", canBack);
                        if (action.equals("closeGesture")) {
                            intent.setAction("close_gesture");
                            startActivityForResult(intent, CLOSE_GESTURE);
                        } else if (action.equals("changeGesture")) {
                            intent.setAction("change_gesture");
                            startActivityForResult(intent, CHANGE_GESTURE);
                        } else if (action.equals("verifyGesture")) {
                            intent.setAction("verify_gesture");
                            startActivityForResult(intent, VERIFY_GESTURE);
                        }

                    }
                });
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
    }

    /**
     * Wraps {"gesturePassword": value} as "args", converts it to a list, packs it into request
     * "Yzw1420" and sends it as Gson JSON under "data"; the reply is posted to mHandler with what
     * 16.
     */
    private void uploadGesturePassword(String gesturePassword) {
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gesturePassword", gesturePassword);
        map.put("args", jsonObject.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw1420", new Gson().toJson(list));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(this, "",
                params, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }


    /**
     * Each status pairs a message string resource with a text colour resource.
     */
    enum Status {
        //默认的状态
        DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5),
        //密码输入错误
        ERROR(R.string.gesture_error, R.color.red_f3323b),
        //密码正确
        CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5);

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }

    /**
     * First press shows a notice and schedules a flag reset after 2000 ms; a second press inside
     * that window runs FlowerCollector.onKillProcess, closes the tracked activities and calls
     * System.exit(0).
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            CommUtils.showShortToast(this, getResources().getString(R.string.notice_press_again));
            Message message = new Message();
            message.what = RETURNFOREXIT;
            handler.sendMessageDelayed(message, 2000);

        } else {
            FlowerCollector.onKillProcess(this);
            ActivityTack.getInstanse().exit();
            System.exit(0);
        }
    }


    /**
     * Kept apart from mHandler; it only resets the double-back flag.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RETURNFOREXIT) {
                isExit = false;
            }
        }
    };

    @Override
    public void onBackPressed() {

        // In verify mode back can only exit the app; the other modes return RESULT_OK to the
        // caller.
        if (action.equals("verifyGesture")) {
            exit();
        } else {
            setResult(RESULT_OK);
            finish();
        }

    }
}
