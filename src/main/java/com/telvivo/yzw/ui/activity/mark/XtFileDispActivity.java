/*
 * Shows a remote file inside the app and offers to download it, open it elsewhere, share it or
 * save it to the user's documents. onCreate builds the WebView host and passes the intent's "url"
 * to preview. That method picks a WebView for office, text and archive types, a PDFView fed from
 * an HTTP stream for PDFs, a PhotoView for images, or a failure notice for anything else. Server
 * calls go through VolleyUtils with a numeric code, and their replies come back to handleMessage,
 * which branches on that code. Downloads first obtain downLoadUrl, directly or through a token
 * request, and then run DownloadTask, whose callbacks update the progress bar and may open the
 * saved file.
 */
package com.telvivo.yzw.ui.activity.mark;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCoreListener;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.UserInfo;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.activity.rongyun_im.CommonShareActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.PackageUtil;
import com.telvivo.yzw.utils.SingleMediaScanner;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import uk.co.senab.photoview.PhotoView;

public class XtFileDispActivity extends BaseActivity implements Handler.Callback {

    /**
     * Files above 31,457,280 bytes (30 MiB) are not previewed. handleMessage shows the large-file
     * notice for them instead.
     */
    private static final int MAX_SIZE = 30 * 1024 * 1024;
    public String jsMethod;

    public UserInfo userInfo;
    public TextView toast_delay;

    /**
     * fileType is overwritten by preview from the URL's extension, and the attachment query reply
     * can overwrite fileName and fileType again. checkDownloadFile, startPlayVideo, DownloadTask
     * and openFile all build names or MIME types from the current values.
     */
    private String fileName, fileType, fileId, url, mPreviewId;
    private long fileSize;

    public LinearLayout common_webview;
    private BaseWebView webView;
    /**
     * Every loading path calls cancel on this timer when it ends, and onDestroy cancels it too.
     */
    private Timer timer = new Timer();
    public
    PDFView pdfview;

    public
    PhotoView iv_preview;

    public
    VideoView mVideoView;

    public View tr_tabs_bottom;

    public View ll_download;
    public
    ImageView iv_download;
    public
    TextView tv_download;
    public View ll_save_mydoc;
    public
    ImageView iv_save_mydoc;
    public
    TextView tv_save_mydoc;
    public View ll_openin_otherapp;
    public
    View ll_shareto_msg;
    public View ll_downloading;
    public
    TextView tv_downloading;
    public
    ProgressBar pb_downloading;
    public
    ImageView iv_stop_downloading;

    /**
     * Set when "open in other app" is tapped before a download exists. onDownloadFinish then opens
     * the file, and openFile clears the flag.
     */
    private boolean isToOpenFile = false;
    private DownloadTask downloadTask;
    /**
     * Stays empty until startDownload or the token reply fills it. After that it is reused, so
     * later taps start a DownloadTask without another server request.
     */
    private String downLoadUrl;

    private String downLoadFilePath;//下載文件已保存路径
    /**
     * Incremented once per successful token reply.
     */
    private int requestDownloadUrlCount = 0;
    private boolean isPortrait = true;

    public
    TextView tv_mark_atta_title;
    public
    ImageView iv_mark_atta_icon;
    public LinearLayout ll_loading;
    public LinearLayout view_loading_toast;
    public TextView view_large_file;
    public TextView view_loading_result_failure;

    /**
     * While true, the swipe gesture in dispatchTouchEvent does not show or hide the bottom bar.
     * Preview, download and failure paths each set it back to false when they finish.
     */
    private boolean mIsLoading = false;
    private boolean mIsPreview = true;
    private boolean mIsVideoPlay = false; //是否正在播放视频

    private Handler mHandler;
    private MarkAtta fileMarkAtta;
    private boolean isOfficial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window, and it also hides the
        // content in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_mark_file_disp);
        // Binding has to come before anything touches the view fields. tr_tabs_bottom is used on
        // the next lines, and initView adds the WebView to common_webview.
        ButterKnife.bind(this);
        // The handler is created before any request is sent, because VolleyUtils posts every reply
        // to it and handleMessage processes them.
        mHandler = new Handler(this);
        isBackEnable = false;
        app.addActivity(this);

