/*
 * Routes each incoming Rong IM message to in-app broadcasts, system notifications, a local
 * database row or conversation cleanup. The choice depends on conversation type, sender id, object
 * name, the JSON in a text message's extra, and whether one of this app's activities is on top.
 * onReceived runs a fixed sequence: heads-up broadcasts for ordinary chat messages, early exits
 * that delete conversations, an invite broadcast, a badge refresh, then one of two system-message
 * pipelines picked by foreground state. Background system messages become notifications built
 * through getNotificationManager, which creates the channel on first use; foreground ones become
 * broadcasts and a stored row. Every broadcast goes through sendAppBroadcast, and the notification
 * id and quick-login timestamp carry over only between messages handled by the same instance.
 */
package com.telvivo.yzw.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.HeadsUpMsg;
import com.telvivo.yzw.bean.MeetingNoticeInfo;
import com.telvivo.yzw.bean.MessageInfo;
import com.telvivo.yzw.bean.rongmessage.InviteMessageEntity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.db.DatabaseManger;
import com.telvivo.yzw.ui.activity.MainActivity;
import com.telvivo.yzw.ui.activity.SplashActivity;
import com.telvivo.yzw.ui.activity.login_register.QuickConfirmActivity;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.BadgeCountUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 消息接收监听
 */
