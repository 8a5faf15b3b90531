/*
 * Defines the SDK result codes, numbered from 90000 upward. A static initializer fills a
 * SparseArray once with Chinese descriptions for most of them. getCodeDesc looks up a code's text
 * and falls back to a generic undefined-code message when nothing usable is stored.
 */
package com.jalnovia.sec.cisss.sdk.constant;

import android.util.SparseArray;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 结果码及其描述
 */
public class CISSConstForThird {
	public static final int SUCCESS = 90000;

	public static final int BIND_FAILED = 90001;

	public static final int NOT_INSTALL = 90002;

	public static final int EMPTY_CARD = 90003;

	public static final int NETWORK_ERROR = 90004;

	public static final int BIND_CARD_ERROR = 90005;

	public static final int CARD_ERROR = 90006;

	public static final int GETPHONENUMBER_ERROR = 90007;

	public static final int ORDER_ERROR = 90008;

	public static final int U_ERROR = 90009;

	public static final int QUERYUSER_ERROR = 90010;

	public static final int ALGFLAG_ERROR = 90011;

	public static final int CERTLENGTH_ERROR = 90012;

	public static final int RSA_SUPPORT_ERROR = 90013;

	public static final int SM2_SUPPORT_ERROR = 90014;

	public static final int GEN_RSA_ERROR = 90015;

	public static final int GEN_SM2_ERROR = 90016;

	public static final int SIGN_ERROR = 90017;

	public static final int APPLY_ERROR = 90018;

	public static final int DOWNLOAD_ERROR = 90019;

	public static final int WRITE_SIGN_ERROR = 90020;

	public static final int WRITE_ENC_ERROR = 90021;

	public static final int WRITE_ENC_KEY_ERROR = 90022;

	public static final int UPDATE_RELEATIONSHIP_ERROR = 90023;

	public static final int READCER_ERROR = 90024;

	public static final int GET_PUBK_ERROR = 90025;

	public static final int GET_RANDOM_ERROR = 90026;

	public static final int LOCK_PIN = 90026;

	public static final int TRACE_ERROR = 90027;

	public static final int RESET_ERROR = 90028;

	public static final int GET_TOKEN_ERROR = 90029;

	public static final int TOKEN_AUTH_ERROR = 90030;

	public static final int PARAM_ERROR = 90031;

	public static final int GETDATATOBESIGN_ERROR = 90032;

	public static final int GET_ORDER_ERROR = 90033;

	public static final int MODIFY_ERROR = 90034;

	/**
	 * Keyed by the int code. Codes never put here, such as BIND_FAILED, GEN_SM2_ERROR,
	 * RESET_ERROR, GET_TOKEN_ERROR and TOKEN_AUTH_ERROR, get the fallback text from getCodeDesc.
	 */
	private static SparseArray<String> resultMap = new SparseArray<String>();
	static {
		resultMap.put(SUCCESS, "成功");
		resultMap.put(NOT_INSTALL, "未安装插件");
		resultMap.put(GETPHONENUMBER_ERROR, "无法获取您的手机号");
		resultMap.put(EMPTY_CARD, "请插入sim卡");
		resultMap.put(NETWORK_ERROR, "无连接网络连接");
		resultMap.put(BIND_CARD_ERROR, "对不起，无法读取卡片信息");
		resultMap.put(CARD_ERROR, "请更换成智能卡");
		resultMap.put(ORDER_ERROR, "没有订购信息，请联系管理员解决");
		resultMap.put(U_ERROR, "获取U盾信息失败");
		resultMap.put(QUERYUSER_ERROR, "获取用户订购关系失败");
		resultMap.put(ALGFLAG_ERROR, "证书类型错误");
		resultMap.put(CERTLENGTH_ERROR, "证书长度错误");
		resultMap.put(RSA_SUPPORT_ERROR, "不支持RSA");
		resultMap.put(SM2_SUPPORT_ERROR, "不支持国密");
		resultMap.put(GEN_RSA_ERROR, "生成证书错误");
		resultMap.put(SIGN_ERROR, "签名失败");
		resultMap.put(APPLY_ERROR, "申请证书失败");
		resultMap.put(DOWNLOAD_ERROR, "下载证书失败");
		resultMap.put(WRITE_SIGN_ERROR, "写入签名错误");
		resultMap.put(WRITE_ENC_ERROR, "写入加密证书失败");
		resultMap.put(WRITE_ENC_KEY_ERROR, "写入加密密钥对失败");
		resultMap.put(UPDATE_RELEATIONSHIP_ERROR, "更新失败");
		resultMap.put(READCER_ERROR, "读取证书失败");
		resultMap.put(GET_PUBK_ERROR, "获取公钥失败");
		resultMap.put(LOCK_PIN, "锁定密码");
		resultMap.put(TRACE_ERROR, "痕迹保留失败");
		resultMap.put(PARAM_ERROR, "传入参数错误");
		resultMap.put(GETDATATOBESIGN_ERROR, "获取待签名数据失败");
		resultMap.put(MODIFY_ERROR, "修改密码失败");
		resultMap.put(GET_ORDER_ERROR, "获取订单失败");

	}

	/**
	 * For example, getCodeDesc(WRITE_SIGN_ERROR), which is 90020, returns the stored
	 * write-signature text. getCodeDesc(BIND_FAILED) finds no entry and returns "未定义错误码", as does
	 * any result that ParamsEmptyChecker.isEmpty rejects.
	 */
	public static String getCodeDesc(int code) {
		String desc = resultMap.get(code);
		if (ParamsEmptyChecker.isEmpty(desc)) {
			desc = "未定义错误码";
		}
		return desc;
	}

}
