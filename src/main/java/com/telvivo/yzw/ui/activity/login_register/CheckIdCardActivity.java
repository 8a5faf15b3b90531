/*
 * Checks the user's name and ID-card number against a mobile number on the server, then moves to a
 * follow-up screen chosen by the intent action. The action and extras are read once in onCreate. A
 * successful check reply, message 16, branches on that action: it clears the gesture password,
 * opens fingerprint or face-detection management, or hands over to FindPwdActivity. Clearing the
 * gesture password is a second request, and its reply, message 17, closes the screen or opens
 * gesture creation. Back navigation returns result 1 unless canBack is "0", and a receiver
 * finishes the screen when the display turns off or system dialogs close.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.face_detect.FaceDetectManagerActivity;
import com.telvivo.yzw.lockpattern.activity.CreateGestureActivity;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 验证身份证号
 */
public class CheckIdCardActivity extends BaseActivity implements Handler.Callback {
    public MyEditText name_et;
    public MyEditText idcard_et;
    public Button find_button;
    public LinearLayout notice_ll;
    public TextView title;
    public TextView mBackTv;


    private Handler mHandler;
    /**
     * Number sent with the check. It comes from the mobile extra but is replaced by the stored
     * account number for actions other than modifypass and findpwd.
     */
    private String phoneNum;
    private String code;

    /**
     * Besides the title, this decides the branch taken after a successful check in handleMessage.
     */
    private String action;// 来源：modifypass：修改登录密码，findpwd：重置登录密码，

