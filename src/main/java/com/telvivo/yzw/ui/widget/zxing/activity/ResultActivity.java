/*
 * Shows a confirmation screen for a QR login and sends the user's choice to Yzw1706 as action "2"
 * (confirm) or "3" (cancel). CaptureActivity starts it with the qrId and loginSource extras, and
 * loginSource decides the picture and text shown. Some confirmations are first checked against
 * Yzw2040. The reply returns on mHandler as message 16: a successful confirm records a history
 * entry, may also save the CA login, and calls app.exitList(); anything else finishes this screen.
 * Every Yzw1706 reply, successful or not, is recorded in a history entry through Yzw1801 except a
 * successful cancel.
 */
package com.telvivo.yzw.ui.widget.zxing.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ResultActivity extends BaseActivity implements Handler.Callback,View.OnClickListener {

    public TextView result_text;
    public ImageView result_image;
    public Button btn_login;
    public SmartXYProgressDialog pDialog;

    private TextView leftText;
    private String loginSource = "";
    private String qrId = "";
    private String action= "";
    /**
     * Set only when Yzw2040 reports caLoginFlag "1"; handleMessage then also sends saveLogin after
     * a successful confirmation.
     */
    private boolean haveVerify;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);

        result_image = findViewById(R.id.result_image);
        result_text = findViewById(R.id.result_text);
        btn_login = findViewById(R.id.btn_login);
        mHandler = new Handler(this);

        app.addActivity(this);

        pDialog = new SmartXYProgressDialog(this, "正在加载");

        TitleBar titleBar = findViewById(R.id.title_bar);
        leftText = findViewById(R.id.back_tv);
        titleBar.setBackText("取消");
        leftText.setCompoundDrawables(null, null, null, null);

        Intent i = getIntent();
        // Both extras must be present: equals on a null loginSource throws, and CaptureActivity
        // opens this screen only after checking loginSource is not empty.
        loginSource = i.getStringExtra("loginSource");
        qrId = i.getStringExtra("qrId");

        // Any value other than "1" or "2" keeps the layout's default picture and text.
        if (loginSource.equals("1")) {
            result_image.setImageResource(R.mipmap.saoma_02);
            result_text.setText("易政网后台管理系统登录确认");
        } else if (loginSource.equals("2")) {
            result_image.setImageResource(R.mipmap.saoma_01);
            result_text.setText("易政网电脑端登录确认");
        }

        btn_login.setOnClickListener(this);
        leftText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view leaves action unchanged, so it keeps its previous value,
        // empty on the first click.
        if (v.getId() == btn_login.getId()) {
            action = "2";
        } else if (v.getId() == leftText.getId()) {
            action = "3";
        }
        // Only PC logins ("2") confirmed by CA users ("1") query Yzw2040 first. After a non-null
        // reply, login proceeds whatever caLoginFlag says; a set flag also saves the CA login once
        // the confirmation succeeds.
        if (loginSource.equals("2") && action.equals("2") && app.getIsCAUser().equals("1")) {
            //询问用户当前是否处于登录状态
            Map<String, Object> map = new HashMap<>();
            map.put("userId", YzwApplication.getInstance().getUserId_2());
            //PC端登录状态确认
            new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2040", map, true) {

                @Override
                protected void onSuccess(JSONObject obj) {
                    // A null reply sends no Yzw1706 request at all, so the confirmation stops
                    // here.
                    if (obj == null) {
                        return;
                    }
                    String isLogin = obj.getString("caLoginFlag");
                    if (!TextUtils.isEmpty(isLogin) && isLogin.equals("1")) {
                        //1为登录
                        haveVerify = true;
                        saomaLogin(action);
                    } else {
                        saomaLogin(action);
                    }

                }
            };
        } else  {
            saomaLogin(action);
        }


    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 16 is handled; the message 17 reply from saveCAHistoryInfo falls through
        // the switch and is ignored.
        SoapResult obj = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:// Yzw1706登录确认接口回调
                if ("0000".equals(obj.getResultCode())) {
                    if (action.equals("2")) {
                        AlertUtil.showToast(mContext, "扫码登录成功");
                        // Success and failure are both recorded, with status "1" or "0" and the
                        // server's message as the description.
                        saveCAHistoryInfo("1", obj.getResultMsg());
                        if (haveVerify) {
                            saveLogin();
                        }
                        app.exitList();
                    } else {
                        // A cancel ("3") that succeeds just closes the screen without recording a
                        // history entry.
                        finish();
                    }
                } else {
                    saveCAHistoryInfo("0", obj.getResultMsg());
                    finish();
                }
                break;
        }
        return false;
    }

    /**
     * Uses the action argument, "2" or "3", with the qrId from the intent; the reply comes back to
     * handleMessage as message 16.
     */
    private void saomaLogin(String action) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qrId", qrId);
        map.put("action", action);

        HttpUtil.requestWithArgs(mContext, "Yzw1706", map, mHandler,
                16, SysCode.REQUEST_POST,
                true, "加载中...");
    }

    /**
     * Posts the current user id to Yzw2041; the reply is not used.
     */
    private void saveLogin() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", YzwApplication.getInstance().getUserId_2());
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2041", map) {

            @Override
            protected void onSuccess(JSONObject obj) {

            }
        };
    }

    /**
     * 保存扫码登录记录
     */
    private void saveCAHistoryInfo(String handleStatus, String handleDesp) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", app.getUserId_2());
        map.put("userMobile", app.getMobilePhone());
        // Device text is the model followed by the release version, joined by a space.
        map.put("device", Build.MODEL + " " + Build.VERSION.RELEASE);
        // Address values come from stored preferences; if they were never saved, their stored
        // value is sent as it is.
        map.put("addressShort", DefaultPreference.getString(mContext, "ADDRESS_INFO_ADDRESS_DESCRIBE"));
        map.put("addressLong", DefaultPreference.getString(mContext, "ADDRESS_INFO_ADDRESS_DETAIL"));
        map.put("handleModule", "二维码扫码登录");
        map.put("caHash", "");
        map.put("handleStatus", handleStatus);
        map.put("handleDesp", handleDesp);
        HttpUtil.requestWithArgs(mContext, "Yzw1801", map, mHandler,
                17, SysCode.REQUEST_POST);
    }

}
