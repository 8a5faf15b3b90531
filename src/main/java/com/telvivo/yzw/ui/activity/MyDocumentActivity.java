/*
 * Shows the local document page in a web view and lets the page hand a chosen value back to the
 * app by broadcast. The page calls the registered DocumentComponents bridge; on submit the value
 * is broadcast and this screen closes. Leaving the screen deletes everything under the download
 * folder, and the refresh button reloads the same page.
 */
package com.telvivo.yzw.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseWebActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.update.LocalHtmlHelper;
import com.telvivo.yzw.utils.FileUtil;

import org.json.JSONArray;

public class MyDocumentActivity extends BaseWebActivity {

	/**
	 * Used for both the first load and the refresh button, each time passed through
	 * LocalHtmlHelper.formatUrl.
	 */
	private String mUrl = ConstantsConfig.MY_DOCUMENT_URL;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pDialog = new SmartXYProgressDialog(this, "加载中...");
		// Registered before loadUrl so the page's component calls have a target.
		webView.registerComponents("DocumentComponents", new documentComponents());// 模板组件注册
		//========加载模板===========
		webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mUrl));
		titleBar.setTitle("我的文档");
	}

	public class documentComponents extends AbsComponents {


		@Override
		protected void onInit(Context context, BrowserCore core) {

		}

		@Override
		protected ComponentsResult onExec(String componentName,
				String methodName, JSONArray parameters) throws Exception {
			// Only appClick with "submit" as the first argument does anything. The second argument
			// is broadcast as "value" on "com.telvivo.yzw.setvalue" and the page closes. Every call
			// returns null.
			if ("appClick".equals(componentName)) {
				if ("submit".equals(parameters.getString(0))) {
					value = parameters.getString(1);
					// 发送广播
					Intent intent = new Intent();
					intent.setAction("com.telvivo.yzw.setvalue");
					intent.putExtra("value", value);
					sendBroadcast(intent);
					finish();
				}
			}
			return null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//	退出页面时删除本地的下载目录
		FileUtil.deleteAllFilesFromPath(ConstantsConfig.DOWNLOAD_FILE_PATH);
	}

	@Override
	public void onClick(View v) {
		// Refresh hides the page parts, shows the progress view, then reloads the page and
		// reattaches webView to ly.
		switch (v.getId()) {
			case R.id.refresh:
				titleBar.setVisibility(View.GONE);
				ly.setVisibility(View.GONE);
				ll_jiazai.setVisibility(View.GONE);
				progressDialog.setVisibility(View.VISIBLE);
				ly.removeAllViews();
				webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mUrl));
				ly.addView(webView);
				ly.setVisibility(View.VISIBLE);
				break;
		}
	}
}
