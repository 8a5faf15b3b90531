package com.telvivo.yzw.common;

public class BaseWebActivity {
}
