/*
 * Extends the Rong IM conversation list so that some conversations never stay in it, and adds a
 * one-time style home tip. When a text message arrives in a SYSTEM conversation and its extra
 * field contains one of several markers, that whole system conversation is removed. Loading goes
 * straight to RongIMClient: PRIVATE conversations from one fixed sender id are cleared, deleted
 * and filtered out, a timestamped log line is written through FileUtil, and the list is handed to
 * the base callback. A broadcast receiver lives from onCreate to onDestroy and shows a
 * TipsPopupWindow when the application reports an empty home tip value.
 */
package com.telvivo.yzw.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.adapter.ConversationListAdapterEx;
import com.telvivo.yzw.ui.widget.TipsPopupWindow;
import com.telvivo.yzw.utils.FileUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imkit.model.Event;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MyConversationListFragment extends ConversationListFragment {

    /**
     * Fetched once when the fragment is constructed. The receiver uses it to read and save the
     * home tip state.
     */
    public YzwApplication app = YzwApplication.getInstance();
    /**
     * Created and registered in onCreate. The null check in onDestroy keeps unregisterReceiver
     * from being called when registration never happened.
     */
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Built lazily on the first matching broadcast and then reused. The isShowing check stops a
     * second broadcast from showing it again while it is already up.
     */
    private TipsPopupWindow adPop;

    /**
     * The base fragment handles the event first, so the list updates before any removal. Only
     * TextMessage content in SYSTEM conversations is inspected. The markers are tested in order
     * and the first one found removes the system conversation for the message's target id; every
     * branch removes the same way. For example, an extra containing "forceOffline" removes that
     * conversation. A null extra, or one with no marker, leaves the conversation in place.
     */
    @Override
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        super.onEventMainThread(event);
        if (event.getMessage().getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) event.getMessage().getContent();
            if (event.getMessage().getConversationType().equals(Conversation.ConversationType.SYSTEM)) {
                if (textMessage.getExtra() != null && textMessage.getExtra().contains("meetingId")) {
                    //删除会议通知消息
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, event.getMessage().getTargetId(), null);
                } else if (textMessage.getExtra() != null && textMessage.getExtra().contains("forceOffline")) {
                    //删除被迫下线消息
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, event.getMessage().getTargetId(), null);
                } else if (textMessage.getExtra() != null && textMessage.getExtra().contains("caQrId")) {
                    //删除ca/扫码认证消息
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, event.getMessage().getTargetId(), null);
                } else if (textMessage.getExtra() != null && textMessage.getExtra().contains("resetPin")) {
                    //重置PIN消息
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, event.getMessage().getTargetId(), null);
                } else if (textMessage.getExtra() != null && textMessage.getExtra().contains("key_work_changeRole")) {
                    //用户角色更换消息
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, event.getMessage().getTargetId(), null);
                } else if (textMessage.getExtra() != null && textMessage.getExtra().contains("isQuickLogin")) {
                    //快速登录后主动推出消息
                    RongIM.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, event.getMessage().getTargetId(), null);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver must be registered on the activity here and unregistered on the same
        // activity in onDestroy. Otherwise the activity keeps a receiver that points at a
        // destroyed fragment.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvivo.yzw.showhome.conversion");
        getActivity().registerReceiver(receiveBroadCast, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiveBroadCast != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }
    }

    /**
     * This is an inner, non-static class, so onReceive reaches the fragment's app, adPop and
     * getActivity().
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored before the string comparison.
            if (TextUtils.isEmpty(action)) return;

            if (action.equals("com.telvivo.yzw.showhome.conversion")) {
                // The popup is shown only when getTips_1_4_0_home() returns an empty string. "1"
                // is saved through saveHomeYindao before the window is shown.
                if (app.getTips_1_4_0_home().equals("")) {
                    app.saveHomeYindao("1");
                    if (adPop == null) {
                        adPop = new TipsPopupWindow(getActivity(), "0");
                    }
                    if (!adPop.isShowing()) {
                        // The activity's decor view is passed only as the window token source for
                        // showAtLocation.
                        View parent = getActivity().getWindow().getDecorView();
                        adPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
                    }
                }
            }

        }
    }


    /**
     * 复写adapter获取回话的方式
     *
     * @param context
     * @return
     */
    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // The base fragment renders its rows with whatever adapter this returns.
        return new ConversationListAdapterEx(context);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reports the end of this page to FlowerCollector under a fixed page name.
        FlowerCollector.onPageEnd("ui.fragment.MyConversationListFragment");
    }

    /**
     * Replaces the base loading path. It fetches conversations of the requested types from
     * RongIMClient, filters them, logs the size and passes the result to the callback. The
     * callback receives either the filtered list or an error.
     */
    @Override
    public void getConversationList(Conversation.ConversationType[] conversationTypes, final IHistoryDataResultCallback<List<Conversation>> callback, boolean ignoreNull) {
        RongIMClient.getInstance().getConversationList();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null && conversations.size() > 0) {
                    // Filtering runs on a new ArrayList, so iterator.remove acts on a local
                    // mutable copy and the list returned by the SDK is left as it was.
                    conversations = new ArrayList<>(conversations);
                    Iterator<Conversation> iterator = conversations.iterator();
                    while (iterator.hasNext()) {
                        Conversation conversation = iterator.next();
                        // Conversations sent by this fixed id with a non-empty target are cleared
                        // and removed as PRIVATE conversations, and are also dropped from the list
                        // passed to the callback.
                        if (TextUtils.equals(conversation.getSenderUserId(), "10000000002") && !TextUtils.isEmpty(conversation.getTargetId())) {
                            RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE,
                                    conversation.getTargetId(), null);
                            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                    conversation.getTargetId(), null);
                            // Removing through the iterator keeps the loop free of
                            // ConcurrentModificationException.
                            iterator.remove();
                        }
                    }
                }
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");//格式化时间
                // A null result writes no log line and is still passed to the callback as null. An
                // empty list is logged with size 0.
                if (conversations != null) {
                    FileUtil.writeLogToSD(true, sd.format(date)
                            + "app log-getConversationList success conversation size = " + conversations.size());
                }
                // With a null callback the loaded list is discarded after logging.
                if (callback != null) {
                    callback.onResult(conversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Date date = new Date(System.currentTimeMillis());
                SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");//格式化时间
                FileUtil.writeLogToSD(true, sd.format(date)
                        + "app log-getConversationList failed ErrorCode = " + e);
                if (callback != null) {
                    callback.onError();
                }
            }
        }, conversationTypes);
    }
}
