/*
 * Lets the user hand shared content to a recent private or group chat, or to a contact or group
 * picker page. onCreate reads the intent action: 'from_inner_share' parses a ShareMessageEntity
 * from the shareJson map, 'relayMessage' keeps a forwarded message's text and type, and any other
 * action goes to handleIntent, which fills one payload field according to the 'type' extra. It
 * then connects to the IM server if needed and fills the list through getConversationList.
 * Confirming a row either opens the conversation with the payload in a Bundle or sends it
 * directly. The two header rows in handleClick instead pass the same payload as JSON to
 * CommonJumpHtmlActivity, and local files are uploaded before being sent and recorded like a
 * stored attachment.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.RecentContactInfo;
import com.telvivo.yzw.bean.ShareMessageEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.rongmessage.MbMessageEntity;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.adapter.RecentContactListAdapter;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * classes : CommonShareActivity
 *
 * @description 通用分享页面
 * 将intent内分享的内容根据type拆分
 * 支持的type类型为：text  img  html ， file ,localFile
 * [text]-接收分享的文本内容
 * [shareText]-String
 * [img]-接收分享的图片
 * [picUri]-String
 * [html]-接收分享的网页内容
 * [title]-String  -网页的标题
 * [linkUrl]-String  -网页的链接
 * [iconUrl]-String  -图标链接
 * [content]-String  -分享描述
 * <p>
 * [file]-接收分享的markAtta。
 * <p>
 * [localFile]-接收本地上传的文件。
 */
public class CommonShareActivity extends BaseActivity implements Handler.Callback {

    /**
     * The view binder assigns these three views during ButterKnife.bind in onCreate, and they are
     * null again after unbinding.
     */
    public RelativeLayout rl_create;
    public RelativeLayout rl_send_my_group;
    public NoScrollListView recent_list;
    /**
     * A single Intent is reused for every jump from handleClick, so extras put by an earlier tap
     * stay on it and a new tap only overwrites the keys it sets.
     */
    private Intent jumpIntent = new Intent();
    /**
     * Conversation types to query for the recent list; onCreate sets them to private and group
     * before the first query.
     */
    private Conversation.ConversationType[] mConversationsTypes = null;

    /**
     * Rows shown in recent_list. Item clicks index into this list by position, so it must stay in
     * the same order as the adapter built over it.
     */
    private ArrayList<RecentContactInfo> recentList = new ArrayList<RecentContactInfo>();
    private RecentContactListAdapter rcla;
    /**
     * Holds either plain shared text (external type 'text') or, for relayMessage, the forwarded
     * message as a JSON string that is later parsed with Gson or fastjson.
     */
    private String shareText = "";
    private String picUri = "";
    /**
     * Link-card content, parsed from shareJson for inner shares or built from the extras in
     * handleIntent for external type 'html'.
     */
    private ShareMessageEntity shareEntity;
    /**
     * Message type name of a relayed message. The value 'RCD:MgMsg' selects direct sending; any
     * other value goes through the conversation bundle.
     */
    private String msgType = "";
    /**
     * Stored attachment for external type 'file', taken from the 'markAtta' serializable extra.
     */
    private MarkAtta markAtta;
    /**
     * Handler that dispatches to this activity's handleMessage; saveAttachmentNote passes it as
     * the reply target of the share-record request.
     */
    private Handler mHandler;
    /**
     * Local file path for type 'localFile'. It is null when the extra is missing or points inside
     * this app's data directory, and null blocks both the upload and the picker jump.
     */
    private String mShareFilePath;
    /**
     * Created on the first upload and then reused for later uploads.
     */
    private SmartXYProgressDialog mLoadingDialog;