public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    /**
     * Replaced on every onReceived call by the application's stored context, so the constructor
     * argument is only used until the first message arrives; sendAppBroadcast and the notification
     * builders all read this field.
     */
    private Context mContext;
    /**
     * 推送渠道Id
     */
    public static final String PRIMARY_CHANNEL = "default";


    /**
     * Application singleton that supplies the user id, the saved unread count, the parked meeting
     * notice, the message-id set and the three verification flags read below.
     */
    private YzwApplication app;

    /**
     * Cached by getNotificationManager on first use, and null until a notification is actually
     * posted.
     */
    private NotificationManager mNotificationManager;

    /**
     * Serves as both the PendingIntent request code and the notification id for each posted
     * notification. It starts at 4401 and rises by one per notification, so under
     * FLAG_UPDATE_CURRENT each notification keeps its own PendingIntent extras instead of
     * overwriting an earlier one's.
     */
    private int notify_id = 4401;

    /**
     * Time in ms of the last quick-login screen launch. The background and foreground handling of
     * the quick-login flag share it, so a launch from either path suppresses the other for a
     * second.
     */
    private long mLastQuickLoginTime = 0;

    /**
     * Takes the application singleton eagerly; the passed context is kept only until onReceived
     * swaps in the application's context.
     */
    public MyReceiveMessageListener(Context context) {
        app = YzwApplication.getInstance();
        mContext = context;
    }


    /**
     * Returns false only at the end of the non-foreground-system block when no case there matched;
     * every other path, whether it handled the message or deliberately dropped it, returns true.
     * The left count is copied into heads-up messages.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        Log.e("Message", message+"****"+message.getConversationType()+"****"+message.getTargetId());

        // Refreshed per message, so later steps use whatever context the application holds at
        // receive time rather than the one given to the constructor.
        mContext = app.getmContext();

        //非系统账号发来的私聊、群聊消息：广播弹窗提醒
        if (!"10000000001".equals(message.getSenderUserId()) && !"10000000002".equals(message.getSenderUserId()) && !"10000000003".equals(message.getSenderUserId()) && !"10000000004".equals(message.getSenderUserId()) && !"10000000005".equals(message.getSenderUserId()) && !"10000000006".equals(message.getSenderUserId()))
        {
            // Only senders outside the six listed ids reach here. Both chat branches broadcast the
            // same three extras and differ only in action; object names not starting with RC:,
            // such as RCD:InviteMsg, get no chat heads-up.
            if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                if (!TextUtils.isEmpty(message.getObjectName()) && message.getObjectName().startsWith("RC:")) {
                    Intent intent = new Intent();
                    intent.setAction("com.telvivo.yzw.alert.private.headsup");
                    intent.putExtra("targetId", message.getTargetId());
                    intent.putExtra("senderId", message.getSenderUserId());
                    intent.putExtra("contentType", message.getObjectName());
                    sendAppBroadcast(intent);
                }
            } else if (message.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                if (!TextUtils.isEmpty(message.getObjectName()) && message.getObjectName().startsWith("RC:")) {
                    Intent intent = new Intent();
                    intent.setAction("com.telvivo.yzw.alert.group.headsup");
                    intent.putExtra("targetId", message.getTargetId());
                    intent.putExtra("senderId", message.getSenderUserId());
                    intent.putExtra("contentType", message.getObjectName());
                    sendAppBroadcast(intent);
                }
            }
        }

        // Private messages from this sender are never shown: the conversation is wiped and the
        // method returns before the invite, group and badge steps, so the badge is not refreshed
        // for them.
        if (Conversation.ConversationType.PRIVATE.equals(message.getConversationType()) && TextUtils.equals(message.getSenderUserId(),"10000000002")) {
            if (!TextUtils.isEmpty(message.getTargetId())) {
                // Messages are cleared before the conversation is removed; both calls pass null
                // callbacks, so their outcome is not checked and the method returns true
                // regardless.
                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(), null);
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, message.getTargetId(), null);
            }
            return true;
        }

        // An invite is broadcast but not returned on, so it still passes through the group, badge
        // and later steps. isSender is always false here because this listener handles received
        // messages.
        if (message.getObjectName().equals("RCD:InviteMsg")) {
            InviteMessageEntity inviteMessageEntity = (InviteMessageEntity) message.getContent();
            if (inviteMessageEntity != null) {
                Intent intent = new Intent();
                intent.setAction("com.telvivo.yzw.alert.invite.headsup");
                intent.putExtra("inviterName", inviteMessageEntity.getInviterName());
                intent.putExtra("inviterId", inviteMessageEntity.getInviterId());
                intent.putExtra("groupId", inviteMessageEntity.getGroupId());
                intent.putExtra("groupName", inviteMessageEntity.getGroupName());
                intent.putExtra("groupImg", inviteMessageEntity.getGroupImg());
                intent.putExtra("startTime", inviteMessageEntity.getStartTime());
                intent.putExtra("extra", inviteMessageEntity.getExtra());
                intent.putExtra("isSender", false);
                sendAppBroadcast(intent);
            }
        }

        if (message.getObjectName().equals("RC:GrpNtf")) {
            GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage)message.getContent();
            // Only Kicked and Dismiss operations are considered; other group notifications go on
            // to the badge step.
            if (groupNotificationMessage.getOperation().equals("Kicked") || groupNotificationMessage.getOperation().equals("Dismiss")) {
                //移除群， 1、踢人出群 2、群被删除（群主删除）
                if (groupNotificationMessage.getData() != null && Arrays.asList(groupNotificationMessage.getData().split(",")).contains(app.getUserId_2())) {
                    // Reached when the operation's data, split on commas, lists the current user.
                    // For data "u1,u2,u3" and user id "u2" the group conversation is wiped and the
                    // method returns, while a notice naming only other members falls through and
                    // is processed like any other message.
                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, message.getTargetId(), null);
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, message.getTargetId(), null);
                    return true;
                }
            }
        }


        // Runs for every message that got past the early exits. A total of zero removes the badge;
        // otherwise the value from getUnreadCount() is both saved in the application and shown on
        // the badge.
        if (RongIMClient.getInstance().getTotalUnreadCount() == 0) {
            app.saveUnreadCount(0);
            BadgeCountUtils.removeBadge(mContext);
        } else {
            app.saveUnreadCount(RongIMClient.getInstance().getUnreadCount());
            BadgeCountUtils.setBadgeCount(mContext, RongIMClient.getInstance().getUnreadCount());
        }

        // The block is entered unless the app is in the foreground and the message is a system
        // message, so the foreground system case skips to the handling after this block. Inside,
        // system messages are handled only in the background, sender 10000000003 only in the
        // background and sender 10000000006 only in the foreground.
        if (!isRunningForeground(mContext) || !message.getConversationType().equals(Conversation.ConversationType.SYSTEM)) {

            if (message.getConversationType().equals(Conversation.ConversationType.SYSTEM) && !isRunningForeground(mContext)) {
                //重新拉取的消息不处理
                if (message.getReceivedStatus().isRetrieved()) {
                    // Messages the library marks as retrieved are dropped before any parsing, so
                    // re-synced history raises no notifications or broadcasts.
                    return true;
                }
                // System messages are expected to carry TextMessage content; the JSON payload in
                // its extra selects the case below.
                TextMessage textMessage = (TextMessage)message.getContent();
                // Each of the three flags is acted on independently, so one payload can raise both
                // alert broadcasts and the quick-login screen; both alerts share one action and
                // differ only in their extra. Unlike the foreground path, resetPin here is not
                // gated by CommUtils.isNeedResetCA.
                if (message.getSenderUserId().equals("10000000005")) {
                    JSONObject jsonParamsObject = JSON.parseObject(textMessage.getExtra());
                    String caQrId = jsonParamsObject.getString("caQrId");
                    String resetPin = jsonParamsObject.getString("resetPin");
                    String isQuickLogin = jsonParamsObject.getString("isQuickLogin");
                    if (!TextUtils.isEmpty(caQrId)) {
                        Intent it = new Intent();
                        it.setAction("com.telvivo.yzw.show.ca.alert");
                        it.putExtra("caQrId", caQrId);
                        sendAppBroadcast(it);
                    }
                    if (!TextUtils.isEmpty(resetPin) && resetPin.equals("1")) {
                        Intent it = new Intent();
                        it.setAction("com.telvivo.yzw.show.ca.alert");
                        it.putExtra("resetPin", resetPin);
                        sendAppBroadcast(it);
                    }

                    if (!TextUtils.isEmpty(isQuickLogin) && isQuickLogin.equals("1")) {
                        long currentTime = System.currentTimeMillis();
                        // Debounces the quick-login screen to one launch per 1000 ms.
                        // mLastQuickLoginTime moves only when a launch happens, and it starts at 0,
                        // so the first request always passes. For example, with launches accepted
                        // at 5000 ms, a request at 5600 is skipped and one at 6100 passes. abs()
                        // also lets a clock jump backwards of more than a second through.
                        if (Math.abs(currentTime-mLastQuickLoginTime)>1000) {
                            mLastQuickLoginTime = currentTime;
                            //跳转到确认页面
                            Intent intent = new Intent();
                            intent.setClass(mContext, QuickConfirmActivity.class);
                            AppUtils.startActivity(mContext, intent);
                        }
                    }
                    // This sender always stops here, whether or not any flag was set.
                    return true;
                }
                // The key is found by a plain substring test on the raw extra, so the text
                // meetingId anywhere in it selects this case; a payload that then fails to parse
                // is dropped.
                if (textMessage.getExtra() != null && textMessage.getExtra().contains("meetingId")) {//待召开消息
                    JSONObject detailObject = JsonUtil.parseObject(textMessage.getExtra());
                    if (detailObject==null) return true;
                    MeetingNoticeInfo meetingNoticeInfo = new MeetingNoticeInfo();

                    String meetType = detailObject.getString("meetType");
                    // A normalMeet notice takes its title from meetingContent and defaults a
                    // missing address to an empty string; any other type uses title and
                    // planDuration and picks the button label from surplus_time.
                    if (!TextUtils.isEmpty(meetType) && meetType.equals("normalMeet")) {
                        meetingNoticeInfo.setMeetType(meetType);
                        String meetingAddress = detailObject.getString("meetingAddress");
                        meetingNoticeInfo.setMeetingAddress(TextUtils.isEmpty(meetingAddress)?"":meetingAddress);
                        meetingNoticeInfo.setBtnString("立即查看");
                        meetingNoticeInfo.setTitle(detailObject.getString("meetingContent"));
                    } else {
                        String surplus_time = detailObject.getString("surplus_time");
                        if (!TextUtils.isEmpty(surplus_time)) {
                            meetingNoticeInfo.setSurplus_time(surplus_time);
                            // The label switches at 5: a surplus_time of "12" or "5" gets the view
                            // label, "3" gets the convene label; an empty value leaves both
                            // surplus_time and the label unset.
                            if (Integer.parseInt(surplus_time)>=5) {
                                meetingNoticeInfo.setBtnString("立即查看");
                            } else {
                                meetingNoticeInfo.setBtnString("立即召开");
                            }
                        }
                        meetingNoticeInfo.setTitle(detailObject.getString("title"));
                        meetingNoticeInfo.setPlanDuration(detailObject.getString("planDuration"));
                    }

                    meetingNoticeInfo.setMeetingId(detailObject.getString("meetingId"));
                    meetingNoticeInfo.setCreateUserId(detailObject.getString("createUserId"));
                    meetingNoticeInfo.setPlanStartTime(detailObject.getString("planStartTime"));
                    meetingNoticeInfo.setContent(textMessage.getContent());

                    // The notice is parked in the application, and the notification only opens
                    // MainActivity without carrying any meeting data itself.
                    app.setMni(meetingNoticeInfo);

                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The request code is the same notify_id used as the notification id below, so
                    // this PendingIntent stays separate from those of earlier notifications.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notify_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder builder;
                    // From Android O the builder names PRIMARY_CHANNEL. That channel is created
                    // inside getNotificationManager, which runs before notify, so it exists when
                    // the notification is posted. Older versions set the priority instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder = new NotificationCompat.Builder(mContext, PRIMARY_CHANNEL);
                    } else {
                        builder = new NotificationCompat.Builder(mContext);
                        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    }
                    builder.setContentText(textMessage.getContent());
                    builder.setContentTitle("易政网");
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setAutoCancel(true);
                    builder.setTicker("您有一条新消息");
                    builder.setWhen(System.currentTimeMillis());
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();
                    NotificationManager nm = getNotificationManager(mContext);
                    if (nm != null) {
                        // Post-increment, so the next notification from this listener gets a new
                        // id and does not replace this meeting notice.
                        nm.notify(notify_id++, notification);
                    }

                }
                // No return follows the meeting case, so an extra holding both meetingId and msgId
                // yields two notifications. A meeting notice without msgId continues into the
                // forceOffline and role checks and ends at return false.
                if (textMessage.getExtra() != null && textMessage.getExtra().contains("msgId")) {
                    Intent intent = new Intent(mContext, SplashActivity.class);

                    // The extra is parsed here and again for jump_params below; both parses read
                    // the same text.
                    JSONObject jsonObject = JSON.parseObject(textMessage.getExtra());

                    String thisMsgId = jsonObject.getString("msgId");

                    String thisMark = jsonObject.getString("mark");

                    intent.setAction("from_notification");
                    app.setJumpUid("msg_detail");
                    // The message id is recorded in the application's message set and jumpUid is
                    // set when the notification is built, before any tap.
                    app.getMsgSet().add(thisMsgId);
                    intent.putExtra("Messageid", thisMsgId);

                    // mark is only forwarded when present and non-empty.
                    if (thisMark != null && !thisMark.equals("")) {
                        intent.putExtra("mark", thisMark);
                    }

                    Object jump_params = JSON.parseObject(textMessage.getExtra()).get("jump_params");
                    // A String jump_params is forwarded as is; anything else that is present is
                    // read as an object and only its meetId is forwarded, so
                    // {"jump_params":{"meetId":"m1"}} puts "m1" in the extra. A missing
                    // jump_params is not a String, enters the first branch and adds nothing.
                    if (!(jump_params instanceof String)) {
                        if (jsonObject.get("jump_params") != null) {
                            intent.putExtra("jump_params", jsonObject.getJSONObject("jump_params").getString("meetId"));
                        }
                    } else {
                        intent.putExtra("jump_params", jsonObject.getString("jump_params"));
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notify_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder = new NotificationCompat.Builder(mContext, PRIMARY_CHANNEL);
                    } else {
                        builder = new NotificationCompat.Builder(mContext);
                        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    }
                    builder.setContentText(textMessage.getContent());
                    builder.setContentTitle("易政网");
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setAutoCancel(true);
                    builder.setTicker("您有一条新消息");
                    builder.setWhen(System.currentTimeMillis());
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();
                    NotificationManager nm = getNotificationManager(mContext);
                    if (nm != null) {
                        nm.notify(notify_id++, notification);
                    }
                    // Returns here, so a payload with both msgId and forceOffline only produces
                    // the notification.
                    return true;
                }
                // Broadcasts the forceOffline value unchanged; unlike the foreground path, no
                // CommUtils.isNeedForceOffline check or verification-flag choice applies here.
                if (textMessage.getExtra() != null && textMessage.getExtra().contains("forceOffline")) {//强制离线
                    Intent intent = new Intent();
                    JSONObject jsonParamsObject = JSON.parseObject(textMessage.getExtra());
                    intent.setAction("com.telvivo.yzw.force.offline");
                    intent.putExtra("forceOffline", jsonParamsObject.getString("forceOffline"));
                    sendAppBroadcast(intent);
                    return true;
                }
                // Stores the new role value and returns without any broadcast.
                if (textMessage.getExtra()!=null && textMessage.getExtra().contains("key_work_changeRole")) {
                    JSONObject jsonParamsObject = JSON.parseObject(textMessage.getExtra());
                    app.saveKeyworkRole(jsonParamsObject.getString("key_work_changeRole"));
                    return true;
                }
            }

            // Private messages from 10000000003 while in the background become a notification
            // whose message id comes from jump_params rather than msgId. In the foreground this
            // case does not match, and the method returns false at the end of the block.
            if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE) && message.getSenderUserId().equals("10000000003") && !isRunningForeground(mContext)) {
                if (message.getReceivedStatus().isRetrieved()) {
                    return true;
                }
                TextMessage textMessage = (TextMessage)message.getContent();
                Intent intent = new Intent(mContext, SplashActivity.class);
                JSONObject jsonObject = JSON.parseObject(textMessage.getExtra());
                // jump_params is read as a string and used both as the recorded message id and as
                // the Messageid extra.
                String Messageid = jsonObject.getString("jump_params");
                intent.setAction("from_notification");
                app.setJumpUid("msg_detail");
                app.getMsgSet().add(Messageid);
                intent.putExtra("Messageid", Messageid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notify_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new NotificationCompat.Builder(mContext, PRIMARY_CHANNEL);
                } else {
                    builder = new NotificationCompat.Builder(mContext);
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                }
                builder.setContentText(textMessage.getContent());
                builder.setContentTitle("易政网");
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setAutoCancel(true);
                builder.setTicker("您有一条新消息");
                builder.setWhen(System.currentTimeMillis());
                builder.setContentIntent(pendingIntent);
                Notification notification = builder.build();
                NotificationManager nm = getNotificationManager(mContext);
                if (nm != null) {
                    nm.notify(notify_id++, notification);
                }
                return true;
            }

            // Private messages from 10000000006 are only shown while the app is in the foreground,
            // as an in-app heads-up broadcast instead of a notification.
            if (message.getConversationType().equals(Conversation.ConversationType.PRIVATE) && message.getSenderUserId().equals("10000000006") && isRunningForeground(mContext)) {
                if (message.getReceivedStatus().isRetrieved()) {
                    return true;
                }
                TextMessage textMessage = (TextMessage)message.getContent();

                // Both times are formatted as yyyy-MM-dd in the device's default time zone, so
                // same-day means same calendar date, not within 24 hours. A message sent at 23:59
                // and received at 00:01 is dropped; one sent at 00:01 and received at 23:59 is
                // shown.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String sendTime = format.format(new Date(message.getSentTime()));
                String nowTime = format.format(new Date(System.currentTimeMillis()));

                //判断系统消息体是不是当天消息，如果不是，就丢弃
                if (sendTime.equals(nowTime)) {
                    // An extra that yields no object drops the message without any broadcast.
                    JSONObject jsonObject = JsonUtil.parseObject(textMessage.getExtra());
                    if (jsonObject==null) return true;
                    Intent intent = new Intent("com.telvivo.yzw.alert.headsup");
                    HeadsUpMsg headsUpMsg = new HeadsUpMsg();
                    headsUpMsg.setContent(textMessage.getContent());
                    headsUpMsg.setTitle(jsonObject.getString("title"));
                    headsUpMsg.setMark(jsonObject.getString("mark"));
                    headsUpMsg.setLeft(left);
                    headsUpMsg.setMsgId(jsonObject.getString("msgId"));
                    headsUpMsg.setSendUserId(message.getSenderUserId());
                    String mark = jsonObject.getString("mark");

                    Object jump_params = jsonObject.get("jump_params");
                    // jump_params is copied only when mark is present, jump_params is present and
                    // mark is not "0". Mark 1 needs a string; marks 2, 3 and 5 need an object. A
                    // mismatched type or any other mark leaves jump_params unset.
                    if (mark!=null && jump_params!=null && !mark.equals("0")) {
                        if (mark.equals("1")) {
                            if(jump_params instanceof String) {
                                headsUpMsg.setJump_params((String)jump_params);
                            }
                        } else if (mark.equals("2")) {
                            if(jump_params instanceof JSONObject) {
                                JSONObject jumpParamsObject = (JSONObject)jump_params;
                                headsUpMsg.setJump_params(jumpParamsObject.getString("url"));
                                headsUpMsg.setAuth(jumpParamsObject.getString("auth"));
                                headsUpMsg.setPage(jumpParamsObject.getString("page"));
                            }
                        } else if (mark.equals("3")) {
                            if(jump_params instanceof JSONObject) {
                                JSONObject jumpParamsObject = (JSONObject)jump_params;
                                // Mark 3 replaces the msgId read above with detailId, so for
                                // jump_params {"detailId":"d7"} both msgId and jump_params become
                                // "d7".
                                headsUpMsg.setMsgId(jumpParamsObject.getString("detailId"));
                                headsUpMsg.setJump_params(jumpParamsObject.getString("detailId"));
                                headsUpMsg.setJumpType(jumpParamsObject.getString("jumpType"));
                            }
                        } else if (mark.equals("5")) {
                            if(jump_params instanceof JSONObject) {
                                // Mark 5 forwards the whole object re-serialized as JSON text.
                                headsUpMsg.setJump_params(JsonUtil.toJsonString(jump_params));
                            }
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgInfo", headsUpMsg);
                    intent.putExtras(bundle);
                    sendAppBroadcast(intent);

                    // Only mark 3 sets a jumpType, so the mark list refresh goes out only for a
                    // mark 3 payload whose jumpType is markDetail, and it follows the heads-up
                    // itself.
                    if (!TextUtils.isEmpty(headsUpMsg.getJumpType()) && headsUpMsg.getJumpType().equals("markDetail")) {
                        Intent markIntent = new Intent("broadcast_refresh_mark_list");
                        sendAppBroadcast(markIntent);
                    }
                }
                // Returns true whether or not the message was from today, so stale messages are
                // discarded without notice.
                return true;
            }

            // Reached by background system messages that matched none of the returning cases,
            // including meeting notices without msgId, and by any non-system message not handled
            // above, such as ordinary chat messages.
            return false;
        }

        // Only foreground system messages get here. The content is cast before the retrieved
        // check, and the cases below are tried in order and exclusive: the 10000000005 sender,
        // meetingId, forceOffline, key_work_changeRole, then a generic stored message.
        TextMessage textMessage = (TextMessage)message.getContent();
        //重新拉取的消息不处理
        if (message.getReceivedStatus().isRetrieved()) {
            return true;
        }
        // Same three flags as the background path, but resetPin also needs CommUtils.isNeedResetCA
        // to agree before its alert is broadcast.
        if (message.getSenderUserId().equals("10000000005")) {
            LogUtil.e("textMessage1.getExtra()="+textMessage.getExtra());
            JSONObject jsonParamsObject = JSON.parseObject(textMessage.getExtra());
            String caQrId = jsonParamsObject.getString("caQrId");
            String resetPin = jsonParamsObject.getString("resetPin");
            String isQuickLogin = jsonParamsObject.getString("isQuickLogin");
            if (!TextUtils.isEmpty(caQrId)) {
                Intent it = new Intent();
                it.setAction("com.telvivo.yzw.show.ca.alert");
                it.putExtra("caQrId", caQrId);
                sendAppBroadcast(it);
            }
            if (!TextUtils.isEmpty(resetPin) && resetPin.equals("1") && CommUtils.isNeedResetCA(mContext)) {
                Intent it = new Intent();
                it.setAction("com.telvivo.yzw.show.ca.alert");
                it.putExtra("resetPin", resetPin);
                sendAppBroadcast(it);
            }

            if (!TextUtils.isEmpty(isQuickLogin) && isQuickLogin.equals("1")) {
                long currentTime = System.currentTimeMillis();
                // Shares mLastQuickLoginTime with the background path, so a background launch
                // within the last second also suppresses this one.
                if (Math.abs(currentTime-mLastQuickLoginTime)>1000) {
                    mLastQuickLoginTime = currentTime;
                    //跳转到确认页面
                    Intent intent = new Intent();
                    intent.setClass(mContext, QuickConfirmActivity.class);
                    AppUtils.startActivity(mContext, intent);
                }
            }
        } else if (textMessage.getExtra() != null && textMessage.getExtra().contains("meetingId")) {//待召开消息
            JSONObject detailObject = JsonUtil.parseObject(textMessage.getExtra());
            if (detailObject==null) return true;
            MeetingNoticeInfo meetingNoticeInfo = new MeetingNoticeInfo();

            String meetType = detailObject.getString("meetType");
            if (!TextUtils.isEmpty(meetType) && meetType.equals("normalMeet")) {
                meetingNoticeInfo.setMeetType(meetType);
                String meetingAddress = detailObject.getString("meetingAddress");
                meetingNoticeInfo.setMeetingAddress(TextUtils.isEmpty(meetingAddress)?"":meetingAddress);
                meetingNoticeInfo.setBtnString("立即查看");
                meetingNoticeInfo.setTitle(detailObject.getString("meetingContent"));
            } else {
                String surplus_time = detailObject.getString("surplus_time");
                if (!TextUtils.isEmpty(surplus_time)) {
                    meetingNoticeInfo.setSurplus_time(surplus_time);
                    if (Integer.parseInt(surplus_time)>=5) {
                        meetingNoticeInfo.setBtnString("立即查看");
                    } else {
                        meetingNoticeInfo.setBtnString("立即召开");
                    }
                }
                meetingNoticeInfo.setTitle(detailObject.getString("title"));
                meetingNoticeInfo.setPlanDuration(detailObject.getString("planDuration"));
            }
            meetingNoticeInfo.setMeetingId(detailObject.getString("meetingId"));
            meetingNoticeInfo.setCreateUserId(detailObject.getString("createUserId"));
            meetingNoticeInfo.setPlanStartTime(detailObject.getString("planStartTime"));
            meetingNoticeInfo.setContent(textMessage.getContent());

            // While any of the gesture, fingerprint or face verification flags is set the notice
            // is only stored with setMni; otherwise it is broadcast at once as extra_meeting.
            if (app.isHasShowGesture() || app.isShowFingerprintVerify() || app.isShowFaceVerify()) {
                app.setMni(meetingNoticeInfo);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.telvivo.yzw.noticeMeeting");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_meeting", meetingNoticeInfo);
                intent.putExtras(bundle);
                sendAppBroadcast(intent);
            }
        } else if (textMessage.getExtra() != null && textMessage.getExtra().contains("forceOffline")) {//强制离线
            // When CommUtils.isNeedForceOffline says no, the request is dropped. Otherwise the
            // same forceOffline value goes out on one of two actions, picked by the same three
            // verification flags as the meeting case.
            if (!CommUtils.isNeedForceOffline(mContext)) return true;

            if (app.isHasShowGesture() || app.isShowFingerprintVerify() || app.isShowFaceVerify()) {
                Intent intent = new Intent();
                JSONObject jsonParamsObject = JSON.parseObject(textMessage.getExtra());
                intent.setAction("com.telvivo.yzw.show.force.offline");
                intent.putExtra("forceOffline", jsonParamsObject.getString("forceOffline"));
                sendAppBroadcast(intent);
            } else {
                Intent intent = new Intent();
                JSONObject jsonParamsObject = JSON.parseObject(textMessage.getExtra());
                intent.setAction("com.telvivo.yzw.force.offline");
                intent.putExtra("forceOffline", jsonParamsObject.getString("forceOffline"));
                sendAppBroadcast(intent);
            }
        } else if (textMessage.getExtra()!=null && textMessage.getExtra().contains("key_work_changeRole")) {
            JSONObject jsonParamsObject = JSON.parseObject(textMessage.getExtra());
            app.saveKeyworkRole(jsonParamsObject.getString("key_work_changeRole"));
        } else {
            // Any other foreground system message is kept only if it was sent on today's calendar
            // date, by the same date comparison as the 10000000006 case.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String sendTime = format.format(new Date(message.getSentTime()));
            String nowTime = format.format(new Date(System.currentTimeMillis()));

            //判断系统消息体是不是当天消息，如果不是，就丢弃
            if (sendTime.equals(nowTime)) {
                // This path uses JSON.parseObject rather than JsonUtil.parseObject; a null result
                // drops the message.
                JSONObject jsonObject = JSON.parseObject(textMessage.getExtra());
                if (jsonObject==null) return true;
                Intent intent = new Intent("com.telvivo.yzw.alert.headsup");
                HeadsUpMsg headsUpMsg = new HeadsUpMsg();
                headsUpMsg.setMsgId(jsonObject.getString("msgId"));
                headsUpMsg.setContent(textMessage.getContent());
                headsUpMsg.setTitle(jsonObject.getString("title"));
                headsUpMsg.setMark(jsonObject.getString("mark"));
                headsUpMsg.setLeft(left);


                Intent messageIntent = new Intent("broadcast_refresh_local_database");
                MessageInfo messageInfo = new MessageInfo();
                // The stored content holds only mark and jump_params. A string jump_params is kept
                // as text; anything else is fetched as an object, so a missing jump_params is
                // stored as null.
                JSONObject contentJson = new JSONObject();
                contentJson.put("mark",headsUpMsg.getMark());
                if (jsonObject.get("jump_params") instanceof String) {
                    contentJson.put("jump_params",jsonObject.getString("jump_params"));
                } else {
                    contentJson.put("jump_params",jsonObject.getJSONObject("jump_params"));
                }
                messageInfo.setContent(contentJson.toJSONString());
                messageInfo.setId(headsUpMsg.getMsgId());
                // The payload's isRead is replaced with "0" a few lines down, so every newly
                // stored message starts unread.
                messageInfo.setIsRead(jsonObject.getString("isRead"));
                messageInfo.setTime(jsonObject.getString("time"));
                messageInfo.setPushTime(jsonObject.getString("pushTime"));
                messageInfo.setMsgTitle(textMessage.getContent());
                messageInfo.setModelName(jsonObject.getString("modelName"));

                //第一次加到数据库
                messageInfo.setIsRead("0");

                // Each user has a separate database file named from the user id, so the row lands
                // in the signed-in user's store.
                DatabaseManger databaseManger = DatabaseManger.getInstance(mContext, app.getUserId_2()+".db");

                ContentValues contentValues = new ContentValues();
                contentValues.put("id", messageInfo.getId());
                contentValues.put("content", messageInfo.getContent());
                contentValues.put("isRead", messageInfo.getIsRead());
                contentValues.put("pushTime", messageInfo.getPushTime());
                contentValues.put("msgTitle", messageInfo.getMsgTitle());
                contentValues.put("modelName", messageInfo.getModelName());
                contentValues.put("time", messageInfo.getTime());

                // An insert failure is only printed; the refresh broadcast below is still sent
                // with the same MessageInfo.
                try {
                    databaseManger.insetData("msg_info", contentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The database refresh broadcast goes out before the heads-up broadcast, and both
                // use the key msgInfo for different object types.
                Bundle bundle = new Bundle();
                bundle.putSerializable("msgInfo", messageInfo);
                messageIntent.putExtras(bundle);
                sendAppBroadcast(messageIntent);


                headsUpMsg.setSendUserId(message.getSenderUserId());

                // Here an object jump_params contributes meetId and jumpType, unlike the
                // 10000000006 case where the handling depends on mark.
                Object jump_params = jsonObject.get("jump_params");
                if (jump_params!=null) {
                    if(jump_params instanceof String) {
                        headsUpMsg.setJump_params((String)jump_params);

                    } else if(jump_params instanceof JSONObject ) {

                        JSONObject jumpParamsObject = (JSONObject)jump_params;
                        headsUpMsg.setJump_params(jumpParamsObject.getString("meetId"));
                        headsUpMsg.setJumpType(jumpParamsObject.getString("jumpType"));


                    }
                }

                Bundle headsUpBundle = new Bundle();
                headsUpBundle.putSerializable("msgInfo", headsUpMsg);
                intent.putExtras(headsUpBundle);
                sendAppBroadcast(intent);
            }
        }

        // Every foreground system message returns true, whether it was acted on, filtered out or
        // dropped as stale.
        return true;
    }

    /**
     * Creates the manager and, on Android O and later, the PRIMARY_CHANNEL channel once, on the
     * first call; later calls return the cached manager and ignore their context. The channel uses
     * default importance and asks to bypass Do Not Disturb.
     */
    private NotificationManager getNotificationManager(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = "通知";
                NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setBypassDnd(true);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return mNotificationManager;
    }


    /**
     * Setting the package makes the broadcast explicit to this app's own receivers, so every
     * action sent by this listener is delivered only inside the app.
     */
    private void sendAppBroadcast(Intent intent) {
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package; a missing ActivityManager, an empty task list or a null top activity all count as
     * background.
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && !am.getRunningTasks(1).isEmpty()) {
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            if (cn != null) {
                String currentPackageName = cn.getPackageName();
                if (currentPackageName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

}
