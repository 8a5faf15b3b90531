/*
 * Handles the second step of changing the account's mobile number: the user enters a new number,
 * asks for an SMS code, and submits that code to switch the number. Clicks go through handleClick,
 * which validates input and fires a VolleyUtils POST. Each request carries a message id, and the
 * reply arrives in handleMessage on mHandler, which dispatches on that id. The flow is ordered.
 * First an availability check on the new number runs, then a confirmation dialog and the SMS send,
 * which starts a sixty-second countdown on the same handler. Last comes the change request, whose
 * success opens a result page and closes the tracked activities.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改手机号
 */

public class ChangeMobliePhoneStep2Activity extends BaseActivity implements Handler.Callback {

    /**
     * Message ids shared between the request senders and handleMessage; each request hands its id
     * to VolleyUtils and the reply comes back with it as msg.what.
     */
    private static final int MSG_COUNT_DOWN = 0;
    private static final int MSG_SEND_CHECK_CODE = 1; // 发送验证码
    private static final int MSG_QUICK_LOGIN = 2; // 快速登陆
    private static final int MSG_VERFITY_CODE = 3; // 验证验证码是否正确
    private static final int MSG_SEND_CALL_CODE = 5; // 更换手机号
    private static final int MSG_JUDGE_PHONE_CALL_IS_EXIST = 6; // 验证手机号是否已被占用
    /**
     * Countdown length in seconds before the send-code label can be tapped again.
     */
    private static final int MAX_COUNT_DOWN_TIME = 60;

    public TextView mCountDownTv;

    public TextView titledes;

    public EditText register_et;

    public EditText mPhoneEditText;

    public Button quick_button;

    /**
     * Remaining seconds; decremented once per MSG_COUNT_DOWN tick and reset to MAX_COUNT_DOWN_TIME
     * when it reaches zero.
     */
    private int mCountDownNumber = MAX_COUNT_DOWN_TIME;
    private Handler mHandler;

