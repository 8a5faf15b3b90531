/*
 * Shows the masked phone number and avatar of a CA card user and runs a chain of server calls that
 * ends in login. The phone comes from an intent extra. Tapping loginBtn sends it to Yzw2046, whose
 * result is parsed into userInfo, and every later step reads that object. Unless IGNORE_CA is set,
 * queryDeviceStatus then picks one of three paths: a device check (Yzw1810), a PIN reset through
 * CAManager, or CA verification. A successful verification stores the user locally and in the
 * app's saved values, then opens MainActivity. handleModule, handleStatus and handleDesp are
 * shared fields written by whichever step ran last and sent by saveCAHistoryInfo.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.telvivo.yzw.ui.activity.signin.event.LoginPageEnterEvent;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.YjfAlertDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.PackageUtil;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.mingle.headsUp.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * CA登录页面
 */
public class CAQuickLoginActivity extends BaseActivity {

    CircleImageView userHead;
    TextView tipTv;
    TextView phoneTv;
    TitleBar title_bar;

    /**
     * Set only on failure code 1004 and later forwarded to RegisterNextActivity by sendCheckCode.
     */
    private String userId = "";
    /**
     * Together with the next two fields, this holds the record that saveCAHistoryInfo reports.
     * Each login step overwrites them before that call.
     */
    private String handleModule = "";
    private String handleStatus = "";
    private String handleDesp = "";
    /**
     * Null until Yzw2046 succeeds; queryDeviceStatus, queryDeviceInfo and saveUserInfoAndJumpMain
     * all dereference it, so they must run only after that response.
     */
    private UserInfo userInfo;
    /**
     * Shown by caLogin's onStart and dismissed on verification failure or in onDestroy.
     */
    public SmartXYProgressDialog pDialog;
    private boolean isFromNotification;
    /**
     * Phone from the "phone" extra; an empty value makes loginBtn return to the login page instead
     * of logging in.
     */
    private String curPhone;

    /**
     * default_ca_avatar is shown both while loading and when a load fails, which the "error"
     * placeholder URI passed below relies on to show the default image.
     */
    private DisplayImageOptions mOption = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageOnLoading(R.mipmap.default_ca_avatar)
            .showImageOnFail(R.mipmap.default_ca_avatar)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
            .build();//构建完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caquick_login);
        // Views must be bound right after setContentView, because the code below writes to tipTv
        // and phoneTv.
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy; without it
        // LoginPageEnterEvent would never close this screen.
        EventBus.getDefault().register(this);
        pDialog = new SmartXYProgressDialog(this, "正在加载");
        // The notification origin is remembered so that both exits, to MainActivity or
        // LoginActivity, carry the same action.
        if(getIntent().getAction()!=null && getIntent().getAction().equals("from_notification")){
            isFromNotification=true;
        }

