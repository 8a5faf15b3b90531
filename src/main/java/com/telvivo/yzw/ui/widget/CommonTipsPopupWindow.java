package com.telvivo.yzw.ui.widget;

public class CommonTipsPopupWindow {
}
