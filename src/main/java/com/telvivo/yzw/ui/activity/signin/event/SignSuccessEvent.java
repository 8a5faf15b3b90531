package com.telvivo.yzw.ui.activity.signin.event;

/**
 * 签到成功事件
 */

public class SignSuccessEvent {
}
