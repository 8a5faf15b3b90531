package com.telvivo.yzw.ui.fragment;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 会话界面的Fragment，由ConversationActivity加载。
 */
public class ConversationFragmentEx extends ConversationFragment {
}
