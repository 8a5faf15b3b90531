/*
 * Hosts a home screen built around a web view whose page calls native code through two registered
 * components, with answers sent back as JavaScript calls. onCreateView binds views, creates the
 * web view, registers homeMainComponents and BaseComponents, requests the server time and
 * registers a broadcast receiver. Component calls either start activities directly or post
 * numbered messages to baseHandler, whose handleMessage drives the progress dialog, pushes user
 * info and request results into the page, or sets the title date. Pull-to-refresh and hiding the
 * fragment make the page refresh, and scrolling past a page-reported height swaps the title for
 * shortcut icons.
 */
package com.telvivo.yzw.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.DialogInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.UserInfo;
import com.telvivo.yzw.common.BaseFragment;
import com.telvivo.yzw.common.CommonHtml2Activity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.TaiyiWebView;
import com.telvivo.yzw.ui.activity.JueceActivity2;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingDetailActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingOrderActivity;
import com.telvivo.yzw.ui.activity.meetingCenter.MeetingActivity;
import com.telvivo.yzw.ui.activity.signin.SignInMainActivity;
import com.telvivo.yzw.ui.widget.MessagePopupWindow;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 首页界面
 */

@Deprecated
public class MainFragment extends BaseFragment implements Handler.Callback {
	/**
	 * Menu behind the "+" icon; its item clicks go to SettingListener2, which dismisses it before
	 * starting an activity.
	 */
	private MessagePopupWindow addPopupWindow;
	private Context baseContext;
	private ReceiveBroadCast broadCast;
	public TaiyiWebView webView;
	public SmartXYProgressDialog pDialog;
	/**
	 * Overwritten with the callback name by every component call; dialog listeners and intents
	 * read it later, so a newer page call changes where a pending answer is sent.
	 */
	public String jsMethod;
	public Handler baseHandler;
	public SmartRefreshLayout refreshLayout;
	public UserInfo userInfo;
	public LinearLayout progressDialog;
	private static final int CAMERA_REQUEST_CODE = 3;
	/**
	 * Only nHandler handles this code; it is unrelated to the numeric codes handled by
	 * baseHandler.
	 */
	private static final int MSG_REFRESH = 4;
	/**
	 * Set only from a successful server-time reply, e.g. "YYYY-MM-DD hh:mm" becomes "YYYY.MM.DD".
	 */
	private String currentDate = "";

