/*
 * Renders RongIM file messages as two stacked lines, the file name and its size formatted by
 * Android's Formatter. It also supplies "[文件] " plus the name as the conversation summary text.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.FileMessage;

/**
 * 文件消息的展示：文件名和大小；点击由会话界面的消息点击监听打开文件
 */
@ProviderTag(messageContent = FileMessage.class)
public class MyFileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        view.addView(new TextView(context));
        view.addView(new TextView(context));
        return view;
    }

    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message) {
        // This depends on newView's child order: child 0 gets the name and child 1 the formatted
        // size.
        LinearLayout view = (LinearLayout) v;
        ((TextView) view.getChildAt(0)).setText(content.getName());
        ((TextView) view.getChildAt(1)).setText(Formatter.formatFileSize(v.getContext(), content.getSize()));
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        // A null message yields a null summary.
        return data == null ? null : new SpannableString("[文件] " + data.getName());
    }

    @Override
    public void onItemClick(View view, int position, FileMessage content, UIMessage message) {
    }
}
