/*
 * Hosts a web page in the inherited web view, chosen by the "html_url" intent extra, and turns
 * actions raised by that page into native navigation. onCreate reads the URL before the base setup
 * so the secure window flag can be set first. It then loads the formatted URL, registers
 * BaseJumpComponents under "CommonJumpComponents" and picks a title. Component calls from the page
 * reach onExec, which answers data requests through JavaScript callbacks and, for click actions,
 * returns results, opens other screens or clears stored session values. A one-time guide popup
 * belongs to one URL, and downloaded files are deleted when the activity is destroyed.
 */
package com.telvivo.yzw.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.activity.login_register.CertificationActivity;
import com.telvivo.yzw.ui.activity.login_register.LoginActivity;
import com.telvivo.yzw.ui.activity.login_register.RegisterActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.CreateGroupChatActivity;
import com.telvivo.yzw.ui.widget.CommonTipsPopupWindow;
import com.telvivo.yzw.update.LocalHtmlHelper;
import com.telvivo.yzw.utils.BadgeCountUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.LogUtil;

import org.json.JSONArray;

/**
 * 公用活动功能界面-一级页面点击跳转的界面
 */
public class CommonHtmlActivity extends BaseWebActivity {
	/**
	 * Message code the handler turns into a showGuide call.
	 */
	private static final int SHOW_GUIDE = 1;
	/**
	 * Never null after onCreate; compared against config constants to choose the title, the guide
	 * and the click behaviour.
	 */
	private String jumpUrl = "";
	private CommonTipsPopupWindow mCommonTipsPopupWindow;
	
	
	/**
	 * Posting through this handler runs showGuide on a later pass of the main loop rather than
	 * inside the focus callback; returning false lets the handler's own handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
        	if (msg.what == SHOW_GUIDE) {
        		showGuide();
        	}
            return false;
        }
    });

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		jumpUrl = getIntent().getStringExtra("html_url");
		// A missing extra becomes an empty string, so the later jumpUrl.equals calls don't throw.
		jumpUrl = jumpUrl == null ? "" : jumpUrl;
		// FLAG_SECURE is set before super.onCreate builds the window content, keeping the document
		// pages out of screenshots and non-secure displays.
		if (jumpUrl.equals(ConstantsConfig.MY_OA_ADDRESS) || jumpUrl.equals(ConstantsConfig.MY_OA_ADDRESS_NEW)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		super.onCreate(savedInstanceState);

		// The refresh handler reloads through the same formatUrl call, so both loads resolve to
		// the same address.
		this.webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(jumpUrl));
		
		this.webView.registerComponents("CommonJumpComponents", new BaseJumpComponents());
		
		//根据不同跳转页面设置不同的标题
		if (jumpUrl.equals(ConstantsConfig.MY_OA_ADDRESS)) { // 公文
			this.titleBar.setTitle("公文");
		} else if(jumpUrl.equals(ConstantsConfig.MY_INFO_ADDRESS)) { // 信息简报
			this.titleBar.setTitle("信息简报");
		} else if(jumpUrl.equals(ConstantsConfig.MY_DDANGZHENG_URL)) { // 党政信息
			this.titleBar.setTitle("党政信息");
		} else if(jumpUrl.equals(ConstantsConfig.MY_GONGGAO_URL)) { // 通知公告
			this.titleBar.setTitle("通知公告");
		} else if(jumpUrl.equals(ConstantsConfig.MY_OA_ADDRESS_NEW)) { // 公文
			this.titleBar.setTitle("公文");
		} else {
			this.titleBar.setTitle("信息详情");
		}

		app.addActivity(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 24 returns a "value" string that is spliced unquoted into the stored jsMethod
		// call, so it must already be a JavaScript expression; for example {"a":1} gives
		// jsMethod('1',{"a":1}).
		if(resultCode == RESULT_OK && requestCode == 24){
			String value = data.getStringExtra("value");
			this.webView.loadJavaScript(this.jsMethod + "('1'," + value + ")");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the title bar, layout and loading views and shows progress. It then makes webView
		// the only child of ly and reloads the same URL before showing the layout again.
		case R.id.refresh:
			this.titleBar.setVisibility(View.GONE);
			this.ly.setVisibility(View.GONE);
			this.ll_jiazai.setVisibility(View.GONE);
			this.progressDialog.setVisibility(View.VISIBLE);
			this.ly.removeAllViews();
			this.ly.addView(this.webView);
			this.webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(jumpUrl));
			this.ly.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after base teardown and removes every file under the download path.
		FileUtil.deleteAllFilesFromPath(ConstantsConfig.DOWNLOAD_FILE_PATH);
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	
		// Fires on both gaining and losing focus; showGuide checks the stored flag, so the popup
		// keeps appearing until it has been finished once.
		if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.equals(ConstantsConfig.MY_OA_ADDRESS_NEW)) {
			mHandler.sendEmptyMessage(SHOW_GUIDE);
		}
    }
	
	/**
	 * Shows a single-image tips popup centred on activity_common_html on the new OA page. The
	 * finish listener stores the flag and drops the reference, so later focus changes neither
	 * rebuild nor re-show it. The isShowing check stops repeated focus events from showing it
	 * twice, and isFinishing avoids showing it over a closing activity.
	 */
	private void showGuide() {
		if (jumpUrl.equals(ConstantsConfig.MY_OA_ADDRESS_NEW)
				&& DefaultPreference.getBoolean(this, "KEY_GUIDE_V_1_22_0_OA", false) == false) {
			if (mCommonTipsPopupWindow == null) {
				mCommonTipsPopupWindow = new CommonTipsPopupWindow(this, new int[]{R.mipmap.ic_v1_22_0_oa_1});
				mCommonTipsPopupWindow.setOnTipsFinishListener(new CommonTipsPopupWindow.OnTipsFinishListener() {
					@Override
					public void onTipsFinish() {
						DefaultPreference.putBoolean(CommonHtmlActivity.this, "KEY_GUIDE_V_1_22_0_OA", true);
						mCommonTipsPopupWindow = null;
					}
				});
			}

			if (!mCommonTipsPopupWindow.isShowing()) {
				if(isFinishing()) return;
				mCommonTipsPopupWindow.showAtLocation(activity_common_html, Gravity.CENTER, 0, 0);
			}
		}
	}

