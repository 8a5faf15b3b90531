/*
 * Intercepts taps on rows of the RongIM conversation list. Rows from three fixed sender ids open
 * app pages instead of the SDK's chat screen. Every other tap and every long press is handed back
 * to the SDK by returning false. For a matched row, unread status is cleared first, then an
 * activity is started from the click's context.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telvivo.yzw.common.CommonHtmlActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.activity.message.WorkNoticeListActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {


    public MyConversationListBehaviorListener() {
        super();
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    /**
     * Tests the row's sender id against three fixed ids, and a null sender id falls through to
     * false. Examples: sender "10000000002" opens the HTML page at MY_IMPORTANT_NEWS_URL.
     * "10000000006" opens the notice list with no extra. Any other id returns false, so the SDK
     * opens its normal conversation.
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        if (uiConversation.getConversationSenderId() != null && uiConversation.getConversationSenderId().equals("10000000002")) {//重要新闻
            // Unread marks are cleared on the PRIVATE conversation with this row's target id
            // before leaving, so the row no longer counts as unread.
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, uiConversation.getConversationTargetId(), null);
            Intent intent = new Intent(context, CommonHtmlActivity.class);
            intent.putExtra("html_url", ConstantsConfig.MY_IMPORTANT_NEWS_URL);
            context.startActivity(intent);
            // Returning true tells the SDK the click is handled, so it does not also open its own
            // chat screen.
            return true;
        } else if (uiConversation.getConversationSenderId() != null && uiConversation.getConversationSenderId().equals("10000000003")) {//党政信息
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, uiConversation.getConversationTargetId(), null);
            Intent intent = new Intent(context, CommonHtmlActivity.class);
            intent.putExtra("html_url", ConstantsConfig.MY_DANGZHENG_NEWS_URL);
            context.startActivity(intent);
            return true;
        } else if (uiConversation.getConversationSenderId() != null && uiConversation.getConversationSenderId().equals("10000000006")) {//工作通知
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, uiConversation.getConversationTargetId(), null);
            Intent intent = new Intent(context, WorkNoticeListActivity.class);
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
