// Replacement for the messaging kit's conversation as shown in the list: title from the user/group providers, summary from the message providers.
package io.rong.imkit.model;

import android.text.Spannable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation conversation;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public static UIConversation obtain(Conversation conversation) {
        return new UIConversation(conversation);
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getConversationSenderId() {
        return conversation.getSenderUserId();
    }

    /** The group's name for groups, the user's name otherwise; the target id while the name is unknown. */
    public String getUIConversationTitle() {
        String id = conversation.getTargetId();
        String name = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group g = RongIM.getInstance().getGroupInfo(id);
            name = g == null ? null : g.getName();
        } else {
            UserInfo u = RongIM.getInstance().getUserInfo(id);
            name = u == null ? null : u.getName();
        }
        return name == null || name.isEmpty() ? (conversation.getConversationTitle() != null ? conversation.getConversationTitle() : id) : name;
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public String getDraft() {
        return conversation.getDraft();
    }

    /**
     * Always false in this stub, unlike the kit, where the flag is set when the conversation holds
     * unread @-mentions of the user.
     */
    public boolean getMentionedFlag() {
        return false;
    }

    public Message.SentStatus getSentStatus() {
        return conversation.getSentStatus();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    public Spannable getConversationContent() {
        return RongIM.getInstance().getContentSummary(conversation.getLatestMessage());
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public boolean isTop() {
        return conversation.isTop();
    }
}
