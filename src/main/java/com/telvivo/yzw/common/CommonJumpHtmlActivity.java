/*
 * Shows a web page whose relative path arrives in the "jumpUrl" extra, prefixed with
 * ConstantsConfig.NEW_ADDRESS, and answers calls that page makes through a registered JavaScript
 * component. The component's "appClick" actions do one of three things: hand a selection back to
 * the calling screen through setResult, open another screen in the certification or meeting flow,
 * or log the user out. One branch creates an instant meeting by sending a "Yzw1602" request, and
 * its reply reaches mHandler as message 16, which starts an audio or video multi-call. Pages whose
 * URL contains "library" subscribe to upload events in onCreate and must unsubscribe in onDestroy
 * under the same test; the events keep an upload counter current and refresh the page.
 */
package com.telvivo.yzw.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.telvivo.yzw.bean.CommonMeetingEntity;
import com.telvivo.yzw.bean.GroupUserBean;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.service.event.FileUploadCancelEvent;
import com.telvivo.yzw.service.event.FileUploadFinishEvent;
import com.telvivo.yzw.service.event.FileUploadStartEvent;
import com.telvivo.yzw.service.event.FileUploadSuccessEvent;
import com.telvivo.yzw.ui.activity.attachChoose.data.FileUploadDataHolder;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingAttendChangeEvent;
import com.telvivo.yzw.ui.activity.login_register.CertificationActivity;
import com.telvivo.yzw.ui.activity.login_register.LoginActivity;
import com.telvivo.yzw.ui.activity.login_register.RegisterActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingOrderActivity;
import com.telvivo.yzw.ui.activity.rongyun_im.CreateGroupChatActivity;
import com.telvivo.yzw.update.LocalHtmlHelper;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.BadgeCountUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/***html跳转通用Activity*/
public class CommonJumpHtmlActivity extends BaseWebActivity {

