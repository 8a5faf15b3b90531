package com.jalnovia.sec.cisss.sdk.entity.taskparam;

/**
 * 获取手机号任务参数
 */
public class GetPhoneNumberParam {
}
