// Replacement for the messaging kit's conversation list adapter: each row from its type's template, with an unread badge.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    protected Context mContext;
    private final List<UIConversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        items.clear();
    }

    public void addCollection(Collection<UIConversation> conversations) {
        items.addAll(conversations);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UIConversation item = getItem(position);
        Context context = parent != null ? parent.getContext() : mContext;
        IContainerItemProvider.ConversationProvider<UIConversation> template = RongIM.getInstance().getConversationTemplate(item.getConversationType());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        View content = template.newView(context, row);
        template.bindView(content, position, item);
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (item.getUnReadMessageCount() > 0) {
            TextView badge = new TextView(context);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setPadding(12, 2, 12, 2);
            badge.setText(item.getUnReadMessageCount() > 99 ? "99+" : String.valueOf(item.getUnReadMessageCount()));
            row.addView(badge);
        }
        if (item.isTop()) {
            row.setBackgroundColor(0xFFF2F2F2);
        }
        return row;
    }
}
