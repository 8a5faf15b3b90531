/*
 * Renders the system-conversation row in the RongIM list with a fixed title and a cleaned-up
 * preview. newView inflates the base row layout and stores a local ViewHolder in the view's tag.
 * bindView reads that same holder back, so both must use this class's ViewHolder. The preview
 * drops a fixed id prefix and then anything before the first colon. Mention, draft, send-state and
 * do-not-disturb handling otherwise match the private-row provider in this package.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.LogUtil;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.SystemConversationProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

@ConversationProviderTag(
        conversationType = "system",
        portraitPosition = 1
)
public class MySystemMessageItemProvider extends SystemConversationProvider {
    public MySystemMessageItemProvider() {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The layout is inflated with a null parent, so the root's layout attributes have no
        // parent to apply against.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_base_conversation, (ViewGroup) null);
        MySystemMessageItemProvider.ViewHolder holder = new MySystemMessageItemProvider.ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.rc_conversation_title);
        holder.time = (TextView) view.findViewById(R.id.rc_conversation_time);
        holder.content = (TextView) view.findViewById(R.id.rc_conversation_content);
        holder.notificationBlockImage = (ImageView) view.findViewById(R.id.rc_conversation_msg_block);
        holder.readStatus = (ImageView) view.findViewById(R.id.rc_conversation_status);
        // bindView casts this tag back, so it must stay this class's ViewHolder.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        MySystemMessageItemProvider.ViewHolder holder = (MySystemMessageItemProvider.ViewHolder) v.getTag();
        // With no data the title is cleared too, not set to the fixed title.
        if (data == null) {
            holder.title.setText(null);
            holder.time.setText(null);
            holder.content.setText(null);
        } else {
            // Every system row gets this fixed title, whatever its sender.
            holder.title.setText("消息小助手");
            String time = RongDateUtils.getConversationListFormatDate(data.getUIConversationTime(), v.getContext());
            holder.time.setText(time);
            // A mention or draft takes the coloured-prefix path below, and otherwise the plain
            // preview path runs.
            if (TextUtils.isEmpty(data.getDraft()) && !data.getMentionedFlag()) {
                boolean readReceiptEnabled = false;

                try {
                    // A missing rc_read_receipt resource is logged and leaves receipts off.
                    readReceiptEnabled = v.getResources().getBoolean(R.bool.rc_read_receipt);
                } catch (Resources.NotFoundException e) {
                    RLog.e("PrivateConversationProvider", "rc_read_receipt not configure in rc_config.xml");
                    e.printStackTrace();
                }

                if (readReceiptEnabled) {
                    if (data.getSentStatus() == Message.SentStatus.READ && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                        holder.readStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.readStatus.setVisibility(View.GONE);
                    }
                }

                CharSequence contentText;
                // replace removes every occurrence of the id prefix, not just a leading one.
                // Example: "10000000001:Hi" becomes "Hi" before ellipsizing.
                if (data.getConversationContent() != null && data.getConversationContent().toString().contains("10000000001:")) {
                    // 50 px is reserved here instead of 40. Example: width 250 leaves 200 px for
                    // the text, and a width of 50 or less shows the text uncut.
                    if (holder.content.getWidth() > 50 && data.getConversationContent() != null) {
                        contentText = TextUtils.ellipsize(data.getConversationContent().toString().replace("10000000001:", ""), holder.content.getPaint(), holder.content.getWidth() - 50, TextUtils.TruncateAt.END);
                    } else {
                        contentText = data.getConversationContent().toString().replace("10000000001:", "");
                    }
                } else {
                    if (holder.content.getWidth() > 50 && data.getConversationContent() != null) {
                        contentText = TextUtils.ellipsize(data.getConversationContent(), holder.content.getPaint(), holder.content.getWidth() - 50, TextUtils.TruncateAt.END);
                    } else {
                        // A null content becomes "", so contentText is never null and the toString
                        // calls below cannot fail on it.
                        contentText = data.getConversationContent() != null ? data.getConversationContent() : "";
                    }
                }
                // Each bind writes the preview to the SD log, both before and after the colon
                // step.
                FileUtil.writeLogToSD(LogUtil.mPrint, "content.setText=" + contentText.toString());
                // If a colon remains, only the text after the first colon is shown.
                // Examples: "a:b:c" shows "b:c", ":b" shows "b". "a:" splits to one piece and shows
                // "a:" unchanged.
                if (contentText.toString().contains(":") && contentText.toString().split(":").length > 1) {
                    FileUtil.writeLogToSD(LogUtil.mPrint, "content.setText1=" + contentText.toString().substring(contentText.toString().indexOf(":") + 1));
                    // A plain String is set here, so the ellipsized text's spans are dropped.
                    holder.content.setText(contentText.toString().substring(contentText.toString().indexOf(":") + 1));
                } else {
                    FileUtil.writeLogToSD(LogUtil.mPrint, "content.setText2=" + contentText.toString());
                    // toString drops spans here as well, even though the buffer type is SPANNABLE.
                    holder.content.setText(contentText.toString(), TextView.BufferType.SPANNABLE);

                }


            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString spannable;
                // A set mention flag wins over a draft, so a row with both shows only the mention
                // prefix.
                if (data.getMentionedFlag()) {
                    String mentionedText = v.getContext().getString(R.string.rc_message_content_mentioned);
                    if (holder.content.getWidth() > 0) {
                        // These prefix paths keep the 40 px margin, unlike the 50 px used for the
                        // plain preview.
                        CharSequence spannableStringBuilder = TextUtils.ellipsize(mentionedText + " " + data.getConversationContent(), holder.content.getPaint(), holder.content.getWidth() - 40, TextUtils.TruncateAt.END);
                        spannable = new SpannableString(spannableStringBuilder);
                    } else {
                        spannable = new SpannableString(mentionedText + " " + data.getConversationContent());
                    }

                    spannable.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_mentioned_color)), 0, mentionedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannable);
                } else {
                    String draftText = v.getContext().getString(R.string.rc_message_content_draft);
                    if (holder.content.getWidth() > 0) {
                        CharSequence ellipsized = TextUtils.ellipsize(draftText + " " + data.getDraft(), holder.content.getPaint(), holder.content.getWidth() - 40, TextUtils.TruncateAt.END);
                        spannable = new SpannableString(ellipsized);
                    } else {
                        spannable = new SpannableString(draftText + " " + data.getDraft());
                    }

                    // Only the draft label's characters take the draft colour.
                    spannable.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_draft_color)), 0, draftText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannable);
                }

                // Emoji handling is applied to the built text before display, and this path always
                // hides the read mark.
                AndroidEmoji.ensure(builder);
                holder.content.setText(builder, TextView.BufferType.SPANNABLE);
                holder.readStatus.setVisibility(View.GONE);
            }

            ProviderTag providerTag = null;
            if (RongContext.getInstance() != null && data.getMessageContent() != null) {
                providerTag = RongContext.getInstance().getMessageProviderTag(data.getMessageContent().getClass());
            }

            // && binds tighter than ||, so the icon branch needs status FAILED or SENDING, a
            // provider tag allowing warnings, and the current user as sender. All other cases
            // clear compound drawables.
            if (data.getSentStatus() == null || data.getSentStatus() != Message.SentStatus.FAILED && data.getSentStatus() != Message.SentStatus.SENDING || providerTag == null || !providerTag.showWarning() || data.getConversationSenderId() == null || !data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                holder.content.setCompoundDrawables(null, null, null, null);
            } else {
                // Both icons are sized as squares from the failure bitmap's width.
                int width = BitmapFactory.decodeResource(v.getResources(), R.drawable.rc_conversation_list_msg_send_failure).getWidth();
                Drawable drawable = null;
                // A pending draft shows neither icon, which leaves drawable null.
                if (data.getSentStatus() == Message.SentStatus.FAILED && TextUtils.isEmpty(data.getDraft())) {
                    drawable = v.getContext().getResources().getDrawable(R.drawable.rc_conversation_list_msg_send_failure);
                } else if (data.getSentStatus() == Message.SentStatus.SENDING && TextUtils.isEmpty(data.getDraft())) {
                    drawable = v.getContext().getResources().getDrawable(R.drawable.rc_conversation_list_msg_sending);
                }

                // The icon sits 10 px from the text. A null drawable clears any icon left from a
                // recycled row.
                if (drawable != null) {
                    drawable.setBounds(0, 0, width, width);
                    holder.content.setCompoundDrawablePadding(10);
                    holder.content.setCompoundDrawables(drawable, null, null, null);
                } else {
                    holder.content.setCompoundDrawables(null, null, null, null);
                }
            }

            ConversationKey key = ConversationKey.obtain(data.getConversationTargetId(), data.getConversationType());
            // Only the cached notification status is checked, and null hides the block icon.
            Conversation.ConversationNotificationStatus cacheStatus = RongContext.getInstance().getConversationNotifyStatusFromCache(key);
            if (cacheStatus != null && cacheStatus.equals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB)) {
                holder.notificationBlockImage.setVisibility(View.VISIBLE);
            } else {
                holder.notificationBlockImage.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Holds the five views newView looks up. The fields are public so bindView can set them
     * directly.
     */
    protected class ViewHolder {
        public TextView time;
        public TextView content;
        public ImageView notificationBlockImage;
        public ImageView readStatus;
        public TextView title;
    }
}