        curPhone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(curPhone)) {
            tipTv.setText("检测到您插入的CA卡号码为");
            String str = "";
            // Only 11-character numbers are masked, e.g. "12345678901" becomes "123****8901"; any
            // other length leaves str empty, so phoneTv shows nothing.
            if (curPhone.length() == 11)
                str = curPhone.substring(0, 3) + "****" + curPhone.substring(7);
            phoneTv.setText(str);
            getHeadPortrait(curPhone);
        }else{
            phoneTv.setText("");
            // The empty phone makes getHeadPortrait toast and show the default avatar without a
            // request.
            getHeadPortrait("");
        }
    }


    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn: {
                // Without a phone there is nothing to log in with, so the user is sent back to the
                // login page.
                if (!TextUtils.isEmpty(curPhone)) {
                    quickLogin(curPhone);
                } else {
                    AlertUtil.showToast(this, "未获取到手机号");
                    backToLoginPage();
                }
            }
            break;

            // otherTv and back_tv share the same exit as the system back key.
            case R.id.otherTv:
            case R.id.back_tv:
                backToLoginPage();
                break;
        }
    }

    //加载用户头像
    private void getHeadPortrait(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Map<String, Object> map = new HashMap<>();
            map.put("mobilePhone", phone);//手机号
            // Yzw2048 looks up the avatar by phone; only the "userImg" field of the response is
            // used.
            new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2048", map, true, "正在加载...") {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        String jsonStr = jsonObject.toJSONString();
                        if (jsonStr != null) {
                            String userImg = jsonObject.getString("userImg");
                            if (!TextUtils.isEmpty(userImg)) {
                                ImageLoader.getInstance().displayImage(userImg, userHead, mOption);
                            } else {
                                // A missing userImg passes the placeholder "error", so the load
                                // fails and the default avatar appears.
                                ImageLoader.getInstance().displayImage("error", userHead, mOption);
                            }
                        }
                    }
                }

                @Override
                protected void onFailure(String msg) {
                    // A failed request also falls back to the default avatar.
                    ImageLoader.getInstance().displayImage("error", userHead, mOption);
                }
            };
        } else {
            AlertUtil.showToast(this, "没有获取到手机号码");
            ImageLoader.getInstance().displayImage("error", userHead, mOption);
        }

    }


    /**
     * Sends phone, mobileType "2" and the device id to Yzw2046, then either continues the CA chain
     * on success or handles each failure code with its own dialog.
     */
    private void quickLogin(final String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            Map<String, Object> map = new HashMap<>();
            map.put("mobilePhone", phoneNumber);
            map.put("mobileType", "2");
            map.put("devicetoken", PackageUtil.getDeviceId(mContext));
            new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2046", map, true, false, "正在加载...") {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    String jsonStr = jsonObject.toJSONString();
                    if (!TextUtils.isEmpty(jsonStr)) {
                        // Marks the login step as succeeded; caLogin later resets this to "0" and
                        // sets it again only on verification success.
                        handleStatus = "1";
                        userInfo = JSON.parseObject(jsonStr, UserInfo.class);
                        // With IGNORE_CA set, the device and CA checks are skipped and the user
                        // goes straight to MainActivity.
                        if (!ConstantsConfig.IGNORE_CA) {
                            if (userInfo.getIsCAUser() != null && userInfo.getIsCAUser().equals("1")) {
                                queryDeviceStatus(userInfo.getUserId(), phoneNumber);
                            } else {
                                queryDeviceStatus(userInfo.getUserId(), phoneNumber);
                            }
                        } else {
                            saveUserInfoAndJumpMain();
                        }
                    }
                }

                @Override
                protected void onFailureWithCode(String userId, String msg, String code) {
                    // Code 1003 leads to registration, passing the trimmed phone as "telphone".
                    if (code.equals("1003")) {//未注册状态码
                        handleStatus = "0";
                        handleDesp = msg;
                        new YjfAlertDialog(CAQuickLoginActivity.this, "1")
                                .setContentText(msg)
                                .setConfirm2Text("确定")
                                .setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
                                    @Override
                                    public void onClick(
                                            YjfAlertDialog yjfAlertDialog) {
                                        yjfAlertDialog.dismiss();
                                        Intent intent = new Intent(CAQuickLoginActivity.this, RegisterActivity.class);
                                        intent.putExtra("telphone", phoneNumber.trim());
                                        startActivity(intent);
                                    }
                                }).show();
                    } else if (code.equals("1005")) {
                        handleStatus = "0";
                        handleDesp = msg;
                        new YjfAlertDialog(CAQuickLoginActivity.this, "1")
                                .setContentText(msg)
                                .setConfirm2Text("退出")
                                .setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
                                    @Override
                                    public void onClick(
                                            YjfAlertDialog yjfAlertDialog) {
                                        yjfAlertDialog.dismiss();
                                        app.exitList();
                                    }
                                }).show();
                    } else if (code.equals("1006")) {
                        handleStatus = "0";
                        handleDesp = msg;
                        new YjfAlertDialog(CAQuickLoginActivity.this, "1")
                                .setContentText(msg)
                                .setConfirm2Text("我知道了")
                                .setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
                                    @Override
                                    public void onClick(
                                            YjfAlertDialog yjfAlertDialog) {
                                        yjfAlertDialog.dismiss();
                                    }
                                }).show();
                    } else if (code.equals("1004")) {
                        handleStatus = "0";
                        handleDesp = msg;
                        CAQuickLoginActivity.this.userId = userId;
                        new YjfAlertDialog(CAQuickLoginActivity.this, "2")
                                .setConfirmText("重新实名认证")
                                .setContentText(msg)
                                .setCancelText("退出")
                                .setConfirmClickListener(new YjfAlertDialog.OnYjfClickListener() {
                                    @Override
                                    public void onClick(YjfAlertDialog yjfAlertDialog) {
                                        yjfAlertDialog.dismiss();
                                        sendCheckCode(phoneNumber.trim());
                                    }
                                }).setCancelClickListener(new YjfAlertDialog.OnYjfClickListener() {
                            @Override
                            public void onClick(YjfAlertDialog yjfAlertDialog) {
                                yjfAlertDialog.dismiss();
                                app.exitList();//关闭所有的界面
                            }
                        }).show();
                    } else {
                        handleStatus = "0";
                        handleDesp = msg;
                        CommUtils.showShortToast(CAQuickLoginActivity.this, msg);
                    }
                    // This runs for every failure code right after its dialog or toast is shown,
                    // since the dialogs do not wait for a tap. An empty caHash is recorded.
                    handleModule = "用户登录";
                    saveCAHistoryInfo("", phoneNumber);
                }
            };
        } else {
            AlertUtil.showToast(this, "没有获取到手机号码");
        }
    }

    /**
     * 重新实名认证
     */
    private void sendCheckCode(final String phoneNumber) {
        // Requests a code from Yzw1402 with template type "15"; on success RegisterNextActivity
        // opens with action "yanzheng", the phone and the userId stored for code 1004.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobilePhone", phoneNumber);//手机号
        map.put("msgTmplType", "15");//信息模版类型
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw1402", map, true, "正在加载...") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                String jsonStr = jsonObject.toJSONString();
                if (!TextUtils.isEmpty(jsonStr)) {
                    AlertUtil.showToast(CAQuickLoginActivity.this, "验证码发送成功");
                    Intent intent = new Intent(CAQuickLoginActivity.this, RegisterNextActivity.class);
                    intent.putExtra("telphone", phoneNumber.trim());
                    intent.putExtra("userId", CAQuickLoginActivity.this.userId);
                    intent.setAction("yanzheng");
                    startActivity(intent);
                }
            }

            @Override
            protected void onFailure(String msg) {
                // Empty failure messages are not shown.
                if (!TextUtils.isEmpty(msg)) {
                    AlertUtil.showToast(CAQuickLoginActivity.this, msg);
                }
            }

        };
    }

    /**
     * Reports one login attempt to Yzw1801: the shared handle fields, the device, saved address
     * strings and caHash, which is empty except after a successful CA verification. The response
     * is ignored.
     */
    private void saveCAHistoryInfo(String caHash, final String userMobile) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The user id comes from app.getUserId_2, not from userInfo.
        map.put("userId", app.getUserId_2());
        map.put("userMobile", userMobile);
        // Model and release are joined with a space, e.g. model "X" on release "12" gives "X 12".
        map.put("device", Build.MODEL + " "
                + Build.VERSION.RELEASE);
        map.put("addressShort", DefaultPreference.getString(mContext, "ADDRESS_INFO_ADDRESS_DESCRIBE"));
        map.put("addressLong", DefaultPreference.getString(mContext, "ADDRESS_INFO_ADDRESS_DETAIL"));
        map.put("handleModule", handleModule);
        map.put("caHash", caHash);
        map.put("handleStatus", handleStatus);
        map.put("handleDesp", handleDesp);
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw1801", map, true, "正在加载...") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {

            }
        };
    }

    /**
     * 校验CA卡的绑定状况
     */
    private void queryDeviceStatus(String userId, final String phone) {
        // Yzw1808 tells whether a device is already bound to this user; the answer decides between
        // the device check and going straight to PIN reset or verification.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);

        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw1808", map, true, "正在加载...") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                String json = jsonObject.toJSONString();
                if (!TextUtils.isEmpty(json)) {
                    // A missing "bindDeviceStatus" becomes "", so anything other than "1" is
                    // treated as not bound.
                    String deviceStatus = JSONUtils.getString(json, "bindDeviceStatus", "");
                    if (deviceStatus.equals("1")) {
                        //已绑定
                        queryDeviceInfo(phone);
                    } else {
                        // getIsReset is called without a null check, so the server must send it;
                        // "1" means the PIN must be reset before verification.
                        if (userInfo.getIsReset().equals("1")) {
                            //需要重置PIN码
                            resetPin(userInfo.getUserId(), userInfo.getName(),phone.trim(), userInfo.getMobileType());
                        } else {
                            //未绑定
                            caLogin(userInfo.getName(), phone.trim(), userInfo.getMobileType());
                        }
                    }
                }
            }
        };
    }

    /**
     * 校验设备信息和CA信息
     */
    private void queryDeviceInfo(final String accountMobilephone) {
        // Guards against a missing userInfo or user id, which would leave nothing to query.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userId", userInfo.getUserId());

            new HttpRequestWithArgs<JSONObject>(mContext, "Yzw1810", map, true, "正在加载...") {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    String json = jsonObject.toJSONString();
                    if (!TextUtils.isEmpty(json)) {
                        // The device record arrives as a nested JSON string under "caDevice"; if
                        // it is absent, nothing happens and no message is shown.
                        String caDevice = JsonUtil.getString(json, "caDevice");
                        if (!TextUtils.isEmpty(caDevice)) {
                            JSONObject caDeviceObject = JSON.parseObject(caDevice);
                            String newDeviceId = caDeviceObject.getString("newDeviceId");
                            String deviceId = caDeviceObject.getString("deviceId");
                            boolean isEqual = false;
                            // A newDeviceId is compared by PackageUtil.isSameDevice; otherwise the
                            // stored deviceId must equal the old-style local id, and both must be
                            // non-empty to match.
                            if (!TextUtils.isEmpty(newDeviceId)) {
                                isEqual = PackageUtil.isSameDevice(mContext, newDeviceId);
                            } else {
                                //兼容老版本的新CA
                                String deviceIdOld = PackageUtil.getOldDeviceId(mContext);
                                if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceIdOld) && deviceId.equals(deviceIdOld)) {
                                    isEqual = true;
                                }
                            }

                            // Only a matching device continues; a mismatch ends the chain with a
                            // toast and writes no history entry.
                            if (isEqual) {//相同设备
                                if (userInfo.getIsReset().equals("1")) {
                                    //需要重置PIN码
                                    resetPin(userInfo.getUserId(), userInfo.getName(),accountMobilephone.trim(), userInfo.getMobileType());
                                } else {
                                    //已绑定
                                    caLogin(userInfo.getName(), accountMobilephone.trim(), userInfo.getMobileType());
                                }
                            } else {
                                //提示设备不一致
                                AlertUtil.showToast(mContext, "登录失败，非绑定的设备无法登录易政网。请使用绑定的设备重试，或联系管理员。");
                            }
                        }
                    }
                }
            };
        } else {
            AlertUtil.showToast(mContext, "参数异常");
        }

    }

    /**
     * 重置PIN码
     *
     * @param name
     * @param phone
     * @param mobileType
     */
    private void resetPin(final String userId, final String name, final String phone, String mobileType) {
        // A successful reset is reported to the server, and caLogin follows whether or not a
        // result came back.
        CAManager.getInstace().resetPassword(this, phone, mobileType, new CACallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(SoapResult soapResult) {
                // A null result still shows a toast and logs an error, but the chain goes on to
                // verification.
                if (soapResult == null) {
                    AlertUtil.showToast(mContext, "重置异常");
                    Log.e("重置异常", "重置异常7" +
                            "soapResult == null");
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                // "0000" is treated as success, and only then is the reset confirmed to the server
                // through resetPinTrue.
                if (soapResult != null && "0000".equals(soapResult.getResultCode())) {
                    resetPinTrue(userId);
                }

                caLogin(name, phone, mobileType);
            }
        });
    }

    /**
     * CA登录
     *
     * @param mobile
     * @param phoneNumber
     * @param mobileType
     */
    private void caLogin(String mobile, final String phoneNumber, String mobileType) {
        // The first parameter receives userInfo.getName() from every caller, and "登录" is appended
        // to it, e.g. name "X" gives the prompt "X登录".
        CAManager.getInstace().caVerify(this, String.format("%s%s", mobile, "登录"), phoneNumber, mobileType, new CACallback() {
            @Override
            public void onStart() {
                // The progress dialog is shown only if it is not already showing, so a repeated
                // onStart does not stack dialogs.
                if (pDialog != null && !pDialog.isShow()) {
                    pDialog.show();
                }
            }

            @Override
            public void onCompleted(SoapResult soapResult) {
                // The history fields are reset on each verification so that values from the login
                // step are not reported for this one.
                handleModule = "CA用户登录";
                handleDesp = "";
                handleStatus = "0";
                String caHash="";
                if (soapResult == null) {
                    AlertUtil.showToast(mContext, "CA验证异常");
                    if (pDialog != null && pDialog.isShow()) {
                        pDialog.dismiss();
                    }
                } else {
                    handleDesp = soapResult.getResultMsg();
                    // On "0000" the user is saved and MainActivity opened first; then the status,
                    // the hash from the result and today's verify date are recorded for the
                    // history call below.
                    if (soapResult.getResultCode().equals("0000")) {
                        saveUserInfoAndJumpMain();
                        handleStatus = "1";
                        caHash = soapResult.getResult();
                        //保存CA验证的时间
                        DefaultPreference.putString(mContext, "KEY_CA_VERIFY_DAY", TimeUtil.formatTimeStringToString3(System.currentTimeMillis()));
                    } else if (soapResult.getResultCode().equals("90002")) {
                        if (pDialog != null && pDialog.isShow()) {
                            pDialog.dismiss();
                        }
                        // Any exception while building or showing the dialog is printed and
                        // swallowed, so the history call below still runs.
                        try {
                            new YjfAlertDialog(mContext, "1")
                                    .setContentText(
                                            "检测到您的CA认证模块已丢失，无法进行CA安全认证。请联系运营商获取帮助，联系电话：10000")
                                    .setConfirm2Text("我知道了")
                                    .setConfirm2ClickListener(
                                            new YjfAlertDialog.OnYjfClickListener() {
                                                @Override
                                                public void onClick(
                                                        YjfAlertDialog yjfAlertDialog) {
                                                    yjfAlertDialog.dismiss();
                                                    app.exitList();
                                                }
                                            }).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other code dismisses the progress dialog and shows the server's
                        // message.
                        if (pDialog != null && pDialog.isShow()) {
                            pDialog.dismiss();
                        }
                        AlertUtil.showToast(mContext, soapResult.getResultMsg());
                    }

                }
                // History is sent for every outcome, including a null result, with the fields set
                // above.
                saveCAHistoryInfo(caHash, phoneNumber);

            }
        });
    }

    /**
     * web服务端验证成功后的结果
     */
    private void resetPinTrue(String userId) {
        // Confirms a successful PIN reset to Yzw1536; the response is ignored.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);

        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw1536", map, true, "正在加载...") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {

            }
        };
    }

    /**
     * 保存用户信息和跳转首页 ca验证和device验证通过后
     */
    private void saveUserInfoAndJumpMain() {
        // Local records are checked by idCard. If one exists, the fingerprint setting of the
        // record with the same userId is copied into app settings; otherwise userInfo is stored
        // with fingerprint "off". Database errors close the progress dialog but do not stop the
        // saving and navigation below.
        try {
            UserInfoDao userInfoDao = new UserInfoDao(CAQuickLoginActivity.this);
            if (userInfoDao.isExist(":idCard=?", userInfo.getIdCard())) {
                UserInfo storedUserInfo = userInfoDao.search(":userId=?", userInfo.getUserId());
                if(storedUserInfo!=null){
                    if (storedUserInfo.getFingerprint() != null) {
                        app.setString("fingerprint", storedUserInfo.getFingerprint());
                    }
                }

            } else {
                userInfo.setFingerprint("off");
                userInfoDao.add(userInfo);
            }
        } catch (Exception e) {
            if(pDialog!=null && pDialog.isShow()){
                pDialog.dismiss();
            }
            e.printStackTrace();
        }

        // Each value below is copied from userInfo into the app's saved values, which MainActivity
        // and later screens read.
        app.saveUserId(userInfo.getUserId());
        app.saveName(userInfo.getName());
        app.savePosition(userInfo.getPosition());
        app.saveMobilePhone(userInfo.getMobilePhone());
        app.saveAuthority(userInfo.getAuthority());
        app.saveIdCard(userInfo.getIdCard());
        app.saveUserImg(userInfo.getUserImg());
        app.saveImToken(userInfo.getImToken());
        app.saveDeptId(userInfo.getDeptId());
        app.saveDeptName(userInfo.getDeptName());
        app.saveUserInitial(userInfo.getUserInitial());
        app.saveGesturePassword(userInfo.getGesturePassword());
        app.saveTxAuth(userInfo.getTxAuth());
        app.saveIsCAUser(userInfo.getIsCAUser());
        app.saveBackgroudTime(userInfo.getLockTime());//锁屏超时时间
        app.saveKeyworkRole(userInfo.getKeyworkRole());//用户身份角色
        // The face-check switch is read from an app string keyed by this userId, defaulting to "".
        app.saveUserFaceDetect(app.getString(userInfo.getUserId(), ""));//保存人脸验证开关状态

        app.saveSysRole(userInfo.getSysRole());
        app.saveMobileType(userInfo.getMobileType());
        app.saveLev(userInfo.getLev());
        Intent intent = new Intent(CAQuickLoginActivity.this,
                MainActivity.class);
        // A notification origin is passed on; otherwise MainActivity receives "show_fingerprint".
        if(isFromNotification){
            intent.setAction("from_notification");
        }else{
            intent.setAction("show_fingerprint");
        }
        startActivity(intent);
        CommUtils.saveTimeForLogin(mContext);
        // Finishing removes this screen from the back stack once MainActivity starts.
        finish();// 跳转

        // A timestamp is appended to the avatar URL as "&d=" so each refresh uses a different URI.
        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userInfo.getUserId(), userInfo.getName(), Uri.parse(userInfo.getUserImg() + "&d=" + System.currentTimeMillis())));
    }


    @Override
    public void onBackPressed() {
        // The system back key leaves for the login page rather than the previous screen.
        backToLoginPage();
    }


    @Subscribe
    public void onEvent(LoginPageEnterEvent loginPageEnterEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate.
        EventBus.getDefault().unregister(this);
        // The dialog is dismissed and released only if it is still showing, so a hidden dialog
        // object stays referenced.
        if (pDialog != null && pDialog.isShow()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    private void backToLoginPage() {
        // Opens LoginActivity and finishes this screen, passing on the notification action when it
        // was set.
        Intent intent = new Intent(this, LoginActivity.class);
        if(isFromNotification){
            intent.setAction("from_notification");
        }
        startActivity(intent);
        finish();
    }
}
