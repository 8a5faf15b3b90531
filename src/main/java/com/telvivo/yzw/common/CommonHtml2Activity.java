/*
 * Hosts a web page in a CommonWebView and lets its JavaScript call into the app through the bridge
 * registered as "BaseComponents". The bridge dispatches on a module name and an action string to
 * toggle a loading dialog, return user info or a token, relay API requests, open other screens,
 * show dialogs, pick people, images, video or files, and send comment mentions. Answers reach the
 * page by evaluating a call to the callback name kept in jsMethod, usually with '1' for success,
 * '0' for failure and '2' for upload results. Slower work comes back through baseHandler's
 * handleMessage, keyed by message codes, or through activity results and upload callbacks. Upload
 * tasks are cancelled and the web view destroyed in onDestroy.
 */
package com.telvivo.yzw.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Web container screen; it extends the attachment-choosing base so file selection, permission
 * checks and image processing are driven by the base class and answered through the overrides
 * below.
 */
public class CommonHtml2Activity extends CommonAttachChooseActivity2 implements View.OnClickListener, Handler.Callback {
    /**
     * Request code for the people picker; onActivityResult matches it to send the chosen users to
     * the page.
     */
    private static final int CHOICE_PEOPLE = 4096;
    /**
     * Request code shared by image and video picking, since both answer the page the same way with
     * a list of paths.
     */
    private static final int CHOICE_PIC_MV = 4097;
    /**
     * Created in initAppView, added to the ly container, and destroyed in onDestroy; every answer
     * to the page goes through it.
     */
    private CommonWebView webView;
    /**
     * Receives message codes 16, 17, 34 and 35 in handleMessage; HTTP helpers are also handed this
     * handler with their own codes.
     */
    public Handler baseHandler;
    public Context baseContext;

    public TextView backTv;
    public LinearLayout ly;
    public LinearLayout ll_jiazai;
    public Button refresh;
    /**
     * Name of the page's callback function, overwritten at the start of every bridge call, so a
     * reply sent later goes to whichever call came last unless the callback was first copied into
     * a local.
     */
    public String jsMethod;
    public SmartXYProgressDialog pDialog;
    public TitleBar titleBar;
    public UserInfo userInfo;
    /**
     * Set from the "isFromJuce" extra; makes the back button and back key ask the page to go back
     * instead of leaving.
     */
    private boolean isFromJuce;
    /**
     * Set from the "isFromFxt" extra; the back key then finishes the screen directly.
     */
    private boolean isFromFxt;
    /**
     * True only when the title extra is "ducha_list"; a page "back" action then posts
     * MainDuchaChangeEvent before finishing.
     */
    private boolean isDucha;
    /**
     * Last file picked for preview; download_Preview and oa_doc_download fill these three fields
     * before opening MarkFileDispActivity.
     */
    private String fileName = "";
    private String fileId = "";
    private String fileType = "";
    public String value = "";
    /**
     * JSON array of chosen users from the people picker, handed back to the picker on the next
     * selection request.
     */
    private String userList = "";// 选人
    private SweetAlertDialog swt;
    /**
     * Together with mCommentInfoUrl this decides whether submit_comment sends mentions and which
     * flag reply_comment reports.
     */
    private String pageType = ""; // 发起评论的页面类型
    private String mCommentInfoUrl = ""; //发起评论的URL
    /**
     * Set in onDestroy so that late API replies (code 17) stop calling into the destroyed web
     * view.
     */
    private boolean mIsWebViewDestoryed= false;
    /**
     * Cleared when a news detail screen is opened; the juce key listener then lets the next key
     * event through and sets it back to true.
     */
    private boolean isFront = true;
    /**
     * Maximum file count from the page; 0 means no limit is passed to the local file picker.
     */
    private int mMaxLength = 0;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        // The "file_pre" action turns off the inherited back flag for file preview launches.
        if(getIntent().getAction()!=null&&getIntent().getAction().equals("file_pre")){
            isBackEnable = false;
        }
        // The web view is built in code rather than inflated, and is only shown once it is added
        // to ly below.
        webView = new CommonWebView(CommonHtml2Activity.this);
        baseContext = this;
        baseHandler = new Handler(this);
        backTv = findViewById(R.id.back_tv);
        ly = findViewById(R.id.common_webview);
        titleBar = findViewById(R.id.title_bar);
        isFromJuce = getIntent().getBooleanExtra("isFromJuce", false);
        isFromFxt = getIntent().getBooleanExtra("isFromFxt", false);
        // In juce mode the page handles back presses itself, so the web view is told the app
        // routes back events to it.
        if(isFromJuce){
            isBackEnable=false;
            webView.setAppHandleBackEvent(true);
        }
        if(isFromFxt){
            isBackEnable=false;
        }
        // The starting address comes from the "html_url" extra; refresh reloads this same extra.
        String url = getIntent().getStringExtra("html_url");
        webView.loadUrl(url);