	/**
	 * Page offset in pixels, reported by the page through data/send_height; 0 means nothing has
	 * been reported yet.
	 */
	private int scrollHeight = 0;
	/**
	 * Calls the page's refresh() function; pull-to-refresh is the only sender.
	 */
	private Handler nHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REFRESH) {
				webView.loadUrl("javascript:refresh()");
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		// ll_jiazai and ly are looked up by hand because the binder does not cover them.
		ll_jiazai = (LinearLayout) view.findViewById(R.id.ll_jiazai);
		baseContext = getActivity();
		// Must run before initRefreshLayout and the scroll listener, which use refreshLayout and
		// the icon fields filled in here.
		ButterKnife.bind(this, view);
		// The fragment is the handler's callback, so messages posted by the components and by the
		// network helpers all end in handleMessage.
		baseHandler = new Handler(this);
		initRefreshLayout();
		webView = new TaiyiWebView(getActivity(), 0);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		ly = (LinearLayout) view.findViewById(R.id.common_webview);
		pDialog = new SmartXYProgressDialog(baseContext, "努力加载中...");
		addPopupWindow = new MessagePopupWindow(getActivity(), new SettingListener2(), 0);
		// The page addresses each component by these names; its srvName then picks the branch
		// inside onExec.
		webView.registerComponents("homeMainComponents", new homeMainComponents());
		webView.registerComponents("BaseComponents", new BaseComponents());
		ly.addView(webView);
		// The reply comes back to handleMessage as code 18 and sets the title text.
		getServerTime();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.telvivo.yzw.setvalue");
		// The null check keeps one receiver per fragment instance; RECEIVER_NOT_EXPORTED limits it
		// to broadcasts from this app.
		if (broadCast == null) {
			broadCast=new ReceiveBroadCast();
			ContextCompat.registerReceiver(baseContext, broadCast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
		webView.setOnScrollChangeListener(new TaiyiWebView.OnScrollChangeListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// scrollHeight 为 0 时网页尚未回传高度
				if (scrollHeight != 0 && t > scrollHeight) {
					// Below the reported height the three shortcut icons replace the title, e.g.
					// with scrollHeight 300 an offset of 301 shows the icons and 300 shows the
					// title.
					tv_title.setVisibility(View.GONE);
					iv_renwu.setVisibility(View.VISIBLE);
					iv_meeting.setVisibility(View.VISIBLE);
					iv_contact.setVisibility(View.VISIBLE);
				} else {
					tv_title.setVisibility(View.VISIBLE);
					iv_renwu.setVisibility(View.GONE);
					iv_meeting.setVisibility(View.GONE);
					iv_contact.setVisibility(View.GONE);
				}
			}
			@Override
			public void onPageEnd(int l, int t, int oldl, int oldt) {
			}
			@Override
			public void onPageTop(int l, int t, int oldl, int oldt) {}
		});
		return view;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a camera grant opens the scanner here; a denial does nothing further.
		if (requestCode == CAMERA_REQUEST_CODE) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意使用相机
				JumpHelper.jumpSaomaQuickly(getActivity());
			}
		} else if (requestCode == 1024) {
			// Code 1024 comes from the storage request in handleClick; the camera check follows
			// whatever the storage result was.
			useCamera();
		}
	}

	/**
	 * Posts service "Yzw056" with an empty parameter list, wrapped twice: the list goes inside
	 * RequestData, and RequestData is sent as JSON under "data".
	 */
	private void getServerTime() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		List<Map<String, String>> params = CommUtils.changeToList(paramsMap);
		Gson gson = new Gson();
		RequestData requestData = CommUtils.sendRequestData("Yzw056", gson.toJson(params));
		Map<String, String> params1 = new HashMap<String, String>();
		params1.put("key", "");
		params1.put("data", gson.toJson(requestData));
		VolleyUtils volley1 = new VolleyUtils(getActivity(), "", params1, baseHandler,
				18, SysCode.REQUEST_POST, false, "加载中...");
		volley1.sendRequest();
	}

	private void initRefreshLayout() {
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshlayout) {
				// The indicator closes after 1000 ms, and only then is the page told to refresh.
				refreshlayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshlayout.finishRefresh();
						refreshlayout.setLoadmoreFinished(false);
						Message msg = new Message();
						msg.what = MSG_REFRESH;
						nHandler.sendMessageDelayed(msg, 0);
					}
				}, 1000);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only codes 17 and 18 carry a result object; the other messages have no obj, so result
		// stays null and is not read.
		SoapResult result = (SoapResult) msg.obj;
		// This local shadows the field, so replies use the name carried in the message's Bundle
		// rather than the field's current value.
		String jsMethod = msg.getData().getString("jsMethod");
		switch (msg.what) {
			case 34://开始加载
				if (pDialog != null) {
					pDialog.show();
				}
				break;
			case 35://加载完毕
				if (pDialog.isShow()) {
					pDialog.dismiss();
				}
				break;
			case 16://用户信息
				// No user, or an empty user id, gives status '0' with a message; otherwise status
				// '1' and userInfo as a JSON object literal.
				if (userInfo == null || userInfo.getUserId().equals("")) {
					webView.loadJavaScript(jsMethod
							+ "('0','请先登录！')");
				} else {
					webView.loadJavaScript(jsMethod
							+ "('1',"+JSON.toJSONString(userInfo)+")");
				}
				break;
			case 17://接口调用结果
				// Only "0000" counts as success; a non-empty result is inserted unquoted, so it
				// must already be valid script text such as a JSON value.
				if ("0000".equals(result.getResultCode())) {
					if (!result.getResult().equals("")) {
						webView.loadJavaScript(jsMethod+"('1',"+result.getResult()+")");
					} else {
						webView.loadJavaScript(jsMethod+"('1','')");
					}
				} else {
					// The error message is JSON-encoded so it becomes a quoted script string.
					webView.loadJavaScript(jsMethod+"('0',"+JSON.toJSONString(result.getResultMsg())+")");
				}
				break;
			case 18://服务器时间
				if ("0000".equals(result.getResultCode())) {
					String getValue = JSONUtils.getString(result.getResult(), "sysTime", "");
					// Only values longer than 10 characters are used; the first 10 give the date
					// with dots replacing dashes.
					if (getValue.length()>10) {
						currentDate=getValue.substring(0, 10).replace("-", ".");
						tv_title.setText(currentDate);
					}
				}
				break;
		}
		// false lets baseHandler's own handleMessage run too; it is a plain Handler and does
		// nothing more.
		return false;
	}

	/**
	 * The permission dialog's answer returns through onRequestPermissionsResult with code 3.
	 */
	private void useCamera() {
		//判断权限
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
		} else {
			JumpHelper.jumpSaomaQuickly(getActivity());
		}
	}

	/**
	 * Handles page calls to "homeMainComponents": appClick opens a meeting-related activity chosen
	 * by jsopArr[0], and data receives the header height.
	 */
	public class homeMainComponents extends AbsComponents {
		@Override
		protected void onInit(Context context, BrowserCore core) {

		}

		@Override
		protected ComponentsResult onExec(String srvName, String subSrvName, JSONArray jsopArr) throws Exception {
			jsMethod = subSrvName;
			if ("appClick".equals(srvName)) {
				String action = jsopArr.getString(0);
				if (action.equals("meeting")) {//跳转会议
					Intent intent = new Intent(getActivity(), MeetingActivity.class);
					startActivity(intent);
				} else if (action.equals("jcfx")) {
					Intent intent = new Intent(getActivity(), JueceActivity2.class);
					startActivity(intent);
				} else if (action.equals("jump_meetDetail")) {//跳转讯点会议详情
					Intent intent = new Intent(getActivity(), MeetingOrderActivity.class);
					intent.setAction("unstart_meeting");
					intent.putExtra("jsMethod", jsMethod);
					// jsopArr[1] must hold the meeting id; JSONArray.getString throws if that
					// index is missing.
					intent.putExtra("meetingId", jsopArr.getString(1));
					startActivity(intent);
				} else if (action.equals("jump_normalMeetDetail")) {//跳转普通会议详情
					Intent intent = new Intent(getActivity(), CommonMeetingDetailActivity.class);
					intent.putExtra("id", jsopArr.getString(1));
					AppUtils.startActivity(baseContext, intent);
				}
			} else if ("data".equals(srvName)) {
				String action = jsopArr.getString(0);
				if (action.equals("send_height")) {//jsopArr.getString(1)为webview顶部距屏幕的高度
					// The page sends a dp value, converted to pixels so it can be compared with
					// the scroll offset; a non-numeric value makes Float.valueOf throw.
					scrollHeight = AppUtils.dip2px(getActivity(), Float.valueOf(jsopArr.getString(1)));
				}
			}
			// Every branch returns null; answers reach the page later through jsMethod.
			return null;
		}
	}

	/**
	 * Handles page calls to "BaseComponents": the wait dialog, error toasts, user info, network
	 * requests, closing the screen, opening other web screens and confirm dialogs.
	 */
	public class BaseComponents extends AbsComponents {
		/**
		 * Kept as fields because the dialog click listeners run after onExec has returned.
		 */
		DialogInfo confirmInfo = null;
		DialogInfo cancelInfo = null;

		@Override
		protected void onInit(Context context, BrowserCore core) {

		}

		@Override
		protected ComponentsResult onExec(String srvname, String subsrvname, JSONArray jsopArr) throws Exception {
			jsMethod = subsrvname;
			if ("loadWait".equals(srvname)) {
				String action = jsopArr.getString(0);
				if ("start".equals(action)) {//读取中
					Message msg = new Message();
					// Dialog work goes through baseHandler instead of being done inside this
					// callback.
					msg.what = 34;
					baseHandler.sendMessage(msg);
				} else if ("end".equals(action)) {
					Message msg = new Message();
					msg.what = 35;
					baseHandler.sendMessage(msg);
				}
			} else if ("error".equals(srvname)) {
				CommUtils.showShortToast(baseContext, jsopArr.getString(0));
			} else if ("data".equals(srvname)) {
				String action = jsopArr.getString(0);
				if ("init_request".equals(action)) {//请求用户信息
					// A snapshot of the account fields taken at request time; code 16 in
					// handleMessage serializes it for the page.
					userInfo = new UserInfo();
					userInfo.setAuthority(app.getAuthority());
					userInfo.setIdCard(app.getIdCard());
					userInfo.setMobilePhone(app.getMobilePhone());
					userInfo.setName(app.getName());
					userInfo.setPosition(app.getPosition());
					userInfo.setUserId(app.getUserId_2());
					userInfo.setUserImg(app.getUserImg());
					userInfo.setImToken(app.getImToken());
					userInfo.setDeptId(app.getDeptId());
					userInfo.setDeptName(app.getDeptName());
					userInfo.setUserInitial(app.getUserInitial());
					userInfo.setLev(app.getLev());
					Message msg = new Message();
					msg.what = 16;
					Bundle bundle = new Bundle();
					bundle.putString("jsMethod", jsMethod);
					msg.setData(bundle);
					baseHandler.sendMessage(msg);
				} else if ("api_request".equals(action)) {//接口调用
					boolean requires = true;
					// jsopArr[1] holds the request parameters; if they cannot be parsed, no
					// request is sent and the page gets no answer.
					Map params = JsonUtil.parseObject(jsopArr.getString(1));//k-v 代表key-value
					if (params != null) {
						// This key only turns off the wait dialog and is removed so it is not sent
						// with the request.
						if (params.containsKey("isHiddenShowWaitAlert")) {
							params.remove("isHiddenShowWaitAlert");
							requires = false;
						}
						// jsopArr[2] is the request address; the reply comes back to handleMessage
						// as code 17.
						HttpUtil.request(baseContext, jsopArr.getString(2), params, baseHandler, 17, SysCode.REQUEST_POST, requires, "加载中...", jsMethod);
					}
				} else if ("refresh_account".equals(action)) {
					Intent intent = new Intent();
					intent.setAction("com.telvivo.yzw.notice");
					// Only broadcasts a notice; the page gets no reply.
					baseContext.sendBroadcast(intent);

				}
			} else if ("appClick".equals(srvname)) {
				String action = jsopArr.getString(0);
				if ("back".equals(action)) {
					((Activity) baseContext).finish();
				} else if ("jump_commonWeb".equals(action)) {
					String jumpUrl = jsopArr.getString(1);
					String jumpData = "";
					// jumpData is an optional third element and defaults to an empty string.
					if (jsopArr.length() > 2) {
						jumpData = jsopArr.getString(2);
					}
					Intent intent = new Intent(baseContext, CommonJumpHtmlActivity.class);
					intent.putExtra("jumpUrl", jumpUrl);
					intent.putExtra("jumpData", jumpData);
					intent.putExtra("jsMethod", jsMethod);
					baseContext.startActivity(intent);
				} else if ("confirm".equals(action)) {//提示信息
					String results = jsopArr.getString(1);
					List<DialogInfo> buttons = new ArrayList<DialogInfo>();
					String buttonsData = JSONUtils.getString(results, "buttons", "");
					buttons = JSON.parseArray(buttonsData, DialogInfo.class);
					// With exactly one button only a confirm button is shown; otherwise type "1"
					// is confirm and "0" is cancel, a later duplicate replaces an earlier one, and
					// if either is missing no dialog appears.
					if (buttons.size() == 1) {
						confirmInfo = buttons.get(0);
						new SweetAlertDialog(baseContext, SweetAlertDialog.NORMAL_TYPE)
								.setTitleText(JSONUtils.getString(results, "title", ""))
								.setContentText(JSONUtils.getString(results, "message", ""))
								.setConfirmText(confirmInfo.getName()).setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
										// Both buttons answer with status '1' and their value in
										// single quotes, so the value must not contain a single
										// quote.
										webView.loadJavaScript(jsMethod + "('1','" + confirmInfo.getValue() + "')");
									}
								}).show();
					} else {
						confirmInfo = null;
						cancelInfo = null;
						for (int i = 0; i < buttons.size(); i++) {
							if (buttons.get(i).getType().equals("1")) {
								confirmInfo = buttons.get(i);
							} else if (buttons.get(i).getType().equals("0")) {
								cancelInfo = buttons.get(i);
							}
						}
						if (confirmInfo != null && cancelInfo != null) {
							new SweetAlertDialog(baseContext, SweetAlertDialog.NORMAL_TYPE)
									.setTitleText(JSONUtils.getString(results, "title", ""))
									.setContentText(JSONUtils.getString(results, "message", ""))
									.setConfirmText(confirmInfo.getName()).setCancelText(cancelInfo.getName())
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
											webView.loadJavaScript(jsMethod + "('1','" + confirmInfo.getValue() + "')");
										}
									}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
									webView.loadJavaScript(jsMethod + "('1','" + cancelInfo.getValue() + "')");
								}
							}).show();
						}
					}
				} else if ("jump_web_url".equals(action)) {
					// Expects a JSON object string and passes on its url and title; a missing or
					// empty argument opens nothing.
					if (jsopArr.getString(1) != null && !jsopArr.getString(1).equals("")) {
						JSONObject jsonObject = JSON.parseObject(jsopArr.getString(1));
						Intent intent = new Intent(baseContext, CommonHtml2Activity.class);
						intent.putExtra("html_url", jsonObject.getString("url"));
						intent.putExtra("title", jsonObject.getString("title"));
						startActivity(intent);
					}
				}
			}
			return null;
		}
	}

	/**
	 * 右上角"+"号列表
	 */
	private class SettingListener2 implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent;
			// Each item dismisses the popup first; the two web cases differ only in fromHomePage,
			// "1" versus "0".
			switch (v.getId()) {
				case R.id.ll_contact://创建云签到
					addPopupWindow.dismiss();
					intent = new Intent(getActivity(), SignInMainActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_startmeeting://启动讯点会议
					addPopupWindow.dismiss();
					intent = new Intent(getActivity(), MeetingActivity.class);
					startActivity(intent);
					break;
				case R.id.ll_daipai://召集会议
					addPopupWindow.dismiss();
					intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("fromHomePage", "1");//1代表指定人员
					intent.putExtra("jumpUrl", "new");
					intent.putExtra("jumpData", jsonObject.toString());
					startActivity(intent);
					break;
				case R.id.ll_paifa://派发任务
					addPopupWindow.dismiss();
					intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("fromHomePage", "0");//0代表派发任务
					intent.putExtra("jumpUrl", "new");
					intent.putExtra("jumpData", jsonObject1.toString());
					startActivity(intent);
					break;
			}
		}

	}


	public ImageView saoma_iv;
	public ImageView iv_renwu;
	public ImageView iv_meeting;
	public ImageView iv_contact;
	public ImageView iv_add;
	public TextView tv_title;
	public LinearLayout ll_jiazai;
	public LinearLayout ly;

	/**
	 * The click target for the five bound image icons; each branch is chosen by the view id.
	 */
	public void handleClick(View view) {
		if (view.getId() == R.id.iv_saoma) {//扫码
			// The scan icon asks for storage first (code 1024), then useCamera checks the camera
			// permission.
			if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
			} else {
				useCamera();
			}
		} else if (view.getId() == R.id.iv_renwu) {
			Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("fromHomePage", "0");//0代表新建任务
			intent.putExtra("jumpUrl", "new");
			intent.putExtra("jumpData", jsonObject.toString());
			startActivity(intent);
		} else if (view.getId() == R.id.iv_meeting) {
			startActivity(new Intent(getActivity(), MeetingActivity.class));
		} else if (view.getId() == R.id.iv_contact) {
			Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
			intent.putExtra("jumpUrl", "contact");
			intent.putExtra("jumpData", "{}");
			startActivity(intent);
		} else if (view.getId() == R.id.iv_add) {
			// Shown only when not already open, anchored at the top of this fragment's root view.
			if (!addPopupWindow.isShowing()) {
				View rootView = getView();
				//第一个参数是父View，第二个参数是相对于父View的位置，第三和第四是坐标
				addPopupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// webView is null before onCreateView; the page refresh runs when the fragment becomes
		// hidden.
		if(webView!=null){
			if(hidden){
				webView.loadUrl("javascript:refresh()");
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 页面统计结束
		FlowerCollector.onPageEnd("ui.fragment.MainFragment");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters on the same context used for registration in onCreateView.
		if (broadCast!=null) {
			baseContext.unregisterReceiver(broadCast);
		}

	}
	class ReceiveBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The callback name comes from the intent, not the field; an empty value is sent as
			// '', anything else is inserted unquoted as the argument.
			if (intent.getAction().equals("com.telvivo.yzw.setvalue")) {
				if (intent.getStringExtra("value").equals("")) {
					webView.loadJavaScript(intent.getStringExtra("jsMethod")+"('1','')");
				}else {
					webView.loadJavaScript(intent.getStringExtra("jsMethod")+"('1',"+intent.getStringExtra("value")+")");
				}
			}
		}
	}
}