    /**
     * Replies to the share-record request end here; returning false marks the message as not
     * handled, and the result is not used.
     */
    @Override
    public boolean handleMessage(android.os.Message msg) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_share);
        // Binding must come before recent_list is used below, because until then the field is
        // null.
        ButterKnife.bind(this);
        // Built in onCreate, so the handler uses the main thread's looper.
        mHandler = new Handler(this);
        // Registers the activity with the application object; the confirm handler later calls
        // app.exitList on the same object.
        app.addActivity(this);
        String action = getIntent().getAction();
        // The action decides where the payload comes from. The same three-way split is repeated in
        // the confirm dialog and in both cases of handleClick, so a new action has to be handled
        // in all of them.
        if (null != action && action.equals("from_inner_share")) {
            //内部分享标识
            HashMap jsonmap = (HashMap) getIntent().getSerializableExtra("shareJson");
            // The serializable map is wrapped as a fastjson object so that its 'shareData' entry,
            // itself a JSON string, can be parsed into the entity.
            JSONObject shareObject = new JSONObject(jsonmap);
            String shareStr = shareObject.getString("shareData");
            shareEntity = JSON.parseObject(shareStr, ShareMessageEntity.class);
        } else if (null != action && action.equals("relayMessage")) {
            //转发消息标识
            LogUtil.e(" msgStr=" + getIntent().getStringExtra("msgStr"));
            LogUtil.e(" msgType=" + getIntent().getStringExtra("msgType"));
            msgType = getIntent().getStringExtra("msgType");
            shareText = getIntent().getStringExtra("msgStr");
        } else {
            //对外分享标识
            //intent传参标识
            handleIntent(getIntent());
        }

        //获取最近的消息列表
        if (mConversationsTypes == null) {
            mConversationsTypes = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP};
        }
        // When the client is not connected, it connects with the stored token and loads the list
        // only on success. On a bad token or an error the callbacks do nothing, so the list stays
        // empty with no message shown.
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.connect(app.getImToken(), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String s) {
                    // Runs only after the connection succeeds, so the conversation query below is
                    // not made while disconnected.
                    getConversationList();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else {
            getConversationList();
        }

        // Each row asks for confirmation first, then delivers the payload captured in onCreate to
        // the chosen conversation, using the same action and type split as onCreate.
        recent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Any exception while building or showing the dialog, including a bad position, is
                // only logged.
                try {
                    new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("确认发送给：")
                            .setContentText(recentList.get(position).getContactName())
                            .setConfirmText("确定")
                            .setCancelText("取消")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    //get Extra Info and Send Message
                                    String shareAction = getIntent().getAction();
                                    if (null != shareAction && shareAction.equals("from_inner_share")) {
                                        //分享到聊天会话界面
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("ShareMessageEntity", shareEntity);
                                        // getConversationList marks private rows '1' and group
                                        // rows '3'. A row with any other type matches neither
                                        // branch, so no conversation is opened for it.
                                        if (recentList.get(position).getType().equals("1")) {
                                            RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.PRIVATE, recentList.get(position).getContactId(), recentList.get(position).getContactName(), bundle);
                                        } else if (recentList.get(position).getType().equals("3")) {
                                            RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.GROUP, recentList.get(position).getContactId(), recentList.get(position).getContactName(), bundle);
                                        }
                                    } else if (null != shareAction && shareAction.equals("relayMessage")) {
                                        //转发消息
                                        //RCD:MgMsg消息直接发送，其他消息走普通分享流程
                                        if("RCD:MgMsg".equals(msgType)){
                                            // The forwarded JSON is rebuilt as an MbMessageEntity
                                            // with Gson and sent as-is to the chosen target after
                                            // its conversation is opened. The send passes no
                                            // callback, so its result is not observed.
                                            MbMessageEntity messageContent = new Gson().fromJson(shareText, MbMessageEntity.class);
                                            //判断会话或者群聊
                                            if (recentList.get(position).getType().equals("1")) {
                                                //创建消息体
                                                Message targetContent = Message.obtain(recentList.get(position).getContactId(), Conversation.ConversationType.PRIVATE, messageContent);
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.PRIVATE, recentList.get(position).getContactId(), recentList.get(position).getContactName());
                                                //发送消息
                                                RongIM.getInstance().sendMessage(targetContent, null, null, (IRongCallback.ISendMessageCallback) null);
                                            } else if (recentList.get(position).getType().equals("3")) {
                                                //创建消息体
                                                Message targetContent = Message.obtain(recentList.get(position).getContactId(), Conversation.ConversationType.GROUP, messageContent);
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.GROUP, recentList.get(position).getContactId(), recentList.get(position).getContactName());
                                                //发送消息
                                                RongIM.getInstance().sendMessage(targetContent, null, null, (IRongCallback.ISendMessageCallback) null);
                                            }
                                        }else {
                                            //其他消息类型需要走普通分享流程
                                            Bundle bundle = new Bundle();
                                            bundle.putString("relayMessage", shareText);
                                            bundle.putString("msgType", msgType);
                                            if (recentList.get(position).getType().equals("1")) {
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.PRIVATE, recentList.get(position).getContactId(), recentList.get(position).getContactName(), bundle);
                                            } else if (recentList.get(position).getType().equals("3")) {
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.GROUP, recentList.get(position).getContactId(), recentList.get(position).getContactName(), bundle);
                                            }
                                        }
                                    } else {
                                        //分享到聊天会话界面
                                        String type = getIntent().getStringExtra("type");
                                        //判断分享的类型[type]
                                        if (!TextUtils.isEmpty(type) && type.equals("text")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("shareText", shareText);
                                            bundle.putString("sendType", "text");
                                            if (recentList.get(position).getType().equals("1")) {
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.PRIVATE, recentList.get(position).getContactId(), recentList.get(position).getContactName(), bundle);
                                            } else if (recentList.get(position).getType().equals("3")) {
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.GROUP, recentList.get(position).getContactId(), recentList.get(position).getContactName(), bundle);
                                            }
                                        } else if (!TextUtils.isEmpty(type) && type.equals("img")) {
                                            Bundle bundle = new Bundle();
                                            // The image URI is read again from the intent rather
                                            // than from picUri; both come from the same 'picUri'
                                            // extra.
                                            bundle.putString("picUri", getIntent().getStringExtra("picUri"));
                                            bundle.putString("sendType", "img");
                                            if (recentList.get(position).getType().equals("1")) {
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.PRIVATE, recentList.get(position).getContactId(), recentList.get(position).getContactName(), bundle);
                                            } else if (recentList.get(position).getType().equals("3")) {
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.GROUP, recentList.get(position).getContactId(), recentList.get(position).getContactName(), bundle);
                                            }
                                        } else if (!TextUtils.isEmpty(type) && type.equals("html")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("ShareMessageEntity", shareEntity);
                                            if (recentList.get(position).getType().equals("1")) {
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.PRIVATE, recentList.get(position).getContactId(), recentList.get(position).getContactName(), bundle);
                                            } else if (recentList.get(position).getType().equals("3")) {
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.GROUP, recentList.get(position).getContactId(), recentList.get(position).getContactName(), bundle);
                                            }
                                        } else if (!TextUtils.isEmpty(type) && type.equals("file")) {
                                            // Label for the share record, the target kind plus its
                                            // name, e.g. a private row named 'Li' gives '单聊：Li'.
                                            // It stays empty if the row type is neither '1' nor
                                            // '3'.
                                            String shareTargetInfo = "";
                                            if (recentList.get(position).getType().equals("1")) {
                                                shareTargetInfo = "单聊：" + recentList.get(position).getContactName();
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.PRIVATE, recentList.get(position).getContactId(), recentList.get(position).getContactName());
                                                // A stored attachment already has a URL, so it is
                                                // sent at once as a file message without any upload.
                                                shareFileMessage(markAtta, Conversation.ConversationType.PRIVATE, recentList.get(position).getContactId());
                                            } else if (recentList.get(position).getType().equals("3")) {
                                                shareTargetInfo = "群聊：" + recentList.get(position).getContactName();
                                                RongIM.getInstance().startConversation(CommonShareActivity.this, Conversation.ConversationType.GROUP, recentList.get(position).getContactId(), recentList.get(position).getContactName());
                                                shareFileMessage(markAtta, Conversation.ConversationType.GROUP, recentList.get(position).getContactId());
                                            }
                                            //记录附件的分享
                                            saveAttachmentNote(markAtta.getId(), shareTargetInfo);

                                        } else if (!TextUtils.isEmpty(type) && type.equals("localFile")) {
                                            //本地文件处理
                                            //需要将本地文件上传后发送
                                            if (TextUtils.isEmpty(mShareFilePath)) {
                                                AlertUtil.showToast(mContext, "文件参数异常，分享失败");
                                            } else {
                                                // The upload runs asynchronously: sending and
                                                // recording happen in its success callback, after
                                                // the exit steps below have already run.
                                                uploadLocalFile(mShareFilePath, recentList.get(position));
                                            }
                                        }
                                    }
                                    //分享结束,退出分享填充栈
                                    app.setNoShowText(false);
                                    app.exitList();
                                    sendBroadcast(new Intent("broadcast_backtoContact"));
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                } catch (Exception e) {
                    LogUtil.e("-------------onItemClick------SweetAlertDialog------------" + e.getMessage());
                }
            }
        });

    }

    /**
     * Builds a file message from an attachment's URL and metadata, then sends it as a media
     * message with the same fixed text for push content and push data. If FileMessage.obtain
     * returns null, nothing is sent and no error is shown.
     */
    private void shareFileMessage(MarkAtta markAtta, Conversation.ConversationType type, String targetId) {
        // 文件消息
        FileMessage fileMessage = FileMessage.obtain(Uri.parse(markAtta.getFileUrl()));
        if (fileMessage != null) {
            fileMessage.setFileUrl(Uri.parse(markAtta.getFileUrl()));
            // The display name is the original name plus the type as its extension, e.g. 'report'
            // and 'pdf' give 'report.pdf'.
            fileMessage.setName(markAtta.getOriginalfilename() + "." + markAtta.getType());
            try {
                // A null, empty or non-numeric size such as '12KB' makes parseLong throw, and the
                // size then becomes 0.
                fileMessage.setSize(Long.parseLong(markAtta.getSize()));
            } catch (java.lang.NumberFormatException e) {
                fileMessage.setSize(0L);
            }
            fileMessage.setType(markAtta.getType());
            // The attachment id and short name travel in the message extra as JSON, e.g.
            // {"id":"a1","shortName":"plan"}.
            JSONObject extra = new JSONObject();
            extra.put("id", markAtta.getId());
            extra.put("shortName", markAtta.getShortName());
            fileMessage.setExtra(extra.toJSONString());
            // 文件消息
            Message rongMessage = Message.obtain(targetId, type, fileMessage);
            RongIM.getInstance().sendMediaMessage(rongMessage, "您有一个文件需要接收", "您有一个文件需要接收", (IRongCallback.ISendMediaMessageCallback) null);
        }
    }

    /**
     * <p>Function: getConversationList </p>
     * <p>Description: 获取单聊和群聊会话，填充最近联系人列表 </p>
     *
     * @description: 获取单聊和群聊会话，填充最近联系人列表
     * @param:
     * @return: void
     */
    private void getConversationList() {
        // Queries conversations of the types in mConversationsTypes and turns each qualifying one
        // into a RecentContactInfo row with its type, target id, title and portrait.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null or empty result leaves recent_list without an adapter, and onError
                // ignores failures, so both show an empty list.
                if (conversations != null && conversations.size() > 0) {
                    for (Conversation item : conversations) {
                        //1，跳过以下发送者ID及无标题的会话
                        if (!item.getSenderUserId().equals("10000000002") &&
                                !item.getSenderUserId().equals("10000000003") &&
                                !item.getSenderUserId().equals("10000000005") &&
                                !item.getSenderUserId().equals("10000000006") &&
                                item.getConversationTitle() != null &&
                                !item.getConversationTitle().isEmpty()) {
                            //2，添加到项目显示集合
                            RecentContactInfo rci = new RecentContactInfo();
                            //判断消息类型，是群聊还是单聊
                            if (item.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                                // '1' for private and '3' for group are the codes the item-click
                                // handler compares against when choosing the conversation type.
                                rci.setType("1");
                            } else if (item.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                                rci.setType("3");
                            }
                            rci.setContactId(item.getTargetId());
                            rci.setContactName(item.getConversationTitle());
                            // A head URL is set only when it is non-empty; otherwise it is left
                            // unset on the row.
                            if (item.getPortraitUrl() != null &&
                                    !item.getPortraitUrl().isEmpty()) {
                                rci.setHeadUrl(item.getPortraitUrl());
                            }
                            recentList.add(rci);
                        }
                    }
                    // Rows are appended to the existing recentList, and a new adapter is then
                    // built over that list.
                    rcla = new RecentContactListAdapter(CommonShareActivity.this, recentList);
                    recent_list.setAdapter(rcla);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        }, mConversationsTypes);
    }

    /**
     * Both header rows open CommonJumpHtmlActivity. rl_create passes jumpUrl 'contact' and
     * rl_send_my_group passes 'chatGroup/list', and otherwise they put the same extras. The
     * 'from_inner_share' extra is '1' for inner shares, '2' for relays and '0' for external
     * shares.
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.rl_create:
                //调用联系人页面
                String crtAction = getIntent().getAction();
                if (null != crtAction && crtAction.equals("from_inner_share")) {
                    //分享到聊天会话界面【jumpData】
                    jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                    jumpIntent.putExtra("jumpUrl", "contact");
                    jumpIntent.putExtra("from_inner_share", "1");
                    // For inner shares the original shareJson map is forwarded unchanged as the
                    // jumpData JSON.
                    HashMap jsonmap = (HashMap) getIntent().getSerializableExtra("shareJson");
                    JSONObject shareObject = new JSONObject(jsonmap);
                    jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                    startActivity(jumpIntent);
                } else if (null != crtAction && crtAction.equals("relayMessage")) {
                    //转发消息
                    jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                    jumpIntent.putExtra("jumpUrl", "contact");
                    jumpIntent.putExtra("from_inner_share", "2");
                    JSONObject innerJsonObject = new JSONObject();
                    // shareText is parsed back into an object, so jumpData nests it as JSON rather
                    // than as a quoted string, e.g.
                    // {"shareData":{"shareText":{...},"msgType":"..."}}.
                    innerJsonObject.put("shareText", JSON.parseObject(shareText));
                    innerJsonObject.put("msgType", msgType);
                    JSONObject shareObject = new JSONObject();
                    shareObject.put("shareData", innerJsonObject);
                    jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                    startActivity(jumpIntent);
                } else {
                    //分享到聊天会话界面
                    String type = getIntent().getStringExtra("type");
                    //判断分享的类型[type]
                    if (TextUtils.isEmpty(type)) {
                        // 分享内容错误，
                        return;
                    }
                    // An empty type has already returned above; an unknown type falls through
                    // every branch and opens nothing.
                    if (type.equals("text")) {
                        jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                        jumpIntent.putExtra("jumpUrl", "contact");
                        jumpIntent.putExtra("from_inner_share", "0");
                        JSONObject shareObject = new JSONObject();
                        shareObject.put("shareData", shareText);
                        jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                        //其他参数
                        jumpIntent.putExtra("sendType", "text");
                        jumpIntent.putExtra("shareText", shareText);
                        startActivity(jumpIntent);
                    } else if (type.equals("img")) {
                        jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                        jumpIntent.putExtra("jumpUrl", "contact");
                        jumpIntent.putExtra("from_inner_share", "0");
                        JSONObject shareObject = new JSONObject();
                        shareObject.put("shareData", picUri);
                        jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                        //其他参数
                        jumpIntent.putExtra("sendType", "img");
                        jumpIntent.putExtra("picUri", picUri);
                        startActivity(jumpIntent);
                    } else if (type.equals("html")) {
                        jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                        jumpIntent.putExtra("jumpUrl", "contact");
                        jumpIntent.putExtra("from_inner_share", "0");
                        //其他参数
                        jumpIntent.putExtra("sendType", "html");
                        // The entity is turned into a JSON object, and its own serialized form is
                        // added under 'shareData'. jumpData therefore holds the entity's fields
                        // plus a string copy of them taken before 'shareData' was added.
                        JSONObject shareObject = (JSONObject) JSON.toJSON(shareEntity);
                        shareObject.put("shareData", shareObject.toJSONString());
                        jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                        startActivity(jumpIntent);
                    } else if (type.equals("file")) {
                        jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                        jumpIntent.putExtra("jumpUrl", "contact");
                        jumpIntent.putExtra("from_inner_share", "0");
                        //其他参数
                        jumpIntent.putExtra("sendType", "file");
                        // Same pattern for the attachment: its fields plus a string copy of them
                        // under 'shareData'.
                        JSONObject shareObject = (JSONObject) JSON.toJSON(markAtta);
                        shareObject.put("shareData", shareObject.toString());
                        jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                        startActivity(jumpIntent);
                    } else if (type.equals("localFile")) {
                        //本地上传文件分享
                        if (TextUtils.isEmpty(mShareFilePath)) {
                            AlertUtil.showToast(mContext, "文件参数异常，分享失败");
                            return;
                        }
                        jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                        jumpIntent.putExtra("jumpUrl", "contact");
                        jumpIntent.putExtra("from_inner_share", "0");
                        //其他参数
                        jumpIntent.putExtra("sendType", "localFile");
                        JSONObject shareObject = new JSONObject();
                        shareObject.put("shareData", mShareFilePath);
                        jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                        // The path is sent both inside jumpData and as the separate 'sharePath'
                        // extra.
                        jumpIntent.putExtra("sharePath", mShareFilePath);
                        startActivity(jumpIntent);
                    }
                }

                break;
            // Mirrors the rl_create case except for jumpUrl, so a change to the extras has to be
            // made in both cases to keep them the same.
            case R.id.rl_send_my_group:
                //调用群聊列表页面
                String action = getIntent().getAction();
                if (null != action && action.equals("from_inner_share")) {
                    //分享到聊天会话界面【jumpData】
                    jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                    jumpIntent.putExtra("jumpUrl", "chatGroup/list");
                    jumpIntent.putExtra("from_inner_share", "1");
                    HashMap jsonmap = (HashMap) getIntent().getSerializableExtra("shareJson");
                    JSONObject shareObject = new JSONObject(jsonmap);
                    jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                    startActivity(jumpIntent);
                } else if (null != action && action.equals("relayMessage")) {
                    //转发消息
                    jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                    jumpIntent.putExtra("jumpUrl", "chatGroup/list");
                    jumpIntent.putExtra("from_inner_share", "2");
                    JSONObject innerJsonObject = new JSONObject();
                    // Same nesting of the parsed relay text and its type as in the rl_create case.
                    innerJsonObject.put("shareText", JSON.parseObject(shareText));
                    innerJsonObject.put("msgType", msgType);
                    JSONObject shareObject = new JSONObject();
                    shareObject.put("shareData", innerJsonObject);
                    jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                    startActivity(jumpIntent);
                } else {
                    //分享到聊天会话界面
                    String type = getIntent().getStringExtra("type");
                    //判断分享的类型[type]
                    if (TextUtils.isEmpty(type)) {
                        // 分享内容错误，
                        return;
                    }
                    if (type.equals("text")) {
                        jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                        jumpIntent.putExtra("jumpUrl", "chatGroup/list");
                        jumpIntent.putExtra("from_inner_share", "0");
                        JSONObject shareObject = new JSONObject();
                        shareObject.put("shareData", shareText);
                        jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                        //其他参数
                        jumpIntent.putExtra("sendType", "text");
                        jumpIntent.putExtra("shareText", shareText);
                        startActivity(jumpIntent);
                    } else if (type.equals("img")) {
                        jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                        jumpIntent.putExtra("jumpUrl", "chatGroup/list");
                        jumpIntent.putExtra("from_inner_share", "0");
                        JSONObject shareObject = new JSONObject();
                        shareObject.put("shareData", picUri);
                        jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                        //其他参数
                        jumpIntent.putExtra("sendType", "img");
                        jumpIntent.putExtra("picUri", picUri);
                        startActivity(jumpIntent);
                    } else if (type.equals("html")) {
                        jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                        jumpIntent.putExtra("jumpUrl", "chatGroup/list");
                        jumpIntent.putExtra("from_inner_share", "0");
                        //其他参数
                        jumpIntent.putExtra("sendType", "html");
                        // Entity fields plus a string copy under 'shareData', as in the rl_create
                        // case.
                        JSONObject shareObject = (JSONObject) JSON.toJSON(shareEntity);
                        shareObject.put("shareData", shareObject.toJSONString());
                        jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                        startActivity(jumpIntent);
                    } else if (type.equals("file")) {
                        jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                        jumpIntent.putExtra("jumpUrl", "chatGroup/list");
                        jumpIntent.putExtra("from_inner_share", "0");
                        //其他参数
                        jumpIntent.putExtra("sendType", "file");
                        JSONObject shareObject = (JSONObject) JSON.toJSON(markAtta);
                        shareObject.put("shareData", shareObject.toString());
                        jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                        startActivity(jumpIntent);
                    } else if (type.equals("localFile")) {
                        //本地上传文件分享
                        if (TextUtils.isEmpty(mShareFilePath)) {
                            AlertUtil.showToast(mContext, "文件参数异常，分享失败");
                            return;
                        }
                        jumpIntent.setClass(this, CommonJumpHtmlActivity.class);
                        jumpIntent.putExtra("jumpUrl", "chatGroup/list");
                        jumpIntent.putExtra("from_inner_share", "0");
                        //其他参数
                        jumpIntent.putExtra("sendType", "localFile");
                        JSONObject shareObject = new JSONObject();
                        shareObject.put("shareData", mShareFilePath);
                        jumpIntent.putExtra("jumpData", shareObject.toJSONString());
                        jumpIntent.putExtra("sharePath", mShareFilePath);
                        startActivity(jumpIntent);
                    }

                }
                break;
        }
    }


    /**
     * @param:  intent
     * @return: void
     * @description: 处理APP外分享传入的intent参数
     */
    private void handleIntent(Intent intent) {
        //判断分享的类型[type]
        String type = intent.getStringExtra("type");
        // Only the field for the given type is filled; the others keep their initial values, an
        // empty string or null.
        if (TextUtils.isEmpty(type)) {
            // 分享内容错误，
            return;
        }
        if (type.equals("text")) {
            //解析Intent对象[shareText]-String
            shareText = intent.getStringExtra("shareText");
        } else if (type.equals("img")) {
            //解析Intent对象[picUri]-String
            picUri = intent.getStringExtra("picUri");
        } else if (type.equals("html")) {
            //解析Intent对象
            shareEntity = new ShareMessageEntity();
            //[title]-String
            shareEntity.setTitle(intent.getStringExtra("title"));
            //[linkUrl]-String
            shareEntity.setLinkUrl(intent.getStringExtra("linkUrl"));
            // Every external html share gets the fixed type '0'.
            shareEntity.setType("0");
            //[content]为空时使用默认描述
            if (intent.getStringExtra("content") == null) {
                // A null or empty content gets a default line built from the title, e.g. the title
                // 'News' gives '我正在看[News]推荐给你'.
                shareEntity.setContent("我正在看[" + shareEntity.getTitle() + "]推荐给你");
            } else if (intent.getStringExtra("content").equals("")) {
                shareEntity.setContent("我正在看[" + shareEntity.getTitle() + "]推荐给你");
            } else {
                shareEntity.setContent(intent.getStringExtra("content"));
            }
            //[iconUrl]-String
            shareEntity.setIconUrl(intent.getStringExtra("iconUrl"));

        } else if (type.equals("file")) {
            //解析Intent对象[markAtta]
            markAtta = (MarkAtta) intent.getSerializableExtra("markAtta");
        } else if (type.equals("localFile")) {
            //解析Intent对象[filePath]
            String filePath = intent.getStringExtra("filePath");
            // A path inside the app's private data directory is refused, and an empty path is also
            // stored as null, so later steps see one null value for both.
            if (!TextUtils.isEmpty(filePath) && !isInAppDataDir(filePath)) {
                mShareFilePath = filePath;
            } else {
                mShareFilePath = null;
            }
        }
    }

    /**
     * 判断文件是否位于应用私有数据目录内
     */
    private boolean isInAppDataDir(String path) {
        // Returns whether the path is the app's data directory or lies under it.
        try {
            // Both paths are canonicalised so that '..' segments and symbolic links resolve before
            // comparing, e.g. dataDir + '/files/../x' becomes dataDir + '/x' and matches.
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            // The separator suffix stops a sibling such as '…/appX' from matching '…/app' through
            // a plain prefix test.
            return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If canonicalisation fails, the path counts as inside the data directory, so
            // handleIntent refuses it.
            return true;
        }
    }

    /**
     * 保存附件的分享记录
     */
    private void saveAttachmentNote(final String attachmentId, final String msgbody) {
        // Posts a share record with the attachment id and the target label as handleContent. The
        // reply goes to mHandler, whose handleMessage does not act on it.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("attachmentId", attachmentId);
        map.put("type", "3");
        map.put("handleUser", app.getName());
        map.put("handleModule", "");
        map.put("handleContent", msgbody);
        map.put("clientType", "1");
        HttpUtil.requestWithArgs(mContext, "Yzw1515", map, mHandler, 16, SysCode.REQUEST_POST);
    }

    /**
     * 本地文件上传处理
     *
     * @param mShareFilePath
     */
    private void uploadLocalFile(String mShareFilePath, final RecentContactInfo localContactInfo) {
        // Repeats the null checks for callers that have not done them; the confirm handler has
        // already checked the path.
        if (TextUtils.isEmpty(mShareFilePath) || localContactInfo == null) {
            AlertUtil.showToast(mContext, "参数异常，分享失败");
            return;
        }
        // Uploads the file with the current user's id. The callbacks show the progress dialog at
        // the start and hide it on completion or error.
        OkHttpManager.getInstace().upLoadFile(ConstantsConfig.FILE_UPLOAD, mShareFilePath, YzwApplication.getInstance().getUserId_2(), new AppCallBack<JSONObject>() {
            @Override
            public void onStart() {
                onStartLoading();
            }

            @Override
            public void onCompleted() {
                onLoadingFinish();
            }

            @Override
            public void onError(Throwable e) {
                // onLoadingFinish checks isShow, so being called from both onError and onCompleted
                // dismisses the dialog at most once.
                onLoadingFinish();
                AlertUtil.showToast(mContext, "上传失败");
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A null response ends silently, and a response without attachmentId or fileUrl is
                // dropped below without any message.
                if (response == null) {
                    return;
                }
                //get attachmentBean
                String attachmentId = response.getString("attachmentId");
                String fileUrl = response.getString("fileUrl");
                String originalfilename = response.getString("originalfilename");
                String type = response.getString("type");
                String size = response.getString("size");
                if (!TextUtils.isEmpty(attachmentId) && !TextUtils.isEmpty(fileUrl)) {
                    //上传成功
                    MarkAtta fileInfo = new MarkAtta();
                    fileInfo.setId(attachmentId);
                    fileInfo.setFileUrl(fileUrl);
                    fileInfo.setOriginalfilename(originalfilename);
                    fileInfo.setType(type);
                    fileInfo.setSize(size);
                    fileInfo.setShortName(originalfilename);

                    String shareTargetInfo = "";
                    // Uses the row captured when the user confirmed, because this callback arrives
                    // after the activity's exit steps have already run.
                    if (localContactInfo.getType().equals("1")) {
                        shareTargetInfo = "单聊：" + localContactInfo.getContactName();
                        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, localContactInfo.getContactId(), localContactInfo.getContactName());
                        shareFileMessage(fileInfo, Conversation.ConversationType.PRIVATE, localContactInfo.getContactId());
                    } else if (localContactInfo.getType().equals("3")) {
                        shareTargetInfo = "群聊：" + localContactInfo.getContactName();
                        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.GROUP, localContactInfo.getContactId(), localContactInfo.getContactName());
                        shareFileMessage(fileInfo, Conversation.ConversationType.GROUP, localContactInfo.getContactId());
                    }
                    //记录附件的分享
                    saveAttachmentNote(fileInfo.getId(), shareTargetInfo);
                }
            }

            @Override
            public void onFailure(SoapResult response) {
                // Reports the failure with a toast only.
                AlertUtil.showToast(mContext, "上传失败");
            }
        });

    }

    private void onStartLoading() {
        // Errors while creating or showing the dialog are only logged, so a failing dialog does
        // not stop the upload.
        try {
            // No dialog is shown once the activity is finishing.
            if (!isFinishing()) {
                if (null == mLoadingDialog) {
                    mLoadingDialog = new SmartXYProgressDialog(mContext, "正在上传");
                }
                // The isShow check avoids showing the dialog a second time while it is still up.
                if (!mLoadingDialog.isShow()) {
                    mLoadingDialog.show();
                }
            }
        } catch (Exception e) {
            LogUtil.e("-----loading error====" + e.getMessage());
        }
    }

    private void onLoadingFinish() {
        // Does nothing if no upload has created the dialog yet or if it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShow()) {
            mLoadingDialog.dismiss();
        }
    }
}
