package com.telvivo.yzw.ui.activity.mainpage.event;

/**
 * 首页督查中图标显示隐藏事件
 */
public class MainDuchaChangeEvent {
}
