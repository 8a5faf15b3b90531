package com.telvivo.yzw.ui.widget.titlebar;

public class TitleBar {
}
