// Replacement for the messaging kit's entry point: user/group providers and caches, templates, listeners, unread observers, rong:// conversation uris.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import io.rong.eventbus.EventBus;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.SystemConversationProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    /** Each method returns true when it handled the event, so the kit's own handling is skipped. */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public enum SentMessageErrorCode {
        UNKNOWN, NOT_IN_GROUP, REJECTED_BY_BLACKLIST
    }

    public interface OnSendMessageListener {
        /** May change the message; null stops the send. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean cacheUsers = true;
    private static boolean cacheGroups = true;
    private static ConversationClickListener conversationClickListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private OnSendMessageListener sendMessageListener;
    private IGroupMembersProvider groupMembersProvider;
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final Map<String, IContainerItemProvider.ConversationProvider<UIConversation>> conversationTemplates = new HashMap<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageTemplates = new HashMap<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private final IContainerItemProvider.ConversationProvider<UIConversation> defaultTemplate = new PrivateConversationProvider();

    static {
        RongIMClient.setChangeObserver(new RongIMClient.ChangeObserver() {
            @Override
            public void onChanged(Message received) {
                INSTANCE.storeChanged(received);
            }
        });
        INSTANCE.registerConversationTemplate(new SystemConversationProvider());
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** To be called once by the application: the kit's context and the built-in message types. */
    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init(context);
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    /** The provider that renders messages of the class named by its @ProviderTag. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        INSTANCE.messageTemplates.put(tag.messageContent(), provider);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUsers = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroups = isCacheGroupInfo;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    /** The row template for the conversation type named by its @ConversationProviderTag. */
    @SuppressWarnings("unchecked")
    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ConversationProviderTag");
        }
        conversationTemplates.put(tag.conversationType(), (IContainerItemProvider.ConversationProvider<UIConversation>) provider);
    }

    public IContainerItemProvider.ConversationProvider<UIConversation> getConversationTemplate(Conversation.ConversationType type) {
        IContainerItemProvider.ConversationProvider<UIConversation> p = conversationTemplates.get(type.getName());
        return p != null ? p : defaultTemplate;
    }

    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> type) {
        return messageTemplates.get(type);
    }

    /** A user's record: from the cache, else asked once of the provider (which may answer later through refreshUserInfoCache). */
    public UserInfo getUserInfo(String userId) {
        // This stub calls the provider on the caller's thread and returns its answer at once,
        // whereas the kit returns the cached record or null and asks the provider on its own
        // worker thread. Each id is asked at most once here, so after a null answer only
        // refreshUserInfoCache can fill the entry.
        synchronized (users) {
            UserInfo u = users.get(userId);
            if (u != null || userInfoProvider == null || userId == null || !asked.add("u" + userId)) {
                return u;
            }
        }
        UserInfo u = userInfoProvider.getUserInfo(userId);
        if (u != null && cacheUsers) {
            synchronized (users) {
                users.put(userId, u);
            }
            RongIMClient.getInstance().setTargetInfo(false, userId, u.getName(), u.getPortraitUri() == null ? null : u.getPortraitUri().toString());
        } else if (u == null) {
            synchronized (users) {
                u = users.get(userId);
            }
        }
        return u;
    }

    /**
     * Like getUserInfo, this runs the group provider synchronously and at most once per id,
     * whereas the kit asks it on a worker thread.
     */
    public Group getGroupInfo(String groupId) {
        synchronized (groups) {
            Group g = groups.get(groupId);
            if (g != null || groupInfoProvider == null || groupId == null || !asked.add("g" + groupId)) {
                return g;
            }
        }
        Group g = groupInfoProvider.getGroupInfo(groupId);
        if (g != null && cacheGroups) {
            synchronized (groups) {
                groups.put(groupId, g);
            }
            RongIMClient.getInstance().setTargetInfo(true, groupId, g.getName(), g.getPortraitUri() == null ? null : g.getPortraitUri().toString());
        } else if (g == null) {
            synchronized (groups) {
                g = groups.get(groupId);
            }
        }
        return g;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        synchronized (users) {
            users.put(userInfo.getUserId(), userInfo);
        }
        RongIMClient.getInstance().setTargetInfo(false, userInfo.getUserId(), userInfo.getName(),
                userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
        EventBus.getDefault().post(new Event.RefreshEvent());
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null) {
            return;
        }
        synchronized (groups) {
            groups.put(group.getId(), group);
        }
        RongIMClient.getInstance().setTargetInfo(true, group.getId(), group.getName(),
                group.getPortraitUri() == null ? null : group.getPortraitUri().toString());
        EventBus.getDefault().post(new Event.RefreshEvent());
    }

    /** The one-line summary of a message: its provider's, else the built-in types' text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Spannable getContentSummary(MessageContent content) {
        if (content == null) {
            return new SpannableString("");
        }
        IContainerItemProvider.MessageProvider provider = messageTemplates.get(content.getClass());
        Spannable s = provider == null ? null : provider.getContentSummary(content);
        if (s != null) {
            return s;
        }
        String text = "";
        if (content instanceof TextMessage) {
            text = ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            text = "[图片]";
        } else if (content instanceof VoiceMessage) {
            text = "[语音]";
        } else if (content instanceof LocationMessage) {
            text = "[位置]";
        } else if (content instanceof FileMessage) {
            text = "[文件] " + ((FileMessage) content).getName();
        } else if (content instanceof RichContentMessage) {
            text = ((RichContentMessage) content).getTitle();
        } else if (content instanceof InformationNotificationMessage) {
            text = ((InformationNotificationMessage) content).getMessage();
        } else if (content instanceof GroupNotificationMessage) {
            text = ((GroupNotificationMessage) content).getMessage();
        }
        return new SpannableString(text == null ? "" : text);
    }

    /** Opens the app's conversation screen through rong://<package>/conversation/<type>?targetId=&title=, with the bundle as extras. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        Uri.Builder b = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName()).appendQueryParameter("targetId", targetId);
        if (title != null) {
            b.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, b.build());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        startConversation(context, type, targetId, title, null);
    }

    /**
     * onSent is reported right after the hand-off to RongIMClient, from the message's sent status
     * at that moment, and only with UNKNOWN or null. The kit instead reports onSent from the send
     * callback's success or error, with the matching error code.
     */
    public Message sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
        sent(message);
        return message;
    }

    public Message sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        return sendMessage(message, pushContent, pushData, callback);
    }

    public Message sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                                    String pushData, final RongIMClient.SendImageMessageCallback callback) {
        Message message = Message.obtain(targetId, type, content);
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        // told once the picture is sent or refused, after the upload
        return RongIMClient.getInstance().sendImageMessage(message.getConversationType(), message.getTargetId(), message.getContent(),
                pushContent, pushData, new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message m) {
                        if (callback != null) {
                            callback.onAttached(m);
                        }
                    }

                    @Override
                    public void onError(Message m, RongIMClient.ErrorCode code) {
                        if (callback != null) {
                            callback.onError(m, code);
                        }
                        sent(m);
                    }

                    @Override
                    public void onSuccess(Message m) {
                        if (callback != null) {
                            callback.onSuccess(m);
                        }
                        sent(m);
                    }

                    @Override
                    public void onProgress(Message m, int progress) {
                        if (callback != null) {
                            callback.onProgress(m, progress);
                        }
                    }
                });
    }

    private void sent(Message message) {
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, message.getSentStatus() == Message.SentStatus.FAILED ? SentMessageErrorCode.UNKNOWN : null);
        }
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        return RongIMClient.getInstance().getConversationList(types);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        synchronized (unreadObservers) {
            unreadObservers.put(observer, types);
        }
        observer.onCountChanged(RongIMClient.getInstance().getUnreadCount(types));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        synchronized (unreadObservers) {
            unreadObservers.remove(observer);
        }
    }

    private void storeChanged(Message received) {
        EventBus.getDefault().post(received != null ? new Event.OnReceiveMessageEvent(received, 0) : new Event.RefreshEvent());
        Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers;
        synchronized (unreadObservers) {
            observers = new LinkedHashMap<>(unreadObservers);
        }
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : observers.entrySet()) {
            e.getKey().onCountChanged(RongIMClient.getInstance().getUnreadCount(e.getValue()));
        }
    }
}
