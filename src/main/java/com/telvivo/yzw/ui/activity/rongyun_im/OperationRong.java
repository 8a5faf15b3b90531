/*
 * Static helpers that pin or unpin a Rong IM conversation and switch its notifications between
 * muted and normal. If the SDK reports an error, a short "设置失败" toast is shown through the context
 * passed in. Both calls are asynchronous and return before the SDK answers, and the callback keeps
 * the context until then.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Context;
import android.text.TextUtils;

import com.telvivo.yzw.utils.CommUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class OperationRong {

    public static void setConversationTop(final Context context, Conversation.ConversationType type, String targetId, boolean isToTop) {
        // A null or empty target id returns at once, so neither an SDK call nor a toast happens.
        if (TextUtils.isEmpty(targetId)) return;
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().setConversationToTop(type, targetId, isToTop, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // A successful change gives no feedback; only a failure is reported to the
                    // user.
                    CommUtils.showShortToast(context, "设置失败");
                }
            });
        }
    }

    public static void setConverstionNotif(final Context context, Conversation.ConversationType type, String targetId, boolean doNotDisturb){
        Conversation.ConversationNotificationStatus notificationStatus;
        // true maps to DO_NOT_DISTURB and false to NOTIFY. For example, setConverstionNotif(ctx,
        // PRIVATE, id, true) mutes that private chat.
        if (doNotDisturb){
            notificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        }else{
            notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        }
        RongIM.getInstance().setConversationNotificationStatus(type, targetId,notificationStatus,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus converstionNotificationStatus) {
                        if (converstionNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB){
                        }else if (converstionNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY){
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        CommUtils.showShortToast(context, "设置失败");
                    }
                });
    }
}
