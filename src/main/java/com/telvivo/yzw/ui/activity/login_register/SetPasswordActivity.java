/*
 * Collects the password and real-name details for a new account, then runs two server steps in a
 * fixed order before moving on. The phone number arrives locked from the "telphone" extra; sex
 * follows the radio group, and the nation comes back from MinzuListActivity. A valid submit sends
 * name and ID number with message what 18. On "0000" a dialog confirms the number, and only then
 * does sendCheckCode ask for an SMS code with what 17. When that succeeds, RegisterNextActivity
 * receives the phone, the checked password, name and ID number, the nation code and sex.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetPasswordActivity extends BaseActivity implements Handler.Callback {
	public EditText register_et;// 密码输入框
	public Button regist_button;// 下一步
	public RelativeLayout rl_minzu;
	public TextView tv_minzu2;
	public EditText mPhoneEditText;// 手机号输入框
	public EditText idcard_et;// 身份证号
	public EditText name_et;// 姓名
	public RadioGroup rd_group;

	private String phoneNum = "";
	/**
	 * Defaults used until a nation is picked: code "01" with its matching name.
	 */
	private String minzu_name = "汉族", minzu_code = "01";
	private String sex = "1";// 1：表示男，2：表示女
	private Handler mHandler;
	/**
	 * Snapshot of the checked input, set in handleClick and verifyShenfenzheng; null until the
	 * first submit that passes the local checks.
	 */
	private String checkedPwd, checkedName, checkedIdcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		ButterKnife.bind(this);
		mHandler = new Handler(this);
		app.addActivity(this);
		phoneNum = getIntent().getStringExtra("telphone");
		mPhoneEditText.setText(phoneNum);
		// The number is shown but cannot be edited, so the 11-character check on submit only tests
		// the extra that was passed in.
		mPhoneEditText.setEnabled(false);
		rd_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					// Only the two known radio ids change sex, so it keeps "1" until the user
					// picks the other button.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radio_man:
							sex = "1";
							break;
						case R.id.radio_woman:
							sex = "2";
							break;
						}
					}
				});
	}

	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.rl_minzu: {
			Intent intent = new Intent(this, MinzuListActivity.class);
			intent.putExtra("choiced_code", minzu_code);
			// onActivityResult does not check this request code 11; any RESULT_OK result is read
			// as a nation choice.
			startActivityForResult(intent, 11);
		}
			break;
		case R.id.regist_button: {
			String pwd = register_et.getText().toString().trim();
			String sfz = idcard_et.getText().toString().trim();
			// Needs at least one digit, one ASCII letter and one of ~!@#$%^&*, with 8 to 16
			// characters drawn only from those sets; "abc12345!" passes, and "abcdefgh1" fails for
			// lack of a symbol.
			if (pwd
					.matches("^(?=.*\\d)(?=.*[a-zA-Z])(?=.*[~!@#$%^&*])[\\da-zA-Z~!@#$%^&*]{8,16}$")
					&& !pwd.contains(" ")) {
				// The checks run in order and stop at the first failure with one toast: phone
				// length, a non-empty name, then an ID number of 15 or 18 characters, so "12345"
				// fails the last.
				if (mPhoneEditText.getText().toString().trim().length() != 11) {
					CommUtils.showShortToast(this, "请输入正确的手机号码！");
				} else if (name_et.getText().toString().trim().equals("")) {
					CommUtils.showShortToast(this, "请输入您的真实姓名！");
				} else if (StringUtils.isBlank(sfz)
						|| (sfz.length() != 15 && sfz.length() != 18)) {
					CommUtils.showShortToast(this, "请输入正确的身份证号码!");
				} else {
					// Only the password is captured here; name and ID number are captured from the
					// same fields when the request is built.
					checkedPwd = pwd;
					verifyShenfenzheng();
				}
			} else {
				AlertUtil.showToast(this, "请输入8-16位的数字、字母、符号组合");
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 实名认证校验
	 */
	private void verifyShenfenzheng() {
		Map<String, String> resmap = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		checkedName = name_et.getText().toString().trim();
		checkedIdcard = idcard_et.getText().toString().trim().toUpperCase();
		obj.put("name", checkedName);
		// The ID card number is upper-cased here, so the letter
		// case the user typed does not matter.
		obj.put("idcard", checkedIdcard);
		resmap.put("args", obj.toJSONString());
		List<Map<String, String>> list = CommUtils.changeToList(resmap);
		RequestData requestData = CommUtils.sendRequestData(
				"Yzw1426", new Gson().toJson(list));
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("key", "");
		paramMap.put("data", new Gson().toJson(requestData));
		VolleyUtils volley = new VolleyUtils(this, "", paramMap, mHandler,
				18, SysCode.REQUEST_POST, true, "加载中...");
		volley.sendRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 民族data
		if (resultCode == RESULT_OK) {
			minzu_name = intent.getStringExtra("minzu_name");
			minzu_code = intent.getStringExtra("minzu_code");
			tv_minzu2.setText(minzu_name);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The cast assumes both replies, what 17 and 18, carry a SoapResult.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
		case 17: {
			if ("0000".equals(result.getResultCode())) {
				CommUtils.showShortToast(SetPasswordActivity.this, "验证码发送成功！");
				Intent intent = new Intent(this, RegisterNextActivity.class);
				intent.putExtra("telphone", phoneNum);
				// The values captured at validation are passed on, so later edits are not used.
				intent.putExtra("password", checkedPwd);
				intent.putExtra("idcard", checkedIdcard);
				intent.putExtra("name", checkedName);
				intent.putExtra("nation", minzu_code);
				intent.putExtra("sex", sex);
				startActivity(intent);
			} else {
				AlertUtil.showToast(this, result.getResultMsg());
			}
		}
			break;
		case 18: {
			if ("0000".equals(result.getResultCode())) {
				// The SMS code is requested only from the confirm button; no cancel listener is
				// set here, so cancelling leaves the form for another submit.
				SweetAlertDialog dialog = new SweetAlertDialog(this)
						.setTitleText("确认手机号码")
						.setConfirmText("确定")
						.setContentText("我们将发送验证码短信到这个号码："
								+ phoneNum).setCancelText("取消");
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						sendCheckCode(phoneNum);
					}
				}).show();
			} else {
				AlertUtil.showToast(this, result.getResultMsg());
			}
		}
			break;
		}
		return false;
	}

	/**
	 * Builds the same request as the notice screen: mobilePhone plus msgTmplType "15" under
	 * request code Yzw1402, with the reply arriving as what 17.
	 */
	private void sendCheckCode(String phoneNum) {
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
