package com.telvivo.yzw.receiver;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.common.CommonHtmlActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.SplashActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingDetailActivity;
import com.telvivo.yzw.ui.activity.message.MessageDetailActivity;
import com.telvivo.yzw.utils.BadgeCountUtils;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * Handles notifications from the push SDK. An arrival adds one to the saved unread count and
 * refreshes the launcher badge. A click is routed by which key appears in the raw push data.
 */
public class RongYunPushReceiver extends PushMessageReceiver {
    private YzwApplication app = YzwApplication.getInstance();

    @Override
    public boolean onNotificationMessageArrived(Context context,
                                                PushType pushType, PushNotificationMessage message) {
        int unreadCount = app.getSavedUnreadCount();
        app.saveUnreadCount(unreadCount + 1);
        // The badge is set from getUnReadCount(), which is a different getter from the
        // getSavedUnreadCount() value incremented above.
        BadgeCountUtils.setBadgeCount(context, app.getUnReadCount());
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context,
                                                PushType pushType, PushNotificationMessage message) {
        // Missing or empty push data just launches the app. Keys are matched by substring on the
        // raw string in the order msgId, meetingId, markId, forceOffline, mediaType, jump_params,
        // caQrId, and the first match wins.
        if (message.getPushData() != null && !message.getPushData().equals("")) {
            if (message.getPushData() != null && message.getPushData().contains("msgId")) {//通知消息
                String msgId = JSON.parseObject(message.getPushData()).getString("msgId");
                Intent intent;
                boolean isRunningForeground = isRunningForeground(context);
                JSONObject jsonObject = JSON.parseObject(message.getPushData());
                String mark = jsonObject.getString("mark");
                String param = "";
                // When the app is in front and getUserId_2() is non-empty, the target opens
                // directly. Otherwise the click goes through SplashActivity, which receives the
                // jump uid stored on the application.
                if (isRunningForeground && !app.getUserId_2().equals("")) {

                    Intent readIntent = new Intent();
                    readIntent
                            .setAction("com.telvivo.yzw.setMessage.read");
                    readIntent.putExtra("msgId", msgId);
                    // Broadcasts the msgId so receivers of this action can mark the message read
                    // before the detail screen opens.
                    context.sendBroadcast(readIntent);

                    if (mark.equals("")) {
                        intent = new Intent(context, MessageDetailActivity.class);
                    } else {
                        // jump_params may be a plain string, used as is, or an object whose meetId
                        // is used. For example, {"jump_params":{"meetId":"12"}} yields "12".
                        if(jsonObject.get("jump_params") instanceof String) {
                            param = jsonObject.getString("jump_params");
                        }else if(jsonObject.get("jump_params") != null){
                            param = jsonObject.getJSONObject("jump_params").getString("meetId");
                        }
                        // mark "3" opens a meeting and "4" opens message detail. Any other
                        // non-empty mark opens param as a URL. These starts return before the
                        // shared extras below are added.
                        if (mark.equals("3")) {
                            intent = new Intent(context,MeetingDetailActivity.class);
                            intent.putExtra("meetingId", param);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return true;
                        } else if (mark.equals("4")) {
                            intent = new Intent(context, MessageDetailActivity.class);
                            intent.putExtra("Messageid", msgId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return true;
                        } else{
                            intent = new Intent(context, CommonJumpHtmlActivity.class);
                            intent.putExtra("jumpUrl",param);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            return true;
                        }
                    }
                } else {
                    // The jump uid and the msgId added to the application's set tell
                    // SplashActivity where to go after startup.
                    intent = new Intent(context, SplashActivity.class);
                    intent.setAction("from_notification");
                    app.setJumpUid("msg_detail");
                    app.getMsgSet().add(msgId);

                }
                // Reached by the foreground case with an empty mark and by every background case.
                if(jsonObject.get("jump_params") instanceof String) {
                    intent.putExtra("jump_params", jsonObject.getString("jump_params"));
                }else if(jsonObject.get("jump_params") != null){
                    intent.putExtra("jump_params", jsonObject.getJSONObject("jump_params").getString("meetId"));
                }
                if (!mark.equals("")) {
                    intent.putExtra("mark", mark);
                }
                intent.putExtra("Messageid", msgId);
                // The context here is not an Activity, so starting an activity from it requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } else if (message.getPushData() != null && message.getPushData().contains("meetingId")) {//会议消息直接启动app即可
                startAPP(context, "com.telvivo.yzw");
                return true;
            } else if (message.getPushData() != null && message.getPushData().contains("markId")) {//问题帖子
                JSONObject jsonObject = JSON.parseObject(message.getPushData());
                Intent intent = new Intent(context, SplashActivity.class);
                intent.setAction("from_notification");
                app.setJumpUid("mark_detail");
                intent.putExtra("Messageid", jsonObject.getString("markId"));
                app.getMsgSet().add(jsonObject.getString("markId"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } else if (message.getPushData() != null && message.getPushData().contains("forceOffline")) {//强制下线推送
                startAPP(context, "com.telvivo.yzw");
                return true;
            } else if (message.getPushData() != null && message.getPushData().contains("mediaType")) {
                String mediaType = JSON.parseObject(message.getPushData()).getString("mediaType");
                // Any push containing "mediaType" returns false. Types 1 and 2 return here; other
                // types fall through to the final return, and the jump_params and caQrId branches
                // are never reached.
                if(mediaType.equals("1")||mediaType.equals("2")) {//类型为1或2时不跳转
                    return false;
                }
            }
            else if (message.getPushData() != null && message.getPushData().contains("jump_params")) {
                //直接打开推送中给出的网页链接
                String html_param = JSON.parseObject(message.getPushData()).getString("jump_params");
                Intent intent;
                if(isRunningForeground(context)&&!app.getUserId_2().equals("")) {
                    intent = new Intent(context,CommonHtmlActivity.class);
                    // jump_params is appended to NEW_ADDRESS, so it is treated as a path rather
                    // than a full URL.
                    intent.putExtra("html_url", ConstantsConfig.NEW_ADDRESS+html_param);
                }else {
                    intent = new Intent(context, SplashActivity.class);
                    intent.setAction("from_notification");
                    app.setJumpUid("msg_detail");
                    app.getMsgSet().add(html_param);

                    // In the background case the page path itself travels as Messageid.
                    intent.putExtra("Messageid", html_param);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }else if(message.getPushData() != null && message.getPushData().contains("caQrId")){
                //解析推送数据
                String ca_id = JSON.parseObject(message.getPushData()).getString("caQrId");
                Intent intent = new Intent(context,SplashActivity.class);
                intent.setAction("from_notification");
                intent.putExtra("caQrId", ca_id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } else {
            startAPP(context, "com.telvivo.yzw");
            return true;
        }
        return false;
    }

    /**
     * True when the top activity of the most recent running task belongs to this package.
     */
    public boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningTasks(1).isEmpty())
            return false;
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        return currentPackageName.equals(context.getPackageName());
    }

    /**
     * Any failure, including a package with no launch intent, shows a toast instead of crashing.
     */
    public void startAPP(Context context, String appPackageName) {
        try {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(appPackageName);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "没有安装", Toast.LENGTH_LONG).show();
        }
    }

}