    /**
     * Masked form of the current account number, used only for the title text.
     */
    private String mMobilePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_moblie_phone_step2);

        app.addActivity(this);
        ButterKnife.bind(this);

        // The handler is created on the main thread with this activity as its callback, so network
        // replies and countdown ticks sent to it all run in handleMessage on that thread.
        mHandler = new Handler(this);

        // formatPhone returns an empty string unless the stored number has exactly 11 characters,
        // so the title can show no number at all.
        mMobilePhone = formatPhone(app.getMobilePhone());

        String label = mContext.getString(R.string.common_label_change_phone_1);
        // The string resource is a format string filled with the masked number, and Html.fromHtml
        // lets it carry markup.
        titledes.setText(Html.fromHtml(String.format(label , mMobilePhone)));

    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown tick so it does not fire after the activity is destroyed.
        mHandler.removeMessages(MSG_COUNT_DOWN);
        super.onDestroy();
    }


    /**
     * Masks the middle four characters, e.g. 13812345678 becomes 138****5678; null, empty or any
     * length other than 11 yields an empty string.
     */
    private String formatPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return "";
    }


    public void handleClick(View view) {
        switch (view.getId()) {// 功能键
            case R.id.send_verify: // 验证码
                // Only the length is checked here; any 11 characters, digits or not, go on to
                // judgeIsRegist.
                String telName = mPhoneEditText.getText().toString().trim();
                if (telName.length() != 11) {
                    AlertUtil.showToast(ChangeMobliePhoneStep2Activity.this, "请输入正确的手机号码！");
                } else {
                    judgeIsRegist();
                }
                break;

            case R.id.quick_button:
                // The number is checked again on submit because the field stays editable after the
                // code was sent; a six-character code is also required before changephonenumber
                // runs.
                String telName2 = mPhoneEditText.getText().toString().trim();
                if (telName2.length() != 11) {
                    AlertUtil.showToast(ChangeMobliePhoneStep2Activity.this, "请输入正确的手机号码！");
                    return;
                }

                String checkcodeString = register_et.getText().toString().trim();
                if (checkcodeString.length() != 6) {
                    AlertUtil.showToast(ChangeMobliePhoneStep2Activity.this, "请输入正确的验证码！");
                    return;
                }
                changephonenumber();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Network replies carry a SoapResult in obj, while countdown ticks carry none; the
        // MSG_COUNT_DOWN branch never reads result.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case MSG_JUDGE_PHONE_CALL_IS_EXIST:
                // Result code "0000" is treated as success for every request on this screen; any
                // other code shows the server's message as a toast.
                if ("0000".equals(result.getResultCode())) {
                    // An isAuth of "1" lets the dialog and SMS send proceed; a missing key
                    // defaults to an empty value and takes the already-exists branch.
                    boolean isAuth = JSONUtils.getString(result.getResult(), "isAuth", "").equals("1");
                    if (isAuth) {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(this);
                        alertDialog.setTitleText("确认手机号码").setConfirmText("确定")
                                .setContentText("我们将发送验证码短信到这个号码：" + mPhoneEditText.getText().toString().trim()).setCancelText("取消")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // The number is read from the field again at confirm time,
                                        // not captured when the dialog opened.
                                        sendCheckCode(mPhoneEditText.getText().toString().trim());
                                    }
                                }).show();
                    } else {
                        AlertUtil.showToast(this, "该用户已存在，不能被绑定.");
                    }
                } else {
                    AlertUtil.showToast(this, result.getResultMsg());
                }
                break;
            case MSG_COUNT_DOWN:
                // Each tick shows the remaining seconds and reschedules itself one second later.
                // Starting at 60, the label runs from 60秒 down to 1秒, and the 61st tick restores
                // the label text and enables it again.
                if (mCountDownNumber == 0) {
                    mCountDownNumber = MAX_COUNT_DOWN_TIME;
                    mCountDownTv.setText("重新获取");
                    mCountDownTv.setEnabled(true);
                } else {
                    mCountDownTv.setEnabled(false);
                    mCountDownTv.setText(mCountDownNumber + "秒");
                    mCountDownNumber--;
                    mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                }
                break;
            case MSG_SEND_CHECK_CODE:
                if ("0000".equals(result.getResultCode())) {
                    // The countdown starts only after the server accepts the send, so a failed
                    // send leaves the label tappable.
                    mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                    AlertUtil.showToast(ChangeMobliePhoneStep2Activity.this, "验证码发送成功！");
                } else {
                    AlertUtil.showToast(ChangeMobliePhoneStep2Activity.this, result.getResultMsg());
                }
                break;
            case MSG_SEND_CALL_CODE:
                if ("0000".equals(result.getResultCode())) {
                    // Sends the close-main broadcast, then opens the shared HTML page with a JSON
                    // description of a success screen that shows the masked new number.
                    sendBroadcast(new Intent("com.telvivo.yzw.close.main.activity"));
                    Intent intent=new Intent(this, CommonJumpHtmlActivity.class);
                    intent.putExtra("jumpUrl","certification/complete");
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("title","更换手机号");
                    jsonObject.put("isNative","true");
                    jsonObject.put("warn","");
                    jsonObject.put("button","前往登录");
                    jsonObject.put("type","success");
                    jsonObject.put("message","您的新号码为");
                    // Masked the same way as the title, e.g. 13912345678 shows as 139****5678.
                    jsonObject.put("subMsg",formatPhone(mPhoneEditText.getText().toString().trim()));
                    jsonObject.put("back",false);
                    intent.putExtra("jumpData",jsonObject.toString());
                    startActivity(intent);
                    // Called after startActivity, so the result page is already launched when the
                    // tracked activities are closed.
                    app.exitList();// 退出全部Activity
                } else {
                    AlertUtil.showToast(this, result.getResultMsg());

                }
                break;

            default:
                break;
        }

        // Returning false lets the Handler fall through to its own handleMessage, which for a
        // plain Handler does nothing.
        return false;
    }

    /**
     * @param phone Yzw1402，发送短信，短信模板为16
     */
    private void sendCheckCode(String phone) {
        // 1.组装数据格式(以JsONObject结构组装)
        Map<String, String> kvPairs = new HashMap<>();
        // The body is nested. The args object is JSON text inside a key-value map, Gson serialises
        // that map list into the RequestData, and the RequestData is serialised again into the
        // data form field.
        JSONObject object = new JSONObject();
        object.put("mobilePhone", phone);
        object.put("msgTmplType", "16");
        kvPairs.put("args", object.toJSONString());

        List<Map<String, String>> params = CommUtils.changeToList(kvPairs);
        String jsonParams = new Gson().toJson(params);
        RequestData requestData = CommUtils.sendRequestData("Yzw1402", jsonParams);

        Map<String, String> formData = new HashMap<>();
        formData.put("key", "");
        formData.put("data", new Gson().toJson(requestData));

        // The reply returns to handleMessage as MSG_SEND_CHECK_CODE, which starts the countdown on
        // success.
        VolleyUtils volleyUtils = new VolleyUtils(this, "", formData, mHandler, MSG_SEND_CHECK_CODE,
                SysCode.REQUEST_POST, true, "正在发送验证码...");
        volleyUtils.sendRequest();
    }

    /**
     * Yzw2214 查询手机号是否可以注册（更换手机号场景）
     */
    private void judgeIsRegist() {
        // 1.组装数据格式(以JsONObject结构组装)
        Map<String, String> kvPairs = new HashMap<>();
        JSONObject object = new JSONObject();
        // The number is read from the field again instead of being passed in; handleClick has
        // already checked that it has 11 characters.
        object.put("mobilePhone", mPhoneEditText.getText().toString().trim());
        kvPairs.put("args", object.toJSONString());

        List<Map<String, String>> params = CommUtils.changeToList(kvPairs);
        String jsonParams = new Gson().toJson(params);
        RequestData requestData = CommUtils.sendRequestData("Yzw2214", jsonParams);

        Map<String, String> formData = new HashMap<>();
        formData.put("key", "");
        formData.put("data", new Gson().toJson(requestData));

        // Its reply, MSG_JUDGE_PHONE_CALL_IS_EXIST, decides whether the confirmation dialog and
        // SMS send follow.
        VolleyUtils volleyUtils = new VolleyUtils(this, "", formData, mHandler, MSG_JUDGE_PHONE_CALL_IS_EXIST,
                SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    /**
     * Yzw1405 更换手机号
     */
    private void changephonenumber() {
        // 1.组装数据格式(以JsONObject结构组装)
        Map<String, String> kvPairs = new HashMap<>();
        JSONObject object = new JSONObject();
        // oldPhone is the stored account number unmasked, while newPhone and yzm are the field
        // values that handleClick checked for 11 and 6 characters.
        object.put("oldPhone", app.getMobilePhone());
        object.put("newPhone", mPhoneEditText.getText().toString().trim());
        object.put("yzm", register_et.getText().toString().trim());
        kvPairs.put("args", object.toJSONString());

        List<Map<String, String>> params = CommUtils.changeToList(kvPairs);
        String jsonParams = new Gson().toJson(params);
        RequestData requestData = CommUtils.sendRequestData("Yzw1405", jsonParams);

        Map<String, String> formData = new HashMap<>();
        formData.put("key", "");
        formData.put("data", new Gson().toJson(requestData));

        // A successful MSG_SEND_CALL_CODE reply leads to the result page and the closing of the
        // tracked activities.
        VolleyUtils volleyUtils = new VolleyUtils(this, "", formData, mHandler, MSG_SEND_CALL_CODE,
                SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }
}
