/*
 * Runs a RongIM conversation screen: initAppView reads the conversation type and target id from
 * the launching intent's data URI, embeds a ConversationFragmentEx for that conversation, and for
 * group or private chats posts backend lookups whose replies come back to handleMessage through
 * mHandler, keyed by request code. Member lists asked for by RongIM or RongCallKit are answered
 * asynchronously: the provider stores the library's callback in a field and posts a request, and
 * handleMessage later hands the parsed members to that stored callback. Content passed in through
 * intent extras is sent by nHandler one second after start-up. While the screen is resumed,
 * screenshots are watermarked and announced in the conversation. onDestroy unregisters the
 * receiver and clears the call-kit provider, the typing listener and, if it is still this
 * instance's, the group members provider.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.GroupInfo;
import com.telvivo.yzw.bean.GroupMemberInfo;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.ShareMessageEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.X5WebActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.receiver.ScreenShotListenManager;
import com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity;
import com.telvivo.yzw.ui.fragment.ConversationFragmentEx;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 会话界面。
 */
public class ConversationActivity extends AppCommonActivity implements Handler.Callback {

    /**
     * 标题栏
     * <p/>
     * 会话界面的标题
     */
    private TitleBar titleBar;
    /**
     * 目标 Id
     */
    private String mTargetId;

    /**
     * Created in initAppView with this activity as its callback. It carries backend replies, with
     * a SoapResult in obj and the request code in what, and also the SET_*_TITLE typing codes,
     * which carry no obj and so return at the null check in handleMessage.
     */
    private Handler mHandler;

    /**
     * Set by the call-kit member provider right after it posts its request, and used by the
     * code-17 reply. A later request overwrites it, so any pending reply goes to the newest
     * callback.
     */
    private RongCallKit.OnGroupMembersResult mCallMemberResult;

    /**
     * Stored by the RongIM group members provider and used by the code-16 reply. As with
     * mCallMemberResult, only the most recent callback is kept.
     */
    private RongIM.IGroupMemberCallback groupMemberCallback;

    /**
     * Kept so that onDestroy can check whether RongIM still holds this instance's provider before
     * clearing it.
     */
    private RongIM.IGroupMembersProvider groupMembersProvider;

    /**
     * Created in onResume only when null, and stopped and set to null in onStop, so each visible
     * period gets one new listener.
     */
    private ScreenShotListenManager manager;
    /**
     * 右侧按钮
     */
    private ImageView mRightButton;

    private ConversationFragmentEx fragment;

    /**
     * Attachment from the "markAtta" extra. nHandler code 3 sends it.
     */
    private MarkAtta markAtta;

    /**
     * Share entity from the "ShareMessageEntity" extra. nHandler code 0 sends it.
     */
    private ShareMessageEntity sme;

    private String title;

    public SmartXYProgressDialog pDialog;

    /**
     * Dismissed and set to null in onDestroy if present.
     */
    private SweetAlertDialog dialog;

    /**
     * 会话类型
     */
    private io.rong.imlib.model.Conversation.ConversationType mConversationType;

    /**
     * Parsed from the code-34 reply. It stays null until a non-empty reply arrives.
     */
    private GroupInfo groupInfo;

    /**
     * The last group id passed to getGroupMembersForCall or findGroupById. It is forwarded as the
     * last VolleyUtils argument.
     */
    private String mGroupId = "";

    /**
     * The private chat partner's id, set by findUserById before its request goes out, so the
     * code-18 reply can key the cache refresh and the history save on it.
     */
    private String ryUserId = "";

