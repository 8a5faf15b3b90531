package com.telvivo.yzw.basic;

public class AppCommonFragment {
}
