package com.telvivo.yzw.ui.widget;

public class DividerGridItemDecoration2 {
}
