/*
 * Hosts a web page in a CommonWebView and answers the calls that page makes through a bridge
 * registered as "BaseComponents". initAppView reads intent extras (html_url, title, launch flags,
 * pageType, commentInfoUrl), sets up the view, the title bar and back handling, and then loads the
 * page. onExec sends each bridge call to a branch chosen by its exec and method name. Replies go
 * back to the page by running jsMethod(...) as JavaScript: at once, from handleMessage through
 * baseHandler, from dialog clicks, from onActivityResult, or from upload callbacks. The shared
 * field jsMethod is overwritten on every bridge call, so replies that come later use the most
 * recent callback name, except the upload paths, which copy it first.
 */
package com.telvivo.yzw.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.telvivo.yzw.bean.CommonReceiveUserInfo;
import com.telvivo.yzw.bean.DialogInfo;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.UserInfo;
import com.telvivo.yzw.ui.activity.attachChoose.CommonAttachChooseActivity2;
import com.telvivo.yzw.ui.activity.attachChoose.LocalFileChooseActivity;
import com.telvivo.yzw.ui.activity.mainpage.event.MainDuchaChangeEvent;
import com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.update.MultiFilesUploadTask;
import com.telvivo.yzw.update.MultiFilesUploadTask2;
import com.telvivo.yzw.update.UploadCallBack;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.telvivo.yzw.utils.network.HttpUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * webview跳转界面   协同流程打开
 */
