/*
 * Hosts a web page in a CommonWebView and serves a script bridge for it: initAppView loads the
 * "html_url" extra and registers BaseComponents under the name "BaseComponents", whose onExec
 * dispatches each page call on its object name and first argument. Replies go back by running a
 * script that calls the page's callback name with a status ('1', '0' or '2') and a payload. Slow
 * work returns later through other paths: network replies arrive as handler messages in
 * handleMessage, the receiver picker in onActivityResult, and file picks and uploads in the
 * overridden chooser and process hooks. Those later paths read the callback name from the jsMethod
 * field, so the bridge must store it before starting them. Upload tasks are kept in fields so
 * cancelFileUpload can stop them from the page or from onDestroy.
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
 * 通用显示HTML页面Activity
 */
public class CommonXieTongHorActivity extends CommonAttachChooseActivity2 implements
        View.OnClickListener, Handler.Callback {

    /**
     * fileName, fileId and fileType are overwritten by the download_Preview and oa_doc_download
     * actions just before they are passed to MarkFileDispActivity; nothing else reads them.
     */
    private String fileName = "";

    private String fileId = "";

    private String fileType = "";

    /**
     * Set only from a non-empty "pageType" extra; when non-empty it makes submit_comment call
     * commentAnalysis, and it is forwarded to pages opened by jump_web_url.
     */
    private String pageType = "";

    /**
     * Holds the raw JSON argument of the last start_chat call.
     */
    public String value = "";

    /**
     * Request code for the receiver picker; onActivityResult matches on it.
     */
    private static final int CHOICE_PEOPLE = 0x001000;
    /**
     * Last receiver selection as JSON; it is sent back to the picker as the "userList" extra, so
     * the next pick starts from it.
     */
    private String userList = "";


    public TextView backTv;

    /**
     * Created in initAppView and re-attached to ly by the refresh button.
     */
    private CommonWebView webView;

    public LinearLayout ly;

    public Context baseContext;

    public Handler baseHandler;

    // web请求等待对话框
    public SmartXYProgressDialog pDialog;

    public UserInfo userInfo;

    public Button refresh;

    /**
     * Comment target URL, seeded from the "commentInfoUrl" extra and replaced by
     * query_CommentInfo; when non-empty it makes submit_comment call commentArticle.
     */
    private String mCommentInfoUrl = "";
    /**
     * Callback name for replies that arrive after onExec has returned; select_file and
     * comment_sel_userInfo set it, and doDocChoose, the upload callbacks and onActivityResult read
     * it.
     */
    public String jsMethod;
    public LinearLayout ll_jiazai;
    /**
     * Set at the end of onDestroy; only the network-reply case in handleMessage checks it before
     * touching the web view.
     */
    private boolean mIsWebViewDestoryed = false;
    /**
     * 是否来自巨册
     */
    private boolean isFromJuce;

    /**
     * 是否来自发现中
     */
    private boolean isFromFxt;

    /**
     * 是否来自督查行权
     */
    private boolean isDucha;

    public TitleBar titleBar;//显示导航栏
    private SweetAlertDialog swt;
    private MultiFilesUploadTask mMultiFilesUploadTask;
    private MultiFilesUploadTask2 mMultiFilesUploadTask2;

    /**
     * 0 means the page gave no usable limit, in which case doLocalChoose passes no maxChoose
     * extra.
     */
    private int mMaxLength = 0;  // 文件选择最大个数限制

    // 是否处于前台（跳转到其他页面后置为false）
    private boolean isFront = true;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        if (getIntent().getAction() != null && getIntent().getAction().equals("file_pre")) {
            isBackEnable = false;
        }
        webView = new CommonWebView(this);
        baseContext = this;
        baseHandler = new Handler(this);
        backTv = (TextView) findViewById(R.id.back_tv);
        ly = (LinearLayout) findViewById(R.id.common_webview);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        //来自巨册
        isFromJuce = getIntent().getBooleanExtra("isFromJuce", false);
        //来自发现中
        isFromFxt = getIntent().getBooleanExtra("isFromFxt", false);
        isBackEnable = false;
        // With this flag the page handles back itself: the back text and the back key both run
        // goBackRootVC() in the page instead of going back natively.
        if (isFromJuce) {
            isBackEnable = false;
            webView.setAppHandleBackEvent(true);
        }
        if (isFromFxt) {
            isBackEnable = false;
        }

        // The page load is started before the settings below and before the bridge is registered.
        webView.loadUrl(getIntent().getStringExtra("html_url"));
        
        //判断是否需要隐藏原生title
        String isShowWebNaviagtionBar = getIntent().getStringExtra("isShowWebNaviagtionBar");
        // Only the exact value "1" hides the native title bar; null, empty or any other value
        // shows it with the "title" extra, or an empty title when that extra is null.
        if (!TextUtils.isEmpty(isShowWebNaviagtionBar) && isShowWebNaviagtionBar.equals("1")) {
            //隐藏
            titleBar.setVisibility(View.GONE);
        } else {
            //不隐藏
            titleBar.setVisibility(View.VISIBLE);
            String titleStr = getIntent().getStringExtra("title");
            //为督查行权
            if(!TextUtils.isEmpty(titleStr)&&"ducha_list".equals(titleStr)) {
            	isDucha = true;
            }
            titleBar.setTitle(null == titleStr ? "" : titleStr);
        }
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ll_jiazai = (LinearLayout) findViewById(R.id.ll_jiazai);

        // 设置pageType
        if (!TextUtils.isEmpty(getIntent().getStringExtra("pageType"))) {
            pageType = getIntent().getStringExtra("pageType");
        }

        // 评论url
        if (!TextUtils.isEmpty(getIntent().getStringExtra("commentInfoUrl"))) {
            mCommentInfoUrl = getIntent().getStringExtra("commentInfoUrl");
        }
        refresh = (Button) findViewById(R.id.refresh);

        // The page reaches onExec through this name; it is registered before the web view is added
        // to the layout.
        webView.registerComponents("BaseComponents", new BaseComponents());
        ly.addView(webView);
        refresh.setOnClickListener(this);
        pDialog = new SmartXYProgressDialog(baseContext, "努力加载中...");
        // Without the flag, the back text first walks the web history and finishes the activity
        // only when there is none left.
        backTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFromJuce) {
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
        // Of these callbacks only onReceivedError acts: it hides the web container and shows
        // ll_jiazai, whose refresh button reverses the swap in onClick. Returning false from
        // shouldOverrideUrlLoading lets the web view load every link itself.
        webView.setBrowserCoreListenerListener(new BrowserCoreListener() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean onReceivedError(WebView view, int errorCode, String description,
                                           String failingUrl) {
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

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public boolean onDownloadStart(String url, String userAgent, String contentDisposition,
                                           String mimetype, long contentLength) {
                return false;
            }
        });
        //如果是来自巨册，监听返回键，交由h5处理返回
        if (isFromJuce) {
            // While isFront is true, a back-key UP runs goBackRootVC() and is consumed. When
            // isFront is false, the first key event of any kind only sets it back to true and is
            // not consumed; for a back press that is the DOWN event, so the UP event that follows
            // is handled as usual.
            webView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (isFront) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            if (webView != null) {
                                webView.loadJavaScript("goBackRootVC()");
                            }
                            return true;
                        }
                    } else {
                        isFront = true;
                    }

                    return false;
                }
            });
        } else if (isFromFxt) {
            // Back-key UP finishes the activity while isFront is true; this listener never sets
            // isFront back, so once the condition action clears it, back events return false and
            // get the default handling.
            webView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (isFront) {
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

    /**
     * JS Bridge组件
     */
    public class BaseComponents extends AbsComponents {
        /**
         * The buttons of the latest confirm dialog; the dialog listeners read these fields when
         * clicked, so a second confirm call before a click changes which value the first dialog
         * sends.
         */
        DialogInfo confirmInfo = null;
        DialogInfo cancelInfo = null;

        @Override
        protected void onInit(Context context, BrowserCore core) {

        }

        /**
         * Every branch returns null, so each answer to the page is sent by running a script with
         * the callback name funName, never through the return value. objName picks the group and
         * args[0] the action within it; unknown names or actions do nothing.
         */
        @Override
        protected ComponentsResult onExec(String objName, String funName, JSONArray args)
                throws Exception {
            // Final local copy so the anonymous callbacks can use it; inside onExec it hides the
            // jsMethod field, which only select_file and comment_sel_userInfo update.
            final String jsMethod = funName;
            // Start and end are posted as messages 34 and 35, so the progress dialog is shown and
            // dismissed on the handler's thread, the one that ran initAppView.
            if ("loadWait".equals(objName)) {
                String action = args.getString(0);
                if ("start".equals(action)) {    //开始等待
                    Message msg = new Message();
                    msg.what = 34;
                    baseHandler.sendMessage(msg);
                } else if ("end".equals(action)) {  //等待结束
                    Message msg = new Message();
                    msg.what = 35;
                    baseHandler.sendMessage(msg);
                }
            } else if ("error".equals(objName)) {
                // 错误信息处理类
                String errMsg = args.getString(0);
                // Null or empty error text falls back to the generic message before the toast.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "未知异常";
                }
                AlertUtil.showToast(baseContext, errMsg);
            } else if ("data".equals(objName)) {
                String action = args.getString(0).trim();
                // Copies the current user fields from app into userInfo and posts message 16
                // carrying the callback name in its data bundle; handleMessage then answers '0' if
                // the user id is empty, else '1' with userInfo as JSON.
                if ("init_request".equals(action)) {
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
                } else if ("getToken".equals(action)) {
                    Map<String, Object> params = new HashMap<>();
                    // Sends service "Yzw2028" with no parameters. On success a null result is
                    // ignored, an empty token shows a toast, and otherwise the page gets
                    // callback('1','<token>'); a failure gives the page no callback.
                    new HttpRequestWithArgs<JSONObject>(CommonXieTongHorActivity.this.mContext, "Yzw2028", params, false) {
                        @Override
                        protected void onSuccess(JSONObject result) {
                            if (result == null) {
                                return;
                            }
                            String token = result.getString("token");
                            if (TextUtils.isEmpty(token)) {
                                AlertUtil.showToast(CommonXieTongHorActivity.this.mContext, "token获取失败");
                                return;
                            }
                            webView.loadJavaScript(jsMethod + "('1','" + token + "')");
                        }
                    };
                } else if ("api_request".equals(action)) {
                    // args[1] is the parameter JSON and args[2] the service name. If the
                    // parameters do not parse, nothing is sent and the page gets no callback. The
                    // reply comes back as message 17 with the callback name.
                    Map<String, Object> datas = JsonUtil.parseObject(args.getString(1));
                    boolean isShowProgressDialog = true;
                    if (datas != null) {
                        // The key is a switch, not a parameter: it is removed before sending and
                        // turns the loading dialog off. For example
                        // {"a":1,"isHiddenShowWaitAlert":1} is sent as {"a":1} with no dialog.
                        if (datas.containsKey("isHiddenShowWaitAlert")) {     //关闭加载中对话框
                            datas.remove("isHiddenShowWaitAlert");
                            isShowProgressDialog = false;
                        }
                        HttpUtil.request(baseContext, args.getString(2), datas, baseHandler,
                                17, SysCode.REQUEST_POST, isShowProgressDialog, "加载中...", jsMethod);
                    }
                } else if ("refresh_account".equals(action)) {
                    // Broadcast with action "com.telvivo.yzw.notice" and no extras.
                    Intent intent = new Intent();
                    intent.setAction("com.telvivo.yzw.notice");
                    sendBroadcast(intent);
                } else if ("navigationTitle".equals(action)) {//动态设置导航栏标题
                    titleBar.setTitle(args.getString(1));
                } else if ("query_CommentInfo".equals(action)) {

                    // A parsed object replaces the URL even when it has no "url" key, which leaves
                    // mCommentInfoUrl null. The page gets callback(1) only when a URL is then
                    // known, from this call or from the starting extra; otherwise it gets no
                    // reply.
                    JSONObject obj = JsonUtil.parseObject(args.getString(1));
                    if (obj != null) {
                        // 评论详情URL
                        mCommentInfoUrl = obj.getString("url");
                    }

                    if (!TextUtils.isEmpty(mCommentInfoUrl)) {
                        webView.loadJavaScript(String.format("%s(%s)", jsMethod, "1"));
                    }
                }
            } else if ("appClick".equals(objName)) {
                String action = args.getString(0).trim();
                if ("back".equals(action)) {
                	// Posted before finishing so list screens listening for MainDuchaChangeEvent
                	// can reload.
                	if(isDucha) {//督查待行权返回刷新列表数据
                		EventBus.getDefault().post(new MainDuchaChangeEvent());
                	}
                    ((Activity) baseContext).finish();
                } else if ("condition".equals(action)) {
                    // 跳转到公告详情页面
                    String noticeId = args.getString(1);
                    // An empty notice id opens nothing. Otherwise the detail page is opened with a
                    // relative path and isFront is cleared, which the key listeners above read.
                    if (!TextUtils.isEmpty(noticeId)) {
                        Intent intent = new Intent(baseContext, CommonJumpHtmlActivity.class);
                        intent.putExtra("jumpUrl", "notice/detail/" + noticeId + "?tabCode=");
                        baseContext.startActivity(intent);

                        isFront = false;
                    }
                } else if ("download_Preview".equals(action)) {
                    // args[1] is the file id and args[2] the file name; the type is derived from
                    // the name.
                    fileId = args.getString(1);
                    fileName = args.getString(2);
                    fileType = FileUtil.getFileType(fileName);
                    Intent intent = new Intent(baseContext, MarkFileDispActivity.class);
                    intent.putExtra("fileId", fileId);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileType", fileType);
                    startActivity(intent);
                } else if ("web_file".equals(action)) {
                    String webUrl = args.getString(1);
                    Intent browserIntent = new Intent();
                    browserIntent.setAction(Intent.ACTION_VIEW);
                    // Any URL scheme is passed to ACTION_VIEW, so whichever app handles it opens
                    // it.
                    browserIntent.setData(Uri.parse(webUrl));
                    startActivity(browserIntent);
                } else if ("jump_commonWeb".equals(action)) {
                    String jumpUrl = args.getString(1);

                    String jumpData = "";

                    // The jump data is an optional third argument; without it an empty string is
                    // sent.
                    if (args.length() > 2) {
                        jumpData = args.getString(2);
                    }

                    Intent in = new Intent(baseContext, CommonJumpHtmlActivity.class);
                    in.putExtra("jumpUrl", jumpUrl);
                    in.putExtra("jumpData", jumpData);
                    baseContext.startActivity(in);
                } else if ("jump_web_url".equals(action)) {
                    // Opens another instance of this activity for the given url and title,
                    // carrying pageType and the comment URL so comment actions work there too.
                    // isShowWebNaviagtionBar is not forwarded, so that instance shows the native
                    // title bar.
                    if (args.getString(1) != null && !args.getString(1).equals("")) {
                        JSONObject json = JSON.parseObject(args.getString(1));
                        Intent intent = new Intent(baseContext, CommonXieTongHorActivity.class);
                        intent.putExtra("html_url", json.getString("url"));
                        intent.putExtra("title", json.getString("title"));
                        intent.putExtra("pageType", pageType);
                        intent.putExtra("commentInfoUrl", mCommentInfoUrl);
                        startActivity(intent);
                    }
                } else if ("oa_doc_download".equals(action)) {
                    fileName = args.getString(2);
                    String fileJson = args.getString(1);
                    // The id is built from the file JSON as serverName + "@" + type; for
                    // {"serverName":"a1","type":"2"} it is "a1@2".
                    fileId = JSON.parseObject(fileJson).getString("serverName") + "@" + JSON.parseObject(fileJson).getString("type");
                    fileType = FileUtil.getFileType(fileName);
                    Intent intent = new Intent(baseContext, MarkFileDispActivity.class);
                    intent.putExtra("fileId", fileId);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileType", fileType);
                    startActivity(intent);
                } else if ("confirm".equals(action)) {
                    String str = args.getString(1);
                    List<DialogInfo> infos = new ArrayList<>();
                    // Exactly one button gives a confirm-only dialog. Otherwise the last button of
                    // type "1" becomes confirm and the last of type "0" becomes cancel, and the
                    // dialog appears only if both exist; zero buttons, or a missing type, shows
                    // nothing and sends no reply. Both buttons answer ('1', value), so the page
                    // tells them apart only by the button value.
                    infos = JSON.parseArray(JSONUtils.getString(str, "buttons", ""), DialogInfo.class);
                    if (infos.size() == 1) {
                        confirmInfo = infos.get(0);
                        new SweetAlertDialog(CommonXieTongHorActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText(JSONUtils.getString(str, "title", ""))
                                .setContentText(JSONUtils.getString(str, "message", ""))
                                .setConfirmText(confirmInfo.getName())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        webView.loadJavaScript(jsMethod + "('1','" + confirmInfo.getValue() + "')");
                                    }
                                })
                                .show();
                    } else {
                        confirmInfo = null;
                        cancelInfo = null;
                        for (int i = 0; i < infos.size(); i++) {
                            if (infos.get(i).getType().equals("1")) {
                                confirmInfo = infos.get(i);
                            } else if (infos.get(i).getType().equals("0")) {
                                cancelInfo = infos.get(i);
                            }
                        }
                        if (null != confirmInfo && null != cancelInfo) {
                            new SweetAlertDialog(CommonXieTongHorActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText(JSONUtils.getString(str, "title", ""))
                                    .setContentText(JSONUtils.getString(str, "message", ""))
                                    .setConfirmText(confirmInfo.getName())
                                    .setCancelText(cancelInfo.getName())
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            webView.loadJavaScript(jsMethod + "('1','" + confirmInfo.getValue() + "')");
                                        }
                                    })
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            webView.loadJavaScript(jsMethod + "('1','" + cancelInfo.getValue() + "')");
                                        }
                                    })
                                    .show();
                        }
                    }
                }
                // 选择文件
                else if ("select_file".equals(action)) {
                    // Stored in the field because the reply comes later through doDocChoose,
                    // onFileChooseSuccess or onProcessFinish.
                    CommonXieTongHorActivity.this.jsMethod = funName;
                    // 隐藏输入键盘
                    AppUtils.hideInputMethod(CommonXieTongHorActivity.this.mContext, CommonXieTongHorActivity.this);

                    // 传递数组可知道最大选择张数
                    try {
                        // The limit comes from "maxLength" in args[1]; a missing or non-numeric
                        // value falls back to 0, so "9" gives 9 and "abc" gives 0.
                        mMaxLength = Integer.valueOf(JsonUtil.getString(args.getString(1), "maxLength"));
                    } catch (Exception e) {
                        mMaxLength = 0;
                    }

                    CommonXieTongHorActivity.this.doActionWithCheckPermissions();
                }
                // 取消上传
                else if ("approval_fileUpload_cancel".equals(action)) {
                    cancelFileUpload();
                }

                else if ("start_chat".equals(action)) {
                    // conversationType "1" opens a private chat and "3" a group chat, both with
                    // userId and userName from the JSON; any other value opens no chat, but the
                    // app flag, list exit and broadcast below still run.
                    value = args.getString(1);
                    String conversationType = JSONUtils.getString(value, "conversationType", "");
                    if (conversationType.equals("1")) {
                        RongIM.getInstance().startConversation(CommonXieTongHorActivity.this,
                                Conversation.ConversationType.PRIVATE,
                                JSONUtils.getString(value, "userId", ""),
                                JSONUtils.getString(value, "userName", ""));
                    } else if (conversationType.equals("3")) {
                        RongIM.getInstance().startConversation(CommonXieTongHorActivity.this,
                                Conversation.ConversationType.GROUP,
                                JSONUtils.getString(value, "userId", ""),
                                JSONUtils.getString(value, "userName", ""));
                    }

                    app.setNoShowText(false);
                    app.exitList();
                    sendBroadcast(new Intent("broadcast_backtoContact"));

                }
                //选择接收人
                else if ("comment_sel_userInfo".equals(action)) {
                    // Opens the receiver picker with type "7" and the previous selection; the pick
                    // comes back in onActivityResult under CHOICE_PEOPLE, which answers through
                    // this callback name.
                    CommonXieTongHorActivity.this.jsMethod = funName;
                    Intent intent = new Intent(CommonXieTongHorActivity.this, CommonReceiverActivity.class);
                    intent.putExtra("type", "7");
                    intent.putExtra("userList", userList);
                    CommonXieTongHorActivity.this.startActivityForResult(intent, CHOICE_PEOPLE);
                }
                //提交评论结果
                else if ("submit_comment".equals(action)) {
                    // Runs only when a comment target exists. Empty or unparsable receiver JSON
                    // returns at once with no request and no callback to the page.
                    if (!TextUtils.isEmpty(pageType) || !TextUtils.isEmpty(mCommentInfoUrl)) {
                        // 接收人集合
                        String receiversJson = args.getString(1);

                        if (TextUtils.isEmpty(receiversJson)) {
                            return null;
                        }

                        // 第一步，反序列化接收人存储取中心
                        List<GroupUserInfo> groupUserList = JsonUtil
                                .parseArray(receiversJson, GroupUserInfo.class);

                        if (groupUserList == null) {
                            return null;
                        }

                        // 需要接收人id
                        StringBuilder userIdSB = new StringBuilder();

                        List<CommonReceiveUserInfo> list = new ArrayList<>();

                        // Each receiver is copied into the shape saved as a recent contact and its
                        // id is added to a comma-separated list.
                        for (GroupUserInfo g : groupUserList) {
                            CommonReceiveUserInfo info = new CommonReceiveUserInfo();
                            info.setDeptId(g.getDepartmentId());
                            info.setDeptName(g.getDeptName());
                            info.setUserId(g.getUserId());
                            info.setUserName(g.getUserName());
                            list.add(info);

                            // Every id is followed by a comma, and the trailing one is cut below;
                            // receivers u1 and u2 give "u1,u2", and an empty list gives "".
                            userIdSB.append(g.getUserId());
                            userIdSB.append(",");
                        }

                        // 存储最近联系人
                        saveRecenterGroupList(list);

                        // pageType不为空则调用评论业务新增方法
                        if (!TextUtils.isEmpty(pageType)) {
                            // 调用评论业务方法
                            commentAnalysis(pageType, userIdSB.length() > 0 ? userIdSB.substring(0, userIdSB.length() - 1) : "");
                        }

                        // 评论Url不为空则调用普通文章评论新增
                        if (!TextUtils.isEmpty(mCommentInfoUrl)) {
                            // Both calls run when pageType and the URL are both set; neither
                            // reports back to the page.
                            commentArticle(mCommentInfoUrl, userIdSB.length() > 0 ? userIdSB.substring(0, userIdSB.length() - 1) : "");
                        }
                    }
                }
                // 评论列表点击回复
                else if ("reply_comment".equals(action)) {
                    // Sends the page an object: flag "0" when there is no comment target, "1" with
                    // page for pageType, "2" with url for the URL. With both set, flag ends as "2"
                    // and page is kept, e.g. {"title":…,"flag":"2","page":"p","url":"u"}. The
                    // object is the sole callback argument, without a status first.
                    JSONObject obj = new JSONObject();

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
                    webView.loadJavaScript(String.format("%s(%s)",
                            jsMethod, JsonUtil.toJsonString(obj)));
                }
            }

            return null;
        }
    }


    @Override
    public void onClick(View v) {
        // Refresh repeats the title choice from initAppView, but without the ducha check, swaps
        // the error view back to the web container and reloads html_url before re-adding the web
        // view.
        switch (v.getId()) {
            case R.id.refresh:
                //判断是否需要隐藏原生title
                String isShowWebNaviagtionBar = getIntent().getStringExtra("isShowWebNaviagtionBar");

                if (!TextUtils.isEmpty(isShowWebNaviagtionBar) && isShowWebNaviagtionBar.equals("1")) {
                    //隐藏
                    titleBar.setVisibility(View.GONE);
                } else {
                    //不隐藏
                    titleBar.setVisibility(View.VISIBLE);
                    String titleStr = getIntent().getStringExtra("title");
                    titleBar.setTitle(null == titleStr ? "" : titleStr);
                }
                ly.setVisibility(View.VISIBLE);
                ll_jiazai.setVisibility(View.GONE);
                ly.removeAllViews();
                webView.loadUrl(getIntent().getStringExtra("html_url"));
                ly.addView(webView);
                break;
        }
    }

    /**
     * 调用评论解析业务
     */
    private void commentAnalysis(String page, String userId) {
        // Posts service "Yzw1151" with a comment title, the page and the comma-separated ids; the
        // reply comes back as message 36, for which handleMessage has no case, so it falls through
        // to default.
        Map<String, Object> params = new HashMap<>();
        params.put("title", app.getName() + "在评论中提到了你");
        params.put("page", page);
        params.put("userId", userId);
        HttpUtil.requestWithArgs(baseContext, "Yzw1151", params, baseHandler,
                36, SysCode.REQUEST_POST, true,
                "加载中");
    }

    /**
     * 普通文章评论新增
     */
    private void commentArticle(String url, String userId) {
        // Same as commentAnalysis but sends the URL to service "Yzw1159", replying as message 37,
        // which handleMessage also passes through without action.
        Map<String, Object> params = new HashMap<>();
        params.put("title", app.getName() + "在评论中提到了你");
        params.put("url", url);
        params.put("userId", userId);
        HttpUtil.requestWithArgs(baseContext, "Yzw1159", params, baseHandler,
                37, SysCode.REQUEST_POST, true,
                "加载中");
    }

    /**
     * 存储最近群组
     */
    private void saveRecenterGroupList(List<CommonReceiveUserInfo> list) {
        Map<String, Object> map = new HashMap<>();
        JSONObject json = new JSONObject();
        // 接收人类型：7-评论人
        json.put("type", "7");
        // The list is serialized and parsed back so it nests as a JSON array rather than a string;
        // the whole object then travels as the string value of "args".
        json.put("list", JsonUtil.parseArray(JsonUtil.toJsonString(list)));

        map.put("args", json.toJSONString());
        // Sent without a dialog as message 18, which handleMessage does not act on.
        HttpUtil.request(baseContext, "Yzw1530", map, baseHandler, 18, SysCode.REQUEST_POST, false,
                "加载中");
    }

    @Override
    public void onDestroy() {
        // Uploads are cancelled first; the web view is then detached from its container before
        // being destroyed, and the flag is set last.
        cancelFileUpload();
        super.onDestroy();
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
        // msg.obj is a SoapResult only for network replies; for 16, 34 and 35 it is null and is
        // not read. The callback name comes from the message data, where the init_request path
        // puts it.
        SoapResult soapResult = (SoapResult) msg.obj;
        Bundle bundle = msg.getData();
        String jsMethod = "";
        if (bundle != null) {
            jsMethod = bundle.getString("jsMethod");
        }
        switch (msg.what) {
            case 17: // 返回js网络请求
                if (!mIsWebViewDestoryed) {
                    // "0000" is the success code. The result is put into the script raw, so it
                    // must already be a JS literal such as JSON: {"a":1} gives cb('1',{"a":1}),
                    // and an empty result gives cb('1',''). A failure message is JSON-encoded so
                    // its quotes are escaped: cb('0',"text").
                    if ("0000".equals(soapResult.getResultCode())) {
                        if (!soapResult.getResult().equals("")) {
                            webView.loadJavaScript(jsMethod + "('1'," + soapResult.getResult() + ")");
                        } else {
                            webView.loadJavaScript(jsMethod + "('1',''" + ")");
                        }
                    } else {
                        webView.loadJavaScript(jsMethod + "('0'," + JSON.toJSONString(soapResult.getResultMsg()) + ")");
                    }
                }
                break;
            case 16:
                if (userInfo == null || userInfo.getUserId().equals("")) {
                    webView.loadJavaScript(jsMethod + "('0','请先登录！')");
                } else {
                    webView.loadJavaScript(jsMethod + "('1'," + JSON.toJSONString(userInfo) + ")");
                }
                break;
            case 34: // 开始等待
                if (pDialog != null) {
                    pDialog.show();
                }
                break;
            case 35:
                // Dismisses only a dialog that isShow reports as showing.
                if (pDialog.isShow()) {
                    pDialog.dismiss();
                }
                break;
            default:
                break;
        }
        // Returning false tells Handler the message was not fully consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case CHOICE_PEOPLE:
                        userList = data.getStringExtra("value");
                        // A substring test on the raw JSON decides whether to parse it. If the
                        // current user appears in it, that entry is dropped with a toast and the
                        // list is re-serialized; the result is both stored for the next pick and
                        // sent to the page as callback(list).
                        if (userList.contains(app.getUserId_2())) {
                            List<GroupUserInfo> users = JSON.parseArray(userList, GroupUserInfo.class);
                            for (int i = 0; i < users.size(); i++) {
                                if (users.get(i).getUserId().equals(app.getUserId_2())) {
                                    CommUtils.showShortToast(baseContext, "不能重复选择！");
                                    users.remove(i);
                                }
                            }
                            userList = JsonUtil.toJsonString(users);
                        }
                        webView.loadJavaScript(jsMethod + "(" + userList + ")");
                        break;
                }
                break;

            case RESULT_CANCELED:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_html;
    }

    @Override
    public void doDocChoose() {
        // Answers the page at once with ('1','') without opening any chooser.
        String json = "('1','')";
        webView.loadJavaScript(jsMethod + json);
    }

    @Override
    public void doLocalChoose() {
        // Request code 31; the limit is passed only when the page supplied a non-zero one.
        Intent intent = new Intent(mContext, LocalFileChooseActivity.class);
        if (mMaxLength != 0) {
            intent.putExtra("maxChoose", mMaxLength);
        }
        AppUtils.startActivityForResult(CommonXieTongHorActivity.this, intent, 31);
    }


    @Override
    protected void onFileChooseSuccess(final List<FileEntity> fileEntities) {
        // Uploads the chosen files with the current user id and answers status '2' with the
        // uploaded items as JSON. A null or empty result shows a toast and still answers with [].
        // A partial result shows both counts, e.g. 5 chosen and 3 returned gives 3 succeeded, 2
        // failed.
        mMultiFilesUploadTask = new MultiFilesUploadTask<MarkAtta>(new UploadCallBack<MarkAtta>() {

            @Override
            public void onStart() {
                onStartLoading("正在上传");
            }

            @Override
            public void onResult(List<MarkAtta> result) {
                onLoadingFinish();
                if (result == null || result.isEmpty()) {
                    AlertUtil.showToast(mContext, "上传失败");
                    String json = "('2'," + JsonUtil.toJsonString(new ArrayList<MarkAtta>()) + ")";
                    webView.loadJavaScript(jsMethod + json);
                    return;
                }
                if (fileEntities.size() != result.size()) {
                    AlertUtil.showToast(mContext, "成功" + result.size() + "个，失败" + (fileEntities.size() - result.size()) + "个");
                }
                String fileList = JsonUtil.toJsonString(result);
                String json = "('2'," + fileList + ")";
                webView.loadJavaScript(jsMethod + json);
            }
        });
        String userId = YzwApplication.getInstance().getUserId_2();
        mMultiFilesUploadTask.execute(fileEntities, userId);
    }

    /**
     * Each task is cancelled and cleared only if it exists and is not yet cancelled, so a second
     * call does nothing for tasks already cleared.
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

    @Override
    public void onProcessBegin() {
        // Shows the loading state while the chosen images are processed; onProcessFinish ends it.
        onStartLoading("正在处理图片");
    }

    @Override
    public void onProcessFinish(final List<String> result) {
        // Ends the processing dialog, then uploads the processed result strings through the second
        // task type; the reply rules match onFileChooseSuccess, with counts compared against the
        // processed list.
        onLoadingFinish();
        mMultiFilesUploadTask2 = new MultiFilesUploadTask2<MarkAtta>(new UploadCallBack<MarkAtta>() {

            @Override
            public void onStart() {
                onStartLoading("正在上传");
            }

            @Override
            public void onResult(List<MarkAtta> fileList) {
                onLoadingFinish();
                if (fileList == null || fileList.isEmpty()) {
                    AlertUtil.showToast(mContext, "上传失败");
                    String json = "('2'," + JsonUtil.toJsonString(new ArrayList<MarkAtta>()) + ")";
                    webView.loadJavaScript(jsMethod + json);
                    return;
                }
                if (result.size() != fileList.size()) {
                    AlertUtil.showToast(mContext, "成功" + fileList.size() + "个，失败" + (result.size() - fileList.size()) + "个");
                }
                String asJson = "('2'," + JsonUtil.toJsonString(fileList) + ")";
                webView.loadJavaScript(jsMethod + asJson);
            }
        });
        String userId = YzwApplication.getInstance().getUserId_2();
        mMultiFilesUploadTask2.execute(result, userId);
    }

}