    /**
     * Dispatches backend replies on msg.what, which is the request code each sender passed to
     * VolleyUtils. Every path returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        // 输入状态等空消息不带请求结果
        if (result == null) {
            return false;
        }
        // A reply with any other result code falls through to return false, with no cache or UI
        // change.
        if ("0000".equals(result.getResultCode())) {

            switch (msg.what) {
                case 34: //findGroupById
                    if (!"0000".equals(result.getResultCode())) {
                        return false;
                    }

                    // A null or empty result returns before parsing, so groupInfo keeps its
                    // previous value.
                    if (result.getResult() == null || result.getResult().equals("")) {
                        return false;
                    }

                    groupInfo = JSON.parseObject(result.getResult(), GroupInfo.class);

                    // If either field is "0", the settings button is hidden and the group
                    // conversation is removed from the local list. The cache refresh below still
                    // runs in both cases.
                    if (groupInfo.getStatus().equals("0") || groupInfo.getQuitGroup().equals("0")) {
                        mRightButton.setVisibility(View.GONE);
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupInfo.getId(), null);
                    }

                    // The "&d=" plus current-millis suffix gives the portrait a new URI on each
                    // refresh, so a cached image stored under the old URI is not reused. It is
                    // joined with '&', so it forms an extra parameter only when the image URL
                    // already has a query string.
                    RongIM.getInstance().refreshGroupInfoCache(new Group(groupInfo.getId(), groupInfo.getName(), Uri.parse(groupInfo.getImage() + "&d=" + System.currentTimeMillis())));

                    break;
                // Reply to getGroupMembersForCall with type "2". Each member of the "list" array
                // becomes a RongIM UserInfo (id, name, portrait), and the whole list goes to the
                // callback stored by the RongIM provider.
                case 16:
                    List<GroupMemberInfo> memberList = JSON.parseArray(JSONUtils.getString(result.getResult(), "list", ""), GroupMemberInfo.class);
                    List<UserInfo> userInfos = new ArrayList<UserInfo>();
                    for (GroupMemberInfo info : memberList) {
                        UserInfo userInfo = new UserInfo(info.getUserId(), info.getUserName(), Uri.parse(info.getUserImage()));
                        userInfos.add(userInfo);
                    }
                    groupMemberCallback.onGetGroupMembersResult(userInfos);
                    break;
                // Reply to getGroupMembersForCall with type "1". Only the user ids are passed to
                // the call kit, through mCallMemberResult.
                case 17:
                    if ("0000".equals(result.getResultCode())) {
                        List<GroupMemberInfo> list = JSON.parseArray(JSONUtils.getString(result.getResult(), "list", ""), GroupMemberInfo.class);
                        ArrayList<String> userIds = new ArrayList<String>();
                        for (GroupMemberInfo info : list) {
                            userIds.add(info.getUserId());
                        }
                        mCallMemberResult.onGotMemberList(userIds);
                    }
                    break;
                case 18: // findUserById
                    // Name and userImg default to "" when missing from the reply JSON. The same
                    // reply also triggers saveCandidateHistory, whose own reply comes back as code
                    // 37, which falls to default.
                    String userResult = result.getResult();
                    String name = JSONUtils.getString(userResult, "name", "");
                    String userImg = JSONUtils.getString(userResult, "userImg", "");
                    if (ryUserId != null) {
                        saveCandidateHistory(ryUserId, name);
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(ryUserId, name, Uri.parse(userImg + "&d=" + System.currentTimeMillis())));
                    }

                    break;
                //保存文件
                case 36:
                    CommUtils.showShortToast(this, "保存成功！");

                    break;
                // Reply to getGroupMembersForCall with type "3". Each member's cached user info is
                // refreshed, using the same timestamp suffix as the group portrait.
                case 19:
                    List<GroupMemberInfo> list = JSON.parseArray(JSONUtils.getString(result.getResult(), "list", ""), GroupMemberInfo.class);
                    for (GroupMemberInfo info : list) {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(info.getUserId(), info.getUserName(), Uri.parse(info.getUserImage() + "&d=" + System.currentTimeMillis())));
                    }

                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.conversation;
    }

    /**
     * With no data URI the method returns right after setting the back text. No fragment,
     * listeners, receiver or pending sends are then set up, and the unregister in onDestroy raises
     * the IllegalArgumentException it catches.
     */
    @Override
    protected void initAppView(Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        mRightButton = (ImageView) findViewById(R.id.right_function_image_1);
        mHandler = new Handler(this);

        app.addActivity(this);
        Intent intent = getIntent();
        pDialog = new SmartXYProgressDialog(this, "加载中...");
        // When the application flag is set, the back button shows no text.
        if (app.isNoShowText()) {
            titleBar.setBackText("");
        } else {
            titleBar.setBackText("消息");
        }
        if (intent == null || intent.getData() == null)
            return;
        mTargetId = intent.getData().getQueryParameter("targetId");
        // The last path segment is upper-cased with Locale.US so a locale's own case rules cannot
        // change the letters. For example ".../conversation/group?targetId=42" gives GROUP.
        // valueOf throws IllegalArgumentException for a segment that names no type.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(
                Locale.US));


        title = intent.getData().getQueryParameter("title");
        //设置标题
        titleBar.setTitle(title);
        // The fragment is added before the type-specific branches, so every conversation type gets
        // the message view.
        enterFragment(mConversationType, mTargetId);
        // Group chat: the group info request replies as code 34, and the right button opens group
        // settings for mTargetId.
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            findGroupById(mTargetId);
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConversationActivity.this, GroupSettingActivity.class);
                    intent.putExtra("groupId", mTargetId);
                    startActivity(intent);
                }
            });
            titleBar.setRightImage1(R.mipmap.icon_setting_group);
            // Type "1" makes the member request reply as code 17, which forwards the ids to the
            // result stored below.
            RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {
                @Override
                public ArrayList<String> getMemberList(String groupId, RongCallKit.OnGroupMembersResult result) {
                    getGroupMembersForCall(groupId, "1");
                    mCallMemberResult = result;
                    return null;//返回空，成员列表通过 mCallMemberResult 异步回传
                }
            });
        } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            // Private chat: the user lookup replies as code 18. The right button shows a
            // single-button report dialog whose click handler adds nothing.
            findUserById(mTargetId);
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil.showSingleAlertDialog(ConversationActivity.this, "举报该用户", "举报电话：5550100", "好的", new AlertUtil.AlertClickListener() {
                        @Override
                        public void onDialogClick() {

                        }
                    });
                }
            });
            titleBar.setRightImage1(R.mipmap.jubao);

        }
        // Only the first status in the set is inspected. Its content type is compared with the
        // MessageTag values of TextMessage and VoiceMessage, and a type matching neither sends
        // nothing.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(io.rong.imlib.model.Conversation.ConversationType type,
                                              String targetId,
                                              Collection<TypingStatus> typingStatusSet) {
                //当输入状态的会话类型和targetID与当前会话一致时，才需要显示
                if (type.equals(mConversationType) && targetId.equals(mTargetId)) {

                    //count表示当前会话中正在输入的用户数量，目前限制只显示一个正在输入
                    int count = typingStatusSet.size();
                    if (count > 0) {
                        Iterator<TypingStatus> iterator = typingStatusSet.iterator();
                        TypingStatus status = iterator.next();
                        String objectName = status.getTypingContentType();

                        MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);

                        //匹配对方正在输入的是文本消息类型还是语音消息类型
                        if (objectName.equals(textTag.value())) {
                            //显示"正在输入"
                            mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                        } else if (objectName.equals(voiceTag.value())) {
                            //显示"对方正在讲话..."
                            mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                        }
                    } else {
                        //当前会话没有用户正在输入，标题栏仍显示原来标题
                        mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                    }
                }
            }
        });

        // A static RongIM setting, so the listener below also serves any other conversation shown
        // afterwards until it is replaced.
        RongIM.setConversationClickListener(new MyConversationBehaviorListener());

        // The provider is stored in the field as well as passed to RongIM, so onDestroy can
        // compare them. Type "2" makes the reply arrive as code 16.
        RongIM.getInstance().setGroupMembersProvider(groupMembersProvider = new RongIM.IGroupMembersProvider() {
            @Override
            public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                //同步群组最新的用户列表
                groupMemberCallback = iGroupMemberCallback;
                getGroupMembersForCall(groupId, "2");
            }
        });

        // Lets another screen update this title by broadcast. See receiveBroadCast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_change_group_name");
        registerReceiver(receiveBroadCast, intentFilter);

        // The branches exclude one another: a share entity wins over sendType, and sendType wins
        // over relayMessage. Each send is posted to nHandler with a 1000 ms delay instead of
        // running here, so it runs after initAppView has returned.
        if (intent.getParcelableExtra("ShareMessageEntity") != null) {
            intent.setExtrasClassLoader(ConversationActivity.class.getClassLoader());
            sme = intent.getParcelableExtra("ShareMessageEntity");
            //handler处理
            nHandler.sendEmptyMessageDelayed(0, 1000);
        } else if (intent.getExtras() != null && intent.getExtras().getString("sendType") != null) {
            // "text" maps to code 1, "img" to code 2, and both "file" and "localFile" to code 3.
            // Any other sendType value sends nothing.
            String type = intent.getExtras().getString("sendType");
            if (type != null && type.equals("text")) {//发送文本
                //shareText
                shareText = intent.getExtras().getString("shareText");
                //handler处理
                nHandler.sendEmptyMessageDelayed(1, 1000);
            } else if (type != null && type.equals("img")) {//发送图片
                //picUri
                picUri = intent.getStringExtra("picUri");
                //handler处理
                nHandler.sendEmptyMessageDelayed(2, 1000);
            } else if (type != null && type.equals("file")) { //发送文件
                //markAtta
                markAtta = (MarkAtta) intent.getSerializableExtra("markAtta");
                //handler处理
                nHandler.sendEmptyMessageDelayed(3, 1000);
            } else if (type != null && type.equals("localFile")) { //发送文件
                //markAtta
                markAtta = (MarkAtta) intent.getSerializableExtra("markAtta");
                //handler处理
                nHandler.sendEmptyMessageDelayed(3, 1000);
            }

        } else if (intent.getExtras() != null && intent.getExtras().getString("relayMessage") != null) { //转发消息
            //shareText
            shareText = intent.getExtras().getString("relayMessage");
            // The relayed text and its msgType are handed to CommUtils.sendRongYunMessage by code
            // 4.
            msgType = intent.getExtras().getString("msgType");
            //handler处理
            nHandler.sendEmptyMessageDelayed(4, 1000);
        }

    }

    //转发
    private void shareFileMessage(MarkAtta attachment, Conversation.ConversationType type, String
            targetId) {
        // Builds a file message from the attachment. The display name is originalfilename + "." +
        // type, so "report" and "pdf" give "report.pdf". A size that does not parse becomes 0. The
        // extra JSON holds id and shortName, and onMessageClick reads "id" back from it. If obtain
        // returns null, nothing is sent. The send passes a null callback, so its outcome is not
        // observed.
        FileMessage fileMessage = FileMessage.obtain(Uri.parse(attachment.getFileUrl()));

        if (fileMessage != null) {
            fileMessage.setFileUrl(Uri.parse(attachment.getFileUrl()));
            fileMessage.setName(attachment.getOriginalfilename() + "." + attachment.getType());
            try {
                fileMessage.setSize(Long.parseLong(attachment.getSize()));
            } catch (NumberFormatException e) {
                fileMessage.setSize(0);
            }
            fileMessage.setType(attachment.getType());

            JSONObject extra = new JSONObject();
            extra.put("id", attachment.getId());
            extra.put("shortName", attachment.getShortName());
            fileMessage.setExtra(extra.toJSONString());

            final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, type, fileMessage);

            String ret = "您有一个文件需要接收";
            RongIM.getInstance().sendMediaMessage(message, ret, ret, (IRongCallback.ISendMediaMessageCallback) null);
        }
    }

    /**
     * The screenshot listener is created only when none exists, which onStop guarantees after each
     * stop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (manager == null) {
            manager = ScreenShotListenManager.newInstance(this);
            manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                @Override
                public void onShot(final String imagePath) {

                    // If the file cannot be decoded yet, one retry is queued as nHandler code 5
                    // after 1000 ms. There is no further retry beyond that.
                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                    if (bm == null) {
                        Message msg = nHandler.obtainMessage();
                        msg.what = 5;
                        msg.obj = imagePath;
                        nHandler.sendMessageDelayed(msg, 1000);
                    }

                    if (!imagePath.equals("") && bm != null) {

                        FileUtil.saveWaterMarkPic(imagePath, bm, ConversationActivity.this);
                    }
                    // The notice "<name>进行了截屏" is sent into the current conversation whether or
                    // not the bitmap decoded, so each reported screenshot produces one notice.
                    InformationNotificationMessage ntMessage = InformationNotificationMessage.obtain(app.getName() + "进行了截屏");
                    io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mTargetId, mConversationType, ntMessage);
                    RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(io.rong.imlib.model.Message message) {
                        }

                        @Override
                        public void onSuccess(io.rong.imlib.model.Message message) {
                        }

                        @Override
                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                        }
                    });
                }
            });
            manager.startListen();
        }
    }

    /**
     * Stopping and dropping the manager here means no screenshots are reported while the screen is
     * not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (manager != null) {
            manager.stopListen();
            manager = null;
        }
    }

    /**
     * 根据群组id获取群组成员
     *
     * @param groupId
     */
    private void getGroupMembersForCall(String groupId, String type) {
        // Wraps {"groupId": id} as the "args" entry, converts it with CommUtils.changeToList and
        // serialises it with Gson into a RequestData for service code "Yzw1203". It then wraps
        // that in {"key": "", "data": json}. The type selects the reply code: "1" gives 17, "2"
        // gives 16 and "3" gives 19. Any other type sends nothing.
        Map<String, String> paramsMap = new HashMap<String, String>();
        mGroupId = groupId;

        JSONObject args = new JSONObject();
        args.put("groupId", groupId);

        paramsMap.put("args", args.toJSONString());
        List<Map<String, String>> argsList = CommUtils.changeToList(paramsMap);

        RequestData requestData = CommUtils.sendRequestData("Yzw1203", new Gson().toJson(argsList));

        Map<String, String> notifyMap = new HashMap<String, String>();
        notifyMap.put("key", "");
        notifyMap.put("data", new Gson().toJson(requestData));

        if (type.equals("1")) {
            new VolleyUtils(this, "", notifyMap, mHandler, 17, SysCode.REQUEST_POST, false, "登录中...", mGroupId).sendRequest();
        } else if (type.equals("2")) {
            new VolleyUtils(this, "", notifyMap, mHandler, 16, SysCode.REQUEST_POST, false, "登录中...", mGroupId).sendRequest();
        } else if (type.equals("3")) {
            new VolleyUtils(this, "", notifyMap, mHandler, 19, SysCode.REQUEST_POST, false, "登录中...", mGroupId).sendRequest();
        }
    }


    /**
     * 刷新群组信息
     *
     * @param groupId
     */
    private Group findGroupById(String groupId) {
        // Uses the same envelope as getGroupMembersForCall, with {"id": groupId} and service code
        // "Yzw1204", and the reply arrives as code 34. The returned Group is always null; the real
        // result updates groupInfo and the RongIM group cache in handleMessage.
        Map<String, String> paramsMap = new HashMap<String, String>();
        mGroupId = groupId;

        JSONObject args = new JSONObject();
        args.put("id", groupId);

        paramsMap.put("args", args.toJSONString());
        List<Map<String, String>> argsList = CommUtils.changeToList(paramsMap);

        RequestData requestData = CommUtils.sendRequestData("Yzw1204", new Gson().toJson(argsList));

        Map<String, String> notifyMap = new HashMap<String, String>();
        notifyMap.put("key", "");
        notifyMap.put("data", new Gson().toJson(requestData));

        new VolleyUtils(this, "", notifyMap, mHandler, 34, SysCode.REQUEST_POST, false, "登录中...", mGroupId).sendRequest();

        return null;
    }

    /**
     * 保存历史记录
     *
     * @param userId
     * @param name
     */
    private void saveCandidateHistory(String userId, String name) {
        // Sends a single-entry userList of {userId, userName} with "type" "9" under service code
        // "Yzw0704". toArray turns the JSONArray into an Object[], which fastjson still writes as
        // a JSON array.
        JSONArray array = new JSONArray();
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        obj.put("userName", name);

        array.add(obj);
        JSONObject args = new JSONObject();

        Map<String, String> paramsMap = new HashMap<String, String>();

        // 参数
        args.put("type", "9");
        args.put("userList", array.toArray());

        paramsMap.put("args", args.toJSONString());
        List<Map<String, String>> argsList = CommUtils.changeToList(paramsMap);


        RequestData requestData = CommUtils.sendRequestData("Yzw0704", new Gson().toJson(argsList));

        // 请求参数封装
        Map<String, String> notifyMap = new HashMap<String, String>();
        notifyMap.put("key", "");
        notifyMap.put("data", new Gson().toJson(requestData));

        new VolleyUtils(this, "", notifyMap, mHandler, 37, SysCode.REQUEST_POST, false, "登录中...").sendRequest();

    }

    /**
     * 根据用户id获取用户名和用户头像
     *
     * @param id
     */
    private void findUserById(String id) {
        // Unlike the group requests, "userId" is put directly into paramsMap rather than inside an
        // "args" JSON string. The service code is "Yzw070" and the reply code is 18.
        Map<String, String> paramsMap = new HashMap<String, String>();
        ryUserId = id;
        paramsMap.put("userId", id);

        List<Map<String, String>> args = CommUtils.changeToList(paramsMap);

        RequestData requestData = CommUtils.sendRequestData("Yzw070", new Gson().toJson(args));

        Map<String, String> notifyMap = new HashMap<String, String>();
        notifyMap.put("key", "");
        notifyMap.put("data", new Gson().toJson(requestData));

        new VolleyUtils(this, "", notifyMap, mHandler, 18, SysCode.REQUEST_POST, false, "登录中...").sendRequest();

    }

    /**
     * 加载会话页面 ConversationFragment
     *
     * @param mConversationType 会话类型
     * @param mTargetId         目标 Id
     */

    private void enterFragment(io.rong.imlib.model.Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = new ConversationFragmentEx();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                .appendPath(mConversationType.getName().toLowerCase()).appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        // commitAllowingStateLoss commits even after the state has been saved, at the cost that
        // the addition may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 正在输入的状态
     */
    public static final int SET_TARGET_ID_TITLE = 0;
    public static final int SET_TEXT_TYPING_TITLE = 1;
    public static final int SET_VOICE_TYPING_TITLE = 2;

    @Override
    protected void onPause() {
        super.onPause();
        // 离开界面时停止语音播放
        AudioPlayManager.getInstance().stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiveBroadCast != null) {
            try {
                unregisterReceiver(receiveBroadCast);
            } catch (IllegalArgumentException e) {
                // 未注册时无需注销
            }
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The call-kit provider and the typing listener are cleared unconditionally, unlike the
        // members provider below.
        RongCallKit.setGroupMemberProvider(null);
        RongIMClient.setTypingStatusListener(null);
        // A conversation opened on top of this one has set its own provider, which stays.
        if (RongIM.getInstance().getGroupMembersProvider() == groupMembersProvider) {
            RongIM.getInstance().setGroupMembersProvider(null);
        }
        // Every destroyed conversation screen empties the whole RONG_IM_MEDIA_PATH directory.
        FileUtil.deleteAllFilesFromPath(ConstantsConfig.RONG_IM_MEDIA_PATH);

    }

    /**
     * Returning true consumes the event, so RongIM skips its own handling. Returning false leaves
     * the event to the library.
     */
    class MyConversationBehaviorListener implements RongIM.ConversationClickListener {

        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
                                           UserInfo user, String targetId) {
            Intent intent = new Intent();
            intent.setClass(ConversationActivity.this, CommonJumpHtmlActivity.class);
            // A user id of "u1" gives jumpUrl "contact/detail/u1".
            intent.putExtra("jumpUrl", "contact/detail" + "/" + user.getUserId());
            startActivity(intent);
            return true;
        }

        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
                                               UserInfo user, String targetId) {
            return false;
        }

        @Override
        public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
            // 文件消息：打开文件预览界面
            if (message.getObjectName().equals("RC:FileMsg")) {
                FileMessage fileMessage = (FileMessage) message.getContent();
                // The clicked file's name, id and type are also kept in the activity fields below.
                fileName = fileMessage.getName();
                String ext = fileMessage.getExtra();

                JSONObject jsonObj = JSON.parseObject(ext);
                if (jsonObj == null) {
                    return false;
                }
                fileId = jsonObj.getString("id");
                fileType = fileMessage.getType();

                Intent intent = new Intent(context, MarkFileDispActivity.class);
                intent.putExtra("fileId", fileId);
                intent.putExtra("fileName", fileName);
                intent.putExtra("fileType", fileType);
                startActivity(intent);
                return true;
            }
            return false;
        }

        @Override
        public boolean onMessageLinkClick(Context context, final String link, io.rong.imlib.model.Message message) {
            //实现消息中 http 链接的响应事件。
            Intent intent = new Intent(context, X5WebActivity.class);
            intent.putExtra("title", "链接分享");
            intent.putExtra("html_url", link);
            startActivity(intent);

            return true;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
            return false;
        }
    }

    /**
     * Details of the last file message clicked, written by onMessageClick.
     */
    private String fileName = "";
    private String fileId = "";
    private String fileType = "";

    private void saveFile(String id) {
        // Sends {"id": id} under service code "Yzw0502". Reply code 36 makes handleMessage show a
        // saved toast.
        Map<String, String> paramsMap = new HashMap<String, String>();
        JSONObject args = new JSONObject();
        args.put("id", id);
        paramsMap.put("args", args.toJSONString());
        List<Map<String, String>> argsList = CommUtils.changeToList(paramsMap);
        RequestData requestData = CommUtils.sendRequestData("Yzw0502", new Gson().toJson(argsList));
        Map<String, String> notifyMap = new HashMap<String, String>();
        notifyMap.put("key", "");
        notifyMap.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", notifyMap, mHandler, 36, SysCode.REQUEST_POST, false, "登录中...").sendRequest();
    }

    /**
     * Set from intent extras in initAppView and read when the delayed nHandler messages run.
     */
    private String shareText = "";
    private String picUri = "";
    private String msgType = "";

    /**
     * Runs the delayed sends queued by initAppView (codes 0 to 4) and the screenshot retry (code
     * 5). It returns true for each known code and false otherwise.
     */
    private Handler nHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mTargetId, mConversationType, sme);

                // The entity's title is used as both push content and push data.
                RongIM.getInstance().sendMessage(message, sme.getTitle(), sme.getTitle(), (IRongCallback.ISendMessageCallback) null);

                return true;

            } else if (msg.what == 1) {

                TextMessage textMessage = TextMessage.obtain(shareText);
                io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mTargetId, mConversationType, textMessage);

                // The text itself is the push content, with no push data. The callbacks are empty,
                // so send failures go unreported.
                RongIM.getInstance().sendMessage(message, shareText, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });

                return true;

            } else if (msg.what == 2) {

                // The same URI is used for both the thumbnail and the local image, with "[图片]" as
                // push content.
                ImageMessage imageMessage = ImageMessage.obtain(Uri.parse(picUri), Uri.parse(picUri));

                RongIM.getInstance().sendImageMessage(mConversationType, mTargetId, imageMessage, "[图片]", null, new RongIMClient.SendImageMessageCallback

                        () {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {
                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onProgress(io.rong.imlib.model.Message message, int i) {

                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });

                return true;

            } else if (msg.what == 3) {
                shareFileMessage(markAtta, mConversationType, mTargetId);

                return true;
            } else if (msg.what == 4) {

                CommUtils.sendRongYunMessage(shareText, msgType, mConversationType, mTargetId);

                return true;
            } else if (msg.what == 5) {

                // Second and last attempt to watermark a screenshot whose first decode failed in
                // onShot.
                String imagePath = (String) msg.obj;
                if (TextUtils.isEmpty(imagePath)) {
                    return true;
                }
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                FileUtil.saveWaterMarkPic(imagePath, bm, ConversationActivity.this);
                return true;
            }

            return false;
        }
    });

    /**
     * Each branch acts only on RESULT_OK and reads a JSON "value" extra. Request 9 uses only the
     * first element of the returned array. Requests 10 and 11 are handled the same way. Request 31
     * uploads every chosen file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) { //发送文件
            String json = intent.getStringExtra("value");

            JSONArray fileArray = JSON.parseArray(json);
            JSONObject fileObject = fileArray.getJSONObject(0);
            String fileName = fileObject.getString("originalfilename");
            String fileType = fileObject.getString("type");
            String docUrl = fileObject.getString("docUrl");
            String fileId = fileObject.getString("id");
            String content = fileObject.getString("shortName");
            // The fields map onto downloadSendFile's arguments, with shortName used as the extra's
            // shortName.
            long fileSize = fileObject.getLong("size");

            downloadSendFile(fileName, docUrl, fileSize, fileType, fileId, content);

        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            String json = intent.getStringExtra("value");
            ShareMessageEntity entity = JSON.parseObject(json, ShareMessageEntity.class);

            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mTargetId, mConversationType, entity);

            RongIM.getInstance().sendMessage(message, entity.getTitle(), entity.getTitle(), (IRongCallback.ISendMessageCallback) null);


        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            String json = intent.getStringExtra("value");
            ShareMessageEntity entity = JSON.parseObject(json, ShareMessageEntity.class);

            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mTargetId, mConversationType, entity);

            RongIM.getInstance().sendMessage(message, entity.getTitle(), entity.getTitle(), (IRongCallback.ISendMessageCallback) null);


        } else if (requestCode == 31 && resultCode == Activity.RESULT_OK) { //上传选择的文件
            String json = intent.getStringExtra("value");
            List<FileEntity> fileEntities = JsonUtil.parseArray(json, FileEntity.class);
            //处理选择的文件
            onFileChooseSuccess(fileEntities);
        }
    }

    private void downloadSendFile(String fileName, String fileUrl, long fileSize, String fileType, String fileId, String content) {
        // Does the same as shareFileMessage, but takes already-parsed arguments and always targets
        // the current conversation. "a" and "txt" give the name "a.txt".
        FileMessage fileMessage = FileMessage.obtain(Uri.parse(fileUrl));

        if (fileMessage != null) {
            fileMessage.setFileUrl(Uri.parse(fileUrl));
            fileMessage.setName(fileName + "." + fileType);
            fileMessage.setSize(fileSize);
            fileMessage.setType(fileType);

            JSONObject extra = new JSONObject();
            extra.put("id", fileId);
            extra.put("shortName", content);
            fileMessage.setExtra(extra.toJSONString());

            final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(mTargetId, mConversationType, fileMessage);

            String ret = "您有一个文件需要接收";
            RongIM.getInstance().sendMediaMessage(message, ret, ret, (IRongCallback.ISendMediaMessageCallback) null);
        }
    }

    // 处理选择的文件
    private void onFileChooseSuccess(List<FileEntity> paths) {
        // A null or empty list does nothing. Null entries are skipped.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // 将文件上传到服务器获取id，成功后发送文件消息
        for (FileEntity entity : paths) {
            if (entity == null) {
                continue;
            }

            // Each file is uploaded on its own, so each success sends its own file message.
            // onError hides the loading state and shows a toast, while onFailure only shows a
            // toast.
            OkHttpManager.getInstace().upLoadFile(ConstantsConfig.FILE_UPLOAD, entity.getPath(), YzwApplication.getInstance().getUserId_2(), new AppCallBack<JSONObject>() {

                @Override
                public void onStart() {
                    onStartLoading("正在上传");   // 开始上传
                }

                @Override
                public void onCompleted() {
                    onLoadingFinish();  // 上传结束
                }

                @Override
                public void onError(Throwable e) {
                    onLoadingFinish();  // 上传结束
                    AlertUtil.showToast(mContext, "上传失败");
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject == null) {
                        return;
                    }
                    String fileId = jsonObject.getString("attachmentId");
                    String fileName = jsonObject.getString("originalfilename");
                    String fileType = jsonObject.getString("type");
                    String fileSizeText = jsonObject.getString("size");
                    String fileUrl = jsonObject.getString("fileUrl");
                    // Without an attachmentId no message is sent. A size that does not parse stays
                    // 0, and the file name is reused as the extra's shortName.
                    if (TextUtils.isEmpty(fileId)) {
                        return;
                    }
                    long fileSize = 0;
                    try {
                        fileSize = Long.parseLong(fileSizeText);
                    } catch (Exception e) {
                    }
                    downloadSendFile(fileName, fileUrl, fileSize, fileType, fileId, fileName);

                }

                @Override
                public void onFailure(SoapResult result) {
                    AlertUtil.showToast(mContext, "上传失败");
                }
            });
        }


    }


    /**
     * Registered in initAppView for "broadcast_change_group_name". It sets the title bar to the
     * broadcast's "title" extra and ignores intents with no action.
     */
    private BroadcastReceiver receiveBroadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("broadcast_change_group_name")) {
                titleBar.setTitle(intent.getStringExtra("title"));
            }
        }
    };

}
