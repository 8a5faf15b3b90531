/*
 * CTPass result codes: 0 means success, 503 a locked PIN, and 506 an empty certificate list.
 */
package com.jalnovia.sec.cisss.sdk.constant;

public class CTPassConstant {

	/**
	 * 成功
	 */
	public static final int RESULT_SUCCESS = 0;

	/**
	 * 密码锁定
	 */
	public static final int LOCK_PIN = 503;

    /**
     * 证书列表为空
     */
    public static final int RESULT_EMPTYCER = 506;

}
