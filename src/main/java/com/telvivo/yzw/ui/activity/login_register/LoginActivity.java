/*
 * Handles sign-in with a phone number and password, then an optional CA certificate check, before
 * opening the main screen. clickLogin validates the input and calls login, which posts a request;
 * each reply comes back through mHandler to handleMessage, keyed by one of the MSG_ codes. A
 * successful reply either saves the user and jumps to MainActivity, or, for CA users, goes through
 * queryDeviceStatus, queryDeviceInfo and the device comparison, then resetPin or caLogin, which
 * end in saveUserInfoAndJumpMain. userInfo and the three handle* fields are shared across these
 * asynchronous steps, and saveCAHistoryInfo reads the handle* fields, so they must be set before
 * each audit post.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.telvivo.yzw.ui.activity.signin.event.LoginPageEnterEvent;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.YjfAlertDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.PackageUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.UpdateUtil;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.network.HttpUtil;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Handler.Callback so every network reply posted to mHandler is delivered to
 * handleMessage, with msg.what telling which request it answers.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

	/**
	 * These codes are passed as the what value to HttpUtil.requestWithArgs and switched on in
	 * handleMessage, so each must stay distinct.
	 */
	private static final int MSG_SEND_CHECK_CODE = 0x01;//发送验证码
	private static final int MSG_QUICK_LOGIN = 0x02;//发送登录
	private static final int MSG_SAVE_CA = 0x03;//保存CA信息

	private static final int MSG_QUERY_BIND = 0x04;//查询绑定
	private static final int MSG_QUERY_BIND_DEVICE = 0x05;//查询绑定的设备id
	private static final int MSG_VERFITY_CLICK = 0x06;//重置口令结果

	private Button quick_button;
	private Handler mHandler;
	private EditText mPhoneEditText;
	private EditText register_et;
	private TextView tv_findPassword, tv_quicklogin, ll_regist;
	/**
	 * Read only in onActivityResult, where a null value means no install is attempted.
	 */
	private UpdateUtil upUtil;

	/**
	 * Set in onCreate from the launching intent's action, then forwarded to the quick-login screen
	 * and MainActivity so they know how the app was opened.
	 */
	private boolean isFromNotification = false;//是否是通知启动的
	private static final int READ_PHONE_STATE_REQUEST_CODE = 1111;

	/**
	 * Null until a login reply with code "0000" is parsed; the later CA steps read its id, name,
	 * isReset and mobileType.
	 */
	private UserInfo userInfo;
	/**
	 * Filled from the result of a "1004" login reply and passed on to RegisterNextActivity once
	 * the check code is sent.
	 */
	private String userId = "";
	public SmartXYProgressDialog pDialog;//加载中......

	/**
	 * Audit fields for saveCAHistoryInfo; the login branch of handleMessage and the caLogin
	 * callback overwrite them before each post.
	 */
	private String handleModule = ""; //操作模块
	private String handleStatus = ""; //状态0失败1成功
	private String handleDesp = "";    //描述

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		quick_button = findViewById(R.id.quick_button);
		mPhoneEditText = findViewById(R.id.telphone_et);
		register_et = findViewById(R.id.register_et);
		tv_findPassword = findViewById(R.id.tv_findPassword);
		tv_quicklogin = findViewById(R.id.tv_quicklogin);
		ll_regist = findViewById(R.id.ll_regist);

		// The handler is built on the thread running onCreate, so replies are processed on the UI
		// thread where views and dialogs can be touched.
		mHandler = new Handler(this);
		app.addActivity(this);

		isBackEnable = false;

		// Cleared each time this screen is created, so fingerprint verification starts unverified
		// for the new session.
		app.isFingerprintVerifyed = false;

		pDialog = new SmartXYProgressDialog(this, "正在加载");

		// The action is null-checked first because a launch intent may carry no action; only the
		// exact action "from_notification" sets the flag.
		if (getIntent().getAction() != null && getIntent().getAction().equals("from_notification")) {
			isFromNotification = true;
		}

		showForceOffline();

		// Notifies any EventBus subscribers that the login page has been entered.
		EventBus.getDefault().post(new LoginPageEnterEvent());

		// Opens a fixed remote document through JumpHelper; it does not touch the login flow.
		findViewById(R.id.newBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				JumpHelper.getInstance().loadOffice(LoginActivity.this,"http://yjszs.hfut.edu.cn/upload/xxnr/1602672928369.pdf");
			}
		});

		quick_button.setOnClickListener(this);
		tv_findPassword.setOnClickListener(this);
		tv_quicklogin.setOnClickListener(this);
		ll_regist.setOnClickListener(this);
	}

	/**
	 * Shows a dialog only when the intent has isForceOffline set to true and a non-empty message;
	 * any exception from building the dialog is logged so onCreate still finishes.
	 */
	private void showForceOffline() {
		if (getIntent().getBooleanExtra("isForceOffline", false)) {
			String forceOfflineMsg = getIntent().getStringExtra("forceOfflineMsg");
			if (TextUtils.isEmpty(forceOfflineMsg)) {
				return;
			}
			try {
				new YjfAlertDialog(mContext, "1")
						.setContentText(forceOfflineMsg).setConfirm2Text("确定")
						.setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
							@Override
							public void onClick(YjfAlertDialog dialog) {
								dialog.dismiss();
							}
						}).show();
			} catch (Exception e) {
				LogUtil.e("-----YzwApplication-----YjfAlertDialog-------------" + e.getMessage());
			}
		}
	}



	/**
	 * Builds a filter for Bluetooth adapter, device connection and A2DP state-change actions.
	 */
	private IntentFilter makeFilters() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
		intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
		intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
		return intentFilter;
	}

	@Override
	public void onClick(View v) {
		// Find-password and quick-login both open QuickLoginActivity, told apart by the intent
		// action, and pass the current phone text unchecked as tempPhone.
		switch (v.getId()) {
			case R.id.quick_button:
				CommUtils.hideInput(this);
				clickLogin();
				break;
			case R.id.tv_findPassword:
				Intent findPwdIntent = new Intent(this, QuickLoginActivity.class);
				findPwdIntent.setAction("findpwd");
				findPwdIntent.putExtra("tempPhone", mPhoneEditText.getText().toString());
				startActivity(findPwdIntent);
				break;
			case R.id.tv_quicklogin:
				Intent quickLoginIntent = new Intent(this, QuickLoginActivity.class);
				if (isFromNotification) {
					quickLoginIntent.putExtra("isFromNotification", "1");
				}
				quickLoginIntent.setAction("quick_login");
				quickLoginIntent.putExtra("tempPhone", mPhoneEditText.getText().toString());
				startActivity(quickLoginIntent);
				break;
			case R.id.ll_regist:
				Intent registerIntent = new Intent(this, RegisterNoticeStep1Activity.class);
				startActivity(registerIntent);
				break;
		}
	}

	/**
	 * The phone must be exactly 11 characters after trimming, for example "13800000000" passes and
	 * "1380000" stops with a toast; the password must be at least 6 characters after trimming.
	 */
	private void clickLogin() {
		String phone = mPhoneEditText.getText().toString().trim();
		String password = register_et.getText().toString().trim();

		if (mPhoneEditText.getText().toString().trim().length() != 11) {
			AlertUtil.showToast(this, "请输入正确的手机号码");
			return;
		} else if (password.length() < 6) {
			AlertUtil.showToast(this, "请输入8-16位的数字、字母、符号组合的密码");
			return;
		}


		// Location is started before the login request is sent.
		AppUtils.startLocation(mContext);
		login(phone, password);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Retries the login only when the permission result is non-empty and its first entry is
		// granted; a denial or an empty result does nothing.
		if (requestCode == READ_PHONE_STATE_REQUEST_CODE) {
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					clickLogin();
				}
			}
		}
	}

	/**
	 * 保存CA验证历史相关信息
	 */
	private void saveCAHistoryInfo(String caHash) {
		// Posts one audit record under Yzw1801; its reply goes to MSG_SAVE_CA, which handleMessage
		// has no case for, so the reply is ignored.
		Map<String, Object> map = new HashMap<>();
		map.put("userId", app.getUserId_2());
		map.put("userMobile", mPhoneEditText.getText().toString());
		// Model and release joined by a space, for example "Pixel 7" and "14" give "Pixel 7 14".
		map.put("device", Build.MODEL + " " + Build.VERSION.RELEASE);
		map.put("addressShort", DefaultPreference.getString(mContext, "ADDRESS_INFO_ADDRESS_DESCRIBE"));
		map.put("addressLong", DefaultPreference.getString(mContext, "ADDRESS_INFO_ADDRESS_DETAIL"));
		map.put("handleModule", handleModule);//操作模块
		map.put("caHash", caHash);//CA哈希
		map.put("handleStatus", handleStatus);//操作状态
		map.put("handleDesp", handleDesp);//描述
		HttpUtil.requestWithArgs(mContext, "Yzw1801", map,
				mHandler, MSG_SAVE_CA, SysCode.REQUEST_POST);
	}


	/*登录*/
	private void login(String phone, String password) {
		// Sends the trimmed phone and password plus a device token; the extra arguments show a
		// "登录中..." loading message while the request runs.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobilePhone", phone);
		map.put("password", password);
		map.put("devicetoken", PackageUtil.getDeviceId(mContext));
		HttpUtil.requestWithArgs(mContext, "Yzw1403", map,
				mHandler, MSG_QUICK_LOGIN, SysCode.REQUEST_POST, true, "登录中...");
	}

	/**
	 * Errors from the local user table are printed and swallowed so the login still completes; the
	 * record is matched by idCard, but the stored fingerprint setting is looked up by userId.
	 */
	private void saveUserInfoAndJumpMain() {
		try {
			UserInfoDao infoDao = new UserInfoDao(this);
			if (infoDao.isExist(":idCard=?", userInfo.getIdCard())) {
				UserInfo currUserInfo = infoDao.search(":userId=?", userInfo.getUserId());
				if (currUserInfo != null && currUserInfo.getFingerprint() != null) {
					app.setString("fingerprint", currUserInfo.getFingerprint());
				}
			} else {
				// A user seen for the first time is stored with fingerprint turned off.
				userInfo.setFingerprint("off");
				infoDao.add(userInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Copies every user field into app storage so later screens can read the session without
		// this object.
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
		app.saveBackgroudTime(userInfo.getLockTime());
		app.saveKeyworkRole(userInfo.getKeyworkRole());
		// Face-detect state is read from an app string keyed by the user id, defaulting to "" when
		// none is stored.
		app.saveUserFaceDetect(app.getString(userInfo.getUserId(), ""));
		app.saveSysRole(userInfo.getSysRole());
		app.saveMobileType(userInfo.getMobileType());
		app.saveLev(userInfo.getLev());


		Intent intent = new Intent(this, MainActivity.class);
		// The action tells MainActivity whether it was reached from a notification or should show
		// the fingerprint step.
		if (isFromNotification) {
			intent.setAction("from_notification");
		} else {
			intent.setAction("show_fingerprint");
		}
		startActivity(intent);
		CommUtils.saveTimeForLogin(mContext);
		finish();

		// Runs after finish(), which only schedules the close, so this still executes; appending
		// "&d=" and the current millis makes the avatar URI differ on every login.
		RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(
				userInfo.getUserId(), userInfo.getName(),
				Uri.parse(userInfo.getUserImg() + "&d=" + System.currentTimeMillis())));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every case treats msg.obj as a SoapResult from HttpUtil.
		SoapResult result = (SoapResult) msg.obj;
		switch (msg.what) {
			case MSG_SEND_CHECK_CODE:
				// Code "0000" opens RegisterNextActivity with action "yanzheng", the trimmed phone
				// and the userId kept from the earlier "1004" reply.
				if ("0000".equals(result.getResultCode())) {
					AlertUtil.showToast(this, "验证码发送成功");
					Intent intent = new Intent(this, RegisterNextActivity.class);
					intent.putExtra("telphone", mPhoneEditText.getText().toString().trim());
					intent.putExtra("userId", userId);
					intent.setAction("yanzheng");
					startActivity(intent);
				} else {
					AlertUtil.showToast(this, result.getResultMsg());
				}
				break;
			case MSG_QUICK_LOGIN:
				if ("0000".equals(result.getResultCode())) {
					handleStatus = "1";
					userInfo = JSON.parseObject(result.getResult(), UserInfo.class);

					// The CA path is taken only when IGNORE_CA is false and isCAUser equals "1";
					// all other successful logins save and jump at once.
					if (!ConstantsConfig.IGNORE_CA) {
						if (userInfo.getIsCAUser() != null && userInfo.getIsCAUser().equals("1")) {
							queryDeviceStatus(userInfo.getUserId());
						} else {
							saveUserInfoAndJumpMain();
						}
					} else {
						saveUserInfoAndJumpMain();
					}

				} else if (result.getResultCode().equals("1003")) {
					handleStatus = "0";
					handleDesp = result.getResultMsg();

					new YjfAlertDialog(this, "1")
							.setContentText(result.getResultMsg()).setConfirm2Text("确定")
							.setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
								@Override
								public void onClick(YjfAlertDialog dialog) {
									dialog.dismiss();
									Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
									intent.putExtra("telphone", mPhoneEditText.getText().toString().trim());
									startActivity(intent);
								}
							}).show();
				} else if (result.getResultCode().equals("1005")) {
					handleStatus = "0";
					handleDesp = result.getResultMsg();
					new YjfAlertDialog(this, "1")
							.setContentText(result.getResultMsg()).setConfirm2Text("退出")
							.setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
								@Override
								public void onClick(YjfAlertDialog dialog) {
									dialog.dismiss();
									app.exitList();
								}
							}).show();

				} else if (result.getResultCode().equals("1006")) {
					handleStatus = "0";
					handleDesp = result.getResultMsg();
					new YjfAlertDialog(this, "1")
							.setContentText(result.getResultMsg()).setConfirm2Text("我知道了")
							.setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
								@Override
								public void onClick(YjfAlertDialog dialog) {
									dialog.dismiss();
								}
							}).show();

				} else if (result.getResultCode().equals("1004")) {
					handleStatus = "0";
					handleDesp = result.getResultMsg();

					userId = result.getResult();
					new YjfAlertDialog(this, "2")
							.setConfirmText("重新实名认证").setContentText(result.getResultMsg())
							.setCancelText("退出")
							.setConfirmClickListener(new YjfAlertDialog.OnYjfClickListener() {
								@Override
								public void onClick(YjfAlertDialog dialog) {
									dialog.dismiss();
									sendCheckCode(mPhoneEditText.getText().toString().trim());
								}
							}).setCancelClickListener(new YjfAlertDialog.OnYjfClickListener() {
						@Override
						public void onClick(YjfAlertDialog dialog) {
							dialog.dismiss();
							app.exitList();
						}
					}).show();

				} else {
					handleStatus = "0";
					handleDesp = result.getResultMsg();
					CommUtils.showShortToast(this, result.getResultMsg());
				}

				// Reached after every login reply whatever the code, so one audit record with
				// module "用户登录" and an empty hash is always posted; CA users get a second record
				// later from caLogin.
				handleModule = "用户登录";
				saveCAHistoryInfo("");

				break;
			case MSG_QUERY_BIND:
				if ("0000".equals(result.getResultCode())) {
					String bindStatus = JSONUtils.getString(result.getResult(), "bindDeviceStatus", "");
					// A bound user must pass the device comparison first; an unbound user goes
					// straight to the PIN reset when isReset is "1", otherwise to CA verification.
					if (bindStatus.equals("1")) {//已经绑定

						queryDeviceInfo();

					} else {//未绑定
						if (userInfo.getIsReset().equals("1")) {
							resetPin(userInfo.getUserId(), userInfo.getName(), mPhoneEditText.getText().toString().trim(), userInfo.getMobileType());
						} else {
							caLogin(userInfo.getName(), mPhoneEditText.getText().toString().trim(), userInfo.getMobileType());
						}
					}
				} else {
					AlertUtil.showToast(mContext, result.getResultMsg());
				}
				break;
			case MSG_QUERY_BIND_DEVICE:
				if ("0000".equals(result.getResultCode())) {
					// isSame starts true and is cleared only by a mismatch; if caDevice is empty,
					// neither CA step nor any toast follows this reply.
					boolean isSame = true;
					String device = JsonUtil.getString(result.getResult(), "caDevice");
					if (!TextUtils.isEmpty(device)) {
						JSONObject jsonObject = JSON.parseObject(device);
						String newDeviceId = jsonObject.getString("newDeviceId");
						String deviceId = jsonObject.getString("deviceId");//绑定的设备
						// With a newDeviceId the check is left to PackageUtil.isSameDevice;
						// otherwise the bound deviceId and the local old device id must both be
						// non-empty and equal, so "A" against "A" passes while "A" against ""
						// fails.
						if (!TextUtils.isEmpty(newDeviceId)) {
							isSame = PackageUtil.isSameDevice(mContext, newDeviceId);
						} else {
							String oldDeviceId = PackageUtil.getOldDeviceId(mContext);
							if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(oldDeviceId)) {
								if (!deviceId.equals(oldDeviceId)) {
									isSame = false;
								}
							} else {
								isSame = false;
							}
						}

						if (isSame) {
							if (userInfo.getIsReset().equals("1")) {
								resetPin(userInfo.getUserId(), userInfo.getName(), mPhoneEditText.getText().toString().trim(), userInfo.getMobileType());
							} else {
								caLogin(userInfo.getName(), mPhoneEditText.getText().toString().trim(), userInfo.getMobileType());
							}
						} else {
							AlertUtil.showToast(mContext, "登录失败，非绑定的设备无法登录易政网。请使用绑定的设备重试，或联系管理员。");
						}
					}
				} else {
					AlertUtil.showToast(mContext, result.getResultMsg());
				}
				break;
			// The reply to resetPinTrue needs no handling.
			case MSG_VERFITY_CLICK:
				break;
		}
		// Returning false also lets the Handler's own handleMessage run, which for a plain Handler
		// does nothing.
		return false;
	}


	/*发送验证码*/
	private void sendCheckCode(String phone) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobilePhone", phone);
		map.put("msgTmplType", "15");
		// The reply is handled under MSG_SEND_CHECK_CODE, which opens the next registration step
		// on success.
		HttpUtil.requestWithArgs(mContext, "Yzw1402", map,
				mHandler, MSG_SEND_CHECK_CODE, SysCode.REQUEST_POST, true, "正在发送验证码...");
	}


	//查询绑定状态
	private void queryDeviceStatus(String userId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		// Posted without a loading message; the reply continues in the MSG_QUERY_BIND case.
		HttpUtil.requestWithArgs(mContext, "Yzw1808", map,
				mHandler, MSG_QUERY_BIND, SysCode.REQUEST_POST);
	}


	//查询绑定的设备id
	private void queryDeviceInfo() {
		// Stops with a toast when no logged-in user id is available, because the query needs one.
		if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
			AlertUtil.showToast(mContext, "参数异常");
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userInfo.getUserId());
		HttpUtil.requestWithArgs(mContext, "Yzw1810", map,
				mHandler, MSG_QUERY_BIND_DEVICE, SysCode.REQUEST_POST, true, "加载中...");
	}


	/**
	 * CA 重置口令
	 *
	 * @param userId
	 * @param userName
	 * @param mobileType
	 */
	private void resetPin(final String userId, final String userName, final String trim, final String mobileType) {
		// The trim parameter carries the phone number; whatever the reset result, including null,
		// caLogin runs afterwards, and only a "0000" result is also reported through resetPinTrue.
		CAManager.getInstace().resetPassword(this, trim, mobileType, new CACallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onCompleted(SoapResult result) {
				if (result == null) {
					AlertUtil.showToast(mContext, "重置异常");
				} else {
					AlertUtil.showToast(mContext, result.getResultMsg());
				}

				if (result != null && "0000".equals(result.getResultCode())) {
					resetPinTrue(userId);
				}

				caLogin(userName, trim, mobileType);
			}
		});

	}


	//重置密码成功
	private void resetPinTrue(String userId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		// Tells the server the PIN reset succeeded; the reply is routed to MSG_VERFITY_CLICK and
		// ignored.
		HttpUtil.requestWithArgs(mContext, "Yzw1536", map,
				mHandler, MSG_VERFITY_CLICK, SysCode.REQUEST_POST);
	}


	//CA验证
	private void caLogin(String userName, String loginPhone, String mobile2) {
		// The prompt text is the user name followed by "登录"; the progress dialog is shown on start
		// only if it is hidden and dismissed on completion only if it is showing.
		CAManager.getInstace().caVerify(this, String.format("%s%s", userName, "登录"), loginPhone,
				mobile2, new CACallback() {


					@Override
					public void onStart() {
						if (!pDialog.isShow()) {
							pDialog.show();
						}
					}

					@Override
					public void onCompleted(SoapResult result) {
						if (pDialog.isShow()) {
							pDialog.dismiss();
						}

						// The audit fields are reset for this step, so a null result is recorded
						// as status "0" with an empty description and empty hash.
						handleModule = "CA用户登录";
						handleDesp = "";
						handleStatus = "0";

						String caHash = "";
						if (result == null) {
							AlertUtil.showToast(mContext, "CA验证异常");
						} else {
							handleDesp = result.getResultMsg();
							if (result.getResultCode().equals("0000")) {
								// The jump runs before the status and hash are set, but the
								// callback continues, so the audit record at the end still sees
								// status "1" and the returned hash.
								saveUserInfoAndJumpMain();
								handleStatus = "1";
								caHash = result.getResult();

								//保存天数
								DefaultPreference.putString(mContext, "KEY_CA_VERIFY_DAY", TimeUtil.formatTimeStringToString3(System.currentTimeMillis()));
							} else {
								// Code "90002" shows a dialog whose only button exits the app; any
								// other failure code only shows the server message.
								if (result.getResultCode().equals("90002")) {
									try {
										new YjfAlertDialog(mContext, "1")
												.setContentText("检测到您的CA认证模块已丢失，无法进行CA安全认证。请联系运营商获取帮助，联系电话：10000").setConfirm2Text("我知道了")
												.setConfirm2ClickListener(new YjfAlertDialog.OnYjfClickListener() {
													@Override
													public void onClick(YjfAlertDialog dialog) {
														dialog.dismiss();
														app.exitList();
													}
												}).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									AlertUtil.showToast(mContext, result.getResultMsg());
								}
							}
						}
						// Posted for every completed verification, success or failure, with the
						// hash empty unless the result code was "0000".
						saveCAHistoryInfo(caHash);
					}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 333 returning RESULT_OK triggers the APK install, but only when upUtil is
		// not null.
		if (resultCode == RESULT_OK && requestCode == 333) {
			if (upUtil != null) {
				upUtil.installApk();
			}
		}
	}


}
