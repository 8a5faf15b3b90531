/*
 * Hosts a web page in a custom WebView and lets the page's scripts call into the app through a
 * component registered as "BaseComponents". Each call reaches BaseComponents.onExec with a target,
 * a callback name and an argument array. It then either acts at once (opening screens, dialogs,
 * toasts) or posts a Handler message (16, 17, 34, 35) so the reply reaches the page later through
 * handleMessage. Replies are JavaScript calls of the form callback('status', payload), and the
 * callback name is shared through the jsMethod field, which each bridge call overwrites. File
 * picks from the parent chooser flow into upload tasks that reply with status '2'. A meeting start
 * checks the current call session and runtime permissions before opening the meeting page.
 */
package com.telvivo.yzw.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCoreListener;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.DialogInfo;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.UserInfo;
import com.telvivo.yzw.ui.activity.attachChoose.CommonAttachChooseActivity2;
import com.telvivo.yzw.ui.activity.attachChoose.LocalFileChooseActivity;
import com.telvivo.yzw.ui.activity.mark.XtFileDispActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.CreateGroupChatActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.GroupSettingActivity;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.update.MultiFilesUploadTask;
import com.telvivo.yzw.update.MultiFilesUploadTask2;
import com.telvivo.yzw.update.UploadCallBack;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.telvivo.yzw.utils.network.HttpUtil;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The parent chooser activity calls back into doDocChoose, doLocalChoose, onProcessBegin,
 * onFileChooseSuccess and onProcessFinish, while this class is also the Handler.Callback for
 * messages posted by the bridge and by HttpUtil.
 */
public class XtHtmlActivity extends CommonAttachChooseActivity2 implements OnClickListener, Callback {

	/**
	 * Built in code rather than taken from the layout, so it is added to the common_webview
	 * container here and removed from it again in onDestroy.
	 */
	private TaiyiWebView webView;
	public TitleBar titleBar;//还是不采用titlebar
	public Button refresh;
	public Context baseContext;
	public Handler baseHandler;
	public LinearLayout ly;
	public LinearLayout ll_jiazai;
	/**
	 * Callback name of the most recent bridge call, set at the top of onExec. Replies that read
	 * this field at reply time go to whatever call came last.
	 */
	public String jsMethod;
	public String value = "";
	public SmartXYProgressDialog pDialog;
	public TextView backTv;
	public UserInfo userInfo;

