/*
 * First step of changing the account's mobile number: it shows the masked current number, and the
 * save button opens a confirm dialog with the masked number and name. After confirmation, a CA
 * user (getIsCAUser equal to "1") starts location and goes through CA verification, and the
 * outcome is recorded on the server under request code 17. Any other user types the login
 * password, which is checked under request code 16. Either path opens
 * ChangeMobliePhoneStep2Activity only on result code 0000, and the CA callback sets handleStatus
 * and handleDesp just before saveCAHistoryInfo reads them.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ca.CACallback;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.YjfAlertDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简述 : 更换手机号步骤一
 */
public class ChangeMobliePhoneStep1Activity extends BaseActivity implements Handler.Callback{

    public Button savebtn;
    public TextView tmptv2;

    /**
     * Holds the last trimmed password typed in the dialog, which is passed straight to
     * loadLoginInfo.
     */
    private String passstr;
    private Handler mHandler;
    /**
     * A single dialog is created in onCreate and reused; the CA callback shows it only when hidden
     * and dismisses it only when shown.
     */
    private SmartXYProgressDialog pDialog;
    /**
     * Both fields are reset on each CA result and sent to the server as the outcome status and
     * message.
     */
    private String handleStatus = "";  // 0：失败  1：成功
    private String handleDesp = "";    // 验证结果描述

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_moblie_phone_step1);
        ButterKnife.bind(this);
        app.addActivity(this);
        mHandler = new Handler(this);
        pDialog = new SmartXYProgressDialog(mContext, "正在加载");
        // A missing number, or one not exactly 11 characters long, leaves the label empty.
        tmptv2.setText(formatPhone(app.getMobilePhone()));
    }


    /**
     * 功能: 格式化手机号
     */
    private String formatPhone(String phone) {
        // Only 11-character numbers are masked, with characters 4 to 7 replaced: 13812345678
        // becomes 138****5678. Any other length, and null or empty input, gives an empty string.
        if(!TextUtils.isEmpty(phone)) {
            if(phone.length()==11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
            } else {
                phone = "";
            }
        }
        else {
            phone = "";
        }
        return phone;
    }



    /**
     * Every character except the last becomes an asterisk, so a three-character name becomes two
     * asterisks plus its last character. A one-character name is returned as is, and null or empty
     * input becomes an empty string.
     */
    private String formatName(String name) {
        if(!TextUtils.isEmpty(name)) {
            int len = name.length();
            if(len==1) {
                return name;
            }
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<len-1;i++) {
                sb.append("*");
            }
            sb.append(name.substring(len -1));
            name = sb.toString();
        }
        else {
            name = "";
        }

        return name;
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult soapResult = (SoapResult) msg.obj;
        // Only request 16, the password check, is acted on; the reply to the CA history save (17)
        // passes through with no effect.
        if (msg.what == 16){
            if("0000".equals(soapResult.getResultCode())){
                Intent intent = new Intent(mContext,ChangeMobliePhoneStep2Activity.class);
                startActivity(intent);
            }else{
                // Any code other than 0000 is shown as a wrong password, and the server's own
                // message is not displayed.
                AlertUtil.showToast(mContext, "密码错误！请输入正确的密码！");
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.savebtn:
                showALert();
                break;
            default:
                break;
        }
    }


    private void showALert() {
        String phone, name;
        // The two branches differ only in which string resource supplies the template; both fill
        // it with the masked phone and then the masked name.
        if(YzwApplication.getInstance().getIsCAUser().equals("1")) {
            String tab = mContext.getString(R.string.common_label_change_phone_ca);
            name = YzwApplication.getInstance().getName();
            phone = YzwApplication.getInstance().getMobilePhone();
            phone = formatPhone(phone);
            name = formatName(name);
            tab = String.format(tab, phone, name);
            // Any exception while building or showing the dialog is printed, and the click then
            // has no further effect.
            try {
                YjfAlertDialog dialog = new YjfAlertDialog(mContext, "2");
                dialog.setConfirmText("继续")
                        .setContentText(tab).setCancelText("取消").setConfirmClickListener(new YjfAlertDialog.OnYjfClickListener() {
                    @Override
                    public void onClick(YjfAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // changePhone reads the CA flag again and picks CA verification or the
                        // password dialog.
                        changePhone();
                    }
                }).setCancelClickListener(new YjfAlertDialog.OnYjfClickListener() {
                    @Override
                    public void onClick(YjfAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String tab = mContext.getString(R.string.common_label_change_phone);
            name = YzwApplication.getInstance().getName();
            phone = YzwApplication.getInstance().getMobilePhone();
            phone = formatPhone(phone);
            name = formatName(name);
            tab = String.format(tab, phone, name);
            try {
                YjfAlertDialog dialog = new YjfAlertDialog(mContext, "2");
                dialog.setConfirmText("继续")
                        .setContentText(tab).setCancelText("取消").setConfirmClickListener(new YjfAlertDialog.OnYjfClickListener() {
                    @Override
                    public void onClick(YjfAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        changePhone();
                    }
                }).setCancelClickListener(new YjfAlertDialog.OnYjfClickListener() {
                    @Override
                    public void onClick(YjfAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void changePhone(){
        if(YzwApplication.getInstance().getIsCAUser().equals("1")){
            // 先启动定位，再进行CA验证
            AppUtils.startLocation(mContext);
            caLogin();
        }else{
            showPasswordView();
        }
    }


    /**
     * CA登录（验证CA登陆的有效性）
     */
    private void caLogin() {
        // 1-生成原报文SourceText
        String sourceText = String.format("%s%s", YzwApplication.getInstance().getName(), "更换手机号");
        // 2-调取CA接口进行验证
        CAManager.getInstace().caVerify(this, sourceText, YzwApplication.getInstance().getMobilePhone(),
                YzwApplication.getInstance().getMobileType(), new CACallback() {
                    @Override
                    public void onStart() {
                        // The shared progress dialog is shown only if it is not already up.
                        if (!pDialog.isShow()) {
                            pDialog.show();
                        }
                    }

                    @Override
                    public void onCompleted(SoapResult result) {
                        if (pDialog.isShow()) {
                            pDialog.dismiss();
                        }
                        // The status starts as failure with an empty hash and message, so a null
                        // result is recorded as a failure with no description.
                        String caHash = "";
                        handleDesp = "";
                        handleStatus = "0";
                        if(result == null) {
                            AlertUtil.showToast(mContext, "CA验证异常");
                        } else {
                            handleDesp = result.getResultMsg();
                            // Only on 0000 is step 2 opened, the status set to "1" and the
                            // returned result kept as the hash.
                            if(result.getResultCode().equals("0000")) {
                                Intent intent = new Intent(mContext,ChangeMobliePhoneStep2Activity.class);
                                startActivity(intent);
                                handleStatus = "1";
                                caHash = result.getResult();
                            } else {
                                // A failure shows the server message, and the history record is
                                // still saved below.
                                AlertUtil.showToast(mContext, result.getResultMsg());
                            }
                        }
                        // 保存CA历史记录信息（成功时传递hash值）
                        saveCAHistoryInfo(caHash);
                    }
                });
    }

    /**
     * 功能:保存CA历史记录信息
     */
    private void saveCAHistoryInfo(String hash) {
        // The map carries the user id and number, device model with OS release, stored short and
        // long address, module label, and the CA outcome fields.
        Map map = new HashMap<>();
        map.put("userId", app.getUserId_2());
        map.put("userMobile", app.getMobilePhone());
        map.put("device", Build.MODEL+" "+ Build.VERSION.RELEASE);
        // The address values are whatever the preferences hold at the moment of saving.
        map.put("addressShort", DefaultPreference.getString(mContext,"ADDRESS_INFO_ADDRESS_DESCRIBE"));
        map.put("addressLong", DefaultPreference.getString(mContext,"ADDRESS_INFO_ADDRESS_DETAIL"));
        map.put("handleModule", "账号与安全");
        map.put("caHash", hash);
        map.put("handleStatus", handleStatus);  // 0：失败  1：成功
        map.put("handleDesp", handleDesp);
        // The reply arrives with what set to 17, which handleMessage does not act on.
        HttpUtil.requestWithArgs(mContext, "Yzw1801", map,mHandler, 17,SysCode.REQUEST_POST);
    }

    private void showPasswordView(){
        // The dialog uses a custom layout set with zero padding, and its buttons are wired by hand
        // instead of through the builder.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.alertdialog_changemobliephone, null);
        final EditText et_dialog_confirmphoneguardpswd = (EditText) view.findViewById(R.id.et_dialog_confirmphoneguardpswd);
        final AlertDialog tempDialog = builder.create();
        tempDialog.setView(view, 0, 0, 0, 0);
        Button btn_dialog_resolve_confirmphoneguardpswd = (Button) view.findViewById(R.id.btn_dialog_resolve_confirmphoneguardpswd);
        btn_dialog_resolve_confirmphoneguardpswd.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passstr = et_dialog_confirmphoneguardpswd.getText().toString().trim();
                // Blank input, after trimming, only shows a toast and keeps the dialog open.
                if (StringUtils.isBlank(passstr)) {
                    AlertUtil.showToast(ChangeMobliePhoneStep1Activity.this, "请输入您的登录密码");
                } else {
                    tempDialog.cancel();
                    // The password is checked together with the mobile number the app currently
                    // holds.
                    loadLoginInfo(app.getMobilePhone(), passstr);
                }
            }
        });
        Button btn_dialog_cancel_confirmphoneguardpswd = (Button) view.findViewById(R.id.btn_dialog_cancel_confirmphoneguardpswd);
        btn_dialog_cancel_confirmphoneguardpswd.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tempDialog.cancel();
            }
        });
        tempDialog.show();
    }

    private void loadLoginInfo(String user,String password){
        Map<String, String> data = new HashMap<>();
        // The payload follows the rename request's shape: number and password as JSON under args,
        // listed, wrapped with service code Yzw1404, and serialized as data.
        JSONObject json2 = new JSONObject();
        json2.put("mobilePhone", user);//手机号
        json2.put("password", password);//密码
        data.put("args", json2.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(data);
        RequestData requestData = CommUtils.sendRequestData("Yzw1404", new Gson().toJson(list));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(requestData));
        // Request code 16 sends the reply to the password branch of handleMessage.
        VolleyUtils vu=new VolleyUtils(this, "", map, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
        vu.sendRequest();
    }
}
