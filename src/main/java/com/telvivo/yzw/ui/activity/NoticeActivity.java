/*
 * Shows the notice page in the shared web view, reloads it when refresh is tapped, and clears the
 * download folder when the screen is destroyed.
 */
package com.telvivo.yzw.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseWebActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.update.LocalHtmlHelper;
import com.telvivo.yzw.utils.FileUtil;

public class NoticeActivity extends BaseWebActivity {

	private String mUrl = ConstantsConfig.MY_GONGGAO_URL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mUrl));
		titleBar.setTitle("通知公告");
	}
	
    @Override
	public void onClick(View v) {
		// Hides the content, shows the progress view and reloads the notice page; clicks on any
		// other view do nothing.
		if (v.getId() == R.id.refresh) {
			titleBar.setVisibility(View.GONE);
			ly.setVisibility(View.GONE);
			ll_jiazai.setVisibility(View.GONE);
			progressDialog.setVisibility(View.VISIBLE);

			// Detaching the web view first lets addView below put it back without a parent
			// conflict.
			ly.removeAllViews();

			webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mUrl));
			ly.addView(webView);
			ly.setVisibility(View.VISIBLE);
		}
	}
    

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Files under DOWNLOAD_FILE_PATH are deleted each time this screen is destroyed.
        FileUtil.deleteAllFilesFromPath(ConstantsConfig.DOWNLOAD_FILE_PATH);
    }
}