	// 处理web页面调用的组件方法
	public class BaseJumpComponents extends AbsComponents{

		@Override
		protected void onInit(Context context, BrowserCore core) {

		}

		/**
		 * Returns null for every action; replies go back by evaluating cbfunc, and the first
		 * argument is always the sub-type.
		 */
		@Override
		protected ComponentsResult onExec(String action, String cbfunc,
				JSONArray args) throws Exception {

			if ("data".equals(action)) {
				String type  = args.getString(0);
				if("getComJumpData".equals(type)){
					// 传递的参数
					String jumpData = getIntent().getStringExtra("jumpData");
					LogUtil.e("-----BaseJumpComponents----getComJumpData======" + jumpData);
					// jumpData is inserted raw, so it must be JSON text; when absent the callback
					// receives an empty string, as in cb('1','').
					if (jumpData != null) {
						CommonHtmlActivity.this.webView.loadJavaScript(cbfunc + "('1'," + jumpData + ")");
					}else{
						CommonHtmlActivity.this.webView.loadJavaScript(cbfunc + "('1','')");
					}
				}
			} else if ("appClick".equals(action)) {
				String type = args.getString(0);
				if ("submit".equals(type)) {
					// Stored in the inherited value field before routing.
					value = args.getString(1);
					// The "create_groupChat" extra decides where the submitted data goes: "1"
					// opens group chat creation, "2" returns it as "group_info", anything else
					// returns it as "value". Every path then finishes this screen.
					if(getIntent().getStringExtra("create_groupChat")!=null&&getIntent().getStringExtra("create_groupChat").equals("1")){
						Intent intent = new Intent(CommonHtmlActivity.this, CreateGroupChatActivity.class);
						intent.putExtra("group_info", value);
						startActivity(intent);
					}else if(getIntent().getStringExtra("create_groupChat")!=null&&getIntent().getStringExtra("create_groupChat").equals("2")){
						Intent intent = new Intent();
						intent.putExtra("group_info", value);
						setResult(RESULT_OK, intent);
					}
					else{
						Intent intent = new Intent();
						intent.putExtra("value", value);
						setResult(RESULT_OK, intent);
					}

					finish();
				}else if("web_file".equals(type)){
					//下载文件
					String downLoadUrl = args.getString(1);
					// The second argument is opened with ACTION_VIEW, leaving the download to
					// whichever app handles that URI.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(downLoadUrl);
					intent.setData(content_url);
					startActivity(intent);
				}else if("complete_click".equals(type)) {	//待实名认证不同步时，点击按钮的提示弹框
					// On the pending page, "button_no" opens registration and "button_ok" calls
					// exitList before opening login.
					if (jumpUrl.equals(ConstantsConfig.NEW_ADDRESS + "certification/pending") && getIntent().getStringExtra("action").equals("button_no")) {
						Intent intent = new Intent(CommonHtmlActivity.this, RegisterActivity.class);
						startActivity(intent);
					}else if (jumpUrl.equals(ConstantsConfig.NEW_ADDRESS + "certification/pending") && getIntent().getStringExtra("action").equals("button_ok")) {
						app.exitList();
						Intent intent = new Intent(CommonHtmlActivity.this, LoginActivity.class);
						startActivity(intent);
					}else if (jumpUrl.equals(ConstantsConfig.NEW_ADDRESS + "certification/complete") && (getIntent().getStringExtra("action") != null && getIntent().getStringExtra("action").equals("go_smrz"))) {
						//完成页面点击实名认证跳转临时等待页面
						Intent intent = new Intent(CommonHtmlActivity.this, CommonJumpHtmlActivity.class);
						// The completion page with "go_smrz" opens the pending page with action
						// "go_smrz2", forwarding the phone and user id, and sends jumpData marking
						// it native with type 2.
						intent.putExtra("jumpUrl", "certification/pending");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("isNative", "true");
						jsonObject.put("type", "2");
						intent.putExtra("mobilePhone", getIntent().getStringExtra("mobilePhone"));
						intent.putExtra("userId", getIntent().getStringExtra("userId"));
						intent.putExtra("jumpData", jsonObject.toString());
						intent.putExtra("action", "go_smrz2");
						startActivity(intent);
					}else if (jumpUrl.equals(ConstantsConfig.NEW_ADDRESS + "certification/pending") && (getIntent().getStringExtra("action") != null && getIntent().getStringExtra("action").equals("go_smrz2"))) {
						//临时等待页面再次点击实名跳转页面
						Intent intent = new Intent(CommonHtmlActivity.this, CertificationActivity.class);
						// The pending page with "go_smrz2" opens certification, passing the phone
						// and user id as JSON jumpData.
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("mobilePhone", getIntent().getStringExtra("mobilePhone"));
						jsonObject.put("userId", getIntent().getStringExtra("userId"));
						intent.putExtra("jumpData", jsonObject.toString());
						startActivity(intent);
					}else { // 完成按钮
						// Every other complete_click is the done button: it clears the badge,
						// blanks each stored session value, removes the cached home permissions,
						// then opens login and finishes.
						BadgeCountUtils.removeBadge(CommonHtmlActivity.this);
						app.saveUserId("");
						app.saveTopImages("");
						app.savePosition("");
						app.saveAppInfos1("");
						app.saveAppInfos2("");
						app.saveUserImg("");//用户头像图片
						app.saveDangzhengJson("");//党政信息缓存
						app.saveTxAuth("");
						app.saveIsCAUser("");// 判断是否有CA证书
						app.saveImToken("");// 融云的token
						app.setLev(""); //密码锁的标记
						app.saveGesturePassword("");//将临时保存的手势密码设为空值
						app.saveDeptId("");//部门Id
						app.saveDeptName("");//部门名称
						app.saveUserInitial("");// 用户姓名首字母
						app.saveBackgroudTime(""); // 用户退出时间
						app.saveSysRole(""); // 系统角色
						app.saveMobileType(""); // 对外通讯录角色
						app.setString("daily_receive", "");// 是否接收信息
						app.setString("dept_receive", "");// 是否接收信息

						// 退出登录后移除权限的持久化存储
						DefaultPreference.remove(mContext, "KEY_HOME_PERMISSIONS");

						Intent intent = new Intent(CommonHtmlActivity.this,LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}else if("jump_login".equals(type)){	//跳转到登录页面
                    // Calls exitList and opens login without clearing any stored data or finishing
                    // itself.
                    app.exitList();
					Intent intent = new Intent(CommonHtmlActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			}
			return null;
		}

	}
	
}
