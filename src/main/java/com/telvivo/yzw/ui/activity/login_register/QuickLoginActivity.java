/*
 * Runs a phone-number and SMS-code screen for three flows, chosen by the launching intent's
 * action: quick login, password recovery and password change. Each server call goes through
 * HttpUtil with mHandler and a message code, and handleMessage dispatches each reply by that code,
 * so every flow is a chain of request, reply branch and next request. Quick login parses the
 * returned user. For a CA user it then runs a device-binding check, an optional CA PIN reset and a
 * CA verification before saving the user and opening MainActivity. The handle* fields are shared
 * state that each login outcome fills in before saveCAHistoryInfo reports it.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.UserInfo;
import com.telvivo.yzw.bean.UserInfoDao;
import com.telvivo.yzw.ca.CACallback;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.YjfAlertDialog;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.PackageUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.network.HttpUtil;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own Handler callback and click listener, so network replies, count-down ticks and
 * button taps all arrive through handleMessage and onClick.
 */
public class QuickLoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    //最大的倒记时个数
    private static final int MAX_COUNT_DOWN_TIME = 60;

    //发送验证码象框的倒记时数
    private int mCountDownNumber = MAX_COUNT_DOWN_TIME;

    //倒计时
    private static final int MSG_COUNT_DOWN = 0;

    //CA重置状态接口返回
    private static final int MSG_VERFITY_CLICK = 6;

    //向网络请求验证设备的验证码
    private static final int MSG_VERFITY_CODE = 3;

    //发送验证码发送成功返回message
    private static final int MSG_SEND_CHECK_CODE = 1;

    //验证设备及验证码的返回
    private static final int MSG_SEND_CALL_CODE = 7;

    private static final int MSG_VERFITY_CALL_DEVICE = 8;

    //网络请求判断用户是否存在
    private static final int MSG_JUDGE_PHONE_IS_EXIST_CALL = 9;

    //判断用户是否存在
    private static final int MSG_JUDGE_PHONE_IS_EXIST = 4;

    //判断是否是易政网用户
    private static final int MSG_VERFITY_DEVICE = 5;

    //向网络请求快速登录
    private static final int MSG_QUICK_LOGIN = 2;

    //保存CA相关数据
    private static final int MSG_SAVE_CA = 10;

    //显示网络请求框的时候
    public SmartXYProgressDialog pDialog;

    //Action信息
    private String action;

    //向网络请求发送验证码需要的参数
    private String type = "";

    //倒记时文字
    private TextView mCountDownTv;

    //主线程更新回调
    private Handler mHandler;

    //输入手机号码和输入验证码
    private EditText mPhoneEditText, register_et;

    /**
     * Set only when a MSG_QUICK_LOGIN reply succeeds, and null before that; the device-binding
     * branches, resetPin, caLogin and saveUserInfoAndJumpMain all read it afterwards.
     */
    private UserInfo userInfo;

    /**
     * Reply code for queryDeviceStatus; the reply's bindDeviceStatus decides between
     * queryDeviceInfo and going straight to the CA steps.
     */
    private static final int MSG_QUERY_BIND=11;
    /**
     * Reply code for queryDeviceInfo; the reply's caDevice JSON is compared with this device's
     * identifiers.
     */
    private static final int MSG_QUERY_BIND_DEVICE=12;

    /**
     * Matched in onRequestPermissionsResult, where a grant under this code retries clickLogin.
     */
    private static final int READ_PHONE_STATE_REQUEST_CODE = 1112; // 权限请求码


    /**
     * Shared with saveCAHistoryInfo; it is set to the quick-login label or the CA-login label just
     * before each history post.
     */
    private String handleModule = "";//操作模块
    /**
     * Holds "1" after a successful login step and "0" otherwise; caLogin sets it back to "0" at
     * the start of each completion so an earlier value is not reported again.
     */
    private String handleStatus = "";//操作状态
    /**
     * Holds the server message of the latest outcome; caLogin clears it to "" when the CA result
     * is null.
     */
    private String handleDesp = "";//操作描述
    /**
     * Filled from the result of a 1004 reply and forwarded to RegisterNextActivity once the type
     * "15" code send succeeds.
     */
    private String userId = "";//实名认证失效时服务端返回的用户id，重新认证时使用

    /**
     * Sets the title, button text, the msgTmplType value in type and the phone field from the
     * intent action; any other action leaves type as "" and the layout's own texts in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quicklogin);

        app.addActivity(this);
        Button button = (Button) findViewById(R.id.quick_button);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        mPhoneEditText = (EditText) findViewById(R.id.telphone_et);
        register_et = (EditText) findViewById(R.id.register_et);
        mCountDownTv = (TextView) findViewById(R.id.send_verify);

        pDialog = new SmartXYProgressDialog(this, "正在加载");

        // Handler(Callback) binds to the looper of the thread running onCreate, which is the main
        // thread, so handleMessage runs there.
        mHandler = new Handler(this);
        // The action may be null; each branch below checks TextUtils.isEmpty before comparing.
        action = getIntent().getAction();
        if (!TextUtils.isEmpty(action) && action.equals("findpwd")) {// 找回密码
            title_tv.setText("找回密码");
            button.setText("下一步");
            // Sent as msgTmplType by sendCheckCode; the 1004 re-verification path later overwrites
            // it with "15".
            type = "14";
            mPhoneEditText.setEnabled(true);
            // Prefills an optional phone number passed by the caller and puts the cursor after its
            // last digit.
            String tempPhone = getIntent().getStringExtra("tempPhone");
            if (!TextUtils.isEmpty(tempPhone)) {
                mPhoneEditText.setText(tempPhone);
                mPhoneEditText.setSelection(tempPhone.length());
            }
        } else if (!TextUtils.isEmpty(action) && action.equals("quick_login")) {//快速登录
            title_tv.setText("手机号快速登录");
            button.setText("验证并登录");
            type = "10";
            mPhoneEditText.setEnabled(true);
            String tempPhone = getIntent().getStringExtra("tempPhone");
            if (!TextUtils.isEmpty(tempPhone)) {
                mPhoneEditText.setText(tempPhone);
                mPhoneEditText.setSelection(tempPhone.length());
            }
        } else if (!TextUtils.isEmpty(action) && action.equals("modifypass")) {// 修改密码
            title_tv.setText("修改密码");
            type = "13";
            // Password change uses the logged-in user's stored phone and locks the field, so the
            // code can only go to that number.
            mPhoneEditText.setText(app.getMobilePhone());
            mPhoneEditText.setEnabled(false);
            button.setText("下一步");
        }
        mCountDownTv.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the self-reposting count-down stops with the activity; reply
        // messages still in flight are not removed.
        mHandler.removeMessages(MSG_COUNT_DOWN);
        super.onDestroy();
    }

    /**
     * 网络请求，调用接口保存CA认证历史记录信息
     */
    private void saveCAHistoryInfo(String caHash) {
        // Posts a history record under Yzw1801 and reads handleModule, handleStatus and
        // handleDesp, so callers set those first; the reply lands in MSG_SAVE_CA, which ignores
        // it. userMobile is read from the field at call time. The device string is model and
        // release joined by a space, e.g. model X1 with release 11 gives "X1 11".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", app.getUserId_2());
        map.put("userMobile", mPhoneEditText.getText().toString());
        map.put("device",Build.MODEL+" "+Build.VERSION.RELEASE);
        map.put("addressShort", DefaultPreference.getString(mContext, "ADDRESS_INFO_ADDRESS_DESCRIBE"));
        map.put("addressLong", DefaultPreference.getString(mContext, "ADDRESS_INFO_ADDRESS_DETAIL"));
        map.put("handleModule", handleModule);
        map.put("caHash", caHash);
        map.put("handleStatus", handleStatus);
        map.put("handleDesp", handleDesp);
        HttpUtil.requestWithArgs(mContext, "Yzw1801", map, mHandler, MSG_SAVE_CA, SysCode.REQUEST_POST);
    }

    /**
     * 保存个人信息并登录之后跳转到主页的方法。
     */
    private void saveUserInfoAndJumpMain() {
        // The local database step is inside a try, so a database failure is only printed and the
        // preferences are still saved and MainActivity still opens.
        try {
            UserInfoDao dao = new UserInfoDao(QuickLoginActivity.this);
            // Existence is checked by idCard but the stored row is fetched by userId. A returning
            // user's stored fingerprint setting is copied into app storage only when that row and
            // its fingerprint are both non-null.
            if (dao.isExist(":idCard=?", userInfo.getIdCard())) {
                UserInfo userInfoDis = dao.search(":userId=?", userInfo.getUserId());
                if (userInfoDis != null && userInfoDis.getFingerprint() != null) {
                    app.setString("fingerprint", userInfoDis.getFingerprint());
                }
            } else {
                // A user not yet stored on this device is added with fingerprint "off".
                userInfo.setFingerprint("off");
                dao.add(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copies each profile field from the parsed login reply into app-level storage.
        app.saveUserId(userInfo.getUserId());
        app.saveName(userInfo.getName());
        app.saveGesturePassword(userInfo.getGesturePassword());
        app.savePosition(userInfo.getPosition());
        app.saveMobilePhone(userInfo.getMobilePhone());
        app.saveAuthority(userInfo.getAuthority());
        app.saveIdCard(userInfo.getIdCard());
        app.saveUserImg(userInfo.getUserImg());
        app.saveImToken(userInfo.getImToken());
        app.saveDeptId(userInfo.getDeptId());
        app.saveDeptName(userInfo.getDeptName());
        app.saveUserInitial(userInfo.getUserInitial());
        app.saveTxAuth(userInfo.getTxAuth());
        app.saveIsCAUser(userInfo.getIsCAUser());
        app.saveBackgroudTime(userInfo.getLockTime());
        app.saveKeyworkRole(userInfo.getKeyworkRole());
        // The face-detect value is read from app storage using the userId itself as the key,
        // defaulting to "".
        app.saveUserFaceDetect(app.getString(userInfo.getUserId(), ""));
        app.saveSysRole(userInfo.getSysRole());
        app.saveMobileType(userInfo.getMobileType());
        app.saveLev(userInfo.getLev());

        Intent intent = new Intent(mContext, MainActivity.class);
        // Only an isFromNotification extra equal to the string "1" gives from_notification; an
        // absent or different value gives show_fingerprint.
        if (getIntent().getStringExtra("isFromNotification") != null && getIntent().getStringExtra("isFromNotification").equals("1")) {
            intent.setAction("from_notification");
        } else {
            intent.setAction("show_fingerprint");
        }
        startActivity(intent);
        CommUtils.saveTimeForLogin(mContext);
        app.exitList();


        // Refreshes the IM user cache with the new name and avatar; appending "&d=" plus the
        // current milliseconds makes the avatar URI differ on every login.
        RongIM
                .getInstance()
                .refreshUserInfoCache(
                        new io.rong.imlib.model.UserInfo(userInfo
                                .getUserId(), userInfo.getName(), Uri
                                .parse(userInfo.getUserImg() + "&d=" + System.currentTimeMillis())));
    }

    /**
     * 网络请求信息Callback 用于完成一些, UI 的更新.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The cast runs for every message. MSG_COUNT_DOWN messages are sent empty, so soapResult
        // is null there, and that branch never reads it.
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case MSG_SEND_CHECK_CODE:
                if ("0000".equals(soapResult.getResultCode())) {
                    CommUtils.showShortToast(this, "验证码发送成功");
                    // type becomes "15" only through the 1004 dialog and then stays "15", so any
                    // later successful send in this activity also opens RegisterNextActivity
                    // instead of starting the count-down.
                    if(type.equals("15")){//实名认证失败重新认证
                        Intent intentReCheckName = new Intent(QuickLoginActivity.this, RegisterNextActivity.class);
                        intentReCheckName.putExtra("telphone", mPhoneEditText.getText().toString().trim());
                        intentReCheckName.putExtra("userId",userId);
                        intentReCheckName.setAction("yanzheng");
                        startActivity(intentReCheckName);
                    }else {
                        // This starts the 60-second lockout on the send button.
                        mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                    }
                } else {
                    CommUtils.showShortToast(this, soapResult.getResultMsg());
                }
                break;
            // Every outcome below, success included, ends with a history post labelled 快捷登录. For a
            // CA user this first post records status "1", and caLogin later posts a second record.
            case MSG_QUICK_LOGIN:
                // Closes the dialog shown in clickLogin before the login request went out.
                if (pDialog != null && pDialog.isShow()) {
                    pDialog.dismiss();
                }
                if ("0000".equals(soapResult.getResultCode())) {
                    //登录成功
                    handleStatus = "1";
                    userInfo = JSON.parseObject(soapResult.getResult(), UserInfo.class);

                    //判断是否是CA用户
                    if (!ConstantsConfig.IGNORE_CA) {
                        if (userInfo.getIsCAUser() != null && userInfo.getIsCAUser().equals("1")) {
                            //查询当前设备是不是绑定过的设备。
                            queryDeviceStatus(userInfo.getUserId());
                        } else {
                            saveUserInfoAndJumpMain();
                        }
                    } else {
                        saveUserInfoAndJumpMain();
                    }
                } else if (soapResult.getResultCode().equals("1003")) {
                    handleStatus = "0";
                    handleDesp = soapResult.getResultMsg();
                    new YjfAlertDialog(this, "1")
                            .setContentText(soapResult.getResultMsg())
                            .setConfirm2Text("确定")
                            .setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
                                @Override
                                public void onClick(YjfAlertDialog yjfAlertDialog) {
                                    yjfAlertDialog.dismiss();
                                    Intent intent = new Intent(QuickLoginActivity.this, RegisterActivity.class);
                                    intent.putExtra("telphone", mPhoneEditText.getText().toString().trim());
                                    startActivity(intent);
                                }
                            }).show();

                } else if (soapResult.getResultCode().equals("1005")) {
                    handleStatus = "0";
                    handleDesp = soapResult.getResultMsg();
                    new YjfAlertDialog(this, "1")
                            .setContentText(soapResult.getResultMsg())
                            .setConfirm2Text("退出")
                            .setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
                                @Override
                                public void onClick(YjfAlertDialog yjfAlertDialog) {
                                    yjfAlertDialog.dismiss();
                                    app.exitList();
                                }
                            }).show();
                } else if (soapResult.getResultCode().equals("1006")) {
                    handleStatus = "0";
                    handleDesp = soapResult.getResultMsg();
                    new YjfAlertDialog(this, "1")
                            .setContentText(soapResult.getResultMsg())
                            .setConfirm2Text("我知道了")
                            .setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
                                @Override
                                public void onClick(YjfAlertDialog yjfAlertDialog) {
                                    yjfAlertDialog.dismiss();
                                }
                            }).show();
                } else if(soapResult.getResultCode().equals("1004")){
                    handleStatus = "0";
                    handleDesp = soapResult.getResultMsg();
                    userId = soapResult.getResult();
                    //实名认证已失效，点击重新实名认证时重新发送验证码
                    new YjfAlertDialog(this, "2")
                            .setConfirmText("重新实名认证")
                            .setContentText(soapResult.getResultMsg())
                            .setCancelText("退出")
                            .setConfirmClickListener(new YjfAlertDialog.OnYjfClickListener() {
                                @Override
                                public void onClick(YjfAlertDialog yjfAlertDialog) {
                                    yjfAlertDialog.dismiss();
                                    //给自己的手机发送验证码
                                    type = "15";
                                    sendCheckCode(mPhoneEditText.getText().toString().trim());
                                }
                            })
                            .setCancelClickListener(new YjfAlertDialog.OnYjfClickListener() {
                                @Override
                                public void onClick(YjfAlertDialog yjfAlertDialog) {
                                    yjfAlertDialog.dismiss();
                                    app.exitList();
                                }
                            })
                            .show();
                } else {
                    // Any other code is recorded as a failure and its message is shown as a toast.
                    handleStatus = "0";
                    handleDesp = soapResult.getResultMsg();
                    CommUtils.showShortToast(this, soapResult.getResultMsg());
                }
                //操作模块
                handleModule = "快捷登录";
                //网络请求，保存数据
                saveCAHistoryInfo("");
                break;
            case MSG_COUNT_DOWN:
                // Worked example: the first tick shows "60秒" and leaves 59, and each tick reposts
                // itself after 1000 ms. The tick that shows "1秒" leaves 0, so about 60 seconds
                // after the start the next tick resets the count to 60 and re-enables the label as
                // "重新获取".
                if (mCountDownNumber == 0) {
                    mCountDownNumber = MAX_COUNT_DOWN_TIME;
                    mCountDownTv.setText("重新获取");
                    mCountDownTv.setEnabled(true);
                } else {
                    mCountDownTv.setEnabled(false);
                    mCountDownTv.setText(mCountDownNumber + "秒");
                    mCountDownNumber--;
                    // 发送延迟一秒的消息
                    mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                }
                break;
            // A valid phone and code pair for findpwd or modifypass opens CheckIdCardActivity with
            // the phone, the code and the same action, so that screen continues the same flow.
            case MSG_SEND_CALL_CODE://验证设备号
                if ("0000".equals(soapResult.getResultCode())) {
                    Intent intent = new Intent(this, CheckIdCardActivity.class);
                    intent.putExtra("mobile", mPhoneEditText.getText().toString().trim());
                    intent.putExtra("code", register_et.getText().toString().trim());
                    intent.setAction(action);
                    startActivity(intent);
                } else {
                    AlertUtil.showToast(this, soapResult.getResultMsg());
                }
                break;
            case MSG_VERFITY_DEVICE://判断是否是易政网用户的返回信息
                if ("0000".equals(soapResult.getResultCode())) {
                    // Any value other than "0", including a missing key read as "", counts as a
                    // member: {"isYzwUser":"1"} gives true, {} gives true, and "0" gives false.
                    boolean isYzwUser = !JSONUtils.getString(soapResult.getResult(),
                            "isYzwUser", "").equals("0") ? true : false;
                    if (isYzwUser) {
                        // The code is sent only after the user confirms the number; cancelling
                        // sends nothing.
                        new SweetAlertDialog(this)
                                .setTitleText("确认手机号码")
                                .setConfirmText("确定")
                                .setContentText("我们将发送验证码短信到这个号码：" + mPhoneEditText.getText().toString().trim())
                                .setCancelText("取消")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                                sendCheckCode(mPhoneEditText.getText().toString().trim());
                                            }
                                        }
                                ).show();
                    } else {
                        CommUtils.showShortToast(this, "抱歉，您还未加入易政网！");
                    }
                } else {
                    CommUtils.showShortToast(this, soapResult.getResultMsg());
                }
                break;
            case MSG_JUDGE_PHONE_IS_EXIST: //判断用户是否存在的返回信息
                if ("0000".equals(soapResult.getResultCode())) {
                    String result = soapResult.getResult();
                    // An empty result or the literal text "null" shows nothing. As with isYzwUser,
                    // only "0" means the user is absent, and a missing key counts as present.
                    if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                        boolean isExists = JSONUtils.getString(result, "isExists", "").equals("0") ? false : true;
                        if (isExists) {
                            sendCheckCode(mPhoneEditText.getText().toString().trim());
                        } else {
                            AlertUtil.showToast(this, "该用户不存在");
                        }
                    }
                } else {
                    AlertUtil.showToast(this, soapResult.getResultMsg());
                }
                break;
            case MSG_SAVE_CA: //保存CA认证信息接口。
                // The history post's reply is ignored.
                break;
            case MSG_QUERY_BIND: //查询当前设备是不是绑定过的设备
                if ("0000".equals(soapResult.getResultCode())) {
                    // Only "1" counts as bound; a missing key (read as "") or any other value
                    // takes the unbound branch.
                    String bindDeviceStatus = JSONUtils.getString(soapResult.getResult(), "bindDeviceStatus", "");
                    //绑定过当前设备
                    if (bindDeviceStatus.equals("1")) {
                        //查询当前设备是不是和官网绑定的是不是同一个设备
                        queryDeviceInfo();
                    } else {//没有绑定过设备
                        // On an unbound device, isReset "1" resets the CA PIN first, and resetPin
                        // itself calls caLogin afterwards; any other value goes straight to
                        // caLogin.
                        if (userInfo.getIsReset().equals("1")) {
                            //重置状态下先重置CA密码
                            resetPin(userInfo.getUserId(), userInfo.getName(), mPhoneEditText.getText().toString().trim(), userInfo.getMobileType());
                        } else {
                            caLogin(userInfo.getName(), mPhoneEditText.getText().toString().trim(), userInfo.getMobileType());
                        }
                    }

                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                break;
            case MSG_QUERY_BIND_DEVICE: //查询当前设备与后台存在注册的设备是否相同
                // Starts as not matching; an empty caDevice skips every step below without a
                // message, leaving the user on this screen.
                boolean bindDeviceFlag = false;
                if ("0000".equals(soapResult.getResultCode())) {
                    String caDevice = JSONUtils.getString(soapResult.getResult(), "caDevice", "");
                    if (!caDevice.equals("")) {
                        JSONObject jsonObject = JSON.parseObject(caDevice);
                        String newDeviceId = jsonObject.getString("newDeviceId");
                        String deviceId = jsonObject.getString("deviceId");
                        // newDeviceId wins when present, and PackageUtil.isSameDevice decides.
                        // Otherwise the stored deviceId must equal PackageUtil.getOldDeviceId,
                        // with both non-empty, so two empty ids never count as a match.
                        if (!TextUtils.isEmpty(newDeviceId)) {
                            bindDeviceFlag = PackageUtil.isSameDevice(mContext,newDeviceId);
                        } else {
                            //没有新设备号时与旧设备号比较
                            String oldDeviceId = PackageUtil.getOldDeviceId(mContext);
                            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(oldDeviceId) && deviceId.equals(oldDeviceId)) {
                                bindDeviceFlag = true;
                            }
                        }
                        // A matching device takes the same isReset choice as the unbound branch of
                        // MSG_QUERY_BIND.
                        if (bindDeviceFlag) {
                            if (userInfo.getIsReset().equals("1")) {
                                //重置状态下先重置CA密码
                                resetPin(userInfo.getUserId(), userInfo.getName(), mPhoneEditText.getText().toString().trim(), userInfo.getMobileType());
                            } else {
                                caLogin(userInfo.getName(), mPhoneEditText.getText().toString().trim(), userInfo.getMobileType());
                            }
                        } else {
                            AlertUtil.showToast(mContext, "登录失败，非绑定的设备无法登录易政网。请使用绑定的设备重试，或联系管理员。");
                        }
                    }
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, and for a plain
        // Handler that does nothing.
        return false;
    }

    /**
     * 登录
     */
    private void clickLogin() {
        // Only lengths are checked, 11 characters for the phone and 6 for the code; the characters
        // themselves are not validated.
        if (mPhoneEditText.getText().toString().trim().length() != 11) {
            AlertUtil.showToast(this, "请输入正确的手机号码");
            return;
        }
        if (register_et.getText().toString().trim().length() != 6) {
            AlertUtil.showToast(this, "请输入正确的验证码");
            return;
        }
        // Quick login shows the dialog and calls AppUtils.startLocation before sending Yzw001;
        // MSG_QUICK_LOGIN closes the dialog. findpwd and modifypass check the pair through Yzw1407
        // instead. Any other action sends nothing.
        if (action.equals("quick_login")) {//快速登录
            if (!pDialog.isShow()) {
                pDialog.show();
            }
            AppUtils.startLocation(mContext);
            login(mPhoneEditText.getText().toString().trim(), register_et.getText().toString().trim());
        } else if (action.equals("findpwd") || action.equals("modifypass")) {//找回密码, 修改密码
            verifyDevice(mPhoneEditText.getText().toString().trim(), register_et.getText().toString().trim());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quick_button:
                clickLogin();
                break;
            case R.id.send_verify: //发送验证码
                String mobilePhone = mPhoneEditText.getText().toString().trim();
                // findpwd and quick_login first ask Yzw1418 whether the number belongs to a
                // member; the reply reaches MSG_VERFITY_DEVICE, which asks for confirmation before
                // sendCheckCode. modifypass sends at once because the number is the logged-in
                // user's own.
                if (mobilePhone.length() == 11) {
                    if (action.equals("findpwd")|| action.equals("quick_login")) {//找回密码、快速登录时先判断是否是易政网用户
                        judgeIsYzw(mobilePhone);
                    } else {
                        sendCheckCode(mobilePhone);
                    }
                } else {
                    AlertUtil.showToast(this, "请输入正确的手机号码");
                }
                break;
        }
    }

    /**
     * 权限请求结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case READ_PHONE_STATE_REQUEST_CODE:
                // Only a granted first result retries the login; a denial or an empty result array
                // does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 权限已授予
                    clickLogin();
                }
                break;
        }
    }

    /**
     * 网络请求-快速登录 来进行登录。
     *
     * @param mobilePhone
     * @param yzm
     */
    private void login(String mobilePhone, String yzm) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobilePhone", mobilePhone);
        map.put("yzm", yzm);
        // Sends the device identifier from PackageUtil.getDeviceId with the phone and code; the
        // reply is handled in MSG_QUICK_LOGIN.
        map.put("devicetoken", PackageUtil.getDeviceId(this));
        HttpUtil.request(mContext, "Yzw001", map, mHandler, MSG_QUICK_LOGIN, SysCode.REQUEST_POST, true, "登录中...");
    }

    /**
     * 验证设备号===请求网络判断验证码
     *
     * @param mobilePhone
     * @param yzm
     */
    private void verifyDevice(String mobilePhone, String yzm) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobilePhone", mobilePhone);
        map.put("yzm", yzm);
        // Checks only the phone and code pair; the reply goes to MSG_SEND_CALL_CODE, which opens
        // the next step on success.
        HttpUtil.requestWithArgs(mContext, "Yzw1407", map, mHandler, MSG_SEND_CALL_CODE, SysCode.REQUEST_POST, true, "加载中...");
    }

    /**
     * 请求网络判断手机号码是否是易政网用户
     *
     * @param mobilePhone
     */
    private void judgeIsYzw(String mobilePhone) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobilePhone", mobilePhone);
        // The literal 5 equals MSG_VERFITY_DEVICE, so the reply is handled in that branch.
        HttpUtil.requestWithArgs(mContext, "Yzw1418", map,
                mHandler, 5, SysCode.REQUEST_POST, true, "获取数据...");
    }

    /**
     * 在得到用戶信息之后查询当前设备是否被用户绑定过，0：未绑定，1：已经绑定
     *
     * @param userId
     */
    private void queryDeviceStatus(String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        // The reply reaches MSG_QUERY_BIND, which reads userInfo again, so this runs only after
        // userInfo has been parsed.
        HttpUtil.requestWithArgs(mContext, "Yzw1808", map, mHandler, MSG_QUERY_BIND, SysCode.REQUEST_POST);
    }

    /**
     * 查询官网包含的设备
     */
    private void queryDeviceInfo() {
        // Guards against a missing parsed user or user id by showing a toast and sending nothing.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            AlertUtil.showToast(mContext, "参数异常");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userInfo.getUserId());
        HttpUtil.requestWithArgs(mContext, "Yzw1810", map, mHandler, MSG_QUERY_BIND_DEVICE, SysCode.REQUEST_POST, true, "加载中...");
    }

    /**
     * 发送验证码
     *
     * @param mobilePhone
     */
    private void sendCheckCode(String mobilePhone) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobilePhone", mobilePhone);
        // type holds the value chosen in onCreate, or "15" after the 1004 re-verification dialog.
        map.put("msgTmplType", type);
        HttpUtil.requestWithArgs(mContext, "Yzw1402", map, mHandler, MSG_SEND_CHECK_CODE, SysCode.REQUEST_POST, true, "正在发送验证码...");
    }

    /**
     * ca重置
     */
    private void resetPin(final String userId, final String userName, final String userMobileForLogin, final String mobileType) {
        // Resets the CA PIN through CAManager for the typed number and mobileType. The completion
        // callback shows the result and then always continues into caLogin; userId is used only
        // for resetPinTrue.
        CAManager.getInstace().resetPassword(this, userMobileForLogin, mobileType, new CACallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted(SoapResult soapResult) {
                if (soapResult == null) {
                    AlertUtil.showToast(mContext, "重置异常");
                    Log.e("重置异常", "重置异常10soapResult == null");
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                // The reset flag is cleared on the server only after a successful reset; CA login
                // goes ahead even when the reset failed or returned null.
                if (soapResult != null && "0000".equals(soapResult.getResultCode())) {
                    resetPinTrue(userId);
                }
                //即使没有重置成功，也进行登录
                caLogin(userName, userMobileForLogin, mobileType);
            }
        });
    }

    /**
     * 调用接口更新重置状态
     * @param userId
     */
    private void resetPinTrue(String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        // Reports under Yzw1536 that the reset succeeded; handleMessage has no case for
        // MSG_VERFITY_CLICK, so the reply changes nothing on screen.
        HttpUtil.requestWithArgs(mContext, "Yzw1536", map, mHandler, MSG_VERFITY_CLICK, SysCode.REQUEST_POST);
    }

    /**
     * ca提交接口登录
     */
    private void caLogin(final String userName, String userMobileForLogin, String mobileType) {
        // The text passed for verification is the user name followed by 登录, e.g. a name N gives
        // "N登录"; onStart shows the dialog and onCompleted hides it.
        CAManager.getInstace().caVerify(this, String.format("%s%s", userName, "登录"), userMobileForLogin, mobileType, new CACallback() {

            @Override
            public void onStart() {
                if (!pDialog.isShow()) {
                    pDialog.show();
                }
            }

            @Override
            public void onCompleted(SoapResult soapResult) {
                if (pDialog.isShow()) {
                    pDialog.dismiss();
                }
                //操作模块
                handleModule = "CA快捷登录";
                // The caHash, description and status are reset on each completion. A history
                // record is always posted at the end, carrying the returned hash on success and ""
                // otherwise.
                String caHash="";
                handleDesp = "";
                handleStatus = "0";
                if (soapResult == null) {
                    AlertUtil.showToast(mContext, "CA验证异常");
                } else {
                    handleDesp = soapResult.getResultMsg();
                    if (soapResult.getResultCode().equals("0000")) {
                        // saveUserInfoAndJumpMain runs before handleStatus and caHash are set; the
                        // record still shows success because saveCAHistoryInfo runs only at the
                        // end of this callback.
                        saveUserInfoAndJumpMain();
                        //操作状态
                        handleStatus = "1";
                        caHash=soapResult.getResult();
                        // Stores the formatted time of the latest successful CA verification under
                        // KEY_CA_VERIFY_DAY.
                        DefaultPreference.putString(mContext,"KEY_CA_VERIFY_DAY", TimeUtil.formatTimeStringToString3(System.currentTimeMillis()));
                    } else if (soapResult.getResultCode().equals("90002")) {//CA认证模块已丢失
                        // Any exception raised while building or showing this dialog is only
                        // printed, and the history post below still runs.
                        try {
                            new YjfAlertDialog(mContext, "1")
                                    .setContentText("检测到您的CA认证模块已丢失，无法进行CA安全认证。请联系运营商获取帮助，联系电话：10000")
                                    .setConfirm2Text("我知道了")
                                    .setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
                                        @Override
                                        public void onClick(YjfAlertDialog yjfAlertDialog) {
                                            yjfAlertDialog.dismiss();
                                            app.exitList();
                                        }
                                    }).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        AlertUtil.showToast(mContext, soapResult.getResultMsg());
                    }
                }
                //网络请求，保存数据
                saveCAHistoryInfo(caHash);
            }
        });
    }
}
