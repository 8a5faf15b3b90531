package com.telvivo.yzw.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.activity.rongim.GroupJoinPageActivity;
import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.Locale;

public class HeadUpUtils {
    /**
     * 显示消息
     */
    public static void showHeadUp(final boolean isUnNotch,Intent intent, final Activity activity, final String uiId, final String msgId, final Conversation.ConversationType mType, final ShowNotifyListener listener){
        // Both targetId and contentType must be present and non-empty; otherwise nothing is
        // fetched and the listener is never called.
        final String targetId = intent.getStringExtra("targetId");
        if(TextUtils.isEmpty(targetId)){
            return;
        }
        final String contentType = intent.getStringExtra("contentType");
        if(TextUtils.isEmpty(contentType)){
            return;
        }
        // The result arrives through this callback, so the listener may run after this method has
        // returned.
        RongIMClient.getInstance().getConversation(mType, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(final Conversation conversation) {
                if(conversation==null){
                    return;
                }
                Log.e("----", msgId+"&&&&"+conversation.getLatestMessageId());
                // An empty msgId skips this check. Otherwise msgId must equal the latest message
                // id as a string: "57" passes when the latest id is 57 but returns silently once
                // 58 has arrived, so only the newest message gets a banner.
                if(!TextUtils.isEmpty(msgId)&&!msgId.equals(String.valueOf(conversation.getLatestMessageId()))) {
                    return;
                }
                Uri uri = Uri.parse("rong://" + activity.getApplicationInfo().processName).buildUpon()
                        .appendPath("conversation").appendPath(mType.getName().toLowerCase(Locale.US))
                        .appendQueryParameter("targetId", targetId)
                        .appendQueryParameter("title", conversation.getConversationTitle())
                        .build();
                Intent resultIntent = new Intent(Intent.ACTION_VIEW, uri);

                // The request code is fixed at 12, but PendingIntents with different data URIs
                // stay distinct. FLAG_UPDATE_CURRENT refreshes an existing match instead of
                // creating another.
                PendingIntent resultPendingIntent =
                        PendingIntent.getActivity(activity, 12, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT );

                HeadsUp headsUp;
                // Notification.VISIBILITY_PUBLIC exists only from API 21, so older devices skip it
                // and get a fixed title instead of the conversation title. Banners are grouped by
                // the caller's uiId.
                if (Build.VERSION.SDK_INT >= 21) {
                    headsUp = new HeadsUp.Builder(activity)
                            .setContentTitle(conversation.getConversationTitle())
                            .setSmallIcon(R.drawable.icon)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setContentIntent(resultPendingIntent)
                            .setGroup(uiId)
                            .buildHeadUp();
                } else {
                    headsUp = new HeadsUp.Builder(activity)
                            .setContentTitle("发来聊天")
                            .setSmallIcon(R.drawable.icon)
                            .setContentIntent(resultPendingIntent)
                            .setGroup(uiId)
                            .buildHeadUp();
                }
                HeadsUp.SendContentInfo contentInfo = new HeadsUp.SendContentInfo();

                View headsUpView = LayoutInflater.from(activity).inflate(R.layout.custom_notification_chat,null);
                // When isUnNotch is false, the view is pushed down by the status bar height so its
                // content starts below the bar.
                if(!isUnNotch){
                    headsUpView.setPadding(0, ApiUtil.getStatusBarHeight(activity),0,0);
                }
                ImageView ivIcon = (ImageView) headsUpView.findViewById(R.id.iv_icon);
                TextView tvTitle = (TextView) headsUpView.findViewById(R.id.tv_title);
                TextView tvContent = (TextView) headsUpView.findViewById(R.id.tv_content);
                ivIcon.setImageResource(R.mipmap.ic_launcher);
                // With more than one unread message the count is appended, e.g. "Team" with 3
                // unread becomes "Team（3条新消息）". An empty title falls back to a fixed chat title in
                // both branches.
                if(conversation.getUnreadMessageCount()>1){
                    tvTitle.setText(String.format(Locale.getDefault(), "%s（%d条新消息）",
                            !TextUtils.isEmpty(conversation.getConversationTitle())?
                                    conversation.getConversationTitle():
                                    "易政网聊天信息",conversation.getUnreadMessageCount()));
                }else{
                    tvTitle.setText(!TextUtils.isEmpty(conversation.getConversationTitle())?
                            conversation.getConversationTitle():
                            "易政网聊天信息");
                }
                // A text push can be backed by a latest message of another class, so the class is
                // checked. Content types not matched here leave tvContent with the layout's own
                // text.
                if (contentType.equals("RC:TxtMsg")) {
                    if (conversation.getLatestMessage() instanceof TextMessage) {
                        tvContent.setText(((TextMessage) conversation.getLatestMessage()).getContent());
                    } else if (conversation.getLatestMessage() instanceof LocationMessage) {
                        tvContent.setText("[定位]");
                    } else {
                        tvContent.setText("您有一条新消息");
                    }
                } else if (contentType.equals("RC:LBSMsg")) {
                    tvContent.setText("[定位]");
                } else if (contentType.equals("RC:FileMsg")) {
                    tvContent.setText("[文件]");
                } else if (contentType.equals("RC:ImgMsg")) {
                    tvContent.setText("[图片]");
                }

                // The content info copies the final title and text from the views, so it must come
                // after both are set.
                contentInfo.setImgUrl(conversation.getPortraitUrl());
                contentInfo.setContentTitle(tvTitle.getText().toString());
                contentInfo.setContentText(tvContent.getText().toString());
                contentInfo.setSenderId(conversation.getSenderUserId());
                headsUp.setContentInfo(contentInfo);
                headsUp.setCustomView(headsUpView);
                headsUp.setActivateStatusBar(false);
                // Nothing is displayed here; with a null listener the work above has no visible
                // effect.
                HeadsUpManager headsUpManager = HeadsUpManager.getInstant(activity.getApplicationContext());
                if(listener!=null) {
                    listener.showNotify(headsUpManager, headsUp);
                }
            }
            // Fetch errors are ignored, so no banner is built.
            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }



    /**
     * 显示消息
     */
    public static void showInveteHeadUp(boolean isUnNotch,Intent intent, final Activity activity, final ShowNotifyListener listener){
        // The join screen receives the invitation's extras unchanged, with isSender set to false.
        Intent groupIntent = new Intent(activity, GroupJoinPageActivity.class);
        groupIntent.putExtra("groupId",intent.getStringExtra("groupId"));
        groupIntent.putExtra("groupName",intent.getStringExtra("groupName"));
        groupIntent.putExtra("groupImg",intent.getStringExtra("groupImg"));
        groupIntent.putExtra("inviterId",intent.getStringExtra("inviterId"));
        groupIntent.putExtra("inviterName",intent.getStringExtra("inviterName"));
        groupIntent.putExtra("startTime",intent.getStringExtra("startTime"));
        groupIntent.putExtra("isSender",false);

        // The request code is groupId's hash, so each group keeps its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes extras only for a repeat invite to the same group. A
        // missing groupId hashes as the string "null".
        PendingIntent pendingIntent =
                PendingIntent.getActivity(activity, String.valueOf(intent.getStringExtra("groupId")).hashCode(), groupIntent, PendingIntent.FLAG_UPDATE_CURRENT );

        HeadsUp headsUp;
        // As in showHeadUp, API 21 and up adds public visibility and an inviter-based title, while
        // older devices get the fixed title.
        if (Build.VERSION.SDK_INT >= 21) {
            headsUp = new HeadsUp.Builder(activity)
                    .setContentTitle(intent.getStringExtra("inviterName")+"邀请你加入群聊")
                    .setSmallIcon(R.drawable.icon)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent)
                    .buildHeadUp();
        } else {
            headsUp = new HeadsUp.Builder(activity)
                    .setContentTitle("发来聊天")
                    .setSmallIcon(R.drawable.icon)
                    .setContentIntent(pendingIntent)
                    .buildHeadUp();
        }
        // Unlike chat banners, this uses the custom_notification layout and sets no
        // SendContentInfo.
        View headsUpView = LayoutInflater.from(activity).inflate(R.layout.custom_notification,null);
        if(!isUnNotch){
            headsUpView.setPadding(0, ApiUtil.getStatusBarHeight(activity),0,0);
        }
        ImageView ivIcon = (ImageView) headsUpView.findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView) headsUpView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) headsUpView.findViewById(R.id.tv_content);
        ivIcon.setImageResource(R.mipmap.ic_launcher);
        tvTitle.setText("群聊邀请");
        tvContent.setText(intent.getStringExtra("inviterName")+"邀请你加入群聊");
        headsUp.setCustomView(headsUpView);
        headsUp.setActivateStatusBar(false);
        HeadsUpManager headsUpManager = HeadsUpManager.getInstant(activity.getApplicationContext());
        if(listener!=null) listener.showNotify(headsUpManager,headsUp);
    }
    /**
     * Implementations receive a fully built banner and decide whether and how to show it.
     */
    public interface ShowNotifyListener{
        void showNotify(HeadsUpManager headsUpManager, HeadsUp headsUp);
    }
}
