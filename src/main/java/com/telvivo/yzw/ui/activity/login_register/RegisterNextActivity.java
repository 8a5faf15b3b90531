/*
 * Second registration step: the user types the texted verification code while a 60-second
 * countdown runs on a label that can request a new code. All work funnels through one Handler:
 * countdown ticks use what 0, the registration reply uses 16 and the device-check reply uses 18,
 * and handleMessage answers each one. Whether Next registers a new account or verifies a device
 * depends on whether the launching intent carried a non-empty userId. Details collected on earlier
 * screens arrive as intent extras in onCreate and are copied into the request.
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

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.PackageUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册页面第二步，填写验证码
 */
public class RegisterNextActivity extends BaseActivity implements Handler.Callback{
	private static final int MSG_COUNT_DOWN = 0;
	private static final int MAX_COUNT_DOWN_TIME = 60;
	/**
	 * Seconds still to show; it is reset to the maximum when it reaches zero, so the next
	 * countdown starts full.
	 */
	private int mCountDownNumber = MAX_COUNT_DOWN_TIME;

	public EditText register_et; //验证码
	public TextView mCountDownTv;
	public Button find_button; //下一步
	public TitleBar title_bar; //title label

	private Handler mHandler;
	private String telphone="";
	private String password ="";
	private String idcard ="";
	private String name ="";
	private String nation ="";
	private String sex ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_next);
		ButterKnife.bind(this);
		mHandler = new Handler(this);
		app.addActivity(this);
		// Starts the countdown as soon as the screen opens; the first tick shows 60秒.
		mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
		// Any of these extras may be absent, and then the field holds null rather than its empty
		// default.
		telphone=getIntent().getStringExtra("telphone");
		password=getIntent().getStringExtra("password");
		idcard=getIntent().getStringExtra("idcard");
		name=getIntent().getStringExtra("name");
		nation=getIntent().getStringExtra("nation");
		sex=getIntent().getStringExtra("sex");
		// The action yanzheng only changes the title; which request Next sends is decided by
		// userId.
		if(getIntent().getAction()!=null&&getIntent().getAction().equals("yanzheng")){
			title_bar.setTitle("验证");
		}
	}

	public void handleClick(View view){
		switch (view.getId()){
			case R.id.find_button:    //下一步
				// The code must be exactly 6 characters and is not trimmed, so a trailing space
				// makes an otherwise valid code fail this check.
				if(register_et.getText().toString().length()!=6){
					AlertUtil.showToast(RegisterNextActivity.this,"请输入正确的验证码");
				}else {
					Intent intent =getIntent();
					// A missing or empty userId means a new account is registered; otherwise the
					// code verifies a switched device for that existing user.
					if (intent.getStringExtra("userId") == null || intent.getStringExtra("userId").equals("")) {
						registerInfo();
					}else{
						verifyDevice(telphone,register_et.getText().toString());
					}
				}
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_COUNT_DOWN:
				// The counter starts at 60. Each tick shows the value, decrements it and
				// reschedules itself a second later, so the label runs from 60秒 down to 1秒. The
				// tick that finds 0 resets the counter to 60 and offers resending.
				if (mCountDownNumber == 0) {
					mCountDownNumber = MAX_COUNT_DOWN_TIME;
					mCountDownTv.setText("重新获取");
					// A new listener replaces the previous one on each cycle; it stays attached
					// during counting, but the disabled label does not react to taps.
					mCountDownTv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sendCheckCode(telphone);
						}
					});
					mCountDownTv.setEnabled(true);
				} else {
					mCountDownTv.setEnabled(false);
					mCountDownTv.setText(mCountDownNumber + "秒");
					mCountDownNumber--;
					mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
				}
				break;
			case 16:
				SoapResult soapResult=(SoapResult) msg.obj;
				if("0000".equals(soapResult.getResultCode())){
					Intent intent=new Intent(RegisterNextActivity.this, CommonJumpHtmlActivity.class);
					// On success, jumpData describes the confirmation screen as JSON, while the
					// user's phone, name, ID number and new userId travel as separate extras.
					intent.putExtra("jumpUrl","certification/complete");
					JSONObject json=new JSONObject();
					json.put("title","注册");
					json.put("isNative","true");
					json.put("warn","此账号是城市令、易户网的通用账号。");
					json.put("button","前往实名认证");
					json.put("type","success");
					json.put("message","恭喜您，注册成功!");
					json.put("subMsg","");
					intent.putExtra("jumpData",json.toString());
					intent.putExtra("mobilePhone",telphone);
					intent.putExtra("name",name);
					intent.putExtra("idCard",idcard);
					intent.putExtra("action","go_smrz");
					intent.putExtra("userId", JSONUtils.getString(soapResult.getResult(),"userId",""));
					startActivity(intent);
				}else {
					CommUtils.showShortToast(RegisterNextActivity.this,soapResult.getResultMsg());
				}
				break;
			case 18:
				SoapResult verifyResult=(SoapResult) msg.obj;
				if("0000".equals(verifyResult.getResultCode())){
					//传入手机号，用户id，
					Intent intent=new Intent(RegisterNextActivity.this, CertificationActivity.class);
					JSONObject jsontemp=new JSONObject();
					jsontemp.put("mobilePhone",telphone);
					// The userId is read again from the launching intent, not from the verify
					// reply.
					jsontemp.put("userId", getIntent().getStringExtra("userId"));
					intent.putExtra("jumpData",jsontemp.toString());
					startActivity(intent);
				}else {
					CommUtils.showShortToast(RegisterNextActivity.this,verifyResult.getResultMsg());
				}
				break;
			default:
				break;
		}

		return false;
	}


	/**
	 * 注册用户信息
	 */
	private void registerInfo(){
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json=new JSONObject();
		JSONObject baseData=new JSONObject();
		// Device details gathered through PackageUtil and Build go under baseData, alongside the
		// account fields.
		baseData.put("deviceId", PackageUtil.getDeviceId(this));
		baseData.put("brand",Build.BRAND);
		baseData.put("model", Build.MODEL);
		baseData.put("px", PackageUtil.getResolution(this));
		baseData.put("os_no", Build.VERSION.RELEASE);
		baseData.put("network", PackageUtil.getNetworkState(this));
		baseData.put("operator", PackageUtil.getOperators(this));
		baseData.put("app_version", PackageUtil.getVersionName(mContext));
		json.put("baseData",baseData);
		json.put("mobilePhone",telphone);
		json.put("password",password);
		json.put("name",name);
		json.put("idcard",idcard);
		json.put("nation",nation);
		json.put("sex",sex);
		json.put("yzm",register_et.getText().toString());
		json.put("registSource","190200");

		params.put("args", json.toJSONString());
		List<Map<String, String>> list = CommUtils.changeToList(params);
		RequestData reqData = CommUtils.sendRequestData("Yzw1427", new Gson().toJson(list));
		Gson gson = new Gson();
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("key","");
		postParams.put("data", gson.toJson(reqData));
		// The reply comes back on mHandler with what 16 and is handled by the registration branch.
		VolleyUtils vu = new VolleyUtils(RegisterNextActivity.this, "", postParams, mHandler,16, SysCode.REQUEST_POST,true,"加载中...");
		vu.sendRequest();
	}

	/**
	 * 校验切换设备的短信验证码
	 */
	private void verifyDevice(String mobilePhone,String yzm){
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json=new JSONObject();
		json.put("mobilePhone",mobilePhone);
		json.put("yzm",yzm);
		params.put("args", json.toJSONString());
		List<Map<String, String>> list = CommUtils.changeToList(params);
		// Sends the phone and code under the Yzw1407 service code; the reply arrives with what 18.
		RequestData reqData = CommUtils.sendRequestData("Yzw1407", new Gson().toJson(list));
		Gson gson = new Gson();
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("key","");
		postParams.put("data", gson.toJson(reqData));
		VolleyUtils vu = new VolleyUtils(RegisterNextActivity.this, "", postParams, mHandler,18, SysCode.REQUEST_POST,true,"加载中...");
		vu.sendRequest();
	}

	/**
	 * 发送验证码
	 */
	private void sendCheckCode(String phone){
		Map args = new HashMap();
		args.put("mobilePhone",phone);
		args.put("msgTmplType","15");
		// Constructed only for its callbacks; no reference to it is kept.
		new HttpRequestWithArgs<JSONObject>(mContext, "Yzw1402", args, true, "正在加载...") {
			@Override
			protected void onSuccess(JSONObject jsonData) {
				// A non-empty reply restarts the countdown; the counter was already reset to 60
				// when the previous cycle ended.
				if (!TextUtils.isEmpty(jsonData.toJSONString())) {
					AlertUtil.showToast(RegisterNextActivity.this,"验证码发送成功");
					mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
				}
			}
			@Override
			protected void onFailure(String errMsg) {
				if (!TextUtils.isEmpty(errMsg)) {
					AlertUtil.showToast(RegisterNextActivity.this, errMsg);
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending ticks are dropped so that the countdown stops updating views after the activity
		// is destroyed.
		if(null != mHandler)
			mHandler.removeMessages(MSG_COUNT_DOWN);
	}
}