    /**
     * Full URL, with the NEW_ADDRESS prefix, but before formatUrl is applied. Reloads, the
     * certification path comparisons in complete_click and the unregister test in onDestroy all
     * read this value.
     */
    private String jumpUrl = "";
    /**
     * Ids of the users chosen for an instant meeting, excluding the current user, which become the
     * call invitees. Each submit appends to this list and nothing clears it.
     */
    private ArrayList<String> meetingUserIds = new ArrayList<>();
    /**
     * Time of the last libraryRefresh() call. Starting at 0 means the first upload success always
     * refreshes, because now minus 0 is far above 2000 ms.
     */
    private long mStopTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This local copy shadows the field and still holds the relative path the caller passed
        // in.
        String jumpUrl = getIntent().getStringExtra("jumpUrl");
        /* 设置屏幕，防止其他位置显示文档缩略图 */
        if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("OADocCenter")) {
            // Marks the window secure, so the system blocks screenshots and hides its content in
            // the recent-apps preview. It is applied only to paths containing "OADocCenter", and
            // only once, here, before super.onCreate.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(savedInstanceState);

        //注册动态组件扩展
        if (TextUtils.isEmpty(getIntent().getAction())) {
            // Registered only when the launching intent has no action. Without it, "data" and
            // "appClick" calls from the page are not handled by this screen.
            webView.registerComponents("CommonJumpComponents", new BaseJumpComponents());
        }

        // A missing extra becomes "" because Java string concatenation would otherwise turn null
        // into the text "null", giving NEW_ADDRESS + "null".
        if (TextUtils.isEmpty(jumpUrl)) {
            jumpUrl = "";
        }
        // Example: "certification/pending" becomes NEW_ADDRESS + "certification/pending", which is
        // the exact string complete_click compares against.
        this.jumpUrl = ConstantsConfig.NEW_ADDRESS + jumpUrl;
        webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(this.jumpUrl));

        //加入activiy管理
        app.addActivity(this);

        //添加事件监听
        if (this.jumpUrl.contains("library")) {
            // Subscribe only for library pages, then show the count of uploads already in
            // progress. onDestroy unregisters under the same "library" test, so the two conditions
            // must stay identical.
            EventBus.getDefault().register(this);
            //页面显示更新数据
            updateUploadViews();
        }
    }


    @Override
    protected void onRefreshClick() {
        // Hides the title bar, ly and ll_jiazai, and shows the progress view while the page
        // reloads.
        titleBar.setVisibility(View.GONE);
        ly.setVisibility(View.GONE);
        ll_jiazai.setVisibility(View.GONE);
        progressDialog.setVisibility(View.VISIBLE);
        // webView is removed and re-added so it is ly's only child before the same URL is loaded
        // again.
        ly.removeAllViews();
        ly.addView(webView);
        webView.loadUrl(LocalHtmlHelper.getInstance().formatUrl(this.jumpUrl));
        ly.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are forwarded to the page; a cancelled child screen leaves the
        // page's callback uncalled.
        if (resultCode == RESULT_OK) {
            if (requestCode == 24) {
                // The "value" extra is inserted unquoted as the second argument, so it must
                // already be a JavaScript literal. For example, jsMethod "cb" with value "[1]"
                // runs cb('1',[1]).
                webView.loadJavaScript(jsMethod + "('1'," + data.getStringExtra("value") + ")");
            } else if (requestCode == 4096) {

                // Request 4096 returns a JSON array of chosen users. The substring check on the
                // raw text avoids parsing when the current user cannot be in it.
                userList = data.getStringExtra("value");
                if (userList.contains(app.getUserId_2())) {
                    List<GroupUserInfo> userInfos = JSON.parseArray(userList, GroupUserInfo.class);
                    for (int i = 0; i < userInfos.size(); i++) {
                        if (userInfos.get(i).getUserId().equals(app.getUserId_2())) {
                            CommUtils.showShortToast(baseContext, "不能重复选择！");
                            userInfos.remove(i);
                        }
                    }
                    // Re-serialized only when the current user's id appeared in the text, so the
                    // page receives the list without that user.
                    userList = JsonUtil.toJsonString(userInfos);
                }

                webView.loadJavaScript(jsMethod + "('1'," + userList + ")");
            }
        }
    }


    /**
     * 清除缓存数据
     */
    private void quitAndClearData() {
        //清除小红点数量
        BadgeCountUtils.removeBadge(this);
        //清除日程缓存
        app.setString("daily_receive", "");
        // Blanks every stored session value before the IM logout and the switch to the login
        // screen.
        app.setString("dept_receive", "");
        app.saveUserId("");
        app.saveGesturePassword("");
        app.saveTopImages("");
        app.savePosition("");
        app.saveAppInfos1("");
        app.saveAppInfos2("");
        app.saveUserImg("");
        app.saveDangzhengJson("");
        app.saveImToken("");
        app.setLev("");
        app.saveDeptId("");
        app.saveDeptName("");
        app.saveUserInitial("");
        app.saveTxAuth("");
        app.saveIsCAUser("");
        app.saveBackgroudTime("");
        app.saveSysRole("");
        app.saveMobileType("");
        // Logs out of the IM service so a later login starts a fresh connection.
        RongIM.getInstance().logout();
        DefaultPreference.remove(mContext, "KEY_HOME_PERMISSIONS");
        // 启动登录界面
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing this screen keeps Back from returning to the logged-out page.
        finish();
    }

    /**
     * Inner class rather than static, so it reads this Activity's intent, webView and value
     * fields. Every result goes back to the page through loadJavaScript calls on cbfunc, not
     * through the return value.
     */
    public class BaseJumpComponents extends AbsComponents {

        /**
         * Nothing to set up, since all state comes from the enclosing Activity.
         */
        @Override
        protected void onInit(Context mContext, BrowserCore browserCore) {
        }

        @Override
        protected ComponentsResult onExec(String action, String cbfunc, JSONArray jsonArray) throws Exception {
            if ("data".equals(action)) {
                // The page asks for its start data by passing "getComJumpData" as the first
                // argument of the "data" action.
                if ("getComJumpData".equals(jsonArray.getString(0))) {
                    String jumpData = getIntent().getStringExtra("jumpData");
                    LogUtil.e("-----BaseJumpComponents----getComJumpData======" + jumpData);
                    if (jumpData != null) {
                        // The "jumpData" extra is sent as a JSON value when it parses and as a
                        // quoted string when it does not; see toJsonLiteral.
                        webView.loadJavaScript(cbfunc + "('1'," + toJsonLiteral(jumpData) + ")");
                    } else {
                        // A missing extra is reported as success with an empty string, so the page
                        // always gets a callback.
                        webView.loadJavaScript(cbfunc + "('1','')");
                    }
                }

            } else if ("appClick".equals(action)) {
                // The first argument names the sub-action; for "submit" the second argument
                // carries the page's payload.
                String url = jsonArray.getString(0);

                if ("submit".equals(url)) {

                    // Kept in the inherited value field so every branch below reads the same
                    // payload.
                    value = jsonArray.getString(1);
                    LogUtil.e("value=" + value);
                    // create_groupChat "1" opens group creation with the payload; "2" only returns
                    // the payload to the caller.
                    if (getIntent().getStringExtra("create_groupChat") != null && getIntent().getStringExtra("create_groupChat").equals("1")) {
                        Intent intent = new Intent(CommonJumpHtmlActivity.this, CreateGroupChatActivity.class);
                        intent.putExtra("group_info", value);
                        startActivity(intent);
                    } else if (getIntent().getStringExtra("create_groupChat") != null && getIntent().getStringExtra("create_groupChat").equals("2")) {
                        Intent intent = new Intent();
                        intent.putExtra("group_info", value);
                        CommonJumpHtmlActivity.this.setResult(RESULT_OK, intent);
                    } else if (getIntent().getStringExtra("groupMeeting") != null && !getIntent().getStringExtra("groupMeeting").equals("")) {
                        if (getIntent().getStringExtra("groupMeeting_type") != null && getIntent().getStringExtra("groupMeeting_type").equals("order_meeting")) {
                            // A meeting booking opens MeetingOrderActivity with action
                            // "from_commonJump". A groupMeeting value other than audio or video
                            // leaves "type" unset.
                            Intent intent = new Intent(CommonJumpHtmlActivity.this, MeetingOrderActivity.class);
                            intent.putExtra("value", value);
                            intent.setAction("from_commonJump");
                            if (getIntent().getStringExtra("groupMeeting").equals("audio")) {
                                intent.putExtra("type", "audio");
                            } else if (getIntent().getStringExtra("groupMeeting").equals("video")) {
                                intent.putExtra("type", "video");
                            }
                            startActivity(intent);
                        } else if (getIntent().getStringExtra("groupMeeting_add") != null && getIntent().getStringExtra("groupMeeting_add").equals("order_meeting")) {
                            Intent intent = new Intent();
                            intent.putExtra("value", value);
                            CommonJumpHtmlActivity.this.setResult(RESULT_OK, intent);
                        } else {

                            // Otherwise an instant meeting is created from the selected users.
                            List<GroupUserInfo> userInfos = JSON.parseArray(value, GroupUserInfo.class);
                            HashMap<String, String> hashMap = new HashMap<>();

                            List<GroupUserBean> userBeans = new ArrayList<>();
                            for (int i = 0; i < userInfos.size(); i++) {
                                GroupUserBean bean = new GroupUserBean();
                                bean.setUserName(userInfos.get(i).getUserName());
                                bean.setUserId(userInfos.get(i).getUserId());
                                // The current user is left out of the invitees but stays in the
                                // participant list and the map.
                                if (!app.getUserId_2().equals(bean.getUserId())) {
                                    meetingUserIds.add(bean.getUserId());
                                }
                                hashMap.put(userInfos.get(i).getUserId(), "");
                                userBeans.add(bean);
                            }

                            // The creator is appended last, so the participant list holds at least
                            // one entry even for an empty selection. The map keys are participant
                            // ids with empty values, so a duplicate id collapses into one key.
                            GroupUserBean bean = new GroupUserBean();
                            bean.setUserName(app.getName());
                            bean.setUserId(app.getUserId_2());
                            userBeans.add(bean);
                            hashMap.put(app.getUserId_2(), "");
                            app.setMeetingUsers(hashMap);


                            Map<String, String> requestMap = new HashMap<>();
                            JSONObject jsonObject = new JSONObject();
                            // "1" means audio and "2" means video; any other groupMeeting value
                            // sends no type at all.
                            if (getIntent().getStringExtra("groupMeeting").equals("audio")) {
                                jsonObject.put("type", "1");
                            } else if (getIntent().getStringExtra("groupMeeting").equals("video")) {
                                jsonObject.put("type", "2");
                            }

                            // An instant meeting has no schedule, duration or id yet, so these are
                            // sent empty.
                            jsonObject.put("planStartTime", "");
                            jsonObject.put("planDuration", "");
                            jsonObject.put("id", "");

                            jsonObject.put("createUserId", app.getUserId_2());
                            jsonObject.put("createUserName", app.getName());
                            jsonObject.put("status", "1");

                            jsonObject.put("userList", userBeans.toArray(new GroupUserBean[userBeans.size()]));
                            jsonObject.put("title", app.getName() + "召开的会议");

                            // The meeting JSON is wrapped in layers: it becomes "args", then a
                            // list via changeToList, then a "Yzw1602" RequestData, and finally
                            // Gson JSON in the "data" parameter.
                            requestMap.put("args", jsonObject.toJSONString());

                            List<Map<String, String>> arrayList = CommUtils.changeToList(requestMap);
                            RequestData requestData = CommUtils.sendRequestData("Yzw1602", new Gson().toJson(arrayList));
                            Map<String, String> param = new HashMap<>();
                            param.put("key", "");
                            param.put("data", new Gson().toJson(requestData));
                            //发送请求
                            new VolleyUtils(CommonJumpHtmlActivity.this, "", param, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
                            CommonJumpHtmlActivity.this.setResult(RESULT_OK);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("value", value);
                        if (getIntent() != null && getIntent().getStringExtra("jsMethod") != null) {
                            intent.putExtra("jsMethod", getIntent().getStringExtra("jsMethod"));
                        }
                        CommonJumpHtmlActivity.this.setResult(RESULT_OK, intent);
                    }
                    // Every submit branch ends here, finishing this screen right after whatever
                    // result or request it produced.
                    CommonJumpHtmlActivity.this.finish();

                } else if ("complete_click".equals(url)) {
                    // These comparisons use the full URL field, so the "action" extra decides the
                    // branch. On the pending page, "button_no" opens registration and "button_ok"
                    // clears the activity list and opens login.
                    if (jumpUrl.equals(ConstantsConfig.NEW_ADDRESS + "certification/pending") && getIntent().getStringExtra("action").equals("button_no")) {
                        Intent intent = new Intent(CommonJumpHtmlActivity.this, RegisterActivity.class);
                        startActivity(intent);
                    } else if (jumpUrl.equals(ConstantsConfig.NEW_ADDRESS + "certification/pending") && getIntent().getStringExtra("action").equals("button_ok")) {
                        app.exitList();
                        Intent intent = new Intent(CommonJumpHtmlActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else if (jumpUrl.equals(ConstantsConfig.NEW_ADDRESS + "certification/complete") && getIntent().getStringExtra("action") != null && getIntent().getStringExtra("action").equals("go_smrz")) {
                        // Two-step chain: "go_smrz" on the complete page opens a new instance of
                        // this screen on the pending page. It carries the identity extras,
                        // jumpData {"isNative":"true","type":"2"} and action "go_smrz2", so that
                        // page's next complete_click reaches the branch below.
                        Intent intent = new Intent(CommonJumpHtmlActivity.this, CommonJumpHtmlActivity.class);
                        intent.putExtra("jumpUrl", "certification/pending");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isNative", "true");
                        jsonObject.put("type", "2");
                        intent.putExtra("mobilePhone", getIntent().getStringExtra("mobilePhone"));
                        intent.putExtra("userId", getIntent().getStringExtra("userId"));
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        intent.putExtra("idCard", getIntent().getStringExtra("idCard"));
                        intent.putExtra("jumpData", jsonObject.toString());
                        intent.putExtra("action", "go_smrz2");
                        startActivity(intent);
                    } else if (jumpUrl.equals(ConstantsConfig.NEW_ADDRESS + "certification/pending") && getIntent().getStringExtra("action") != null && getIntent().getStringExtra("action").equals("go_smrz2")) {
                        // The four identity extras are packed into one JSON jumpData for the
                        // certification screen.
                        Intent intent = new Intent(CommonJumpHtmlActivity.this, CertificationActivity.class);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mobilePhone", getIntent().getStringExtra("mobilePhone"));
                        jsonObject.put("userId", getIntent().getStringExtra("userId"));
                        jsonObject.put("name", getIntent().getStringExtra("name"));
                        jsonObject.put("idCard", getIntent().getStringExtra("idCard"));
                        intent.putExtra("jumpData", jsonObject.toString());
                        startActivity(intent);
                    } else {
                        // Any other page sends "Yzw0101" with empty arguments. Success and failure
                        // both call quitAndClearData, so the local logout happens whatever the
                        // server answers.
                        HashMap hashMap = new HashMap<>();
                        new HttpRequestWithArgs<JSONObject>(CommonJumpHtmlActivity.this.mContext, "Yzw0101", hashMap) {
                            @Override
                            protected void onSuccess(JSONObject json) {
                                quitAndClearData();
                            }

                            @Override
                            protected void onFailure(String message) {
                                quitAndClearData();
                            }
                        };
                    }
                } else if ("jump_login".equals(url)) {//跳转到登录界面
                    // Clears the tracked activities, then opens the login screen.
                    app.exitList();
                    Intent intent = new Intent(CommonJumpHtmlActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
            // Null is returned for every action, since the page gets its answers through
            // JavaScript callbacks.
            return null;
        }
    }

    /**
     * Produces a JavaScript-ready literal. Text that parses is re-serialized as a JSON value, so
     * {"a":1} stays {"a":1}; text that fails to parse, such as abc, becomes the quoted string
     * "abc". The catch relies on fastjson's parse errors being RuntimeExceptions.
     */
    private static String toJsonLiteral(String json) {
        try {
            return JSON.toJSONString(JSON.parse(json));
        } catch (RuntimeException e) {
            return JSON.toJSONString(json);
        }
    }

    /**
     * Receives the VolleyUtils reply. msg.obj is cast to SoapResult before the switch, so every
     * message sent here must carry one; codes other than 16 return false and are left to the
     * Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            SoapResult result = (SoapResult) msg.obj;
            switch (msg.what) {
                case 16:
                    // "0000" means the meeting was created. The result holds the meeting id, which
                    // is stored and also used as the group conversation target of the call.
                    if ("0000".equals(result.getResultCode())) {//创建会议
                        app.setMeetingId(result.getResult());
                        // If not connected, the client connects with the stored IM token first.
                        // Both paths then do the same work: post the attend-change event, start
                        // the multi-call with meetingUserIds, set RESULT_OK and finish.
                        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                            RongIM.connect(app.getImToken(), new RongIMClient.ConnectCallback() {
                                @Override
                                public void onTokenIncorrect() {

                                }

                                @Override
                                public void onSuccess(String s) {
                                    // An empty meeting entity is posted only to signal that
                                    // attendance changed.
                                    CommonMeetingEntity meetingEntity = new CommonMeetingEntity();
                                    EventBus.getDefault().post(new CommonMeetingAttendChangeEvent(meetingEntity));
                                    // A groupMeeting value other than audio or video starts no
                                    // call, but the screen still finishes.
                                    if (getIntent().getStringExtra("groupMeeting").equals("audio")) {
                                        RongCallKit.startMultiCall(CommonJumpHtmlActivity.this, Conversation.ConversationType.GROUP, result.getResult(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, meetingUserIds);
                                    } else if (getIntent().getStringExtra("groupMeeting").equals("video")) {
                                        RongCallKit.startMultiCall(CommonJumpHtmlActivity.this, Conversation.ConversationType.GROUP, result.getResult(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, meetingUserIds);
                                    }
                                    CommonJumpHtmlActivity.this.setResult(RESULT_OK);
                                    CommonJumpHtmlActivity.this.finish();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        } else {

                            CommonMeetingEntity meetingEntity = new CommonMeetingEntity();
                            EventBus.getDefault().post(new CommonMeetingAttendChangeEvent(meetingEntity));
                            if (getIntent().getStringExtra("groupMeeting").equals("audio")) {
                                RongCallKit.startMultiCall(CommonJumpHtmlActivity.this, Conversation.ConversationType.GROUP, result.getResult(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, meetingUserIds);
                            } else if (getIntent().getStringExtra("groupMeeting").equals("video")) {
                                RongCallKit.startMultiCall(CommonJumpHtmlActivity.this, Conversation.ConversationType.GROUP, result.getResult(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, meetingUserIds);
                            }
                            CommonJumpHtmlActivity.this.setResult(RESULT_OK);
                            CommonJumpHtmlActivity.this.finish();
                        }

                    } else {
                        // On any other result code the server's message is shown and no call is
                        // started.
                        AlertUtil.showToast(mContext, result.getResultMsg());
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    /**
     * 文件开始上传时，更新上传View
     */
    @Subscribe
    public void onEvent(FileUploadStartEvent event) {
        updateUploadViews();
    }

    /**
     * 文件上传成功时刷新页面（两秒内最多一次），并更新上传View
     */
    @Subscribe
    public void onEvent(FileUploadSuccessEvent event) {

        // Refreshes the page at most once every two seconds. Successes at 10000 and 11000 ms
        // refresh only at 10000, because 11000 minus 10000 is not above 2000. Math.abs also allows
        // a refresh if the clock moved backwards.
        if (Math.abs(System.currentTimeMillis() - mStopTime) > 2 * 1000) {
            mStopTime = System.currentTimeMillis();
            // Skips the JavaScript call once the web view has been destroyed.
            if (webView != null && !mIsWebViewDestoryed) {
                webView.loadJavaScript("libraryRefresh()");// js方法调用
            }
        }
        // The counter is updated on every success, even when the refresh is throttled.
        updateUploadViews();
    }

    /**
     * 取消上传任务时，更新上传View
     */
    @Subscribe
    public void onEvent(FileUploadCancelEvent event) {
        updateUploadViews();
    }

    /**
     * 文件上传结束时，更新上传View
     */
    @Subscribe
    public void onEvent(FileUploadFinishEvent event) {
        updateUploadViews();
    }

    /**
     * 更新上传View信息
     */
    private void updateUploadViews() {
        // The count comes from the holder shared with the upload service. A non-zero count shows
        // both views with the number; zero hides both.
        int uploadFileCounts = FileUploadDataHolder.getInstance().getUploadFileCounts();
        if (uploadFileCounts != 0) {
            mUploadView.setVisibility(View.VISIBLE);
            mUploadInfoView.setVisibility(View.VISIBLE);
            mUploadInfoView.setText(String.valueOf(uploadFileCounts));
        } else {
            mUploadView.setVisibility(View.GONE);
            mUploadInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        //取消事件监听
        if (jumpUrl.contains("library")) {
            // Mirrors the "library" test in onCreate, so only a screen that registered
            // unregisters.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
