/*
 * Callback invoked so an implementer can refresh its home entries.
 */
package com.telvivo.yzw.ui.fragment;

/**
 * 首页二次验证权限变化后，实现者刷新自己的入口
 */
public interface HomeEntryPermissionListener {
    void updateHomeEntry();
}
