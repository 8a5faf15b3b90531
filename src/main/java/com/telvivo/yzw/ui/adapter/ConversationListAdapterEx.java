/*
 * Subclasses RongIM's ConversationListAdapter without changing its behaviour. The constructor only
 * passes the context through.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 会话列表的适配器
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }
}