	/**
	 * Request codes passed to requestPermissions in startMeeting and matched in
	 * onRequestPermissionsResult to choose audio or video.
	 */
	protected static final int PERMISSION_REQUEST_CODE_AUDIO = 1;
	protected static final int PERMISSION_REQUEST_CODE_VIDEO = 2;
	/**
	 * onRequestPermissionsResult compares the length of grantResults with the length of these
	 * arrays, so adding a permission here changes that check too.
	 */
	private final String[] PERMISSIONS_AUDIO = {
			Manifest.permission.RECORD_AUDIO };
	private final String[] PERMISSIONS_VIDEO = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA };
	private String fileName = "";
	private String fileId = "";
	private String fileType = "";
	private String pageType = "";
	/**
	 * Kept as a field because enterMeetingPage may run later, from the permission callback, after
	 * startMeeting has returned.
	 */
	private String peopleStr;
	private String userList = "";
	/**
	 * Request code that onActivityResult checks before reading a "value" list of chosen people.
	 */
	private static final int CHOICE_PEOPLE = 4096;

	private String mCommentInfoUrl = "";
	/**
	 * Set in onDestroy and checked for message 17, because an HTTP reply can arrive after the
	 * WebView has been destroyed.
	 */
	private boolean mIsWebViewDestoryed = false;

	@Override
	protected void initAppView(Bundle savedInstanceState) {

		// The "file_pre" action turns off the inherited back handling through isBackEnable.
		if (getIntent().getAction() != null && getIntent().getAction().equals("file_pre")) {

			this.isBackEnable = false;
		}

		webView = new TaiyiWebView(this,1);

		baseContext = this;

		baseHandler = new Handler(this);

		backTv = (TextView) findViewById(R.id.back_tv);
		ly = (LinearLayout) findViewById(R.id.common_webview);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		// The page address comes from the "html_url" extra. The refresh button reloads that same
		// extra.
		webView.loadUrl(getIntent().getStringExtra("html_url"));
		titleBar.setVisibility(View.GONE);       //不采用titlebar
		webView.getSettings().setDisplayZoomControls(false);
		// LOAD_NO_CACHE makes every load, including a refresh, fetch from the network instead of
		// the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and later, compatibility mode lets an HTTPS page load some HTTP
			// subresources instead of blocking all of them.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("pageType"))) {
			pageType = getIntent().getStringExtra("pageType");
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("commentInfoUrl"))) {
			mCommentInfoUrl = getIntent().getStringExtra("commentInfoUrl");
		}
		refresh = (Button) findViewById(R.id.refresh);
		// Page scripts reach onExec under this registered name.
		webView.registerComponents("BaseComponents", new BaseComponents());
		ly.addView(webView);

		refresh.setOnClickListener(this);

		// Shown and hidden by handler messages 34 and 35, which the page triggers through
		// loadWait.
		pDialog = new SmartXYProgressDialog(baseContext, "努力加载中...");

		backTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {

				// The back text walks the WebView history first and closes the activity only when
				// no earlier page is left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}

			}
		});

		webView.setBrowserCoreListenerListener(new BrowserCoreListener() {
			@Override
			public void onReceivedTitle(WebView view, String title) {

			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			// Returning false lets the WebView load every link itself instead of passing it to
			// another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return false;
			}

			@Override
			public void onLoadResource(WebView view, String url) {

			}

			@Override
			public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				return false;
			}

			// On a load error the WebView container is hidden and the ll_jiazai panel is shown.
			// Its refresh button reverses this in onClick.
			@Override
			public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				ly.setVisibility(View.GONE);
				ll_jiazai.setVisibility(View.VISIBLE);
				return true;
			}
		});

	}

	@Override
	public void onClick(View paramView) {
		int vId = paramView.getId();

		// Refresh shows the container again, hides the error panel, reloads html_url and detaches
		// then re-adds the same WebView instance.
		if (vId == R.id.refresh) {
			ly.setVisibility(View.VISIBLE);
			ll_jiazai.setVisibility(View.GONE);
			ly.removeAllViews();
			webView.loadUrl(getIntent().getStringExtra("html_url"));
			ly.addView(webView);
		}

	}

	@Override
	public void onDestroy() {
		// Upload tasks are cancelled first. The WebView is then removed from its parent before
		// destroy() so the layout no longer holds it.
		cancelFileUpload();
		super.onDestroy();
		if (webView != null) {
			if (ly != null) {
				ly.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		mIsWebViewDestoryed = true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is a SoapResult only for message 17. The other codes leave it null, which the
		// cast allows. The callback name comes from the message data, so each reply goes to the
		// callback that started it.
		SoapResult result = (SoapResult) msg.obj;
		Bundle resultBundle = msg.getData();
		String jsMethod = resultBundle.getString("jsMethod");

		switch (msg.what) {
			// Without a user id the reply is cb('0','请先登录！'). Otherwise it is cb('1',{...}), with
			// the UserInfo serialized to a JSON object literal.
			case 16: // user info requested by the page
				if (userInfo == null || userInfo.getUserId().equals("")) {
					webView.loadJavaScript(jsMethod + "('0','请先登录！')");
				} else {
					webView.loadJavaScript(jsMethod + "('1'," + JSON.toJSONString(userInfo) + ")");
				}

				break;
			case 17: // api request finished
				if (!mIsWebViewDestoryed) {
					// A result code of "0000" means success. A non-empty result is inserted raw as
					// the second JavaScript argument, so it must already be a valid literal, and
					// an empty one becomes ''. The failure message is JSON-encoded, which quotes
					// and escapes it.
					if ("0000".equals(result.getResultCode())) {
						if (!result.getResult().equals("")) {
							webView.loadJavaScript(jsMethod + "('1'," + result.getResult() + ")");
						} else {
							webView.loadJavaScript(jsMethod + "('1','')");
						}
					} else {
						webView.loadJavaScript(jsMethod + "('0'," + JSON.toJSONString(result.getResultMsg()) + ")");
					}
				}
				break;

			case 34: // show loading dialog
				if (pDialog != null) {
					pDialog.show();
				}
				break;
			case 35: // hide loading dialog
				if (pDialog.isShow()) {
					pDialog.dismiss();
				}
				break;

			default:
				break;
		}
		// Returning false lets Handler.dispatchMessage also call Handler.handleMessage, which does
		// nothing because baseHandler is a plain Handler.
		return false;
	}

	/**
	 * The bridge object. target selects the feature group, method is the page's callback name, and
	 * args holds positional arguments whose meaning depends on target and args[0].
	 */
	public class BaseComponents extends AbsComponents {

		DialogInfo confirmInfo = null;
		DialogInfo cancelInfo = null;

		@Override
		protected void onInit(Context context, BrowserCore browserCore) {

		}

		@Override
		protected ComponentsResult onExec(String target, String method, JSONArray args) throws Exception {
			jsMethod = method;
			// "start" posts 34 to show the dialog and "end" posts 35 to hide it. Any other value
			// is ignored.
			if ("loadWait".equals(target)) {
				String waitState = args.getString(0);
				if ("start".equals(waitState)) {
					Message message = new Message();
					message.what = 34;
					baseHandler.sendMessage(message);
				} else if ("end".equals(waitState)) {
					Message message = new Message();
					message.what = 35;
					baseHandler.sendMessage(message);

				}
			} else if ("error".equals(target)) {
				// A blank message falls back to a generic text so the toast is never empty.
				String message = args.getString(0);
				if (TextUtils.isEmpty(message)) {
					message = "未知异常";
				}
				AlertUtil.showToast(baseContext, message);
			} else if ("data".equals(target)) {
				String type = args.getString(0);
				if ("create_group".equals(type)) {// 创建群聊
					String groupMember = args.getString(1);
					if (!TextUtils.isEmpty(groupMember)) {
						jumpToCreateGroupActivity(groupMember);
					}
				} else if ("getToken".equals(type)) {// 获取token
					Map<String, Object> argKeyValues = new HashMap<String, Object>();
					final String tokenMethod = jsMethod;

					new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2028", argKeyValues, false) {

						@Override
						protected void onSuccess(JSONObject response) {
							if (response == null)
								return;
							String token = response.getString("token");
							if (TextUtils.isEmpty(token)) {
								AlertUtil.showToast(XtHtmlActivity.this.mContext, "token获取失败");
								return;
							} else {
								webView.loadJavaScript(tokenMethod + "('1','" + token + "')");
							}
						}
					};
				} else if ("group_settings".equals(type)) {// 群设置
					String groupId = args.getString(1);
					if (!TextUtils.isEmpty(groupId)) {
						jumpToGroupSettingsActivity(groupId);
					}
				} else if ("create_meeting".equals(type)) {// 创建会议
					String meetingJson = args.getString(1);
					if (!TextUtils.isEmpty(meetingJson)) {

						startMeeting(meetingJson);
					}
				} else if ("init_request".equals(type)) {// 初始化登陆
					// Builds a snapshot of the logged-in user from the application object. Message
					// 16 carries the callback name in its data so handleMessage can reply on the
					// handler's thread.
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

					Message message = new Message();
					message.what = 16;
					Bundle resultBundle = new Bundle();
					resultBundle.putString("jsMethod", jsMethod);
					message.setData(resultBundle);
					baseHandler.sendMessage(message);
				} else if ("api_request".equals(type)) {// 通用接口请求
					// args[1] is a JSON object of request parameters and args[2] is the server
					// method name. If the parameters fail to parse, the call returns without a
					// reply. Example: {"id":5,"isHiddenShowWaitAlert":1} sends {"id":5} with no
					// wait alert, because only the key's presence matters and it is removed before
					// sending. The reply comes back as message 17.
					String methodString = args.getString(2);
					Map<String, Object> argKeyValues = JsonUtil.parseObject(args.getString(1));
					if (argKeyValues == null)
						return null;
					boolean isShowWaitAlert = true;
					if (argKeyValues.containsKey("isHiddenShowWaitAlert")) {
						isShowWaitAlert = false;
						argKeyValues.remove("isHiddenShowWaitAlert");
					}
					HttpUtil.request(baseContext, methodString, argKeyValues, baseHandler, 17,
							SysCode.REQUEST_POST, isShowWaitAlert, "加载中...", jsMethod);
				} else if ("refresh_account".equals(type)) {// 刷新账户
					// Notifies other app screens through the "com.telvivo.yzw.notice" broadcast
					// action.
					Intent intent = new Intent();
					intent.setAction("com.telvivo.yzw.notice");
					sendBroadcast(intent);

				}
			} else if ("appClick".equals(target)) {
				String appClickMethod = args.getString(0);

				// args[0] names the action. Most actions open another screen and send nothing back
				// to the page.
				if (appClickMethod.equals("back")) {
					((Activity) baseContext).finish();
				} else if (appClickMethod.equals("web_file")) {// 预览文件
					// Hands the URL to whichever installed app handles ACTION_VIEW for it.
					String fileUrl = args.getString(1);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(fileUrl));
					startActivity(intent);
				} else if (appClickMethod.equals("xt_task")) {// 协同任务
					// These three actions open CommonJumpHtmlActivity with fixed relative page
					// paths.
					Intent intent = new Intent(XtHtmlActivity.this, CommonJumpHtmlActivity.class);
					intent.putExtra("jumpUrl", "new?type=1");
					startActivity(intent);

				} else if (appClickMethod.equals("xt_task_receive")) {
					Intent intent = new Intent(XtHtmlActivity.this, CommonJumpHtmlActivity.class);
					intent.putExtra("jumpUrl", "list/Yzw0201?type=1");
					startActivity(intent);

				} else if (appClickMethod.equals("xt_task_send")) {
					Intent intent = new Intent(XtHtmlActivity.this, CommonJumpHtmlActivity.class);
					intent.putExtra("jumpUrl", "list/Yzw0202?type=1");
					startActivity(intent);
				} else if (appClickMethod.equals("attachment_preview")) {// 预览文件
					String fileUrl = args.getString(1);
					Intent intent = new Intent(XtHtmlActivity.this, XtFileDispActivity.class);
					intent.putExtra("url", fileUrl);
					startActivity(intent);
				} else if (appClickMethod.equals("jump_commonWeb")) {
					String jumpUrl = args.getString(1);
					String jumpData = "";
					// The third argument is optional, and jumpData defaults to "" when it is
					// absent.
					if (args.length() > 2) {
						jumpData = args.getString(2);
					}
					Intent intent = new Intent(baseContext, CommonJumpHtmlActivity.class);
					intent.putExtra("jumpUrl", jumpUrl);
					intent.putExtra("jumpData", jumpData);
					baseContext.startActivity(intent);
				} else if (appClickMethod.equals("jump_web_url")) {// 跳转内嵌网址

					// args[1] must be a JSON object with "url" and "title". It opens a new
					// instance of this activity that inherits this page's pageType and
					// commentInfoUrl.
					String url = args.getString(1);
					if (url == null || url.equals("")) {
						return null;
					}
					JSONObject object = JSON.parseObject(args.getString(1));
					Intent intent = new Intent(baseContext, XtHtmlActivity.class);
					intent.putExtra("html_url", object.getString("url"));
					intent.putExtra("title", object.getString("title"));
					intent.putExtra("pageType", pageType);
					intent.putExtra("commentInfoUrl", mCommentInfoUrl);
					startActivity(intent);
				} else if (appClickMethod.equals("confirm")) {
					// dialogJson carries "title", "message" and a "buttons" array of DialogInfo.
					// Buttons of every type reply with status '1' and differ only in value.
					// Example:
					// [{"type":"1","name":"OK","value":"y"},{"type":"0","name":"No","value":"n"}]
					// makes a press of No call cb('1','n'). The callback name is read when the
					// button is pressed.
					String dialogJson = args.getString(1);
					List<DialogInfo> infolist = new ArrayList<DialogInfo>();
					infolist = JSON.parseArray(JSONUtils.getString(dialogJson, "buttons", ""), DialogInfo.class);

					if (infolist.size() == 1) {
						confirmInfo = infolist.get(0);
						new SweetAlertDialog(XtHtmlActivity.this, SweetAlertDialog.NORMAL_TYPE)
								.setTitleText(JSONUtils.getString(dialogJson, "title", ""))
								.setContentText(JSONUtils.getString(dialogJson, "message", ""))
								.setConfirmText(confirmInfo.getName())
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
										webView.loadJavaScript(jsMethod + "('1','" + confirmInfo.getValue() + "')");
									}
								}).show();
					} else {
						// With several buttons, the last button of type "1" becomes confirm and
						// the last of type "0" becomes cancel. The dialog is shown only if both
						// are found, so an empty list shows nothing.
						confirmInfo = null;
						cancelInfo = null;
						for (int i = 0; i < infolist.size(); i++) {
							if (infolist.get(i).getType().equals("1")) {
								confirmInfo = infolist.get(i);
							} else if (infolist.get(i).getType().equals("0")) {
								cancelInfo = infolist.get(i);
							}
						}
						if (confirmInfo != null && cancelInfo != null) {
							new SweetAlertDialog(XtHtmlActivity.this, SweetAlertDialog.NORMAL_TYPE)
									.setTitleText(JSONUtils.getString(dialogJson, "title", ""))
									.setContentText(JSONUtils.getString(dialogJson, "message", ""))
									.setConfirmText(confirmInfo.getName()).setCancelText(cancelInfo.getName())
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
											webView.loadJavaScript(jsMethod + "('1','" + confirmInfo.getValue() + "')");
										}
									}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									webView.loadJavaScript(jsMethod + "('1','" + cancelInfo.getValue() + "')");
								}
							}).show();
						}
					}
				} else if (appClickMethod.equals("select_file")) {
					// The keyboard is hidden before the chooser opens. A missing or non-numeric
					// maxLength gives 0, and doLocalChoose then passes no limit.
					AppUtils.hideInputMethod(mContext, XtHtmlActivity.this);
					try {
						mMaxLength = Integer.valueOf(JsonUtil.getString(args.getString(1), "maxLength"));
					} catch (Exception e) {
						mMaxLength = 0;
					}
					doActionWithCheckPermissions();

				} else if (appClickMethod.equals("approval_fileUpload_cancel")) {
					XtHtmlActivity.this.cancelFileUpload();
				}
			}
			
			return null;
		}
	}

	@Override
	public void doDocChoose() {
		// Choosing from documents sends an immediate empty success reply instead of opening a
		// picker.
		webView.loadJavaScript(jsMethod + "('1','')");
	}

	@Override
	public void doLocalChoose() {
		Intent intent = new Intent(mContext, LocalFileChooseActivity.class);
		if (mMaxLength != 0) {
			intent.putExtra("maxChoose", mMaxLength);
		}
		AppUtils.startActivityForResult(XtHtmlActivity.this, intent, 31);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// "value" is a JSON array of GroupUserInfo. Any entry for the current user is dropped with
		// a toast, and the rest is passed to the page as a single raw argument with no status.
		if (resultCode == RESULT_OK && requestCode == CHOICE_PEOPLE) {
			userList = data.getStringExtra("value");
			if (userList.contains(app.getUserId_2())) {
				List<GroupUserInfo> userInfos = JSON.parseArray(userList, GroupUserInfo.class);
				for (int i = 0; i < userInfos.size(); i++) {
					if (userInfos.get(i).getUserId().equals(app.getUserId_2())) {
						CommUtils.showShortToast(baseContext, "不能重复选择！");
						userInfos.remove(i);
					}
				}
				userList = JsonUtil.toJsonString(userInfos);
			}
			webView.loadJavaScript(jsMethod + "(" + userList + ")");
		}
	}

	private MultiFilesUploadTask mMultiFilesUploadTask;
	private MultiFilesUploadTask2 mMultiFilesUploadTask2;

	private SweetAlertDialog swt;

	@Override
	public void onProcessBegin() {
		onStartLoading("正在处理图片");
	}

	@Override
	protected void onFileChooseSuccess(List<FileEntity> fileEntities) {
		// The callback is copied now because the upload finishes later, when jsMethod may already
		// belong to another call.
		final String uploadMethod = jsMethod;
		this.mMultiFilesUploadTask = new MultiFilesUploadTask<MarkAtta>(new UploadCallBack<MarkAtta>() {
			@Override
			public void onStart() {
				onStartLoading("正在上传");
			}

			@Override
			public void onResult(List<MarkAtta> paramList) {
				onLoadingFinish();
				// A null or empty result is treated as total failure, so the page still gets
				// cb('2',[]).
				if ((paramList == null) || (paramList.isEmpty())) {
					AlertUtil.showToast(XtHtmlActivity.this.mContext, "上传失败");
					XtHtmlActivity.this.webView.loadJavaScript(uploadMethod + "('2'," + JsonUtil.toJsonString(new ArrayList<MarkAtta>()) + ")");
					return;
				}

				if ((paramList != null) && (!paramList.isEmpty())) {
					// A partial upload shows counts. Example: 5 files picked and 3 returned gives
					// "成功3个，失败2个", and the page receives the 3 uploaded attachments.
					if (fileEntities.size() != paramList.size()) {
						AlertUtil.showToast(XtHtmlActivity.this.mContext, "成功" + paramList.size() + "个，失败" + (fileEntities.size() - paramList.size()) + "个");
					}
					XtHtmlActivity.this.webView.loadJavaScript(
							uploadMethod + "('2'," + JsonUtil.toJsonString(paramList) + ")");
				}
			}
		});
		// The current user id is passed to the task along with the files.
		XtHtmlActivity.this.mMultiFilesUploadTask.execute(fileEntities, YzwApplication.getInstance().getUserId_2());
	}



	@Override
	public void onProcessFinish(final List<String> result) {
		// Ends the processing dialog opened in onProcessBegin. The processed file paths are then
		// uploaded with the second task type, which replies in the same format as
		// onFileChooseSuccess.
		onLoadingFinish();
		final String uploadMethod = jsMethod;
		this.mMultiFilesUploadTask2 = new MultiFilesUploadTask2<MarkAtta>(new UploadCallBack<MarkAtta>() {
			@Override
			public void onStart() {
				onStartLoading("正在上传");
			}

			@Override
			public void onResult(List<MarkAtta> paramList) {
				onLoadingFinish();
				if ((paramList == null) || (paramList.isEmpty())) {
					AlertUtil.showToast(XtHtmlActivity.this.mContext, "上传失败");
					XtHtmlActivity.this.webView.loadJavaScript(uploadMethod + "('2'," + JsonUtil.toJsonString(new ArrayList<MarkAtta>()) + ")");
					return;
				}

				if ((paramList != null) && (!paramList.isEmpty())) {
					if (result.size() != paramList.size()) {
						AlertUtil.showToast(XtHtmlActivity.this.mContext, "成功" + paramList.size() + "个，失败" + (result.size() - paramList.size()) + "个");
					}
					XtHtmlActivity.this.webView.loadJavaScript(
							uploadMethod + "('2'," + JsonUtil.toJsonString(paramList) + ")");
				}
			}
		});
		XtHtmlActivity.this.mMultiFilesUploadTask2.execute(result, YzwApplication.getInstance().getUserId_2());
	}

	/**
	 * Each task is cancelled only if it is not already cancelled, and its reference is then
	 * cleared. Calling this with no task running does nothing.
	 */
	private void cancelFileUpload() {
		if (mMultiFilesUploadTask != null && !mMultiFilesUploadTask.isCancelled()) {
			mMultiFilesUploadTask.cancel(true);
			mMultiFilesUploadTask = null;
		}

		if (mMultiFilesUploadTask2 != null && !mMultiFilesUploadTask2.isCancelled()) {
			mMultiFilesUploadTask2.cancel(true);
			mMultiFilesUploadTask2 = null;
		}
	}

	/**
	 * 开始音视频视频会议
	 * 
	 * @param paramJson
	 *            参数
	 */
	private void startMeeting(String paramJson) {

		// paramJson holds "type", where "1" means audio and "2" means video, and an optional
		// "people" array of members to preselect.
		JSONObject object = JSONObject.parseObject(paramJson);
		String type = object.getString("type");
		peopleStr = object.getString("people");

		RongCallSession session = RongCallClient.getInstance().getCallSession();

		// A new meeting is allowed only when there is no call session or the session has not
		// become active (activeTime not above zero).
		if (session == null || session.getActiveTime() <= 0) {

			boolean hasPermission = false;
			// Any type other than "1" or "2" leaves hasPermission false and requests nothing, so
			// the call does nothing.
			if (type.equals("1")) {
				hasPermission = checkForHavePermissions(PERMISSIONS_AUDIO);
			} else if (type.equals("2")) {
				hasPermission = checkForHavePermissions(PERMISSIONS_VIDEO);
			}

			if (hasPermission) {
				enterMeetingPage(type);
			} else {
				// Runtime permission requests exist only from Android M onward, so below that
				// nothing happens when the check fails.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					if (type.equals("1")) {
						requestPermissions(PERMISSIONS_AUDIO, PERMISSION_REQUEST_CODE_AUDIO);
					} else if (type.equals("2")) {
						requestPermissions(PERMISSIONS_VIDEO, PERMISSION_REQUEST_CODE_VIDEO);
					}
				}
			}
		} else {
			AlertUtil.showToast(mContext, "当前正处于音视频通话中，请稍后再召开会议!");
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		boolean result = false;

		if (requestCode == PERMISSION_REQUEST_CODE_AUDIO) {

			// Access counts as granted only if one result came back per requested permission and
			// every result is granted. An empty grantResults from an interrupted request counts as
			// refusal.
			if (grantResults.length == PERMISSIONS_AUDIO.length) {
				result = true;
				for (int i : grantResults) {
					if (i != PackageManager.PERMISSION_GRANTED) {
						result = false;
						break;
					}
				}
			}
			if (result) {
				enterMeetingPage("1");
			} else {
				onRejectPermissions();
			}
		} else if (requestCode == PERMISSION_REQUEST_CODE_VIDEO) {

			if (grantResults.length == PERMISSIONS_VIDEO.length) {
				result = true;
				for (int i : grantResults) {
					if (i != PackageManager.PERMISSION_GRANTED) {
						result = false;
						break;
					}
				}
			}
			if (result) {
				enterMeetingPage("2");
			} else {
				onRejectPermissions();
			}
		}

	}

	/**
	 * 动态申请各种权限之后跳转
	 */
	private void enterMeetingPage(String type) {

		// Builds jumpData for the "structure" page. It holds the user id, a member limit of "19"
		// for audio or "8" for video, enterType "meetGroup", a readList holding only the current
		// user, and, when people were given, a selectList mapped through GroupMemberInfo.
		Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);

		JSONObject o = new JSONObject();
		o.put("userId", YzwApplication.getInstance().getUserId_2());
		if (type.equals("1")) {
			intent.putExtra("groupMeeting", "audio");
			o.put("limit", "19");
		} else if (type.equals("2")) {
			intent.putExtra("groupMeeting", "video");
			o.put("limit", "8");
		}
		o.put("enterType", "meetGroup");
		List<GroupMemberInfo> list = new ArrayList<GroupMemberInfo>();
		GroupMemberInfo info = new GroupMemberInfo();
		info.setDeptId(YzwApplication.getInstance().getDeptId());
		info.setUserInitial(YzwApplication.getInstance().getUserInitial());
		info.setUserId(YzwApplication.getInstance().getUserId_2());
		info.setUserImage(YzwApplication.getInstance().getUserImg());
		info.setUserName(YzwApplication.getInstance().getName());
		list.add(info);

		if (!TextUtils.isEmpty(peopleStr)) {

			o.put("selectList", JsonUtil.parseArray(
					JsonUtil.toJsonString(JSONObject.parseArray(peopleStr, GroupMemberInfo.class))));
		}

		o.put("readList", JsonUtil.parseArray(JsonUtil.toJsonString(list)));
		intent.putExtra("jumpUrl", "structure");
		intent.putExtra("jumpData", o.toString());
		AppUtils.startActivity(mContext, intent);

	}

	/**
	 * 跳转到创建群聊页面
	 * 
	 * @param paramJson
	 */
	private void jumpToCreateGroupActivity(String paramJson) {
		// Passes "group_info" and "group_name" from the page JSON through unchanged.
		JSONObject jsonObject = JSON.parseObject(paramJson);

		String group_info = jsonObject.getString("group_info");
		String group_name = jsonObject.getString("group_name");

		Intent intent = new Intent(this, CreateGroupChatActivity.class);
		intent.putExtra("group_info", group_info);
		intent.putExtra("group_name", group_name);
		startActivity(intent);
	}

	/**
	 * 跳转到群聊设置页面
	 * 
	 * @param paramJson
	 */
	private void jumpToGroupSettingsActivity(String paramJson) {
		// The argument is JSON, and only its "groupId" key is forwarded.
		JSONObject jsonObject = JSON.parseObject(paramJson);

		String group_info = jsonObject.getString("groupId");

		Intent intent = new Intent(this, GroupSettingActivity.class);

		intent.putExtra("groupId", group_info);
		startActivity(intent);
	}

	/**
	 * Set by the select_file action and read by doLocalChoose, where 0 means no "maxChoose" extra
	 * is sent.
	 */
	private int mMaxLength = 0;

	@Override
	protected int getLayoutId() {
		// The layout has to supply back_tv, common_webview, title_bar, ll_jiazai and refresh,
		// which initAppView looks up by id.
		return R.layout.activity_common_html;
	}

}
