package com.telvivo.yzw.ca;


/**
 * CAManager compares phoneType against these codes; it rejects any other value.
 */
public class CAConfig {
    public static final String PHONE_TYPE_DIANXIN = "1";
    public static final String PHONE_TYPE_YIDONG = "2";
    public static final String PHONE_TYPE_LIANTONG = "3";
}