        String isShowWebNaviagtionBar = getIntent().getStringExtra("isShowWebNaviagtionBar");
        // A value of "1" means the page draws its own navigation, so the native title bar is
        // hidden and no title or ducha flag is read.
        if (!TextUtils.isEmpty(isShowWebNaviagtionBar) && isShowWebNaviagtionBar.equals("1")) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            String titleTxt = getIntent().getStringExtra("title");
            // The title text doubles as a marker: "ducha_list" switches on the event posted when
            // the page asks to go back.
            if(!TextUtils.isEmpty(titleTxt) && "ducha_list".equals(titleTxt)){
                isDucha = true;
            }
            titleBar.setTitle(titleTxt == null ? "" : titleTxt);
        }

        webView.getSettings().setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes each load fetch from the network instead of showing stale cached
        // pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setAllowFileAccess(true);
        // Mixed-content mode only exists from Lollipop on, so older devices skip the call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启兼容模式：https页面可加载http图片等，不加载http脚本
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        ll_jiazai = findViewById(R.id.ll_jiazai);
        // Both comment extras only replace the "" defaults when present and non-empty, so the
        // comment checks later can rely on TextUtils.isEmpty.
        if(!TextUtils.isEmpty( getIntent().getStringExtra("pageType"))){
            pageType=getIntent().getStringExtra("pageType");
        }
        if(!TextUtils.isEmpty( getIntent().getStringExtra("commentInfoUrl"))){
            mCommentInfoUrl=getIntent().getStringExtra("commentInfoUrl");
        }

        refresh = findViewById(R.id.refresh);

        // The name registered here is the one the page's JavaScript uses to reach the
        // BaseComponents bridge.
        webView.registerComponents("BaseComponents", new BaseComponents());

        ly.addView(webView);

        refresh.setOnClickListener(this);
        // Shown and dismissed through handler codes 34 and 35 when the page sends loadWait start
        // or end.
        pDialog =new SmartXYProgressDialog(baseContext, "努力加载中...");
        // Back button: in juce mode the page's goBackRootVC() decides; otherwise it steps back
        // through web history and finishes the screen once history is empty.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if(isFromJuce){
                  if(webView!=null){
                      webView.loadJavaScript("goBackRootVC()");
                  }
              }else{
                  if (webView.canGoBack()) {
                      webView.goBack();
                  } else {
                      finish();
                  }
              }

            }
        });

        // Only the error callback acts: it hides the web container and shows the reload layout
        // with the refresh button. The other callbacks keep default handling.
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

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public boolean onReceivedError(WebView view, int errorCode,
                                           String description, String failingUrl) {
                ly.setVisibility(View.GONE);
                ll_jiazai.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                return false;
            }
        });

        // The key listener is attached only in juce or fxt mode; in every other mode back keys get
        // the activity's normal handling.
        if(isFromJuce){
         webView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // While isFront is false, the first key event of any kind only resets it and
                    // returns false, so that event keeps its default handling.
                    if(isFront){
                        // Acting on ACTION_UP only, and consuming the event, keeps the page from
                        // getting two goBackRootVC() calls per press.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            if(webView!=null){
                                webView.loadJavaScript("goBackRootVC()");
                            }
                            return true;
                        }
                    }else{
                        isFront=true;
                    }

                    return false;
                }
            });
        }else if(isFromFxt){
            webView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if(isFront){
                        // In fxt mode a back press closes the screen at once instead of stepping
                        // back through web history.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                            finish();

                            return true;
                        }
                    }
                    return false;
                }
            });
        }


    }


    //加载失败后点击刷新
    @Override
    public void onClick(View v) {
        // Only the refresh button in the error layout is handled here.
        switch (v.getId()) {
            case R.id.refresh:

                // Rebuilds the title bar the same way initAppView does, except that it does not
                // set the ducha flag again.
                String isShowWebNaviagtionBar = getIntent().getStringExtra("isShowWebNaviagtionBar");
                if (!TextUtils.isEmpty(isShowWebNaviagtionBar) && isShowWebNaviagtionBar.equals("1")) {
                    titleBar.setVisibility(View.GONE);
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                    String titleTxt = getIntent().getStringExtra("title");
                    titleBar.setTitle(titleTxt == null ? "" : titleTxt);
                }

                // Shows the web container again and hides the error layout before reloading.
                ly.setVisibility(View.VISIBLE);
                ll_jiazai.setVisibility(View.GONE);
                // The web view is detached, reloaded from the original "html_url" extra, and
                // re-added to the same container.
                ly.removeAllViews();
                webView.loadUrl(getIntent().getStringExtra("html_url"));
                ly.addView(webView);

                break;

            default:
                break;
        }
    }

    /**
     * Bridge object called by the page's JavaScript. onExec receives a module name, the callback
     * name as the method, and a JSON array whose first item is the action. It runs the action and
     * replies through JavaScript or the handler.
     */
    public class BaseComponents extends AbsComponents {
        /**
         * Kept as fields because the dialog click listeners read them when clicked, not when the
         * dialog is built.
         */
        DialogInfo confirmInfo=null;
        DialogInfo cancelInfo=null;
        @Override
        protected void onInit(Context context, BrowserCore core) {
        }

        @Override
        protected ComponentsResult onExec(String module, String method,
                                          JSONArray params) throws Exception {
            ComponentsResult result=null;
            // The "method" passed in is the page's callback name, not the action; the action is
            // always params[0].
            jsMethod = method;
            // loadWait forwards "start" and "end" to the handler as codes 34 and 35; any other
            // flag is ignored.
            if ("loadWait".equals(module)) {
                String flag = params.getString(0);
                if ("start".equals(flag)) {
                    Message msg = new Message();
                    msg.what = 34;
                    baseHandler.sendMessage(msg);

                } else if ("end".equals(flag)) {
                    Message msg = new Message();
                    msg.what = 35;
                    baseHandler.sendMessage(msg);
                }

            } else if ("error".equals(module)) {
                // An empty error text from the page is replaced by a generic message so the toast
                // is never blank.
                String msg = params.getString(0);
                if (TextUtils.isEmpty(msg))
                    msg = "未知异常";
                AlertUtil.showToast(baseContext, msg);
            } else if ("data".equals(module)) {
                // Actions in the "data" module; the name is trimmed, so stray spaces from the page
                // still match.
                String method_name = params.getString(0).trim();

                if ("init_request".equals(method_name)) {
                    // Copies the logged-in user's fields from the application object into a fresh
                    // UserInfo; code 16 in handleMessage serializes it to the page, or reports not
                    // logged in when the user id is empty.
                    userInfo = new UserInfo();
                    //authority  idcard mobilePhone name position userId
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
                    Bundle bunde = new Bundle();
                    // The callback travels in the message bundle so handleMessage answers the call
                    // that asked.
                    bunde.putString("jsMethod", jsMethod);
                    message.setData(bunde);
                    baseHandler.sendMessage(message);
                } else if ("getToken".equals(method_name)) {
                    // Copied into a final local because jsMethod may be overwritten by another
                    // bridge call before the token response arrives.
                    final String tokenCallback = jsMethod;
                    Map<String, Object> args = new HashMap<>();
                    new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2028", args, false) {
                        @Override
                        protected void onSuccess(JSONObject response) {
                            // A null response or an empty token never calls the page; only the
                            // empty-token case shows a toast.
                            if (response == null) {
                                return;
                            }
                            String token = response.getString("token");
                            if (TextUtils.isEmpty(token)) {
                                AlertUtil.showToast(mContext, "token获取失败");
                                return;
                            }
                            webView.loadJavaScript(tokenCallback + "('1','" + token + "')");
                        }
                    };
                } else if ("api_request".equals(method_name)) {
                    Log.e("CommonHtml2", "tiem" + System.currentTimeMillis() + "&&&start" + params.getString(params.length() - 1));
                    //参数1 -> 参数2：json数据 function -> 参数3：服务号
                    Map<String, Object> args = JsonUtil.parseObject(params.getString(1));
                    // If the arguments do not parse, no request is made and the page's callback is
                    // never called.
                    if (args != null) {
                        boolean showWaitAlert = true;
                        // 处理特殊参数 isHiddenShowWaitAlert：表示是否显示等待加载loading
                        if (args.containsKey("isHiddenShowWaitAlert")) {
                            showWaitAlert = false;
                            args.remove("isHiddenShowWaitAlert");
                        }
                        HttpUtil.request(baseContext, params.getString(2), args, baseHandler, 17, SysCode.REQUEST_POST,
                                showWaitAlert, "加载中...", jsMethod);
                    }
                } else if ("refresh_account".equals(method_name)) {
                    // Broadcasts the notice action so other parts of the app can reload the
                    // account details.
                    Intent updateUserInfo = new Intent();
                    updateUserInfo.setAction("com.telvivo.yzw.notice");
                    sendBroadcast(updateUserInfo);

                } else if ("navigationTitle".equals(method_name)) {
                    titleBar.setTitle(params.getString(1));
                } else if ("query_CommentInfo".equals(method_name)) {//回调
                    // The page can replace the comment URL; the callback receives 1 only when a
                    // URL is known, either from the page or from the launch extra.
                    JSONObject jsonObject = JsonUtil.parseObject(params.getString(1));
                    if (jsonObject != null) {
                        mCommentInfoUrl = jsonObject.getString("url");
                    }
                    if (!TextUtils.isEmpty(mCommentInfoUrl)) {
                        webView.loadJavaScript(String.format("%s(%s)", jsMethod, "1"));
                    }
                }
            } else if ("appClick".equals(module)) {
                // Actions in the "appClick" module mostly open other screens or pickers.
                String appClickMethod = params.getString(0).trim();
                if ("back".equals(appClickMethod)) {
                    // The ducha event is posted before finishing so the list screen hears about
                    // the change.
                    if(isDucha){
                        EventBus.getDefault().post(new MainDuchaChangeEvent());
                    }
                    ((Activity) baseContext).finish();
                } else if ("xtConditionMap".equals(appClickMethod)) {//点要闻协同

                    // Opens a fixed page in CommonXieTongActivity with the native navigation bar
                    // hidden and juce mode off.
                    Intent intent = new Intent(baseContext, CommonXieTongActivity.class);
                    intent.putExtra("isShowWebNaviagtionBar", "1");
                    intent.putExtra("isFromJuce", false);

                    String url_xtConditionMap = "http://203.0.113.10:9001/zsjcmobile/index.html#/epidemicByCsl";
                    intent.putExtra("html_url", url_xtConditionMap);
                    baseContext.startActivity(intent);

                } else if ("xtHealthClock".equals(appClickMethod)) {//健康上报

                    Intent intent = new Intent(baseContext, CommonXieTongActivity.class);
                    intent.putExtra("isShowWebNaviagtionBar", "1");
                    intent.putExtra("isFromJuce", false);
                    String url_xtHealthClock = "http://203.0.113.10:9001/zsjcmobile/index.html#/punchClock";
                    intent.putExtra("html_url", url_xtHealthClock);

                    baseContext.startActivity(intent);
                } else if ("xtPolicy".equals(appClickMethod)) {//政策兑现

                    // The policy page and xtJump open in CommonXieTongHorActivity instead, with
                    // the same extras.
                    Intent intent = new Intent(baseContext, CommonXieTongHorActivity.class);
                    intent.putExtra("isShowWebNaviagtionBar", "1");
                    intent.putExtra("isFromJuce", false);
                    String url_xtPolicy = "http://203.0.113.10:9001/city-decision-portal/bigScreen/index";
                    intent.putExtra("html_url", url_xtPolicy);
                    baseContext.startActivity(intent);
                } else if ("xtJump".equals(appClickMethod)) {//跳转url

                    // The target address comes from the page in params[1], trimmed.
                    String xtJumpurl = params.getString(1).trim();

                    Intent intent = new Intent(baseContext, CommonXieTongHorActivity.class);
                    intent.putExtra("isShowWebNaviagtionBar", "1");
                    intent.putExtra("isFromJuce", false);
                    intent.putExtra("html_url", xtJumpurl);

                    baseContext.startActivity(intent);
                } else if ("xtSentiment".equals(appClickMethod)) {//舆情监测

                    // Fetches a token first, then builds the page address with the token as a
                    // query parameter; a null response or empty token leaves the screen unopened.
                    Map<String, Object> args = new HashMap<>();
                    new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2028", args, false) {
                        @Override
                        protected void onSuccess(JSONObject response) {
                            if (response == null) {
                                return;
                            }
                            String token = response.getString("token");
                            if (TextUtils.isEmpty(token)) {
                                AlertUtil.showToast(mContext, "token获取失败");
                                return;
                            }

                            String url = "http://203.0.113.10:9001/emergency-app/index.html?msgFlag=5&token=" + token;

                            Intent intent = new Intent(baseContext, CommonXieTongActivity.class);
                            intent.putExtra("isShowWebNaviagtionBar", "1");
                            intent.putExtra("isFromJuce", false);
                            intent.putExtra("html_url", url);
                            baseContext.startActivity(intent);
                        }
                    };
                } else if ("condition".equals(appClickMethod)) {//要闻详情
                    // Builds a relative jump path with an empty tabCode; for id "42" the path is
                    // "notice/detail/42?tabCode=". An empty id does nothing.
                    String conditionId = params.getString(1);
                    if (!TextUtils.isEmpty(conditionId)) {
                        Intent intent = new Intent(baseContext, CommonJumpHtmlActivity.class);
                        intent.putExtra("jumpUrl", "notice/detail/" + conditionId + "?tabCode=");
                        baseContext.startActivity(intent);

                        // Lets the juce key listener skip one key event after coming back from the
                        // detail screen.
                        isFront = false;
                    }
                } else if ("download_Preview".equals(appClickMethod)) {//点附件
                    // params[1] is the file id and params[2] the name; the type is worked out from
                    // the name for the preview screen.
                    fileId = params.getString(1);
                    fileName = params.getString(2);
                    fileType = FileUtil.getFileType(fileName);
                    Intent intent = new Intent(baseContext, MarkFileDispActivity.class);
                    intent.putExtra("fileId", fileId);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileType", fileType);
                    startActivity(intent);
                } else if ("web_file".equals(appClickMethod)) { //打开浏览器
                    // Hands the address to any app that handles a VIEW intent, usually the system
                    // browser.
                    String url = params.getString(1);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } else if ("jump_commonWeb".equals(appClickMethod)) {//跳转html
                    String urlTmp = params.getString(1);
                    String jumpData = "";
                    // The third parameter is optional; without it an empty string is passed as
                    // jumpData.
                    if (params.length() > 2) {
                        jumpData = params.getString(2);
                    }
                    Intent i = new Intent(baseContext, CommonJumpHtmlActivity.class);
                    i.putExtra("jumpUrl", urlTmp);
                    i.putExtra("jumpData", jumpData);
                    baseContext.startActivity(i);
                } else if ("jump_web_url".equals(appClickMethod)) {
                    // Opens another instance of this same screen and passes on the comment
                    // context, so comments on the nested page reach the same target.
                    if (params.getString(1) != null && !params.getString(1).equals("")) {
                        JSONObject jsonObject = JSON.parseObject(params.getString(1));
                        Intent intent = new Intent(baseContext, CommonHtml2Activity.class);
                        intent.putExtra("html_url", jsonObject.getString("url"));
                        intent.putExtra("title", jsonObject.getString("title"));
                        intent.putExtra("pageType", pageType);
                        intent.putExtra("commentInfoUrl", mCommentInfoUrl);
                        startActivity(intent);
                    }
                } else if ("oa_doc_download".equals(appClickMethod)) {//点OA附件
                    fileName = params.getString(2);
                    String fileInfo = params.getString(1);
                    // The preview id is the serverName and type from the JSON joined with "@";
                    // serverName "a1" with type "doc" gives "a1@doc".
                    fileId = JSON.parseObject(fileInfo).getString("serverName")+"@"+JSON.parseObject(fileInfo).getString("type");
                    fileType = FileUtil.getFileType(fileName);
                    Intent intent = new Intent(baseContext, MarkFileDispActivity.class);
                    intent.putExtra("fileId", fileId);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileType", fileType);
                    startActivity(intent);
                } else if ("confirm".equals(appClickMethod)) {//弹出alertDialog
                    String confirmJson = params.getString(1);
                    List<DialogInfo> list=new ArrayList<DialogInfo>();
                    // Buttons arrive under "buttons", each with a name, a value and a type.
                    list=JSON.parseArray(JSONUtils.getString(confirmJson, "buttons", ""), DialogInfo.class);
                    // With exactly one button, it becomes the sole confirm button whatever its
                    // type.
                    if(list.size()==1){
                        confirmInfo=list.get(0);
                        new SweetAlertDialog(CommonHtml2Activity.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText(JSONUtils.getString(confirmJson, "title", ""))
                                .setContentText(JSONUtils.getString(confirmJson, "message", ""))
                                .setConfirmText(confirmInfo.getName())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        // The chosen button's value goes back as a quoted string
                                        // after the success flag.
                                        webView.loadJavaScript(jsMethod+"('1','"+confirmInfo.getValue()+"')");
                                    }

                                })
                                .show();
                    }else{
                        confirmInfo=null;
                        cancelInfo=null;
                        // Otherwise type "1" is the confirm button and type "0" the cancel button;
                        // a later match replaces an earlier one.
                        for(int i=0;i<list.size();i++){
                            if(list.get(i).getType().equals("1")){
                                confirmInfo=list.get(i);
                            }else if(list.get(i).getType().equals("0")){
                                cancelInfo=list.get(i);
                            }
                        }
                        // The dialog only appears when both kinds were found; otherwise nothing is
                        // shown and the page gets no callback.
                        if(confirmInfo!=null&&cancelInfo!=null){
                            new SweetAlertDialog(CommonHtml2Activity.this, SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText(JSONUtils.getString(confirmJson, "title", ""))
                                    .setContentText(JSONUtils.getString(confirmJson, "message", ""))
                                    .setConfirmText(confirmInfo.getName())
                                    .setCancelText(cancelInfo.getName())
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            webView.loadJavaScript(jsMethod+"('1','"+confirmInfo.getValue()+"')");
                                        }

                                    })
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            webView.loadJavaScript(jsMethod+"('1','"+cancelInfo.getValue()+"')");
                                        }
                                    })
                                    .show();
                        }

                    }
                } else if ("select_file".equals(appClickMethod)) {//附件上传
                    AppUtils.hideInputMethod(mContext, CommonHtml2Activity.this);
                    try {
                        // Any failure, such as a missing or non-numeric maxLength, falls back to
                        // 0, meaning no limit.
                        mMaxLength = Integer.valueOf(JsonUtil.getString(params.getString(1), "maxLength"));
                    } catch (Exception e) {
                        mMaxLength = 0;
                    }
                    // The base class checks permissions and then carries on with the choice,
                    // ending in doDocChoose, doLocalChoose or the processing callbacks.
                    doActionWithCheckPermissions();
                } else if ("select_pic".equals(appClickMethod)) {//选取图片
                    int maxSelectable = params.getInt(1);
                    // A count of zero or less opens no picker and gives no callback.
                    if (maxSelectable > 0) {
                        CommUtils.choosePic(CommonHtml2Activity.this, MimeType.ofImage(), CHOICE_PIC_MV, maxSelectable);
                    }
                } else if ("select_video".equals(appClickMethod)) {//选取视频
                    int maxSelectable = params.getInt(1);
                    if (maxSelectable > 0) {
                        CommUtils.choosePic(CommonHtml2Activity.this, MimeType.ofVideo(), CHOICE_PIC_MV, maxSelectable);
                    }
                } else if ("approval_fileUpload_cancel".equals(appClickMethod)) {//取消上传附件列表
                    cancelFileUpload();
                } else if ("start_chat".equals(appClickMethod)) {//接收h5交互
                    // conversationType "1" starts a private chat and "3" a group chat with the
                    // given id and name; any other type starts no chat but still runs the steps
                    // below.
                    value = params.getString(1);
                    String type = JSONUtils.getString(value, "conversationType", "");
                    if (type.equals("1")) {
                        RongIM.getInstance().startConversation(CommonHtml2Activity.this, Conversation.ConversationType.PRIVATE, JSONUtils.getString(value, "userId", ""), JSONUtils.getString(value, "userName", ""));
                    } else if (type.equals("3")) {
                        RongIM.getInstance().startConversation(CommonHtml2Activity.this, Conversation.ConversationType.GROUP, JSONUtils.getString(value, "userId", ""), JSONUtils.getString(value, "userName", ""));
                    }
                    // These calls and the broadcast run after every start_chat action, whatever
                    // the conversation type.
                    app.setNoShowText(false);
                    app.exitList();
                    sendBroadcast(new Intent("broadcast_backtoContact"));
                } else if ("comment_sel_userInfo".equals(appClickMethod)) {//@选人

                    Intent intent = new Intent(CommonHtml2Activity.this, CommonReceiverActivity.class);
                    // Type "7" picker, given the previous selection; the reply arrives in
                    // onActivityResult under CHOICE_PEOPLE.
                    intent.putExtra("type", "7");
                    intent.putExtra("userList", userList);
                    startActivityForResult(intent, CHOICE_PEOPLE);
                } else if ("submit_comment".equals(appClickMethod)) {//回调保存信息
                    // Mentions are only sent when this screen has a comment target (a page type, a
                    // URL, or both).
                    if (!TextUtils.isEmpty(pageType) || !TextUtils.isEmpty(mCommentInfoUrl)) {
                        String jsonArray = params.getString(1);
                        if (TextUtils.isEmpty(jsonArray)) {
                            // An empty list or one that does not parse ends the call with no reply
                            // to the page.
                            return result;
                        }
                        List<GroupUserInfo> userInfoVos = JsonUtil.parseArray(jsonArray, GroupUserInfo.class);
                        if (userInfoVos == null || userInfoVos.isEmpty()) {
                            return result;
                        }
                        StringBuilder sb = new StringBuilder();
                        List<CommonReceiveUserInfo> receiveUserInfoList = new ArrayList<>();
                        for (GroupUserInfo userInfo : userInfoVos) {
                            CommonReceiveUserInfo receiveUserInfo = new CommonReceiveUserInfo();
                            receiveUserInfo.setDeptId(userInfo.getDepartmentId());
                            receiveUserInfo.setDeptName(userInfo.getDeptName());
                            receiveUserInfo.setUserId(userInfo.getUserId());
                            receiveUserInfo.setUserName(userInfo.getUserName());
                            receiveUserInfoList.add(receiveUserInfo);
                            // Builds a comma list with a trailing comma; for users "u1" and "u2"
                            // it becomes "u1,u2," and the substring below trims it to "u1,u2". The
                            // list is non-empty here, so the trim is safe.
                            sb.append(userInfo.getUserId());
                            sb.append(",");
                        }
                        // The mentioned users are saved as frequent contacts before any
                        // notification is sent.
                        saveRecenterGroupList(receiveUserInfoList);
                        // Both notifications can go out when both a page type and a URL are set.
                        if (!TextUtils.isEmpty(pageType)) {
                            commentAnalysis(pageType, sb.toString().substring(0, sb.toString().length() - 1));
                        }
                        if (!TextUtils.isEmpty(mCommentInfoUrl)) {
                            commentArticle(mCommentInfoUrl, sb.toString().substring(0, sb.toString().length() - 1));
                        }
                    }

                } else if ("reply_comment".equals(appClickMethod)) {//某人回复后，信息推送

                    JSONObject obj = new JSONObject();
                    // Flag "0" means no comment target. When both targets exist, the URL check
                    // runs last, so flag becomes "2" while "page" is still included.
                    if (TextUtils.isEmpty(pageType) && TextUtils.isEmpty(mCommentInfoUrl)) {
                        obj.put("flag", "0");
                    } else {
                        obj.put("title", app.getName() + "在评论中回复了你");
                        if (!TextUtils.isEmpty(pageType)) {
                            obj.put("flag", "1");
                            obj.put("page", pageType);
                        }
                        if (!TextUtils.isEmpty(mCommentInfoUrl)) {
                            obj.put("flag", "2");
                            obj.put("url", mCommentInfoUrl);
                        }
                    }
                    // The object is written into the call as a JSON literal, not as a quoted
                    // string.
                    webView.loadJavaScript(String.format("%s(%s)", jsMethod, JsonUtil.toJsonString(obj)));
                }
            }

            // Every path returns the null result, so replies to the page always go through
            // JavaScript calls.
            return result;
        }
    }

    /**
     * Sends the page-type mention through its service code; handleMessage has no case for 36, so
     * the reply only reaches the handler.
     */
    private void commentAnalysis(String page,String userId){
        Map<String, Object> args = new HashMap<>();
        args.put("title", app.getName() + "在评论中提到了你");  //消息标题
        args.put("page",page);//提醒分析的页面类型
        args.put("userId", userId);//提醒的用户id，多人以“,”分隔
        HttpUtil.requestWithArgs(baseContext, "Yzw1151", args, baseHandler, 36, SysCode.REQUEST_POST, true, "加载中");
    }

    /**
     * Same as commentAnalysis but keyed by the comment URL, with reply code 37.
     */
    private void commentArticle(String url,String userId){
        Map<String, Object> args = new HashMap<>();
        args.put("title", app.getName() + "在评论中提到了你");  //消息标题
        args.put("url",url);//发起评论的URL
        args.put("userId", userId);//提醒的用户id，多人以“,”分隔
        HttpUtil.requestWithArgs(baseContext, "Yzw1159", args, baseHandler, 37, SysCode.REQUEST_POST, true, "加载中");
    }
    //将提醒人员保存到常用联系人
    private void saveRecenterGroupList(List<CommonReceiveUserInfo> receiveUserInfoList) {
        // The list is turned into JSON and parsed back into a fastjson array, then the whole
        // object goes in as one string under "args". No loading dialog is shown, and code 18 has
        // no case in handleMessage.
        Map<String, Object> args = new HashMap<>();
        JSONObject jo = new JSONObject();
        jo.put("type", "7");
        jo.put("list", JsonUtil.parseArray(JsonUtil.toJsonString(receiveUserInfoList)));
        args.put("args", jo.toJSONString());
        HttpUtil.request(baseContext, "Yzw1530", args, baseHandler, 18, SysCode.REQUEST_POST, false, "加载中");
    }

    @Override
    public void onDestroy() {
        // Uploads are cancelled first so their callbacks do not call into a web view that is about
        // to be destroyed.
        cancelFileUpload();
        super.onDestroy();
        // The view is detached from its parent before destroy, and its children are cleared.
        if (webView != null) {
            if (ly != null)
                ly.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        mIsWebViewDestoryed = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only code 17 uses the result; for 16, 34 and 35 the message object is ignored.
        SoapResult result = (SoapResult) msg.obj;
        Bundle bunde = msg.getData();
        // The callback name is read from the message bundle, not from jsMethod, so each reply goes
        // to the call that asked.
        String callBackMethod = bunde.getString("jsMethod");
        switch (msg.what) {
            case 17:         //透传
                Log.e("CommonHtml2", "tiem" + System.currentTimeMillis() + "&&&" + callBackMethod);
                if (!mIsWebViewDestoryed) {
                    // "0000" means success. A non-empty result is placed in the call as raw JSON,
                    // and an empty one becomes ''.
                    if ("0000".equals(result.getResultCode())) {
                        if (!result.getResult().equals("")) {
                            webView.loadJavaScript(callBackMethod + "('1'," + result.getResult() + ")");
                        } else {
                            webView.loadJavaScript(callBackMethod + "('1','')");
                        }
                    } else {
                        // The error message is JSON-encoded so it arrives as a quoted string; a
                        // message of bad gives callback('0',"bad").
                        webView.loadJavaScript(callBackMethod + "('0'," + JSON.toJSONString(result.getResultMsg()) + ")");
                    }
                }
                break;
            case 16:         //获取用户信息
                // Reports not logged in when no init_request has run yet or the stored user id is
                // empty.
                if (userInfo != null && !userInfo.getUserId().equals("")) {
                    webView.loadJavaScript(callBackMethod + "('1'," + JSON.toJSONString(userInfo) + ")");
                } else {
                    webView.loadJavaScript(callBackMethod + "('0','请先登录！')");
                }
                break;
            case 34: //web请求开始
                //显示请等待数据加载对话框
                if (pDialog != null) {
                    pDialog.show();
                }
                break;
            case 35:   //web请求结束
                // Dismissed only if showing, so an "end" without a matching "start" has no effect.
                if (pDialog.isShow()) {
                    pDialog.dismiss();
                }
                break;
        }
        // Returning false marks the message as not fully handled by this callback.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored and the page gets no callback.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOICE_PEOPLE:
                    userList = data.getStringExtra("value");
                    // A cheap substring check first; only if the current user's id appears
                    // anywhere is the list parsed, and matching entries are dropped with a toast.
                    if (userList.contains(app.getUserId_2())) {
                        List<GroupUserInfo> list = JSON.parseArray(userList, GroupUserInfo.class);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getUserId().equals(app.getUserId_2())) {
                                CommUtils.showShortToast(baseContext, "不能重复选择！");
                                list.remove(i);
                            }
                        }
                        userList = JsonUtil.toJsonString(list);
                    }
                    // The user array goes to whatever callback jsMethod holds when the picker
                    // returns.
                    webView.loadJavaScript(jsMethod + "(" + userList + ")");
                    break;
                case CHOICE_PIC_MV:
                    if (data != null) {
                        // Sends the selected file paths as a JSON array after the success flag.
                        List<String> mSelected = Matisse.obtainPathResult(data);
                        webView.loadJavaScript(jsMethod + "('1'," + JSON.toJSONString(mSelected) + ")");
                    }
                    break;
            }
        }
    }

    @Override
    public void doDocChoose() {
        // Document choosing only tells the page success with an empty value; nothing is uploaded
        // here.
        webView.loadJavaScript(jsMethod + "('1','')");
    }

    //附件上传
    private MultiFilesUploadTask mMultiFilesUploadTask;

    @Override
    protected void onFileChooseSuccess(final List<FileEntity> fileEntities) {
        // Kept so the upload reply goes to the callback that asked, even if jsMethod changes
        // during the upload.
        final String uploadMethod = jsMethod;
        mMultiFilesUploadTask = new MultiFilesUploadTask<>(new UploadCallBack<MarkAtta>() {
            @Override
            public void onStart() {
                onStartLoading("正在上传");
            }

            @Override
            public void onResult(List<MarkAtta> result) {
                onLoadingFinish();
                // A null or empty result counts as total failure: a toast, then an empty array
                // with flag '2' so the page can clear its waiting state.
                if (result == null || result.isEmpty()) {
                    AlertUtil.showToast(mContext, "上传失败");
                    webView.loadJavaScript(uploadMethod + "('2'," + JsonUtil.toJsonString(new ArrayList<MarkAtta>()) + ")");
                    return;
                }

                // A partial upload shows counts; with 3 files chosen and 2 uploaded the toast
                // reads success 2, failure 1.
                if (fileEntities.size() != result.size()) {
                    AlertUtil.showToast(mContext, "成功" + result.size() + "个，" + "失败" + (fileEntities.size() - result.size()) + "个");
                }
                webView.loadJavaScript(uploadMethod + "('2'," + JsonUtil.toJsonString(result) + ")");
            }

        });
        // The task is given the chosen files and the current user id.
        mMultiFilesUploadTask.execute(fileEntities, YzwApplication.getInstance().getUserId_2());
    }
    //图片处理
    private MultiFilesUploadTask2 mMultiFilesUploadTask2;

    @Override
    public void onProcessBegin() {
        // Shows the loading state while the base class processes the chosen images.
        onStartLoading("正在处理图片");
    }

    @Override
    public void onProcessFinish(final List<String> result) {
        // Closes the processing loading state, then uploads the processed paths with the same
        // reply rules as onFileChooseSuccess.
        onLoadingFinish();
        final String uploadMethod = jsMethod;
        mMultiFilesUploadTask2 = new MultiFilesUploadTask2<>(new UploadCallBack<MarkAtta>() {
            @Override
            public void onStart() {
                onStartLoading("正在上传");
            }

            @Override
            public void onResult(List<MarkAtta> result1) {
                onLoadingFinish();
                if (result1 == null || result1.isEmpty()) {
                    AlertUtil.showToast(mContext, "上传失败");
                    webView.loadJavaScript(uploadMethod + "('2'," + JsonUtil.toJsonString(new ArrayList<MarkAtta>()) + ")");
                    return;
                }
                // The comparison uses the processed path count, so images that failed to upload
                // appear as the difference.
                if (result.size() != result1.size()) {
                    AlertUtil.showToast(mContext, "成功" + result1.size() + "个，" + "失败" + (result.size() - result1.size()) + "个");
                }
                webView.loadJavaScript(uploadMethod + "('2'," + JsonUtil.toJsonString(result1) + ")");
            }

        });
        mMultiFilesUploadTask2.execute(result, YzwApplication.getInstance().getUserId_2());
    }

    @Override
    public void doLocalChoose() {
        Intent localChoose = new Intent(mContext, LocalFileChooseActivity.class);
        // The limit is only passed on when the page gave one.
        if (mMaxLength != 0) {
            localChoose.putExtra("maxChoose", mMaxLength);
        }
        // Request code 31 is used for the local file picker result, which onActivityResult here
        // does not handle.
        AppUtils.startActivityForResult(this, localChoose, 31);
    }

    private void cancelFileUpload() {
        //取消上传附件列表
        if (mMultiFilesUploadTask != null && !mMultiFilesUploadTask.isCancelled()) {
            mMultiFilesUploadTask.cancel(true);
            mMultiFilesUploadTask = null;
        }
        if (mMultiFilesUploadTask2 != null && !mMultiFilesUploadTask2.isCancelled()) {
            mMultiFilesUploadTask2.cancel(true);
            mMultiFilesUploadTask2 = null;
        }
    }

    @Override
    protected int getLayoutId() {
        // The shared layout provides the title bar, back text, web container, error layout and
        // refresh button used above.
        return R.layout.activity_common_html;
    }
}
