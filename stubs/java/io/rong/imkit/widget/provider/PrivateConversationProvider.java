// Replacement for the messaging kit's conversation row (title, time, summary, mute and read marks) built in code, no resources.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.model.Conversation;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    public class ViewHolder {
        public TextView title;
        public TextView time;
        public TextView content;
        public ImageView notificationBlockImage;
        public ImageView readStatus;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        LinearLayout top = new LinearLayout(context);
        ViewHolder holder = new ViewHolder();
        holder.title = new TextView(context);
        holder.title.setTypeface(Typeface.DEFAULT_BOLD);
        holder.time = new TextView(context);
        holder.time.setTextColor(Color.GRAY);
        holder.notificationBlockImage = new ImageView(context);
        holder.notificationBlockImage.setImageResource(android.R.drawable.ic_lock_silent_mode);
        holder.notificationBlockImage.setVisibility(View.GONE);
        top.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(holder.notificationBlockImage);
        top.addView(holder.time);
        LinearLayout bottom = new LinearLayout(context);
        holder.readStatus = new ImageView(context);
        holder.readStatus.setImageResource(android.R.drawable.checkbox_on_background);
        holder.readStatus.setVisibility(View.GONE);
        holder.content = new TextView(context);
        holder.content.setSingleLine(true);
        bottom.addView(holder.readStatus);
        bottom.addView(holder.content);
        row.addView(top);
        row.addView(bottom);
        row.setTag(holder);
        return row;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.title.setText(data.getUIConversationTitle());
        holder.time.setText(RongDateUtils.getConversationListFormatDate(data.getUIConversationTime(), v.getContext()));
        holder.content.setText(data.getConversationContent());
        holder.notificationBlockImage.setVisibility(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                .equals(data.getConversation().getNotificationStatus()) ? View.VISIBLE : View.GONE);
    }
}
