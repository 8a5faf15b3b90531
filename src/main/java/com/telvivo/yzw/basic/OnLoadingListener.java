package com.telvivo.yzw.basic;

public interface OnLoadingListener {
}
