package com.telvivo.yzw.basic;

public class AppCommonRefreshFragment {
}