    /**
     * "0" hides the back label and blocks the back key and slide-back. The value stays empty for
     * modifypass and findpwd and is null when the canBack extra is absent.
     */
    private String canBack = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_check_id_card);
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        app.addActivity(this);// 添加页面到管理容器
        phoneNum = this.getIntent().getStringExtra("mobile");
        code = this.getIntent().getStringExtra("code");
        action = this.getIntent().getAction();
        LogUtil.e("action=" + action);
        // action must be non-null here. modifypass only changes the title, and findpwd keeps every
        // default.
        if (action.equals("modifypass")) {
            title.setText("修改密码");
        }
        // 重置登录密码（findpwd）时保持默认标题
        else if (!action.equals("findpwd")) {
            title.setText("安全验证");
            notice_ll.setVisibility(View.VISIBLE);
            // Every other action shows the notice, sets app.isFingerprintVerifyed, uses the stored
            // account number, and lets canBack hide the back label.
            app.isFingerprintVerifyed = true;
            phoneNum = app.getMobilePhone();
            canBack = getIntent().getStringExtra("canBack");
            if (canBack != null) {
                if (canBack.equals("0")) {
                    mBackTv.setVisibility(View.GONE);
                } else {
                    mBackTv.setVisibility(View.VISIBLE);
                }
            }
        }

        // The receiver finishes the screen when the display turns off or system dialogs are
        // dismissed, e.g. when Home is pressed; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiveBroadCast, filter);
    }

    private BroadcastReceiver receiveBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    || intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                finish();
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Both replies carry a SoapResult; 16 and 17 are the ids that checkIdCard and
        // clearGesturePassword pass to VolleyUtils.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:// 验证身份证号
                // The keyboard is hidden whether the check passed or failed.
                CommUtils.hideInput(this);
                if ("0000".equals(result.getResultCode())) {
                    // 手势密码验证通过   手势密码跳转
                    if ((this.getIntent().getAction()!=null && (action.equals("close_gesture") || action.equals("change_gesture") || action.equals("verify_gesture")))|| action.equals("verifyFingerprint_fromGesture")){
                        clearGesturePassword();// 清空手势密码
                    }else if(action!=null && (action.equals("verify_fingerprint") || action.equals("first_verify"))){// 指纹验证
                        Intent intent = new Intent(CheckIdCardActivity.this,FingerPrintManagerActivity.class);
                        if(action.equals("first_verify")){
                            intent.putExtra("first_verify", "first_verify");
                        }
                        // The fingerprint screen always gets action close_fingerprint, plus a
                        // first_verify extra only when this screen was opened with that action.
                        intent.setAction("close_fingerprint");
                        startActivityForResult(intent,1);
                        setResult(RESULT_OK);
                        finish();
                    }else if(action!=null&& action.equals("face_detect")){
                        // Stores "0" through saveUserFaceDetect before opening the face-detection
                        // management screen.
                        app.saveUserFaceDetect("0");
                        startActivity(new Intent(CheckIdCardActivity.this,FaceDetectManagerActivity.class));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Any other action, including modifypass and findpwd, forwards the number,
                        // the code and the same action to FindPwdActivity, and this screen stays
                        // open.
                        Intent intent = new Intent();
                        intent.setClass(CheckIdCardActivity.this, FindPwdActivity.class);
                        intent.putExtra("mobile", phoneNum);
                        intent.putExtra("code", code);
                        intent.setAction(action);
                        startActivity(intent);
                    }

                } else {
                    AlertUtil.showToast(CheckIdCardActivity.this, result.getResultMsg());
                }
                break;

            case 17://清空手势密码
                if ("0000".equals(result.getResultCode())) {
                    // The locally stored gesture password is emptied only after the server accepts
                    // the clear request.
                    app.saveGesturePassword("");
                    // close_gesture ends here; change_gesture, verify_gesture and
                    // verifyFingerprint_fromGesture go on to create a new gesture.
                    if (action.equals("close_gesture")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        startActivity(new Intent(CheckIdCardActivity.this, CreateGestureActivity.class));
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    AlertUtil.showToast(CheckIdCardActivity.this, result.getResultMsg());
                }
                break;
            default:
                break;
        }
        // false lets the plain Handler's own handleMessage run too, which does nothing.
        return false;
    }

    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                // The back label sets the verified flag and leaves with result 1. canBack does not
                // block this path, but a canBack of "0" hides the label in onCreate.
                app.isFingerprintVerifyed = true;
                setResultCode();
                break;
            case R.id.find_button:// 查询身份证号
                checkIdCard();
                break;
            default:
                break;
        }
    }

    /**
     * 验证身份证
     */
    private void checkIdCard() {
        String name = name_et.getText().toString().trim();
        String id = idcard_et.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            AlertUtil.showToast(CheckIdCardActivity.this, "请输入您的姓名~");
            return;
        }
        // Only the 15- and 18-character lengths are accepted; the characters themselves are not
        // checked here.
        if (StringUtils.isBlank(id) || (id.length() != 15 && id.length() != 18)) {
            AlertUtil.showToast(CheckIdCardActivity.this, "请输入正确的身份证号码~");
            return;
        }
        // 查询身份证号码
        Map<String, String> kvPairs = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("mobilePhone", phoneNum);
        // Upper-casing makes a trailing lowercase x be sent as X.
        object.put("idcard", id.toUpperCase());

        kvPairs.put("args", object.toJSONString());

        List<Map<String, String>> params = CommUtils.changeToList(kvPairs);
        String jsonParams = new Gson().toJson(params);
        RequestData requestData = CommUtils.sendRequestData("Yzw1408", jsonParams);

        Map<String, String> formData = new HashMap<>();
        formData.put("key", "");
        formData.put("data", new Gson().toJson(requestData));

        // The reply returns to handleMessage as message 16.
        VolleyUtils volleyUtils = new VolleyUtils(CheckIdCardActivity.this, "", formData, mHandler, 16,
                SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    /**
     * 清空手势密码
     */
    private void clearGesturePassword() {
        // 1.组装数据格式(以JsONObject结构组装)
        Map<String, String> kvPairs = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("gesturePassword", "");
        kvPairs.put("args", object.toJSONString());

        List<Map<String, String>> params = CommUtils.changeToList(kvPairs);
        String jsonParams = new Gson().toJson(params);
        RequestData requestData = CommUtils.sendRequestData("Yzw1420", jsonParams);

        Map<String, String> formData = new HashMap<>();
        formData.put("key", "");
        formData.put("data", new Gson().toJson(requestData));
        // The reply returns as message 17; this request is sent only after a successful ID check
        // for gesture actions.
        VolleyUtils volleyUtils = new VolleyUtils(CheckIdCardActivity.this, "", formData, mHandler, 17,
                SysCode.REQUEST_POST, false, "登录中...");
        volleyUtils.sendRequest();
    }

    @Override
    public void onBackPressed() {
        // With canBack "0" the back key does nothing, so the screen closes only through a
        // successful check or the receiver; otherwise it closes with result 1.
        if ("0".equals(canBack)) {
            return;
        } else {
            setResultCode();
        }

    }

    @Override
    public void slideBack() {
        // Slide-back follows the same canBack rule as the back key.
        if ("0".equals(canBack)) {
            return;
        } else {
            setResultCode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 from the screen started with request code 1 is passed on to this screen's
        // caller as result 2.
        if (requestCode == 1 && resultCode == 2) {
            setResult(2, new Intent());
            finish();
        }
    }

    private void setResultCode() {
        // Result code 1 is what the back label, the back key and slide-back return.
        setResult(1, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        if (receiveBroadCast != null) {
            unregisterReceiver(receiveBroadCast);
        }
    }
}
