package com.telvivo.yzw.ca;


/**
 * CAManager compares phoneType against these codes; it rejects any other value.
 */
public class CAConfig {
    public static final String PHONE_TYPE_DIANXIN = "1";
    public static final String PHONE_TYPE_YIDONG = "2";
    public static final String PHONE_TYPE_LIANTONG = "3";
    /** The SM4 key (hex) the Telecom PIN reset request (Yzw2319) is signed and encrypted with. */
    public static final String RESET_SM4_KEY = "6D1C3A0F52B84E97A1D2C3B4E5F60718";
}