public class CommonXieTongActivity extends CommonAttachChooseActivity2 implements
        View.OnClickListener, Handler.Callback {
    /**
     * Built in initAppView and added to ly, re-added to ly by the refresh button, and removed and
     * destroyed in onDestroy.
     */
    private CommonWebView webView;
    public LinearLayout ly;
    public Button refresh;
    /**
     * Start empty. pageType changes only if the intent has a non-empty pageType extra, and an
     * empty pageType turns off the analysis-comment path in submit_comment and reply_comment.
     */
    private String fileName = "", fileId = "", fileType = "", pageType = "";
    /**
     * Launch flags from the intent that choose the back behaviour: isFromJuce lets the page handle
     * back through goBackRootVC(), and isFromFxt makes the back key finish the activity.
     */
    private boolean isFromJuce, isFromFxt;
    public TextView backTv;
    public TitleBar titleBar;
    public Context baseContext;
    public Handler baseHandler;
    public SmartXYProgressDialog pDialog;
    public LinearLayout ll_jiazai;
    /**
     * Filled from the application object on each "init_request" call and read when message 16 is
     * handled.
     */
    public UserInfo userInfo;      // 请求个人信息获取到的结果
    /**
     * Request code for the people picker, checked again in onActivityResult.
     */
    private static final int CHOICE_PEOPLE = 4096;
    private SweetAlertDialog swt;
    /**
     * Raw JSON argument of the most recent start_chat call.
     */
    public String value = "";
    /**
     * JSON array of the people picked for a comment. It is sent back as the "userList" extra on
     * the next comment_sel_userInfo call.
     */
    private String userList = "";
    /**
     * Comes from the intent or from query_CommentInfo. When non-empty, it turns on article
     * comments (request with the url) and reply flag "2".
     */
    private String mCommentInfoUrl = "";// 用于评论
    /**
     * Callback function name of the latest bridge call. Dialog listeners and onActivityResult read
     * it when they run, not when they were set up.
     */
    public String jsMethod;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_html;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {

        if (getIntent().getAction() != null && getIntent().getAction().equals("file_pre")) {
            isBackEnable = false;
        }

        webView = new CommonWebView(this);
        baseContext = this;
        // Uses this activity as the Handler.Callback, created on the UI thread, so messages sent
        // by the bridge and by HttpUtil are handled in handleMessage on the main thread.
        baseHandler = new Handler(this);
        backTv = (TextView) findViewById(R.id.back_tv);
        ly = (LinearLayout) findViewById(R.id.common_webview);
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        isFromJuce = getIntent().getBooleanExtra("isFromJuce", false);
        isFromFxt = getIntent().getBooleanExtra("isFromFxt", false);   // 是否是发协通 跳转过来

        isBackEnable = false;

        // When opened with isFromJuce, the back-key checks are passed to the app so the key
        // listener below can forward them to the page.
        if(isFromJuce){
            isBackEnable = false;
            // app 处理返回事件，不交给webview处理
            webView.setAppHandleBackEvent(true);
        }

        if(isFromFxt){
            isBackEnable = false;
        }

        // The page load starts here, before the WebSettings below are applied.
        webView.loadUrl(getIntent().getStringExtra("html_url"));
        String isShowWebNaviagtionBar = getIntent().getStringExtra("isShowWebNaviagtionBar");
        // Only the exact value "1" hides the title bar. A missing or any other value shows it with
        // the intent title, or an empty title when none is given.
        if (!TextUtils.isEmpty(isShowWebNaviagtionBar) && isShowWebNaviagtionBar.equals("1")) {
            // 隐藏titleView
            titleBar.setVisibility(View.GONE);
        } else {
            // 显示titleView
            titleBar.setVisibility(View.VISIBLE);
            String title = getIntent().getStringExtra("title");
            // The title "ducha_list" marks this screen so that the page's appClick/back call posts
            // MainDuchaChangeEvent before finishing.
            if(!TextUtils.isEmpty(title)&&"ducha_list".equals(title)){
                isDucha=true;
            }
            titleBar.setTitle(title==null? "":title);
        }
        webView.getSettings().setDisplayZoomControls(false);
        // Caching is turned off, file access is allowed, and on API 21 and later mixed content is
        // loaded in compatibility mode.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

        // The bridge is registered before the view goes into the layout, so the page can call
        // BaseComponents from its first script.
        webView.registerComponents("BaseComponents", new BaseComponents());
        ly.addView(webView);
        refresh.setOnClickListener(this);

        // Shown by message 34 and dismissed by message 35, which the page triggers through
        // loadWait start/end.
        pDialog = new SmartXYProgressDialog(baseContext, "努力加载中...");
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For isFromJuce the page decides what back means. Otherwise the WebView history
                // is stepped back, and the activity finishes only when there is no history left.
                if (isFromJuce) {
                    // 通知H5
                    if (webView != null) {
                        webView.loadJavaScript("goBackRootVC()");
                    }
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });


        // 添加监听拦截状态
        webView.setBrowserCoreListenerListener(new BrowserCoreListener() {
            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public boolean onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean onReceivedError(WebView viewClient, int errorCode, String description, String failingUrl) {
                // On a load error the web container is hidden and the ll_jiazai panel with the
                // refresh button is shown. Returning true reports the error as handled.
                ly.setVisibility(View.GONE);
                ll_jiazai.setVisibility(View.VISIBLE);
                return true;
            }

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
        });
        // In isFromJuce mode a back key-up is sent to the page and consumed. While isFront is
        // false, after "condition" opened another screen, the first key event through this
        // listener only sets isFront back to true and is not consumed. The next back key-up then
        // reaches the page.
        if(isFromJuce){
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (isFront) {

                        if ((keyCode == KeyEvent.KEYCODE_BACK)
                                && (event.getAction() == KeyEvent.ACTION_UP)) {
                            if (webView != null) {
                                webView.loadJavaScript("goBackRootVC()");
                            }
                            return true;
                        }
                        return false;


                    }else{
                        isFront=true;
                    }
                    return false;
                }
            });

        // 从发协通跳转过来
        }else if(isFromFxt){
            // In isFromFxt mode a back key-up finishes the activity. No other key is consumed, and
            // this listener never changes isFront.
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (isFront) {

                        if ((keyCode == KeyEvent.KEYCODE_BACK)
                                && (event.getAction() == KeyEvent.ACTION_UP)) {
                            finish();
                            return true;
                        }

                    }
                    return false;
                }
            });
        }


    }

    /**
     * Set to false when the "condition" call opens a notice screen. The isFromJuce key listener
     * sets it back to true.
     */
    private boolean isFront = true;

    /**
     * Bridge object whose onExec receives calls from the page. Every branch returns null, and any
     * reply goes through webView.loadJavaScript.
     */
    public class BaseComponents extends AbsComponents {
        /**
         * Kept as fields so the dialog click listeners can read the chosen button values after
         * onExec has returned.
         */
        DialogInfo confirmInfo = null;
        DialogInfo cancelInfo = null;

        @Override
        protected void onInit(Context context, BrowserCore core) {

        }

        @Override
        protected ComponentsResult onExec(String exec, String jsMethod,
                                          JSONArray args) throws Exception {
            // Stored before the exec branches are chosen, so every later reply that reads the
            // field uses this call's callback name.
            CommonXieTongActivity.this.jsMethod = jsMethod;
            if ("loadWait".equals(exec)) {
                String method = args.getString(0);
                if ("start".equals(method)) {
                    // The progress dialog is driven through baseHandler. Message 34 shows it and
                    // 35 dismisses it in handleMessage. Any other loadWait argument does nothing.
                    Message msg = new Message();
                    msg.what = 34;
                    baseHandler.sendMessage(msg);
                } else if ("end".equals(method)) {
                    Message msg = new Message();
                    msg.what = 35;
                    baseHandler.sendMessage(msg);
                }
            } else if ("error".equals(exec)) {
                String errorMsg = args.getString(0);
                // An empty or missing error text falls back to a generic message, so the toast
                // always has text.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "未知异常";
                }
                AlertUtil.showToast(baseContext, errorMsg);
            } else if ("data".equals(exec)) {
                // args[0] names the operation. It is trimmed so that padding around the name does
                // not stop it from matching a branch.
                String method = args.getString(0).trim();
                if ("init_request".equals(method)) {// 个人信息请求
                    // A fresh snapshot of the logged-in user's fields is taken from the
                    // application object. Message 16 carries jsMethod in its Bundle, and
                    // handleMessage replies '0' with a login prompt when the user id is empty.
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
                } else if ("getToken".equals(method)) {// 获取token
                    Map requestArgs = new HashMap<>();
                    // The request is made when the anonymous subclass is constructed. The page
                    // gets jsMethod('1','<token>') only on a non-null result with a non-empty
                    // token. An empty token shows a toast, and a null result sends no reply.
                    new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2028", requestArgs, false) {

                        @Override
                        protected void onSuccess(JSONObject result) {
                            if (result == null) return;
                            String token = result.getString("token");
                            if (TextUtils.isEmpty(token)) {
                                AlertUtil.showToast(CommonXieTongActivity.this.mContext, "token获取失败");
                                return;
                            } else {
                                webView.loadJavaScript(jsMethod + "('1','" + token + "')");
                            }
                        }
                    };
                } else if ("api_request".equals(method)) {// api通用接口请求
                    // args[1] is the JSON parameter object and args[2] is passed to
                    // HttpUtil.request as its second argument. The result comes back as message 17
                    // along with jsMethod. If args[1] does not parse, nothing is sent and the page
                    // gets no reply.
                    Map requestArgs = JsonUtil.parseObject(args.getString(1));
                    if (requestArgs == null)
                        return null;
                    boolean isShowWaitAlert = true;
                    // If the key is present, whatever its value, the wait dialog is turned off and
                    // the key is removed before sending. Example:
                    // {"a":1,"isHiddenShowWaitAlert":true} is sent as {"a":1} with no dialog.
                    if (requestArgs.containsKey("isHiddenShowWaitAlert")) {
                        isShowWaitAlert = false;
                        requestArgs.remove("isHiddenShowWaitAlert");
                    }
                    HttpUtil.request(baseContext, args.getString(2), requestArgs, baseHandler, 17, SysCode.REQUEST_POST,
                            isShowWaitAlert, "加载中...", jsMethod);
                } else if ("refresh_account".equals(method)) {//更新账户
                    // Sends the "com.telvivo.yzw.notice" broadcast and makes no reply to the page.
                    Intent intent = new Intent();
                    intent.setAction("com.telvivo.yzw.notice");
                    sendBroadcast(intent);
                } else if ("navigationTitle".equals(method)) {//更新标题
                    titleBar.setTitle(args.getString(1));
                } else if ("query_CommentInfo".equals(method)) {// 用于评论功能
                    // The url from args[1] replaces mCommentInfoUrl only when the JSON parses. The
                    // page gets jsMethod(1) only if a non-empty url is then held. Otherwise there
                    // is no reply.
                    JSONObject object = JsonUtil.parseObject(args.getString(1));
                    if (object != null) {
                        mCommentInfoUrl = object.getString("url");
                    }
                    if(!TextUtils.isEmpty(mCommentInfoUrl)){
                        webView.loadJavaScript(String.format("%s(%s)", jsMethod, "1"));
                    }
                }
            } else if ("appClick".equals(exec)) {
                String method = args.getString(0).trim();
                if ("back".equals(method)) {//直接返回上一级
                    // 从督查跳转过来
                    if(isDucha){
                        // Posted only when this screen was opened with the "ducha_list" title, and
                        // before finishing.
                        EventBus.getDefault().post(new MainDuchaChangeEvent());
                    }
                    ((Activity) baseContext).finish();
                } else if ("condition".equals(method)) {
                    String data = args.getString(1);
                    // Opens CommonJumpHtmlActivity at the path "notice/detail/<data>?tabCode=".
                    // Example: data "42" gives "notice/detail/42?tabCode=". isFront is cleared so
                    // that the next key event on return only resets it.
                    if (!TextUtils.isEmpty(data)) {
                        Intent intent = new Intent(baseContext, CommonJumpHtmlActivity.class);
                        intent.putExtra("jumpUrl", "notice/detail/" + data + "?tabCode=");
                        baseContext.startActivity(intent);
                        isFront = false;
                    }

                } else if ("download_Preview".equals(method)) {//预览文件
                    // args[1] is the file id and args[2] is the file name. The type passed to
                    // MarkFileDispActivity is taken from the name by FileUtil.getFileType.
                    fileId = args.getString(1);
                    fileName = args.getString(2);
                    fileType = FileUtil.getFileType(fileName);
                    Intent intent = new Intent(baseContext, MarkFileDispActivity.class);
                    intent.putExtra("fileId", fileId);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileType", fileType);
                    startActivity(intent);
                } else if ("web_file".equals(method)) {//下载附件
                    // The URL is handed to whatever app handles ACTION_VIEW for it. Nothing is
                    // reported back to the page.
                    String webUrl = args.getString(1);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(webUrl));
                    startActivity(intent);
                } else if ("jump_commonWeb".equals(method)) {
                    String jumpUrl = args.getString(1);
                    String jumpData = "";
                    // The third argument is optional, and jumpData stays empty when the page
                    // passes only two.
                    if (args.length() > 2) {
                        jumpData = args.getString(2);
                    }
                    Intent intent = new Intent(baseContext, CommonJumpHtmlActivity.class);
                    intent.putExtra("jumpUrl", jumpUrl);
                    intent.putExtra("jumpData", jumpData);
                    baseContext.startActivity(intent);
                } else if ("jump_web_url".equals(method)) {//直接加载服务端带过来的html
                    // An empty or null argument is ignored. Otherwise a new instance of this
                    // activity opens with the url and title from the JSON, and it carries over
                    // pageType and mCommentInfoUrl so comment calls keep working there. The launch
                    // flags are not passed on.
                    if (args.getString(1) == null || args.getString(1).equals("")) {
                        return null;
                    }
                    JSONObject obj = JSON.parseObject(args.getString(1));
                    Intent intent = new Intent(baseContext, CommonXieTongActivity.class);
                    intent.putExtra("html_url", obj.getString("url"));
                    intent.putExtra("title", obj.getString("title"));
                    intent.putExtra("pageType", pageType);
                    intent.putExtra("commentInfoUrl", mCommentInfoUrl);
                    startActivity(intent);
                } else if ("oa_doc_download".equals(method)) {
                    fileName = args.getString(2);
                    String jsonFile = args.getString(1);
                    // The id has the form "serverName@type". Example:
                    // {"serverName":"a1","type":"doc"} gives "a1@doc". The JSON is parsed twice,
                    // once for each field.
                    fileId = JSON.parseObject(jsonFile).getString("serverName") + "@" + JSON.parseObject(jsonFile).getString("type");
                    fileType = FileUtil.getFileType(fileName);
                    Intent intent = new Intent(baseContext, MarkFileDispActivity.class);
                    intent.putExtra("fileId", fileId);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileType", fileType);
                    startActivity(intent);

                } else if ("confirm".equals(method)) {// 调用confirm
                    String json = args.getString(1);
                    List<DialogInfo> list = new ArrayList<DialogInfo>();
                    // The dialog spec in args[1] has title, message and a buttons array, and each
                    // button has name, value and type.
                    list = JSON.parseArray(JSONUtils.getString(json, "buttons", ""), DialogInfo.class);
                    // With exactly one button, it is shown as the confirm button, and clicking it
                    // replies jsMethod('1','<value>'). With more than one, the last button of type
                    // "1" becomes confirm and the last of type "0" becomes cancel. The dialog
                    // appears only if both are found. Otherwise nothing is shown and no reply is
                    // sent.
                    if (list.size() == 1) {
                        confirmInfo = list.get(0);
                        new SweetAlertDialog(CommonXieTongActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText(JSONUtils.getString(json, "title", ""))
                                .setContentText(JSONUtils.getString(json, "message", ""))
                                .setConfirmText(confirmInfo.getName())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        // jsMethod is read when the button is clicked. A bridge
                                        // call made while the dialog is open changes which
                                        // callback receives the value.
                                        webView.loadJavaScript(CommonXieTongActivity.this.jsMethod + "('1','" + confirmInfo.getValue() + "')");
                                    }
                                })
                                .show();
                    } else {
                        confirmInfo = null;
                        cancelInfo = null;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType().equals("1")) {
                                confirmInfo = list.get(i);
                            } else if (list.get(i).getType().equals("0")) {
                                cancelInfo = list.get(i);
                            }
                        }
                        if (confirmInfo != null && cancelInfo != null) {

                            new SweetAlertDialog(CommonXieTongActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText(JSONUtils.getString(json, "title", ""))
                                    .setContentText(JSONUtils.getString(json, "message", ""))
                                    .setConfirmText(confirmInfo.getName())
                                    .setCancelText(cancelInfo.getName())
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            webView.loadJavaScript(CommonXieTongActivity.this.jsMethod + "('1','" + confirmInfo.getValue() + "')");
                                        }
                                    })
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sdf) {
                                            sdf.dismiss();
                                            webView.loadJavaScript(CommonXieTongActivity.this.jsMethod + "('1','" + cancelInfo.getValue() + "')");
                                        }
                                    })
                                    .show();
                        }
                    }
                } else if ("select_file".equals(method)) {
                    AppUtils.hideInputMethod(mContext, CommonXieTongActivity.this);
                    try {
                        // maxLength is read from args[1]. A missing or non-numeric value falls
                        // back to 0, and with 0 doLocalChoose passes no "maxChoose" limit.
                        mMaxLength = Integer.valueOf(JsonUtil.getString(args.getString(1), "maxLength"));
                    } catch (Exception e) {
                        mMaxLength = 0;
                    }
                    // The choice is handled by the inherited flow. The overrides in the
                    // file-selection section at the end of this class provide the local chooser
                    // and the uploads.
                    doActionWithCheckPermissions();
                } else if ("approval_fileUpload_cancel".equals(method)) {//取消上传
                    cancelFileUpload();
                } else if ("start_chat".equals(method)) {  //启动会话
                    // conversationType "1" starts a private chat and "3" a group chat, both using
                    // userId and userName from args[1]. Any other type starts no chat, but the
                    // application flags and broadcast below are still sent.
                    value = args.getString(1);
                    String type = JSONUtils.getString(value, "conversationType", "");
                    if (type.equals("1")) { //单聊
                        RongIM.getInstance().startConversation(CommonXieTongActivity.this, Conversation.ConversationType.PRIVATE, JSONUtils.getString(value, "userId", ""), JSONUtils.getString(value, "userName", ""));
                    } else if (type.equals("3")) { //群聊
                        RongIM.getInstance().startConversation(CommonXieTongActivity.this, Conversation.ConversationType.GROUP, JSONUtils.getString(value, "userId", ""), JSONUtils.getString(value, "userName", ""));
                    }
                    app.setNoShowText(false);
                    app.exitList();
                    Intent intentfrg = new Intent("broadcast_backtoContact");
                    sendBroadcast(intentfrg);
                } else if ("comment_sel_userInfo".equals(method)) {// 用于评论
                    // Opens the people picker with type "7" and the previous selection. The result
                    // comes back in onActivityResult under CHOICE_PEOPLE.
                    Intent intent = new Intent(CommonXieTongActivity.this, CommonReceiverActivity.class);
                    intent.putExtra("type", "7");
                    intent.putExtra("userList", userList);
                    startActivityForResult(intent, CHOICE_PEOPLE);
                } else if ("submit_comment".equals(method)) {// 用于评论
                    // Does nothing unless pageType or a comment url is set. An empty receivers
                    // argument, or one that does not parse, also returns with no request.
                    if(!TextUtils.isEmpty(pageType)||!TextUtils.isEmpty(mCommentInfoUrl)){
                        String receiversJson = args.getString(1);
                        if (TextUtils.isEmpty(receiversJson)) {
                            return null;
                        }
                        // 解析传过来的数组
                        List<GroupUserInfo> userList = JsonUtil.parseArray(receiversJson, GroupUserInfo.class);
                        if (userList == null) {
                            return null;
                        }

                        StringBuilder builder = new StringBuilder();
                        // 保存最近组织机构参数
                        List<CommonReceiveUserInfo> list = new ArrayList<>();

                        // Each receiver is copied into the recent-organisation record, and its id
                        // is added to a comma-separated list.
                        for (GroupUserInfo userBean : userList) {
                            CommonReceiveUserInfo commonReceiveUserInfo=new CommonReceiveUserInfo();
                            commonReceiveUserInfo.setDeptId(userBean.getDepartmentId());
                            commonReceiveUserInfo.setDeptName(userBean.getDeptName());
                            commonReceiveUserInfo.setUserId(userBean.getUserId());
                            commonReceiveUserInfo.setUserName(userBean.getUserName());
                            list.add(commonReceiveUserInfo);
                            builder.append(userBean.getUserId()).append(",");
                        }
                        // 保存最近组织机构
                        saveRecenterGroupList(list);

                        // The trailing comma is dropped. Example: ids "u1","u2" build "u1,u2," and
                        // become "u1,u2". An empty list gives "".
                        String userIds = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
                        // 评论成功之后  评论分析数据
                        if(!TextUtils.isEmpty(pageType)){
                            commentAnalysis(pageType, userIds);
                        }
                        // 评论文章
                        if(!TextUtils.isEmpty(mCommentInfoUrl)){
                            commentArticle(mCommentInfoUrl, userIds);
                        }

                    }

                } else if ("reply_comment".equals(method)) {// 用于评论

                    JSONObject object = new JSONObject();
                    // Builds the reply context. Flag "0" is used when neither pageType nor the url
                    // is set. Otherwise a title is added, then flag "1" with page, then flag "2"
                    // with url. When both are set, flag ends as "2", and both page and url are
                    // kept.
                    if(TextUtils.isEmpty(pageType)&&TextUtils.isEmpty(mCommentInfoUrl)){
                        object.put("flag", "0");
                    }else{
                        object.put("title", app.getName() + "在评论中回复了你");// 主题
                        // 有pageType
                        if(!TextUtils.isEmpty(pageType)){
                            //标记当前是回复  在分析模块还是  新闻模块
                            // 0:默认  1：分析 评论  2:新闻 评论
                            object.put("flag", "1");
                            object.put("page",pageType);
                        }
                        // 有url
                        if(!TextUtils.isEmpty(mCommentInfoUrl)){
                            //标记当前是回复  在分析模块还是  新闻模块
                            // 0:默认  1：分析 评论  2:新闻 评论
                            object.put("flag", "2");
                            object.put("url", mCommentInfoUrl);
                        }

                    }
                    // The JSON object is put into the call as a JavaScript object literal, for
                    // example cb({"flag":"0"}).
                    webView.loadJavaScript(String.format("%s(%s)", jsMethod, JsonUtil.toJsonString(object)));

                }

            }
            return null;
        }
    }

    private boolean isDucha;
    @Override
    public void onClick(View v) {
        // The refresh button applies the title-bar rule again, shows the web container, hides the
        // error panel and reloads html_url.
        switch (v.getId()) {
            case R.id.refresh://重新加载
                String isShowWebNaviagtionBar = getIntent().getStringExtra("isShowWebNaviagtionBar");
                if (!TextUtils.isEmpty(isShowWebNaviagtionBar) && isShowWebNaviagtionBar.equals("1")) {
                    // 隐藏titleView
                    titleBar.setVisibility(View.GONE);
                } else {
                    // 显示titleView
                    titleBar.setVisibility(View.VISIBLE);
                    String title = getIntent().getStringExtra("title");
                    titleBar.setTitle(title==null? "":title);
                }
                ly.setVisibility(View.VISIBLE);
                ll_jiazai.setVisibility(View.GONE);
                // The same webView instance is added again, so it has to be detached first,
                // because Android throws when a view that already has a parent is added.
                ly.removeAllViews();
                webView.loadUrl(getIntent().getStringExtra("html_url"));
                ly.addView(webView);
                break;
        }
    }



    /**
     * 评论分析数据
     */
    private void commentAnalysis(String pageType, String userInfo) {
        // Sends the analysis-page comment notice. The title is built from the current user's name,
        // and userId holds the comma-joined receiver ids. The reply goes to baseHandler as message
        // 36.
        Map<String, Object> args = new HashMap<String, Object>();
        String title = app.getName() + "在评论中提到了你";
        args.put("title", title);
        args.put("page", pageType);
        args.put("userId", userInfo);
        HttpUtil.requestWithArgs(baseContext, "Yzw1151", args, baseHandler, 36, SysCode.REQUEST_POST, true, "加载中");
    }

    /**
     * 评论新闻  按url
     */
    private void commentArticle(String url, String userInfo) {
        // Same notice as commentAnalysis, but for an article identified by url, sent as message
        // 37.
        Map<String, Object> args = new HashMap<String, Object>();
        String title = app.getName() + "在评论中提到了你";
        args.put("title", title);
        args.put("url", url);
        args.put("userId", userInfo);
        HttpUtil.requestWithArgs(baseContext, "Yzw1159", args, baseHandler, 37, SysCode.REQUEST_POST, true, "加载中");
    }

    // 保存最近组织机构
    private void saveRecenterGroupList(List<CommonReceiveUserInfo> list) {
        // The list is turned into JSON and parsed back into an array, put under "list" next to
        // type "7", and the whole object is sent as a string under "args".
        Map<String, Object> args = new HashMap<String, Object>();
        JSONObject object = new JSONObject();
        object.put("type", "7");
        object.put("list", JsonUtil.parseArray(JsonUtil.toJsonString(list)));
        args.put("args", object.toJSONString());
        HttpUtil.request(baseContext, "Yzw1530", args, baseHandler, 18, SysCode.REQUEST_POST, false, "加载中");
    }

    @Override
    public void onDestroy() {
        // 取消上传任务
        cancelFileUpload();
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from its container before destroy().
            if (ly != null)
                ly.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        // Set after teardown so that an API result arriving late (message 17) is dropped instead
        // of being sent to the destroyed WebView.
        mIsWebViewDestoryed = true;
    }

    private boolean mIsWebViewDestoryed = false;

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast for every message but is used only by case 17. getData() returns an
        // empty Bundle when none was set, so jsMethod is null for messages 34 and 35.
        SoapResult result = (SoapResult) msg.obj;
        Bundle data = msg.getData();
        String jsMethod = data.getString("jsMethod");
        switch (msg.what) {
            case 16: {

                // Replies '0' with a login prompt when there is no snapshot or its user id is
                // empty. Otherwise the user object is passed as a JSON literal.
                if (userInfo == null || userInfo.getUserId().equals("")) {
                    webView.loadJavaScript(jsMethod + "('0','请先登录！')");
                } else {
                    String jsonString = com.alibaba.fastjson.JSON.toJSONString(userInfo);
                    webView.loadJavaScript(jsMethod + "('1'," + jsonString + ")");
                }
                break;
            }
            case 17: {
                if (mIsWebViewDestoryed) return false;
                // On result code "0000", a non-empty result is put into the call as raw
                // JavaScript. Example: {"n":1} gives cb('1',{"n":1}). An empty result gives
                // cb('1',''). On failure the message is sent JSON-quoted as a string, with '0'.
                if ("0000".equals(result.getResultCode())) {
                    if (!result.getResult().equals("")) {
                        webView.loadJavaScript(jsMethod + "('1'," + result.getResult() + ")");
                    } else {
                        webView.loadJavaScript(jsMethod + "('1','')");
                    }
                } else {
                    webView.loadJavaScript(jsMethod + "('0'," + JSON.toJSONString(result.getResultMsg()) + ")");
                }
                break;
            }
            case 34: {
                if (pDialog != null) {
                    pDialog.show();
                }

                break;
            }
            case 35: {
                // pDialog is created in initAppView, so case 35 reads it without a null check.
                if (pDialog.isShow()) {
                    pDialog.dismiss();
                }
                break;
            }

        }
        // Returns false for every message.
        return false;
    }

    // 请求人员选择的返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOICE_PEOPLE) {
                // The picker returns its JSON array under "value". The substring check against the
                // current user id only decides whether to parse. The loop compares exact ids,
                // shows a toast, and removes the current user before the list is serialised again.
                userList = data.getStringExtra("value");
                if (userList.contains(app.getUserId_2())) {
                    List<GroupUserInfo> participants = JSON.parseArray(userList, GroupUserInfo.class);
                    for (int i = 0; i < participants.size(); i++) {
                        GroupUserInfo bean = participants.get(i);
                        if (bean.getUserId().equals(app.getUserId_2())) {
                            CommUtils.showShortToast(baseContext, "不能重复选择！");
                            participants.remove(i);
                        }
                    }
                    userList = JsonUtil.toJsonString(participants);
                }

                // The array is passed to the stored callback as a JavaScript array literal.
                webView.loadJavaScript(jsMethod + "(" + userList + ")");

            }
        }
    }

    /********************************* 文件选择 start ***********************************/
    private MultiFilesUploadTask mMultiFilesUploadTask;
    /**
     * The two upload tasks, for files (MultiFilesUploadTask) and processed images
     * (MultiFilesUploadTask2). They are kept so cancelFileUpload can stop them.
     */
    private MultiFilesUploadTask2 mMultiFilesUploadTask2;

    @Override
    public void doDocChoose() {
        // The page gets jsMethod('1','') right away.
        webView.loadJavaScript(jsMethod + "('1','')");
    }

    @Override
    protected void onFileChooseSuccess(final List<FileEntity> fileEntities) {
        // The callback name is copied now so that bridge calls made during the upload don't change
        // which page function gets the result.
        final String uploadMethod = jsMethod;
        mMultiFilesUploadTask = new MultiFilesUploadTask<MarkAtta>(new UploadCallBack<MarkAtta>() {
            @Override
            public void onStart() {
                onStartLoading("正在上传");
            }

            @Override
            public void onResult(List<MarkAtta> markAttas) {
                onLoadingFinish();
                // A partial result shows a count toast. Example: 3 files chosen and 2 uploaded
                // shows "成功2个，失败1个". Then jsMethod('2', [...]) is sent. A null or empty result
                // shows a failure toast and sends '2' with an empty array.
                if (markAttas != null && !markAttas.isEmpty()) {
                    if (fileEntities.size() != markAttas.size()) {
                        AlertUtil.showToast(mContext, "成功" + markAttas.size() + "个，失败" + (fileEntities.size() - markAttas.size()) + "个");
                    }
                    webView.loadJavaScript(uploadMethod + "('2'," + JsonUtil.toJsonString(markAttas) + ")");
                } else {
                    AlertUtil.showToast(mContext, "上传失败");
                    webView.loadJavaScript(uploadMethod + "('2'," + JsonUtil.toJsonString(new ArrayList<FileEntity>()) + ")");
                }
            }
        });
        // The upload starts with the chosen files and the current user id from the application
        // instance.
        mMultiFilesUploadTask.execute(fileEntities, YzwApplication.getInstance().getUserId_2());
    }

    @Override
    public void onProcessBegin() {
        onStartLoading("正在处理图片");
    }

    @Override
    public void onProcessFinish(final List<String> result) {
        // The processing-progress dialog is closed before the second task starts its own "正在上传"
        // dialog.
        onLoadingFinish();
        final String uploadMethod = jsMethod;
        mMultiFilesUploadTask2 = new MultiFilesUploadTask2<MarkAtta>(new UploadCallBack<MarkAtta>() {
            @Override
            public void onStart() {
                onStartLoading("正在上传");
            }

            @Override
            public void onResult(List<MarkAtta> markAttas) {
                onLoadingFinish();
                if (markAttas != null && !markAttas.isEmpty()) {
                    // The counts are compared with the number of processed paths, and the reply
                    // follows the same '2' result format as onFileChooseSuccess.
                    if (result.size() != markAttas.size()) {
                        AlertUtil.showToast(mContext, "成功" + markAttas.size() + "个，失败" + (result.size() - markAttas.size()) + "个");
                    }
                    webView.loadJavaScript(uploadMethod + "('2'," + JsonUtil.toJsonString(markAttas) + ")");
                } else {
                    AlertUtil.showToast(mContext, "上传失败");
                    webView.loadJavaScript(uploadMethod + "('2'," + JsonUtil.toJsonString(new ArrayList<FileEntity>()) + ")");
                }
            }
        });
        mMultiFilesUploadTask2.execute(result, YzwApplication.getInstance().getUserId_2());
    }

    @Override
    public void doLocalChoose() {
        Intent intent = new Intent(mContext, LocalFileChooseActivity.class);
        // The limit is passed only when the page gave a non-zero maxLength. The chooser is started
        // with request code 31.
        if (mMaxLength != 0)
            intent.putExtra("maxChoose", mMaxLength);
        AppUtils.startActivityForResult(this, intent, 31);
    }

    private int mMaxLength = 0;

    // 取消任务
    private void cancelFileUpload() {
        // Each task is cancelled with interruption and its reference cleared only if it exists and
        // is not already cancelled. With no upload started, nothing happens.
        if (mMultiFilesUploadTask != null && !mMultiFilesUploadTask.isCancelled()) {
            mMultiFilesUploadTask.cancel(true);
            mMultiFilesUploadTask = null;
        }
        if (mMultiFilesUploadTask2 != null && !mMultiFilesUploadTask2.isCancelled()) {
            mMultiFilesUploadTask2.cancel(true);
            mMultiFilesUploadTask2 = null;
        }
    }
    /********************************* 文件选择 end ***********************************/

}
