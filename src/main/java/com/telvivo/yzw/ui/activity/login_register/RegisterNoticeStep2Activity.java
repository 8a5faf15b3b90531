/*
 * Shows a notice for a phone number that is already registered, with wording and buttons chosen by
 * the intent action: "isAuth_2" is an account without real-name verification, "isAuth_1" a
 * verified one. onCreate fills the labels from the "telphone" and "userId" extras. handleClick
 * then requests an SMS code, goes to login, or returns RESULT_OK to the caller. The code request
 * goes through VolleyUtils with mHandler and message what 17; handleMessage opens
 * RegisterNextActivity with action "yanzheng" when the result code is "0000".
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterNoticeStep2Activity extends BaseActivity implements Handler.Callback{
	public Button button_ok;
	public Button button_no;
	public TextView txt_tmp1;
	public TitleBar titleBar;
	/**
	 * Stays empty unless the action is one of the two known values.
	 */
	private String telphone = "";
	private String userId = "";
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_notice1);
		ButterKnife.bind(this);
		app.addActivity(this);
		mHandler = new Handler(this);
		titleBar.setTitle("注册");
		// With any other action the labels keep their layout text and telphone stays empty.
		if (getIntent().getAction().equals("isAuth_2")) {
			button_ok.setText("是我的手机号，前往实名认证");
			button_no.setText("不是我的手机号，我要重新注册");
			telphone = getIntent().getStringExtra("telphone");
			userId = getIntent().getStringExtra("userId");
			txt_tmp1.setText("手机号："+telphone+"是已注册但未实名认证账号。");
		}else if(getIntent().getAction().equals("isAuth_1")){
			button_ok.setText("前往登录");
			button_no.setVisibility(View.GONE);
			telphone = getIntent().getStringExtra("telphone");
			userId = getIntent().getStringExtra("userId");
			txt_tmp1.setText("手机号："+telphone+"是实名认证账号。");
		}
		// Passes the finished notice text, the phone number and the blue text colour to ApiUtil,
		// so this must run after the text is set above.
		ApiUtil.setSpecifiedTextsColor(txt_tmp1, txt_tmp1.getText().toString(), telphone, getResources().getColor(R.color.text_color_blue));
	}
	public void handleClick(View v){
		switch (v.getId()) {
		case R.id.button_ok:
			if (getIntent().getAction().equals("isAuth_2")) {
				sendCheckCode(telphone);
			}else{
				// Any action other than "isAuth_2", including "isAuth_1", leads here to the login
				// screen.
				app.exitList();
				startActivity(new Intent(this,LoginActivity.class));
			}
			break;
		case R.id.button_no:
			// In the "isAuth_1" case this button is hidden in onCreate, so only "isAuth_2" returns
			// RESULT_OK and closes this screen.
			if (getIntent().getAction().equals("isAuth_2")) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is cast before the switch, so every message posted to this handler must carry a
		// SoapResult.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case 17:
			if ("0000".equals(result.getResultCode())) {
				AlertUtil.showToast(this, "验证码发送成功");
				Intent intent = new Intent(this, RegisterNextActivity.class);
				// Both extras are forwarded unchanged, with action "yanzheng" telling
				// RegisterNextActivity which path it is on.
				intent.putExtra("telphone", telphone);
				intent.putExtra("userId", userId);
				intent.setAction("yanzheng");
				startActivity(intent);
			} else {
				AlertUtil.showToast(this, result.getResultMsg());
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	private void sendCheckCode(String phoneNum) {
		// Builds the args JSON with the phone number and msgTmplType "15", packs it through
		// CommUtils under request code Yzw1402, and posts it; the reply comes back to
		// handleMessage as what 17.
		Map<String, String> resmap = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		obj.put("mobilePhone", phoneNum);
		obj.put("msgTmplType", "15");
		resmap.put("args", obj.toJSONString());
		List<Map<String, String>> list = CommUtils.changeToList(resmap);
		RequestData requestData = CommUtils.sendRequestData("Yzw1402",
				new Gson().toJson(list));
		Map<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("key", "");
		paramMap.put("data", new Gson().toJson(requestData));
		VolleyUtils volley = new VolleyUtils(this, "", paramMap,
				mHandler, 17, SysCode.REQUEST_POST, true, "正在发送验证码...");
		volley.sendRequest();
	}
}
