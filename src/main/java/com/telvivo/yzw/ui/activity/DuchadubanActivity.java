/*
 * Loads one fixed address, formatted by LocalHtmlHelper, into the inherited web view under a fixed
 * title; the refresh button is its only handled click.
 */
package com.telvivo.yzw.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseWebActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.update.LocalHtmlHelper;

public class DuchadubanActivity extends BaseWebActivity{

    private String mUrl = ConstantsConfig.MY_DUCHADUBAN_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载数据
		webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mUrl));
		titleBar.setTitle("督查督办");
	}

	@Override
	public void onClick(View v) {
		// Refresh hides ly, ll_jiazai and the title bar, shows progressDialog, then detaches,
		// reloads and reattaches the web view; the title bar is not shown again here.
		switch (v.getId()){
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
