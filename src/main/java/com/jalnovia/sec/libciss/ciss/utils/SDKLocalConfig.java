/*
 * String constants that name local SDK configuration entries; each value is the literal key text
 * used in lookups.
 */
package com.jalnovia.sec.libciss.ciss.utils;

/**
 * CISS SDK本地配置参数
 */
public class SDKLocalConfig {

    /**
     * 公钥
     */
    public final static String PUBLICKEY = "PublicKey";


    /**
     * AH服务BASE地址
     */
    public final static String CONFIG_BASE_URL = "BaseUrl";
    /**
     * 日志上传地址
     */
    public final static String CONFIG_LOG_URL = "LogUrl";

    /**
     * 日志自动上传标识
     */
    public final static String LOG_AUTO_UPLOAD = "LogUpload";

    /**
     * Lookups must match this key text exactly as it is spelled.
     */
    public final static String PIN_KEYBORD_SUFFLED = "PinKeybordSuffled";

    public final static String KEYID = "keyid";
}
