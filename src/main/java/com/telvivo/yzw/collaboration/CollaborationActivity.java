/*
 * Hosts a collaboration web page in a WebView and lets that page choose images and upload them.
 * The page calls the "getShareData" bridge, whose showImageChooseView stores the JSON upload
 * parameters and starts the permission check. Once permission is granted, the chooser is launched,
 * and the chosen or compressed files are uploaded to the parameters' serverAddress. After the
 * upload, the JavaScript function named by the parameters' callback is called with the list of
 * successful results as JSON.
 */
package com.telvivo.yzw.collaboration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.common.BaseWebActivity;
import com.telvivo.yzw.ui.activity.attachChoose.LocalFileChooseActivity;
import com.telvivo.yzw.update.CollaborationUploadTask;
import com.telvivo.yzw.update.CollaborationUploadTask2;
import com.telvivo.yzw.update.LocalHtmlHelper;
import com.telvivo.yzw.update.UploadCallBack;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;

import java.util.List;

/**
 * 协同界面
 */

public class CollaborationActivity extends BaseWebActivity {

    private String mUrl, mUploadParams;

    @Override
    protected void initialization(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra("url");
        LogUtil.e("-----CollaborationActivity----url-----" + mUrl);
        // With no URL the activity finishes before super.initialization runs, so the web view is
        // not set up.
        if (TextUtils.isEmpty(mUrl)) {
            AlertUtil.showToast(mContext, "地址异常");
            finish();
        } else {
            super.initialization(savedInstanceState);
        }
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        super.initAppView(savedInstanceState);
        // Slide-back stays enabled when the launching intent sends no flag.
        isBackEnable = getIntent().getBooleanExtra("canSlideBack", true);
        // The bridge is added before the page loads so the page's scripts can find it.
        registerBridgeImpl();
        webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(mUrl));
    }


    /**
     * 注册web端调用用户操作接口
     */
    protected void registerBridgeImpl() {
        // The Handler is created on the calling thread, here the UI thread, so bridge calls posted
        // to it run on the main thread.
        webView.addJavascriptInterface(new CollaborationInterface(CollaborationActivity.this, new Handler()), "getShareData");
    }

    @Override
    public void onBackPressed() {
        // Always closes the page instead of stepping back through the WebView history.
        finish();
    }

    @Override
    public void onGrantPermissions() {
        showAddAttach(false);
    }

    @Override
    public void doLocalChoose() {
        Intent intent = new Intent(mContext, LocalFileChooseActivity.class);
        intent.putExtra("justPictures", true);
        // The limit comes from maxImage in the upload parameters. Example: "9" sends maxChoose 9,
        // while an absent, non-numeric or "0" value leaves max at 0 and sends no limit.
        String photoLimit = JsonUtil.getString(mUploadParams, "maxImage");
        int max = 0;
        if (!TextUtils.isEmpty(photoLimit)) {
            try {
                max = Integer.valueOf(photoLimit);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (max != 0) {
            intent.putExtra("maxChoose", max);
        }
        AppUtils.startActivityForResult(this, intent, 31);
    }

    public void showImageChooseView(String uploadParams) {
        // Empty parameters are ignored, and the previous mUploadParams stays in place.
        if (TextUtils.isEmpty(uploadParams)) {
            return;
        }
        mUploadParams = uploadParams;
        doActionWithCheckPermissions();
    }

    @Override
    public void onProcessFinish(List<String> compressedPaths) {
        // Loading ends first, so the dialog closes even when there is no server address.
        onLoadingFinish();
        final String url = JsonUtil.getString(mUploadParams, "serverAddress");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new CollaborationUploadTask2(new UploadCallBack<String>() {
            @Override
            public void onStart() {
                onStartLoading("正在上传");
            }

            @Override
            public void onResult(List<String> successList) {
                onLoadingFinish();
                String callBack = JsonUtil.getString(mUploadParams, "callback");
                // Example: callback "onUp" with results ["a.jpg"] runs onUp(["a.jpg"]) in the
                // page.
                webView.loadJavaScript(callBack + "(" + JsonUtil.toJsonString(successList) + ")");
            }
        }) {
            @Override
            protected String getUploadUrl() {
                return url;
            }
        }.execute(compressedPaths);
    }

    @Override
    protected void onFileChooseSuccess(List<FileEntity> fileList) {
        // Unlike onProcessFinish, this method closes no loading dialog before the address check.
        final String url = JsonUtil.getString(mUploadParams, "serverAddress");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Chosen files are uploaded as FileEntity objects rather than as compressed paths, using
        // the same callback handling as the image path.
        new CollaborationUploadTask(new UploadCallBack<String>() {
            @Override
            public void onStart() {
                onStartLoading("正在上传");
            }

            @Override
            public void onResult(List<String> successList) {
                onLoadingFinish();
                String callBack = JsonUtil.getString(mUploadParams, "callback");
                webView.loadJavaScript(callBack + "(" + JsonUtil.toJsonString(successList) + ")");
            }
        }) {
            @Override
            protected String getUploadUrl() {
                return url;
            }
        }.execute(fileList);
    }

}
