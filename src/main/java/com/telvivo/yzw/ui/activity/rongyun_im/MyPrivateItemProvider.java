/*
 * Renders one private-conversation row in the RongIM conversation list. It replaces the title for
 * three fixed sender ids and otherwise follows the kit's usual row rules. bindView fills the
 * ViewHolder that the parent provider stored in the view tag: title, time, preview text,
 * read-receipt mark, send-state icon and do-not-disturb icon. The preview comes from one of two
 * paths, plain last-message text or a coloured mention or draft prefix. Both paths then feed the
 * same icon and notification steps.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.telvivo.yzw.R;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ConversationProviderTag(
        conversationType = "private",
        portraitPosition = 1
)
public class MyPrivateItemProvider extends PrivateConversationProvider {
    public MyPrivateItemProvider() {
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        // The tag must hold the parent's ViewHolder, since newView is not overridden here. A
        // different tag type would throw ClassCastException.
        PrivateConversationProvider.ViewHolder holder = (PrivateConversationProvider.ViewHolder)v.getTag();
        // With no data only the three text fields are cleared, and icon visibility is left as it
        // was.
        if(data == null) {
            holder.title.setText(null);
            holder.time.setText(null);
            holder.content.setText(null);
        } else {
            // A null sender id skips all three fixed titles and uses the kit's conversation title.
            if (data.getConversationSenderId() != null && data.getConversationSenderId().equals("10000000002")) {//重要新闻
                holder.title.setText("重要新闻");
            } else if (data.getConversationSenderId() != null && data.getConversationSenderId().equals("10000000003")) {//党政信息
                holder.title.setText("党政信息");
            } else if (data.getConversationSenderId() != null && data.getConversationSenderId().equals("10000000006")) {//工作通知
                holder.title.setText("工作通知");
            } else {
                holder.title.setText(data.getUIConversationTitle());
            }
            String time = RongDateUtils.getConversationListFormatDate(data.getUIConversationTime(), v.getContext());
            holder.time.setText(time);
            // The plain path runs only when there is no draft and no mention. A mention takes the
            // other path even if a draft exists.
            if(TextUtils.isEmpty(data.getDraft()) && !data.getMentionedFlag()) {
                boolean readReceiptEnabled = false;

                try {
                    // The read-receipt switch comes from a boolean resource. If it is missing, the
                    // catch logs it and receipts stay off.
                    readReceiptEnabled = v.getResources().getBoolean(R.bool.rc_read_receipt);
                } catch (Resources.NotFoundException e) {
                    RLog.e("PrivateConversationProvider", "rc_read_receipt not configure in rc_config.xml");
                    e.printStackTrace();
                }

                if(readReceiptEnabled) {
                    // The read mark shows only for the current user's own message that has reached
                    // READ.
                    if(data.getSentStatus() == Message.SentStatus.READ && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                        holder.readStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.readStatus.setVisibility(View.GONE);
                    }
                }

                CharSequence contentText;
                // 40 px is held back from the field width. Example: width 300 fits the preview
                // into 260 px with an ending ellipsis. A width of 40 or less, such as 0 before
                // layout, shows the full text.
                if(holder.content.getWidth() > 40 && data.getConversationContent() != null) {
                    contentText = TextUtils.ellipsize(data.getConversationContent(), holder.content.getPaint(), holder.content.getWidth() - 40, TextUtils.TruncateAt.END);
                } else {
                    contentText = data.getConversationContent();
                }

                holder.content.setText(contentText, TextView.BufferType.SPANNABLE);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString spannable;
                // A mention outranks a draft: with both set, only the mention prefix is shown.
                if(data.getMentionedFlag()) {
                    String mentionedText = v.getContext().getString(R.string.rc_message_content_mentioned);
                    if(holder.content.getWidth() > 0) {
                        CharSequence spannableStringBuilder = TextUtils.ellipsize(mentionedText + " " + data.getConversationContent(), holder.content.getPaint(), holder.content.getWidth() - 40, TextUtils.TruncateAt.END);
                        spannable = new SpannableString(spannableStringBuilder);
                    } else {
                        spannable = new SpannableString(mentionedText + " " + data.getConversationContent());
                    }

                    // The colour covers only the mention prefix, not the message after the space.
                    spannable.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_mentioned_color)), 0, mentionedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannable);
                } else {
                    String draftText = v.getContext().getString(R.string.rc_message_content_draft);
                    if(holder.content.getWidth() > 0) {
                        CharSequence ellipsized = TextUtils.ellipsize(draftText + " " + data.getDraft(), holder.content.getPaint(), holder.content.getWidth() - 40, TextUtils.TruncateAt.END);
                        spannable = new SpannableString(ellipsized);
                    } else {
                        spannable = new SpannableString(draftText + " " + data.getDraft());
                    }

                    // Only the draft label is coloured, as with the mention prefix above.
                    spannable.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_draft_color)), 0, draftText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannable);
                }

                // Emoji handling runs on the combined text before it is set.
                AndroidEmoji.ensure(builder);
                holder.content.setText(builder, TextView.BufferType.SPANNABLE);
                // This path never shows the read mark.
                holder.readStatus.setVisibility(View.GONE);
            }

            ProviderTag providerTag = null;
            // providerTag stays null when there is no context or no message content, and the next
            // check treats that as no warning.
            if(RongContext.getInstance() != null && data.getMessageContent() != null) {
                providerTag = RongContext.getInstance().getMessageProviderTag(data.getMessageContent().getClass());
            }

            // && binds tighter than ||. So the icon branch is reached only when the status is
            // FAILED or SENDING, the message type's tag allows warnings, and the sender is the
            // current user. Every other case clears any compound drawable.
            if(data.getSentStatus() == null || data.getSentStatus() != Message.SentStatus.FAILED && data.getSentStatus() != Message.SentStatus.SENDING || providerTag == null || !providerTag.showWarning() || data.getConversationSenderId() == null || !data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                holder.content.setCompoundDrawables(null, null, null, null);
            } else {
                // The failure bitmap's width sizes either icon as a square.
                int width = BitmapFactory.decodeResource(v.getResources(), R.drawable.rc_conversation_list_msg_send_failure).getWidth();
                Drawable drawable = null;
                // A non-empty draft suppresses both icons, so the else below clears the drawable.
                if(data.getSentStatus() == Message.SentStatus.FAILED && TextUtils.isEmpty(data.getDraft())) {
                    drawable = v.getContext().getResources().getDrawable(R.drawable.rc_conversation_list_msg_send_failure);
                } else if(data.getSentStatus() == Message.SentStatus.SENDING && TextUtils.isEmpty(data.getDraft())){
                    drawable = v.getContext().getResources().getDrawable(R.drawable.rc_conversation_list_msg_sending);
                }

                if(drawable != null) {
                    drawable.setBounds(0, 0, width, width);
                    holder.content.setCompoundDrawablePadding(10);
                    holder.content.setCompoundDrawables(drawable, null, null, null);
                } else {
                    holder.content.setCompoundDrawables(null, null, null, null);
                }
            }

            ConversationKey key = ConversationKey.obtain(data.getConversationTargetId(), data.getConversationType());
            // Only the kit's cached notification status is read. A null result hides the block
            // icon.
            Conversation.ConversationNotificationStatus cacheStatus = RongContext.getInstance().getConversationNotifyStatusFromCache(key);
            if(cacheStatus != null && cacheStatus.equals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)) {
                holder.notificationBlockImage.setVisibility(View.VISIBLE);
            } else {
                holder.notificationBlockImage.setVisibility(View.GONE);
            }

        }
    }
}
