package com.telvivo.yzw.ui.activity.mainpage.event;

/**
 * 首页图标显示隐藏事件
 */
public class MainIconChangeEvent {
}
