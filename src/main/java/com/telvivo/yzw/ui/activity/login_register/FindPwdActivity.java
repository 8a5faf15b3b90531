/*
 * Lets the user set a new password for a phone number, either to recover it or to change it,
 * depending on the intent action. onCreate reads the mobile number, code and action from the
 * intent; handleClick validates the two entries and findPwd posts them as service Yzw1406 with
 * reply code 16. handleMessage then opens the shared completion page with a title matching the
 * action and closes the registered activities, or shows the server's message on failure.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FindPwdActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.password_et)
    public EditText password_et;        //密码
    @BindView(R.id.again_et)
    public EditText find_pwd;      //再次输入密码
    @BindView(R.id.find_button)
    public Button find_button;    //确定

    @BindView(R.id.title_tv)
    public TextView title;    //标题

    private Handler mHandler;
    private String phoneNum;  //手机号
    private String code;      //验证码
    /**
     * Holds the intent action, compared against "modifypass" and "findpwd".
     */
    private String action;  //标志位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        ButterKnife.bind(this);
        app.addActivity(this);

        mHandler = new Handler(this);
        phoneNum = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");//验证码
        action = getIntent().getAction();//标志位
        // Only "modifypass" changes the title; any other action keeps the layout's title.
        if(action.equals("modifypass")){
            title.setText("修改密码");
        }


    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                // On success the two action branches differ only in the title put into jumpData;
                // an action matching neither does nothing.
                if ("0000".equals(result.getResultCode())) {
                    if(action.equals("modifypass")){
                        Intent i = new Intent(FindPwdActivity.this, CommonJumpHtmlActivity.class);
                        i.putExtra("jumpUrl", "certification/complete");
                        // The completion page's texts travel as one JSON string in the jumpData
                        // extra.
                        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
                        o.put("title", "修改密码");
                        o.put("isNative", "true");
                        o.put("warn", "");
                        o.put("button", "前往登录");
                        o.put("type", "success");
                        o.put("message", "密码设置成功!");
                        o.put("subMsg", "前往登录!");
                        i.putExtra("jumpData", o.toString());
                        startActivity(i);
                        // Closes the activities registered through app.addActivity, after the
                        // completion page has been started.
                        app.exitList();
                    }else if(action.equals("findpwd")){
                        Intent i = new Intent(FindPwdActivity.this, CommonJumpHtmlActivity.class);
                        i.putExtra("jumpUrl", "certification/complete");
                        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject();
                        o.put("title", "找回密码");
                        o.put("isNative", "true");
                        o.put("warn", "");
                        o.put("button", "前往登录");
                        o.put("type", "success");
                        o.put("message", "密码设置成功!");
                        o.put("subMsg", "前往登录!");
                        i.putExtra("jumpData", o.toString());
                        startActivity(i);
                        app.exitList();
                    }

                } else {
                    AlertUtil.showToast(this, result.getResultMsg());
                }
                break;

        }
        return false;
    }

    @OnClick({R.id.find_button})
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.find_button:
                String password = password_et.getText().toString();
                String findPwd = find_pwd.getText().toString();
                // The pattern needs at least one digit, one letter and one of ~!@#$%^&*, allows
                // only those characters, and limits length to 8 to 16; for example "abc12345!" (9
                // characters) passes, while "abcdefgh" has no digit or symbol and is rejected.
                if (!Pattern.matches("^(?=.*\\d)(?=.*[a-zA-Z])(?=.*[~!@#$%^&*])[\\da-zA-Z~!@#$%^&*]{8,16}$", password) || password.contains(" ")) {
                    AlertUtil.showToast(this, "请输入8-16位的数字、字母、符号组合");
                    return;
                }
                // Checked after the format rule, so a badly formed password is reported before a
                // mismatch.
                if (!password.equals(findPwd)) {
                    AlertUtil.showToast(this, "密码输入不一致，请输入相同的密码！");
                    return;
                }
                findPwd(password);
                break;
        }
    }

    /**
     * 找回密码
     *
     * @param password 新密码
     */
    private void findPwd(String password) {
        Map<String, String> map = new HashMap<>();
        // Phone, new password and code go into one JSON object sent as the single "args" entry;
        // phoneNum and code come unchanged from the intent extras.
        com.alibaba.fastjson.JSONObject s = new com.alibaba.fastjson.JSONObject();
        s.put("mobilePhone", phoneNum);
        s.put("password", password);
        s.put("yzm", code);
        map.put("args", s.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw1406", new Gson().toJson(list));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        // Code 16 routes the reply to the only case in handleMessage.
        new VolleyUtils(this, "", params, mHandler, 16,
                SysCode.REQUEST_POST, true, "加载中...").sendRequest();
    }
}