        tr_tabs_bottom.setVisibility(View.GONE);

        url = getIntent().getStringExtra("url");

        // initView must run before preview, since preview may call webView.loadUrl.
        initView();

        preview(url);

    }

    /**
     * Raw y coordinate of the last ACTION_DOWN. ACTION_UP compares against it to detect a vertical
     * swipe.
     */
    private float downY = 0f;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched to the views first, so the WebView, PDFView and PhotoView still
        // scroll and zoom. The swipe check below only observes the event.
        super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取按下时的y坐标 这里的getRawY和getY千万不要搞错  错了就不准了
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A downward move of more than 20 px shows the hidden bar, and an upward move of
                // more than 20 px hides it, for example down at 300 and up at 350 gives 50. Moves
                // of 20 px or less, landscape mode and active loading change nothing.
                if (ev.getRawY() - downY > 20 && tr_tabs_bottom.getVisibility() == View.GONE && isPortrait && !mIsLoading) {
                    // The bar slides in from one full own height below its position (fromY 1 to
                    // toY 0) over 500 ms.
                    TranslateAnimation animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,

                            Animation.RELATIVE_TO_SELF, 1,
                            Animation.RELATIVE_TO_SELF, 0
                    );
                    animation.setDuration(500);

                    tr_tabs_bottom.setVisibility(View.VISIBLE);
                    tr_tabs_bottom.startAnimation(animation);
                } else if (ev.getRawY() - downY < -20 && tr_tabs_bottom.getVisibility() == View.VISIBLE && isPortrait && !mIsLoading) {
                    TranslateAnimation animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 1
                    );
                    animation.setDuration(500);
                    // The hide animation plays while the view is set to GONE right away, sliding
                    // it down by its own height.
                    tr_tabs_bottom.startAnimation(animation);
                    tr_tabs_bottom.setVisibility(View.GONE);
                }
                break;

        }

        // Returns false whatever the children returned.
        return false;
    }

    /**
     * The WebView is created in code, not inflated, and common_webview only hosts it. JavaScript
     * and pinch zoom are enabled without on-screen zoom buttons, and LOAD_NO_CACHE makes every
     * preview load fetch from the network.
     */
    private void initView() {

        webView = new BaseWebView(this);
        webView.setListenBackKeyEvent(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setBrowserCoreListenerListener(new BrowserCoreListener() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Finishing a page ends the office/text preview loading state, so the swipe
                // gesture becomes active again.
                timer.cancel();
                toast_delay.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                mIsLoading = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return false;
            }

            @Override
            public boolean onReceivedError(WebView webView, int i, String s, String s1) {
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {

            }

            @Override
            public boolean onDownloadStart(String s, String s1, String s2, String s3, long l) {
                return false;
            }

            @Override
            public void onLoadResource(WebView webView, String s) {

            }

            @Override
            public void onProgressChanged(WebView webView, int i) {

            }
        });
        // Adding the WebView here means it exists before preview calls loadUrl on it.
        common_webview.addView(webView);

    }

    /**
     * 根据屏幕横竖屏更新一些View的显示状态
     */
    private void updateViewsStatus() {
        //判断竖屏还是横屏
        Configuration configuration = this.getResources().getConfiguration();
        // Both branches make the bar visible, and only isPortrait differs.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            tr_tabs_bottom.setVisibility(View.VISIBLE);
        } else {
            isPortrait = true;
            tr_tabs_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One click handler serves the download, open, share, save and stop views bound in the view
     * binder, and it branches on the view id.
     */
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.iv_stop_downloading:
                //停止下载
                FileUtil.stopDownloading();
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
                ll_downloading.setVisibility(View.GONE);
                mIsLoading = false;
                break;
            case R.id.ll_download:
                startDownload();
                break;
            case R.id.ll_openin_otherapp:
                // If nothing is downloaded yet, the download starts with isToOpenFile set so
                // onDownloadFinish opens the file. Otherwise the saved path opens directly.
                if (TextUtils.isEmpty(downLoadFilePath)) {
                    isToOpenFile = true;
                    startDownload();
                } else {
                    openFile(mContext, downLoadFilePath);
                }
                break;
            case R.id.ll_shareto_msg:
                // Sharing needs fileMarkAtta, which only the attachment-info reply (code 19)
                // creates, so taps before that reply do nothing.
                if (fileMarkAtta != null) {
                    Intent intent = new Intent(this, CommonShareActivity.class);
                    intent.setAction("from_share");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("markAtta", fileMarkAtta);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "file");
                    startActivity(intent);
                }

                break;
            case R.id.ll_save_mydoc:
                ll_save_mydoc.setTag("click");
                // Sends the name without its ".type" suffix, for example "plan.docx" with type
                // "docx" becomes "plan". The reply arrives as code 17.
                checkIsRepeat(fileName.replace("." + fileType, ""));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Both the timer and the WebView are released before super.onDestroy, so the WebView stops
        // loading while the activity is torn down.
        if (timer != null) {
            timer.cancel();
            toast_delay.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();//释放资源
        }
        super.onDestroy();
    }

    /**
     * Wraps {"id": id} as the "args" entry of the request list. The reply comes back as code 36,
     * which marks the file as saved.
     */
    private void saveFile(String id) {
        Map<String, String> map = new HashMap();
        JSONObject args = new JSONObject();
        args.put("id", id);
        map.put("args", args.toJSONString());
        List<Map<String, String>> jsonList = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw0502", new Gson().toJson(jsonList));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 36,
                SysCode.REQUEST_POST, false, "努力加载中...").sendRequest();
    }

    /**
     * Asks whether the name already exists in the user's documents. The code 17 reply chooses
     * between a plain confirmation and a rename confirmation, and both lead to saveFile.
     */
    private void checkIsRepeat(String originalFileName) {
        Map<String, String> map = new HashMap();
        JSONObject args = new JSONObject();
        args.put("originalFileName", originalFileName);
        map.put("args", args.toJSONString());
        List<Map<String, String>> jsonList = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw0503", new Gson().toJson(jsonList));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 17,
                SysCode.REQUEST_POST, true, "努力加载中...").sendRequest();
    }

    /**
     * Checks whether the file is already in the attachment folder. When it is, downLoadFilePath is
     * recorded so "open in other app" can skip downloading.
     */
    private boolean checkDownloadFile() {
        // The type is stripped only when fileName ends with it, then appended again. "report.pdf"
        // and "report" both give "report.pdf", while "mypdf" gives "mypdf.pdf".
        String saveFileName = String.format("%s.%s", fileName.endsWith(fileType) ? fileName.replace("." + fileType, "") : fileName, fileType);
        String fullPath = attachmentPath(saveFileName);
        File file = new File(fullPath);
        boolean isExists = file.exists();
        if (isExists) {
            downLoadFilePath = fullPath;
        }

        return isExists;
    }

    private static String attachmentPath(String saveFileName) {
        // getName drops any directory part of the name, so "a/b.pdf" resolves to "b.pdf" directly
        // under ATTACH_PATH.
        return ConstantsConfig.ATTACH_PATH + File.separator + new File(saveFileName).getName();
    }

    /**
     * Requests the preview address, and the reply arrives as code 16. mIsLoading is set first so
     * the swipe gesture stays off until a preview path clears it.
     */
    private void getFilePreviewUrl() {
        mIsLoading = true;
        Map<String, String> map = new HashMap();
        JSONObject args = new JSONObject();
        // For official files whose id ends in "@oa_doc" or "@oa_attachment", mPreviewId is sent.
        // Every other id, official or not, is sent as fileId.
        if (isOfficial) {
            if (fileId.endsWith("@oa_doc")) { //内容库
                args.put("attachmentId", mPreviewId);
            } else if (fileId.endsWith("@oa_attachment")) {//常用附件
                args.put("attachmentId", mPreviewId);
            } else {
                args.put("attachmentId", fileId);
            }
        } else {
            args.put("attachmentId", fileId);
        }
        args.put("type", fileType);
        args.put("currentUserName", app.getName());
        args.put("fileName", fileName);
        map.put("args", args.toJSONString());
        List<Map<String, String>> jsonList = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw1715", new Gson().toJson(jsonList));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 16,
                SysCode.REQUEST_POST, false, "加载中...").sendRequest(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every handled reply is cast to SoapResult, and result code "0000" is the only one
        // treated as success. Any other code shows the server's message as a toast.
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16: //查询预览地址
                if (TextUtils.equals("0000", soapResult.getResultCode())) {
                    JSONObject json = JSON.parseObject(soapResult.getResult());
                    String fileUrl = json.getString("fileUrl");
                    String fileSizeStr = json.getString("fileSize");
                    // A missing or unparsable size, including one too large for an int, counts as
                    // 0, so the file is previewed.
                    int fileSize = 0;
                    if (!TextUtils.isEmpty(fileSizeStr)) {
                        try {
                            fileSize = Integer.parseInt(fileSizeStr);
                        } catch (Exception e) {
                            fileSize = 0;
                        }
                    }

                    // For example, a fileSize of 40,000,000 exceeds 31,457,280, so the large-file
                    // notice replaces the preview, loading ends and mIsPreview becomes false.
                    if (fileSize > MAX_SIZE) {
                        mIsLoading = false;
                        mIsPreview = false;
                        view_large_file.setVisibility(View.VISIBLE);
                        view_loading_toast.setVisibility(View.GONE);
                        timer.cancel();
                        toast_delay.setVisibility(View.GONE);
                    } else {
                        view_large_file.setVisibility(View.GONE);
                        mIsPreview = true;
                        preview(fileUrl);
                    }
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                break;
            case 17: //是否已保存到我的文档
                if (TextUtils.equals("0000", soapResult.getResultCode())) {
                    JSONObject json = JSON.parseObject(soapResult.getResult());
                    try {
                        // An empty newDocName means no name clash, so a plain confirm dialog
                        // appears. A non-empty one means the server proposes that name instead. If
                        // the key is absent, getString returns null and equals throws, which the
                        // catch turns into a printed stack trace only.
                        if (json.getString("newDocName").equals("")) {
                            new SweetAlertDialog(mContext).setContentText("确认将 " + fileName + "." + fileType + "\n上传至我的文档？").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    saveFile(fileId);
                                }
                            }).setCancelText("取消").setConfirmText("保存").show();
                        } else {
                            // The rename dialog is skipped if the activity is already finishing.
                            if (!isFinishing()) {
                                new SweetAlertDialog(mContext).setContentText("将" + fileName + "重名为" + json.getString("newDocName") + "保存至【我的文档】吗?\n【我的文档】中已经包含同名文件。")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                                saveFile(fileId);
                                            }
                                        }).setCancelText("取消").setConfirmText("保存").show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                break;
            case 19: //查询附件信息
                if (TextUtils.equals("0000", soapResult.getResultCode())) {
                    String result = soapResult.getResult();
                    // Builds the attachment record used by the share action. fileName, fileType
                    // and fileSize keep their current values when the reply lacks those keys, and
                    // an unparsable size leaves fileSize unchanged.
                    fileMarkAtta = new MarkAtta();
                    String isSaveToMyAtt = JSONUtils.getString(result, "isSaveToMyAtt", "0");
                    fileName = JSONUtils.getString(result, "originalfilename", fileName);
                    fileType = JSONUtils.getString(result, "type", fileType);
                    String size = JSONUtils.getString(result, "size", "0");
                    try {
                        fileSize = Long.parseLong(size);
                    } catch (Exception e) {

                    }
                    // "1" means the file is already in the user's documents, so the save button
                    // shows the saved state and stops taking clicks.
                    if (TextUtils.equals("1", isSaveToMyAtt)) {
                        iv_save_mydoc.setImageResource(R.drawable.mark_icon_savedto_mydoc);
                        tv_save_mydoc.setText("已存储");
                        ll_save_mydoc.setClickable(false);
                    }
                    fileMarkAtta.setOriginalfilename(fileName);
                    fileMarkAtta.setType(fileType);
                    fileMarkAtta.setSize(size);
                    fileMarkAtta.setFileUrl(JSONUtils.getString(result, "docUrl", ""));
                    fileMarkAtta.setId(fileId);
                    fileMarkAtta.setShortName(JSONUtils.getString(result, "shortName", ""));
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                break;
            case 36: //保存文件至我的文档
                if (TextUtils.equals("0000", soapResult.getResultCode())) {
                    AlertUtil.showToast(mContext, "上传成功");
                    iv_save_mydoc.setImageResource(R.drawable.mark_icon_savedto_mydoc);
                    tv_save_mydoc.setText("已存储");
                    ll_save_mydoc.setClickable(false);
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                break;
            case 37:
                if (TextUtils.equals("0000", soapResult.getResultCode())) {
                    String result = soapResult.getResult();
                    String token = JSONUtils.getString(result, "token", "");
                    String fileToken = JSONUtils.getString(result, "fileToken", "");
                    // The server address template is filled with the token, the file token and
                    // fileId, in that order.
                    downLoadUrl = String.format(ConstantsConfig.getServerAddress("/file/nonMsServer/downloadFile?token=%s&fileToken=%s&fileId=%s"), token, fileToken, fileId);
                    // Each token reply stores downLoadUrl and starts the download.
                    startDownload();
                    requestDownloadUrlCount++;
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Only isPortrait is updated here. In landscape the swipe gesture stops toggling the bottom
     * bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //判断竖屏还是横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        } else {
            isPortrait = true;
        }
        super.onConfigurationChanged(newConfig);
    }

    private void preview(String urlStr) {
        fileType = urlStr.substring(urlStr.lastIndexOf(".") + 1);
        //判断文件类型
        if (FileUtil.isDocFile(fileType) || FileUtil.isExcelFile(fileType) ||
                FileUtil.isPptFile(fileType) || FileUtil.isTxtFile(fileType) ||
                FileUtil.isRarFile(fileType) || FileUtil.isZipFile(fileType) ||
                FileUtil.isWpsFile(fileType)) {
            // Office, text, WPS and archive files are left to the WebView. onPageFinished ends the
            // loading state for them.
            common_webview.setVisibility(View.VISIBLE);
            webView.loadUrl(urlStr);
        } else if (FileUtil.isPdfFile(fileType)) {
            pdfPreview(urlStr);
        } else if (FileUtil.isImageFile(fileType)) {
            // Images end loading at once, because display runs inside ImageDisplay. Backslashes
            // are turned into forward slashes before the URL is used.
            timer.cancel();
            toast_delay.setVisibility(View.GONE);
            iv_preview.setVisibility(View.VISIBLE);
            Log.e("urlStr", urlStr);
            urlStr = urlStr.replace("\\", "/");
            ImageDisplay.displayImage(mContext, iv_preview, urlStr, R.mipmap.ic_default_banner);
            ll_loading.setVisibility(View.GONE);
            mIsLoading = false;
        } else {
            // Unsupported types get the failure notice and end loading.
            timer.cancel();
            toast_delay.setVisibility(View.GONE);
            view_loading_toast.setVisibility(View.GONE);
            view_loading_result_failure.setVisibility(View.VISIBLE);
            mIsLoading = false;
        }
    }

    /**
     * The stream is opened on a worker thread, because Android forbids network I/O on the main
     * thread. The PDFView is then configured on the UI thread.
     */
    private void pdfPreview(String urlStr) {
        pdfview.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlStr);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    final InputStream is = conn.getInputStream();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    // Pages scroll vertically. loadComplete ends loading, and both a render error
                    // and a failed connection lead to showPdfFailure.
                    pdfview.fromStream(is).enableSwipe(true) // allows to block changing pages using swipe
                            .swipeHorizontal(false)
                            .onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int nbPages) {
                                    Log.e("timer", "loadComplete cancel");
                                    timer.cancel();
                                    toast_delay.setVisibility(View.GONE);
                                    ll_loading.setVisibility(View.GONE);
                                    mIsLoading = false;

                                }
                            })
                            .onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable t) {
                                    showPdfFailure();
                                }
                            }).load();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPdfFailure();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shared failure state for PDFs: the loading views are hidden, the failure notice is shown and
     * the swipe gesture is enabled again.
     */
    private void showPdfFailure() {
        timer.cancel();
        toast_delay.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);
        view_loading_toast.setVisibility(View.GONE);
        view_loading_result_failure.setVisibility(View.VISIBLE);
        mIsLoading = false;
    }

    /**
     * Token request for non-official downloads. Its reply, code 37, builds downLoadUrl and
     * continues startDownload.
     */
    private void getToken() {
        Map<String, String> map = new HashMap();
        map.put("userId", app.getUserId_2());
        List<Map<String, String>> jsonList = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw021", new Gson().toJson(jsonList));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 37,
                SysCode.REQUEST_POST, false, "加载中...").sendRequest(0);
    }

    /**
     * Queries attachment details for fileId, and the reply is handled as code 19.
     */
    private void queryAttachment() {
        Map<String, String> map = new HashMap();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("attachmentId", fileId);
        map.put("args", jsonObject.toJSONString());
        List<Map<String, String>> jsonList = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw1516", new Gson().toJson(jsonList));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 19,
                SysCode.REQUEST_POST, false, "加载中...").sendRequest(0);
    }

    /**
     * Records a handling note for the attachment after a successful download. Its reply code 261
     * has no case in handleMessage, so it reaches default.
     */
    private void saveAttachmentNote() {
        Map<String, String> map = new HashMap();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("attachmentId", fileId);
        jsonObject.put("type", "2");
        jsonObject.put("handleUser", app.getName());
        jsonObject.put("handleModule", "催一下");
        jsonObject.put("handleContent", "");
        jsonObject.put("clientType", "1");
        map.put("args", jsonObject.toJSONString());
        List<Map<String, String>> jsonList = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw1515", new Gson().toJson(jsonList));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 261,
                SysCode.REQUEST_POST, false, "加载中...").sendRequest(0);
    }

    /**
     * Plays the downloaded copy from the attachment folder in a loop. The path is built by the
     * same rule as checkDownloadFile, so it expects that file to exist.
     */
    private void startPlayVideo() {
        mIsVideoPlay = true;
        mVideoView.setVisibility(View.VISIBLE);
        String saveFileName = String.format("%s.%s", fileName.endsWith(fileType) ? fileName.replace("." + fileType, "") : fileName, fileType);
        String fullPath = attachmentPath(saveFileName);
        mVideoView.setVideoURI(Uri.parse(fullPath));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        if (!mVideoView.isPlaying()) {
            mVideoView.start();
        }
    }

    /**
     * Runs one download of downLoadUrl into the attachment folder. FileUtil reports progress back
     * through this task as its listener.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> implements FileUtil.DownloadListener {
        @Override
        protected void onPreExecute() {
            ll_downloading.setVisibility(View.VISIBLE);
            // mIsLoading stays true until onPostExecute, which keeps the swipe gesture disabled
            // during the download.
            mIsLoading = true;
        }

        @Override
        protected String doInBackground(String... params) {
            //限制文件名75字内
            String saveFileName = fileName.endsWith(fileType) ? fileName.replace("." + fileType, "") : fileName;
            // For example, an 80-character base name keeps its first 75 characters, and the type
            // is appended after it.
            if (!TextUtils.isEmpty(saveFileName) && saveFileName.length() > 75) {
                saveFileName = saveFileName.substring(0, 75);
            }
            saveFileName = String.format("%s.%s", saveFileName, fileType);

            String fullPath = attachmentPath(saveFileName);
            FileUtil.downloadFileWithOkHttp(fullPath, downLoadUrl, this);
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pb_downloading.setProgress(values[0]);
            // Reaching 100 switches the download button to its downloaded state and disables it.
            // onDownloadFinish publishes 100 explicitly, so this runs even when byte counts never
            // reach the total.
            if (values[0] >= 100) {
                ll_download.setClickable(false);
                ll_downloading.setVisibility(View.GONE);
                tv_download.setText("已下载");
                iv_download.setImageResource(R.drawable.mark_icon_downloaded);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Clearing the reference lets a later tap create a new task, since an AsyncTask can
            // run only once.
            downloadTask = null;
            mIsLoading = false;
        }

        @Override
        public void onDownloadStart() {
            publishProgress(0);
        }

        @Override
        public void onDownloadProgress(final long finished, long totalSize) {
            // The percentage uses totalSize, else the fileSize from the attachment query, or 100 KiB
            // when both are unknown. For example, 51,200 of 204,800 bytes gives 25.
            final long tempFileSize = totalSize > 0 ? totalSize : (fileSize > 0 ? fileSize : 100 * 1024);
            // Integer math on long values: 100 times finished, divided by the size used. When the
            // true size is unknown, the 100 KiB fallback can give values above 100, which the >=
            // check above still accepts.
            publishProgress((int) ((100 * finished) / tempFileSize));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_downloading.setText(String.format("下载中（%s/%s）", Formatter.formatFileSize(mContext, finished), Formatter.formatFileSize(mContext, tempFileSize)));
                }
            });
        }

        @Override
        public void onDownloadFinish(String savedSavePath, final String fileName) {
            publishProgress(100);
            downLoadFilePath = savedSavePath;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertUtil.showToast(mContext, "文件已存储到：" + downLoadFilePath);
                    String ext = "";
                    if (!TextUtils.isEmpty(fileName)) {
                        // Every '.' is removed from the reported name, so ".mp4" becomes "mp4"
                        // before the media-type checks.
                        ext = fileName.replace(".", "");
                    }
                    if (FileUtil.isImageFile(ext) || FileUtil.isVideoFile(ext)) {

                        // Only images and videos are passed to the media scanner.
                        new SingleMediaScanner(mContext, downLoadFilePath);
                    }
                    if (isToOpenFile) {
                        openFile(mContext, downLoadFilePath);
                    }
                    // The note is sent after every finished download, whether or not the file was
                    // opened.
                    saveAttachmentNote();
                }
            });
        }

        @Override
        public void onDownloadFailed(String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the progress row is hidden and a toast shown. Resetting mIsLoading and
                    // downloadTask is left to onPostExecute.
                    ll_downloading.setVisibility(View.GONE);
                    AlertUtil.showToast(mContext, "下载失败");
                }
            });
        }
    }

    /**
     * Builds downLoadUrl on the first call. Official files get a URL now, and the recursive call
     * below finds it set and starts the task. Other files request a token, and the code 37 reply
     * calls back in here.
     */
    private void startDownload() {
        if (TextUtils.isEmpty(downLoadUrl)) {
            if (isOfficial) {
                String version = PackageUtil.getVersionName(mContext);
                String args = getIntent().getStringExtra("args");
                try {
                    // Quotes and braces in the intent's args are percent-encoded, '"' to %22, '{'
                    // to %7B and '}' to %7D, so the JSON can sit in a query string.
                    args = args.replace("\"", URLEncoder.encode("\"", "utf-8")).replace("{", URLEncoder.encode("{", "utf-8")).replace("}", URLEncoder.encode("}", "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Without a fileId no URL is built and no download starts.
                if (TextUtils.isEmpty(fileId)) return;
                // The id suffix picks one of three server download paths. Version and user id are
                // added to each.
                if (fileId.endsWith("@oa_doc")) {
                    downLoadUrl = String.format(ConstantsConfig.getServerAddress("/file/lx/download?args=%s&version=%s&currentUserId=%s"), args, version, app.getUserId_2());
                } else if (fileId.endsWith("@oa_attachment")) {
                    downLoadUrl = String.format(ConstantsConfig.getServerAddress("/file/lx/attaDownload?args=%s&version=%s&currentUserId=%s"), args, version, app.getUserId_2());
                } else {
                    downLoadUrl = String.format(ConstantsConfig.getServerAddress("/file/oa/downLoadFile?args=%s&version=%s&currentUserId=%s"), args, version, app.getUserId_2());
                }
                startDownload();
            } else {
                getToken();
            }
        } else {
            downloadTask = new DownloadTask();
            downloadTask.execute();
        }

    }

    /**
     * Clears isToOpenFile first, so a later download does not open the file by itself. If no app
     * can view the file, ActivityNotFoundException is caught and nothing visible happens.
     */
    public void openFile(Context context, String filePath) {
        isToOpenFile = false;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fUri = FileProvider.getUriForFile(context, "com.telvivo.yzw.fileprovider", new File(filePath));
                intent.setDataAndType(fUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType));
            } else {
                intent.setDataAndType(Uri.fromFile(new File(filePath)), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType));
            }
            context.startActivity(intent);
            Intent.createChooser(intent, "请选择对应的软件打开该附件！");
        } catch (ActivityNotFoundException e) {
        }
    }


}
