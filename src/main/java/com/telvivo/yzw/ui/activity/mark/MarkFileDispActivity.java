/*
 * Shows one server-held attachment inside the app and offers download, open-in-another-app,
 * save-to-my-documents and share. onCreate reads the file's id, name, type and size from the
 * Intent, then requests a preview URL and, outside official mode, a download token and attachment
 * details. Replies reach handleMessage through mHandler, keyed by the request code given to
 * VolleyUtils. The preview goes to a WebView, the PDF view or the photo view by type, and files
 * over 30 MiB get none. DownloadTask saves into ConstantsConfig.ATTACH_PATH, and replies may
 * overwrite the shared fileName, fileType and fileSize.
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
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.PackageUtil;
import com.telvivo.yzw.utils.SingleMediaScanner;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;

public class MarkFileDispActivity extends BaseActivity implements Handler.Callback {
    private BaseWebView webView;
    private String fileId, fileName, fileType;
    private long fileSize;
    private TitleBar titleBar;
    private String downLoadUrl;
    private String downLoadFilePath;

    /**
     * Non-null only while a download runs. The stop button, onDestroy and onPostExecute reset it
     * to null.
     */
    private DownloadTask downloadTask;
    private MarkAtta fileMarkAtta;
    /**
     * Set when open-in-other-app must download first. onDownloadFinish then opens the file, and
     * openFile clears the flag.
     */
    private boolean isToOpenFile = false;
    /**
     * Counts successful token replies. The first, from onCreate, only stores downLoadUrl; any
     * later one was requested by startDownload and therefore starts the download.
     */
    private int requestDownloadUrlCount = 0;
    private boolean isOfficial;
    private boolean isPortrait = true;
    /**
     * While true, swipe gestures do not toggle the bottom bar.
     */
    private boolean mIsLoading = false; // 当前是否正在加载
    /**
     * Keeps the bottom bar hidden when the screen returns to portrait during a download.
     */
    private boolean mIsDownLoading = false;
    private boolean mIsVideoPlay = false;
    /**
     * Last progress percent pushed to the UI, so each 10% step is published once.
     */
    private int mProgress = 0;
    /**
     * Only read in official mode, where OA documents and attachments are previewed by this id
     * instead of fileId. It is never null after onCreate in that mode.
     */
    private String mPreviewId;

    public LinearLayout common_webview, ll_loading;
    public PDFView pdfview;
    public PhotoView iv_preview;
    public VideoView mVideoView;

    public View tr_tabs_bottom;
    public View ll_download;
    public ImageView iv_download;
    public TextView tv_download;
    public View ll_save_mydoc;
    public ImageView iv_save_mydoc;
    public TextView tv_save_mydoc;
    public View ll_openin_otherapp;
    public View ll_shareto_msg;

    public View ll_downloading;
    public TextView tv_downloading;
    public ProgressBar pb_downloading;
    public ImageView iv_stop_downloading;

    public TextView tv_mark_atta_title;
    public ImageView iv_mark_atta_icon;


    public TextView toast_delay;
    public LinearLayout view_loading_toast;
    public TextView view_large_file;
    public TextView view_loading_result_failure;
    /**
     * One-shot timer that reveals toast_delay after 30 s. Every path that ends loading cancels it.
     * A cancelled java.util.Timer cannot schedule again, and repeat cancels have no effect.
     */
    private Timer timer = new Timer();

    /**
     * 30 MiB: 1024 * 1024 * 30 = 31,457,280 bytes. A fileSize above this turns off preview.
     */
    private static final Long MAX_SIZE = 1024 * 1024 * 30l;

    private boolean isLx;

    private Handler mHandler;
    public String jsMethod;
    public UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_mark_file_disp);
        // Binding fills every public view field through the generated view binder, so it must
        // precede each use of those fields below.
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        isBackEnable = false;
        app.addActivity(this);

        fileId = getIntent().getStringExtra("fileId");
        fileName = getIntent().getStringExtra("fileName");
        fileType = getIntent().getStringExtra("fileType");
        isLx = getIntent().getBooleanExtra("isLx", false);
        isOfficial = getIntent().getBooleanExtra("isOfficial", false);
        // Official mode hides sharing and saving to my documents. Later in onCreate it also skips
        // the token and attachment-detail requests.
        if (isOfficial) {
            ll_shareto_msg.setVisibility(View.GONE);
            ll_save_mydoc.setVisibility(View.GONE);

            String previewId = getIntent().getStringExtra("previewId");
            mPreviewId = previewId == null ? "" : previewId;
        }
        // Missing extras become empty strings, so the string operations here and in the request
        // builders never see null.
        if (fileName == null)
            fileName = "";
        if (fileType == null)
            fileType = "";
        if (fileId == null)
            fileId = "";

        // Strips the extension from the name. The test has no dot: a name like reportpdf with type
        // pdf passes it but stays unchanged, because replace finds no ".pdf". replace also removes
        // every occurrence, not only the last.
        if (fileName.endsWith(fileType))
            fileName = fileName.replace("." + fileType, "");

        // The size extra may be plain, decimal or in exponent form. "1.5E7" becomes 15000000 via
        // BigDecimal, and "2048.0" is cut to 2048. Anything unparsable, such as "1.25E1" whose
        // plain form is 12.5, falls to 0. A size of 0 later disables the local-copy check and
        // startDownload.
        String size = getIntent().getStringExtra("fileSize");
        try {
            if (!TextUtils.isEmpty(size)) {
                if (size.contains("e") || size.contains("E")) {
                    BigDecimal bd = new BigDecimal(size);
                    fileSize = Long.parseLong(bd.toPlainString());
                } else if (size.contains(".")) {
                    fileSize = Long.parseLong(size.substring(0, size.indexOf(".")));
                } else
                    fileSize = Long.parseLong(size);
            } else
                fileSize = 0l;
        } catch (Exception e) {
            fileSize = 0;
        }

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        //如果是图片，则不显示标题栏
        if (FileUtil.isImageFile(fileType)) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(fileName + "." + fileType);
            TextView tv_title = (TextView) titleBar.findViewById(R.id.title_tv);
            tv_title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        // The in-page header always shows name plus extension, whether or not the title bar is
        // hidden.
        tv_mark_atta_title.setText(String.format("%s.%s", fileName, fileType));
        iv_mark_atta_icon.setImageResource(FileUtil.fileTypeImageId(fileType));
        initView();

        // This request sets mIsLoading, which blocks the swipe toggle until a preview path clears
        // it.
        getFilePreviewUrl();

        if (!isOfficial)
            getToken();
        if (!isOfficial)
            queryAttachment();
        // 超过30秒显示提示语
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view change is posted to the UI
                // thread.
                MarkFileDispActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast_delay.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 30000);

        // 文件大于30M时显示提示语，并且不能预览
        if (fileSize > MAX_SIZE) {
            mIsLoading = false;
            view_large_file.setVisibility(View.VISIBLE);
            view_loading_toast.setVisibility(View.GONE);
            // No preview will load, so the 30 s hint is stopped as well.
            timer.cancel();
            toast_delay.setVisibility(View.GONE);
        }
        // 判断是否已经下载过了
        if (fileSize > 0 && checkDownloadFile(false)) {
            ll_download.setClickable(false);
            tv_download.setText("已下载");
            iv_download.setImageResource(R.drawable.mark_icon_downloaded);
        }
    }

    private float downY = 0;

    /**
     * The event goes to the children first; only its raw vertical travel is read here. A release
     * more than 20 px below the press slides a hidden bottom bar into view, and more than 20 px
     * above slides a visible bar out. Both are ignored in landscape or while loading. Example: a
     * press at y=400 released at y=430 gives +30 and shows the bar.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // 向下滑动,滑动距离大于20
                if (event.getRawY() - downY > 20 && tr_tabs_bottom.getVisibility() == View.GONE && isPortrait && !mIsLoading) {
                    // Y moves from one own height below its place to 0, so the bar slides up into
                    // position over 500 ms. The hide animation below runs the reverse.
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                    animation.setDuration(500);
                    tr_tabs_bottom.startAnimation(animation);
                    tr_tabs_bottom.setVisibility(View.VISIBLE);

                }
                // 向上滑动,滑动距离大于20
                else if (event.getRawY() - downY < -20 && tr_tabs_bottom.getVisibility() == View.VISIBLE && isPortrait && !mIsLoading) {
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                    animation.setDuration(500);
                    tr_tabs_bottom.startAnimation(animation);
                    tr_tabs_bottom.setVisibility(View.GONE);
                }
                break;
        }
        return false;
    }


    /**
     * Creates the WebView in code, adds it to common_webview and applies the orientation layout.
     * It must run after binding because it uses the bound views.
     */
    private void initView() {
        webView = new BaseWebView(this);
        webView.setListenBackKeyEvent(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // No cache, so each preview URL is fetched fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBrowserCoreListenerListener(new BrowserCoreListener() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }

            // Any finished page ends the loading state the same way the PDF and image paths do.
            @Override
            public void onPageFinished(WebView webView, String s) {
                timer.cancel();
                toast_delay.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                tr_tabs_bottom.setVisibility(View.VISIBLE);
                mIsLoading = false;
            }

            @Override
            public void onLoadResource(WebView webView, String s) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return false;
            }

            @Override
            public boolean onDownloadStart(String s, String s1, String s2, String s3, long l) {
                return false;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {

            }

            @Override
            public boolean onReceivedError(WebView webView, int i, String s, String s1) {
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
            }
        });
        common_webview.addView(webView);
        updateViewsStatus();
    }

    /**
     * Sets isPortrait from the current orientation. In portrait the title bar stays hidden for
     * image and video files.
     */
    private void updateViewsStatus() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            titleBar.setVisibility(View.GONE);
            tr_tabs_bottom.setVisibility(View.VISIBLE);
        } else {
            isPortrait = true;
            if (FileUtil.isImageFile(fileType) || FileUtil.isVideoFile(fileType)) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
            tr_tabs_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes the five bound click targets by view id.
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.ll_shareto_msg:
                // fileMarkAtta is only built by the attachment-detail reply (code 19). Share
                // therefore does nothing before that reply arrives, or in official mode.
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
            case R.id.ll_download: // 下载
                startDownload();
                break;
            case R.id.ll_openin_otherapp: // 其他应用打开
                // With no local copy yet, the download runs first, and onDownloadFinish opens the
                // file because isToOpenFile is set.
                if (TextUtils.isEmpty(downLoadFilePath)) { // 未下载则先下载
                    isToOpenFile = true;
                    startDownload();
                } else {
                    openFile(mContext, downLoadFilePath);
                }
                break;
            case R.id.ll_save_mydoc: // 保存到我的文档
                ll_save_mydoc.setTag("click");
                // The name check goes first; its reply (code 17) shows the confirm dialog that
                // leads to saveFile.
                checkIsRepeat(fileName.replace("." + fileType, ""));
                break;
            case R.id.iv_stop_downloading:
                // Stops the transfer in FileUtil, cancels the task and restores the bar.
                // checkDownloadFile(true) then deletes the partial file, because its length is
                // below fileSize.
                FileUtil.stopDownloading();
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
                tr_tabs_bottom.setVisibility(View.VISIBLE);
                ll_downloading.setVisibility(View.GONE);
                mIsLoading = false;
                if (fileSize > 0)
                    checkDownloadFile(true);
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Same teardown as the stop button, so a download running at exit leaves no partial file.
        // The WebView is destroyed before super runs.
        FileUtil.stopDownloading();
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        //如果存在未下载完整的文件，则删除
        if (fileSize > 0)
            checkDownloadFile(true);
        if (timer != null) {
            timer.cancel();
            toast_delay.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Sends the file id to the save-to-my-documents service; the reply comes back as code 36. Like
     * every request here, the args JSON goes inside a list, inside RequestData, serialised into
     * the data parameter.
     */
    private void saveFile(String id) {
        Map<String, String> datas = new HashMap<>();
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("id", id);
        datas.put("args", data.toJSONString());
        List<Map<String, String>> listData = CommUtils.changeToList(datas);
        RequestData requestData = CommUtils.sendRequestData("Yzw0502", new Gson().toJson(listData));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 36, SysCode.REQUEST_POST, false, "努力加载中...").sendRequest();
    }

    /**
     * Asks the server whether the name clashes in my documents; the reply arrives as code 17.
     */
    private void checkIsRepeat(String originalFileName) {
        Map<String, String> datas = new HashMap<>();
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("originalFileName", originalFileName);
        datas.put("args", data.toJSONString());
        List<Map<String, String>> listData = CommUtils.changeToList(datas);
        RequestData requestData = CommUtils.sendRequestData("Yzw0503", new Gson().toJson(listData));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 17, SysCode.REQUEST_POST, true, "努力加载中...").sendRequest();
    }

    /**
     * Looks for a complete local copy under ATTACH_PATH, named as the base name (extension
     * stripped, cut to 75 chars) plus "." plus type. A file at least fileSize long counts as
     * downloaded and becomes downLoadFilePath. With delIfNoEq, a shorter file is deleted and false
     * returned. Otherwise, for doc files, a same-named pdf of sufficient length is also accepted.
     * Example: report.doc with fileSize 50000, no report.doc, and report.pdf at 60000 bytes
     * returns true with the pdf path.
     */
    private boolean checkDownloadFile(boolean delIfNoEq) {
        String newFileName = fileName;
        if (newFileName.endsWith(fileType))
            newFileName = newFileName.replace("." + fileType, "");
        if (!TextUtils.isEmpty(newFileName) && newFileName.length() > 75)
            newFileName = newFileName.substring(0, 75);
        String fileDownPath = String.format("%s.%s", newFileName, fileType);
        String savePath = ConstantsConfig.ATTACH_PATH + File.separator + fileDownPath;
        // Rejects names that resolve outside the folder before any file is touched.
        if (!isInAttachDir(savePath))
            return false;
        File file = new File(savePath);
        if (file.exists() && file.length() >= fileSize) {
            downLoadFilePath = savePath;
            return true;
        } else if (delIfNoEq && file.exists()) {
            file.delete();
            return false;
        }
        //如果是doc，检查转为pdf后的文件是否已存在
        if ("doc".equals(fileType)) {
            String downPath = String.format("%s.%s", newFileName, "pdf");
            String savePathPdf = ConstantsConfig.ATTACH_PATH + File.separator + downPath;
            File pdfFile = new File(savePathPdf);
            if (isInAttachDir(savePathPdf) && pdfFile.exists()) {
                if (pdfFile.length() >= fileSize) {
                    downLoadFilePath = savePathPdf;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares canonical paths, which resolves "..": with base /data/attach, a name of ../x gives
     * /data/x and fails. Adding the separator keeps a sibling such as /data/attach2 from matching
     * by prefix. Any IOException counts as outside.
     */
    private static boolean isInAttachDir(String path) {
        try {
            String base = new File(ConstantsConfig.ATTACH_PATH).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void getFilePreviewUrl() {
        mIsLoading = true;
        Map<String, String> datas = new HashMap<>();
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        //判断是否是OA
        if (isOfficial) {
            //OA文档和OA附件使用预览id
            if (fileId.endsWith("@oa_doc")) data.put("attachmentId", mPreviewId);
            else if (fileId.endsWith("@oa_attachment")) data.put("attachmentId", mPreviewId);
            else data.put("attachmentId", fileId);
        } else {
            data.put("attachmentId", fileId);
        }
        data.put("type", fileType);
        data.put("currentUserName", app.getName());
        data.put("fileName", fileName);
        data.put("isLXWps", isLx);
        datas.put("args", data.toJSONString());
        List<Map<String, String>> listData = CommUtils.changeToList(datas);
        RequestData requestData = CommUtils.sendRequestData("Yzw1715", new Gson().toJson(listData));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 16, SysCode.REQUEST_POST, false, "加载中...").sendRequest(0);
    }

    /**
     * Handles each request's reply by msg.what, casting obj to SoapResult. "0000" is the success
     * code; any other code shows the server message. Returning false lets the Handler go on to its
     * own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            //获取预览地址
            case 16:
                if ("0000".equals(result.getResultCode())) {
                    com.alibaba.fastjson.JSONObject rs = JSON.parseObject(result.getResult());
                    String fileUrl = rs.getString("fileUrl");

                    // A server size replaces the Intent size; an unparsable value keeps the
                    // earlier one.
                    String fSize = rs.getString("fileSize");
                    if (!TextUtils.isEmpty(fSize)) {
                        try {
                            fileSize = Long.parseLong(fSize);
                        } catch (Exception e) {
                        }
                    }
                    // 判断是否已经下载过了
                    if (fileSize > 0 && checkDownloadFile(false)) {
                        ll_download.setClickable(false);
                        tv_download.setText("已下载");
                        iv_download.setImageResource(R.drawable.mark_icon_downloaded);
                    }

                    //判断是否大于30M 如果大于就直接显示并且将等待文字关闭
                    if (fileSize > MAX_SIZE) {
                        mIsLoading = false;
                        view_large_file.setVisibility(View.VISIBLE);
                        view_loading_toast.setVisibility(View.GONE);
                        timer.cancel();
                        toast_delay.setVisibility(View.GONE);
                    } else {
                        view_large_file.setVisibility(View.GONE);
                        preview(fileUrl);
                    }

                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
                break;
            //检查我的文档中是否重名
            case 17:
                if ("0000".equals(result.getResultCode())) {
                    com.alibaba.fastjson.JSONObject rs = JSON.parseObject(result.getResult());
                    try {
                        // An empty newDocName means no clash; otherwise the dialog shows the
                        // server's proposed name. Both confirm buttons call saveFile with the same
                        // id. If the key is absent, getString returns null and equals throws; the
                        // catch only logs this, so no dialog appears.
                        if (rs.getString("newDocName").equals("")) {
                            new SweetAlertDialog(mContext).setContentText("确认将 " + fileName + "." + fileType + "\n上传至我的文档？")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            saveFile(fileId);
                                        }
                                    }).setCancelText("取消").setConfirmText("保存").show();
                        } else {
                            // Skipped when the activity is finishing, as the dialog needs a live
                            // window.
                            if (!isFinishing()) {
                                new SweetAlertDialog(mContext)
                                        .setContentText("将" + fileName + "重名为" + rs.getString("newDocName") + "保存至【我的文档】吗?" + "\n【我的文档】中已经包含同名文件。")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                saveFile(fileId);
                                            }
                                        }).setCancelText("取消").setConfirmText("保存").show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
                break;
            //附件详情
            case 19:
                if ("0000".equals(result.getResultCode())) {
                    // A new MarkAtta is built on each success, and this is the object sharing
                    // sends.
                    fileMarkAtta = new MarkAtta();
                    String mr = result.getResult();
                    String isSaveToMyAtt = JSONUtils.getString(mr, "isSaveToMyAtt", "0");
                    // The server's name, type and size replace the Intent values, which are kept
                    // when a key is missing. A size that fails to parse leaves fileSize as it was,
                    // although the raw string is still stored on fileMarkAtta.
                    fileName = JSONUtils.getString(mr, "originalfilename", fileName);
                    fileType = JSONUtils.getString(mr, "type", fileType);
                    String fSize = JSONUtils.getString(mr, "size", "0");
                    try {
                        fileSize = Long.parseLong(fSize);
                    } catch (Exception e) {
                    }
                    // 判断是否已经下载过了
                    if (fileSize > 0 && checkDownloadFile(false)) {
                        ll_download.setClickable(false);
                        tv_download.setText("已下载");
                        iv_download.setImageResource(R.drawable.mark_icon_downloaded);
                    }

                    // "1" marks the file as already in my documents, so the save button is shown
                    // as done and disabled.
                    if ("1".equals(isSaveToMyAtt)) {
                        iv_save_mydoc.setImageResource(R.drawable.mark_icon_savedto_mydoc);
                        tv_save_mydoc.setText("已存储");
                        ll_save_mydoc.setClickable(false);
                    }
                    fileMarkAtta.setOriginalfilename(fileName);
                    fileMarkAtta.setType(fileType);
                    fileMarkAtta.setSize(fSize);
                    fileMarkAtta.setFileUrl(JSONUtils.getString(mr, "docUrl", ""));
                    fileMarkAtta.setId(fileId);
                    fileMarkAtta.setShortName(JSONUtils.getString(mr, "shortName", ""));

                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
                break;
            //保存到我的文档
            case 36:
                if ("0000".equals(result.getResultCode())) {
                    AlertUtil.showToast(mContext, "上传成功");
                    iv_save_mydoc.setImageResource(R.drawable.mark_icon_savedto_mydoc);
                    tv_save_mydoc.setText("已存储");
                    ll_save_mydoc.setClickable(false);
                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
                break;
            case 37: // 获取token
                if ("0000".equals(result.getResultCode())) {
                    String rs = result.getResult();
                    String token = JSONUtils.getString(rs, "token", "");
                    String fileToken = JSONUtils.getString(rs, "fileToken", "");
                    // The token pair and fileId are formatted into the download URL, with fileId
                    // inserted as is.
                    downLoadUrl = String.format(ConstantsConfig.getServerAddress("/file/nonMsServer/downloadFile?token=%s&fileToken=%s&fileId=%s"), token, fileToken, fileId);
                    if (requestDownloadUrlCount > 0) {
                        startDownload();
                    }
                    requestDownloadUrlCount++;
                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
                break;
            default:
                break;
        }
        return false;
    }

    // 横竖屏切换时改变控件显示
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides both bars. Portrait restores them, but keeps the bottom bar hidden while
        // a download is in progress.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            isPortrait = false;
            titleBar.setVisibility(View.GONE);
            tr_tabs_bottom.setVisibility(View.GONE);
        } else {
            //竖屏
            isPortrait = true;
            if (FileUtil.isImageFile(fileType) || FileUtil.isVideoFile(fileType)) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
            if (mIsDownLoading) {
                tr_tabs_bottom.setVisibility(View.GONE);
            } else {
                tr_tabs_bottom.setVisibility(View.VISIBLE);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Chooses a viewer by fileType. Office, text, archive and WPS types load the URL in the
     * WebView, pdf goes to pdfPreview, and images go to the photo view. Any other type shows the
     * failure text. The image path ends the loading state at once, without waiting for the picture
     * to arrive.
     */
    private void preview(String path) {
        if (FileUtil.isDocFile(fileType) || FileUtil.isExcelFile(fileType) || FileUtil.isPptFile(fileType)
                || FileUtil.isTxtFile(fileType) || FileUtil.isRarFile(fileType) || FileUtil.isZipFile(fileType)
                || FileUtil.isWpsFile(fileType)) {
            common_webview.setVisibility(View.VISIBLE);
            webView.loadUrl(path);
        } else if (FileUtil.isPdfFile(fileType)) {
            pdfPreview(path);
        } else if (FileUtil.isImageFile(fileType)) {
            timer.cancel();
            toast_delay.setVisibility(View.GONE);
            iv_preview.setVisibility(View.VISIBLE);
            ImageDisplay.displayImage(mContext, iv_preview, path, R.mipmap.ic_default_banner);
            ll_loading.setVisibility(View.GONE);
            tr_tabs_bottom.setVisibility(View.VISIBLE);
            mIsLoading = false;
        } else {
            showPdfFailure();
        }
    }

    /**
     * Opens the connection on a new thread, since Android forbids network access on the main
     * thread. The open stream is then handed to PDFView on the UI thread. The load-complete and
     * every failure path cancel the delay hint and end loading.
     */
    private void pdfPreview(final String urlStr) {
        pdfview.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new java.net.URL(urlStr);
                    HttpURLConnection osconn = (HttpURLConnection) url.openConnection();
                    final InputStream inputStream = osconn.getInputStream();
                    MarkFileDispActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    pdfview.fromStream(inputStream)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int nbPages) {
                                    Log.e("timer", "loadComplete cancel");
                                    timer.cancel();
                                    toast_delay.setVisibility(View.GONE);
                                    ll_loading.setVisibility(View.GONE);
                                    tr_tabs_bottom.setVisibility(View.VISIBLE);
                                    mIsLoading = false;
                                }
                            })
                            .onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable t) {
                                    showPdfFailure();
                                }
                            })
                            .load();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    MarkFileDispActivity.this.runOnUiThread(new Runnable() {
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
     * Shared end state for any preview that cannot be shown, not only PDFs. It replaces the
     * loading text with the failure text and leaves the action bar usable.
     */
    private void showPdfFailure() {
        timer.cancel();
        toast_delay.setVisibility(View.GONE);
        view_loading_toast.setVisibility(View.GONE);
        view_loading_result_failure.setVisibility(View.VISIBLE);
        tr_tabs_bottom.setVisibility(View.VISIBLE);
        mIsLoading = false;
    }

    /**
     * Requests download tokens for the current user; reply code 37 builds downLoadUrl from them.
     */
    private void getToken() {
        Map<String, String> datas = new HashMap<>();
        datas.put("userId", app.getUserId_2());
        List<Map<String, String>> listData = CommUtils.changeToList(datas);
        RequestData requestData = CommUtils.sendRequestData("Yzw021", new Gson().toJson(listData));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 37, SysCode.REQUEST_POST, false, "加载中...").sendRequest(0);
    }

    /**
     * Requests attachment details (reply code 19), which fill fileMarkAtta and the saved and
     * downloaded states.
     */
    private void queryAttachment() {
        Map<String, String> datas = new HashMap<>();
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("attachmentId", fileId);
        datas.put("args", data.toJSONString());
        List<Map<String, String>> listData = CommUtils.changeToList(datas);
        RequestData requestData = CommUtils.sendRequestData("Yzw1516", new Gson().toJson(listData));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 19, SysCode.REQUEST_POST, false, "加载中...").sendRequest(0);
    }

    private void saveAttachmentNote() {
        Map<String, String> datas = new HashMap<>();
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("attachmentId", fileId);
        data.put("type", "2");
        data.put("handleUser", app.getName());
        data.put("handleModule", "催一下");
        data.put("handleContent", "");
        data.put("clientType", "1");
        datas.put("args", data.toJSONString());
        List<Map<String, String>> listData = CommUtils.changeToList(datas);
        RequestData requestData = CommUtils.sendRequestData("Yzw1515", new Gson().toJson(listData));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler, 261, SysCode.REQUEST_POST, false, "加载中...").sendRequest(0);
    }

    /**
     * Plays the copy saved in ATTACH_PATH and loops it once the player is prepared. If the path
     * falls outside the folder, it returns with the video view shown but given no source.
     */
    private void startPlayVideo() {
        mIsVideoPlay = true;
        mVideoView.setVisibility(View.VISIBLE);
        String newFileName = fileName;
        if (newFileName.endsWith(fileType))
            newFileName = newFileName.replace("." + fileType, "");
        String fileDownPath = String.format("%s.%s", newFileName, fileType);
        String savePath = ConstantsConfig.ATTACH_PATH + File.separator + fileDownPath;
        if (!isInAttachDir(savePath))
            return;
        mVideoView.setVideoURI(Uri.parse(savePath));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        if (!mVideoView.isPlaying())
            mVideoView.start();
    }

    /**
     * Does nothing without a known size. With a URL, it starts a DownloadTask. Without one,
     * official files get a URL built from the Intent's args, and the method calls itself once
     * more, now taking the task branch. Other files request a token instead; that reply calls back
     * here once the first token reply has been counted.
     */
    private void startDownload() {
        if (fileSize <= 0)
            return;
        if (TextUtils.isEmpty(downLoadUrl)) {
            if (isOfficial) {
                String versionCode = PackageUtil.getVersionName(mContext);
                String args = getIntent().getStringExtra("args");
                try {
                    // Quotes and braces are percent-encoded (" to %22, { to %7B, } to %7D) so the
                    // JSON args fit in the query string. Other characters are left as they are.
                    args = args.replace("\"", URLEncoder.encode("\"", "utf-8"));
                    args = args.replace("{", URLEncoder.encode("{", "utf-8"));
                    args = args.replace("}", URLEncoder.encode("}", "utf-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // Returning before the URL is set also stops the recursive call below from
                // looping.
                if (TextUtils.isEmpty(fileId))
                    return;
                if (fileId.endsWith("@oa_doc")) {
                    downLoadUrl = String.format(ConstantsConfig.getServerAddress("/file/lx/download?args=%s&version=%s&currentUserId=%s"), args, versionCode,
                            app.getUserId_2());
                } else if (fileId.endsWith("@oa_attachment")) {
                    downLoadUrl = String.format(ConstantsConfig.getServerAddress("/file/lx/attaDownload?args=%s&version=%s&currentUserId=%s"), args, versionCode,
                            app.getUserId_2());
                } else {
                    downLoadUrl = String.format(ConstantsConfig.getServerAddress("/file/oa/downLoadFile?args=%s&version=%s&currentUserId=%s"), args, versionCode,
                            app.getUserId_2());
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
     * 用其他应用打开本地文件
     *
     * @param context  上下文
     * @param dataPath 本地文件的绝对路径
     */
    public void openFile(Context context, String dataPath) {

        // Cleared first so a later finished download does not open the file again.
        isToOpenFile = false;
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri data = FileProvider.getUriForFile(context, "com.telvivo.yzw.fileprovider", new File(dataPath));
                // The MIME type comes from fileType, not from the saved file's own extension.
                intent.setDataAndType(data, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType));
            } else {
                intent.setDataAndType(Uri.fromFile(new File(dataPath)), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType));
            }

            context.startActivity(Intent.createChooser(intent, "请选择对应的软件打开该附件！"));
        } catch (ActivityNotFoundException e) {
            AlertUtil.showToast(context, "未找到可打开该附件的应用");
        }
    }

    /**
     * Runs one download of downLoadUrl into ATTACH_PATH and also acts as FileUtil's listener,
     * turning its callbacks into UI changes. Progress goes through publishProgress, while the
     * other callbacks post to the UI thread themselves.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> implements FileUtil.DownloadListener {

        @Override
        protected void onPreExecute() {
            // Hides the action bar and sets both flags, so swipes and rotation leave the progress
            // strip in place.
            tr_tabs_bottom.setVisibility(View.GONE);
            ll_downloading.setVisibility(View.VISIBLE);
            tv_downloading.setText("下载中");
            mIsDownLoading = true;
            mIsLoading = true;
            mProgress = 0;
        }

        @Override
        protected String doInBackground(String... params) {

            String newFileName = fileName;
            if (newFileName.endsWith(fileType))
                newFileName = newFileName.replace("." + fileType, "");
            if (!TextUtils.isEmpty(newFileName) && newFileName.length() > 75)
                newFileName = newFileName.substring(0, 75);

            // The save path carries no extension; the final path comes back through
            // onDownloadFinish. The base name is cut to 75 characters, as in checkDownloadFile.
            String savePath = ConstantsConfig.ATTACH_PATH + File.separator + newFileName;
            if (!isInAttachDir(savePath)) {
                // An invalid name goes through the same failure callback that the download itself
                // uses.
                onDownloadFailed("文件名无效");
                return "";
            }
            FileUtil.downloadFileWithOkHttp(savePath, downLoadUrl, this);
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            pb_downloading.setProgress(values[0]);
            // Reaching 100 switches the download button to its finished state and restores the
            // action bar.
            if (values[0] >= 100) {
                ll_download.setClickable(false);
                tr_tabs_bottom.setVisibility(View.VISIBLE);
                ll_downloading.setVisibility(View.GONE);
                tv_download.setText("已下载");
                iv_download.setImageResource(R.drawable.mark_icon_downloaded);
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Clearing downloadTask lets the stop button and onDestroy skip cancelling a task that
            // is done.
            downloadTask = null;
            mIsLoading = false;
            mIsDownLoading = false;
        }

        @Override
        public void onDownloadStart() {
            publishProgress(0);
            mProgress = 0;
        }

        @Override
        public void onDownloadProgress(final long downloadSize, long totalSize) {
            // The percent is taken against fileSize, falling back to 100 KiB when the size is
            // unknown. It is pushed only when it changes and lands on a multiple of 10. Example:
            // fileSize 2,000,000 with 600,000 bytes done gives 30, which is published; 650,000
            // gives 32 and is skipped.
            final long tempFileSize = fileSize > 0 ? fileSize : 100 * 1024;
            int progress = (int) (100L * downloadSize / tempFileSize);
            if (mProgress != progress) {
                if (progress % 10 == 0) { //每间隔 10% 更新一次UI，减轻主线程压力
                    mProgress = progress;
                    publishProgress(progress);
                    MarkFileDispActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_downloading.setText(String.format("下载中（%s/%s）", Formatter.formatFileSize(mContext, downloadSize),
                                    Formatter.formatFileSize(mContext, tempFileSize)));
                        }
                    });
                }
            }
        }

        @Override
        public void onDownloadFinish(String path, final String originalFileType) {
            // Forces the finished state even if the last 10% step was never published.
            publishProgress(100);
            downLoadFilePath = path;
            MarkFileDispActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertUtil.showToast(mContext, "文件已存储到：" + downLoadFilePath);
                    // The type may arrive with a leading dot, for example ".jpg" becomes jpg.
                    // Images and videos are then handed to the media scanner so the gallery lists
                    // them.
                    String fType = TextUtils.isEmpty(originalFileType) ? "" : originalFileType.replace(".", "");
                    if (FileUtil.isImageFile(fType) || FileUtil.isVideoFile(fType)) {
                        //刷新图库
                        new SingleMediaScanner(mContext, downLoadFilePath);
                    }
                    if (isToOpenFile)
                        openFile(mContext, downLoadFilePath);

                    saveAttachmentNote();// 将文件存储到手机上时调用该接口
                }
            });
        }

        @Override
        public void onDownloadFailed(String errorMsg) {
            MarkFileDispActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tr_tabs_bottom.setVisibility(View.VISIBLE);
                    ll_downloading.setVisibility(View.GONE);
                    AlertUtil.showToast(mContext, "下载失败");
                }
            });
        }
    }
}
