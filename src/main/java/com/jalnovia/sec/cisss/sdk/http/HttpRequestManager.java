/*
 * Builds signed, encrypted requests for certificate, random-number, user-info, trace, log and
 * cert-id services, and posts them through HttpUtil.requestPost. Each working method collects the
 * appId, a timestamp and mostly the phone number stored in shared preferences under the current
 * ICCID. It signs their concatenation with SM4Util.getSha1WithSM4Base64 under a key argument. It
 * then wraps the fields in an envelope of keyId, Base64 encryptKey and SM4-CBC-encrypted params
 * keyed by that same argument. The methods are static and take their context from the param
 * object, not from this instance.
 */
package com.jalnovia.sec.cisss.sdk.http;

import android.content.Context;

import com.jalnovia.sec.cisss.sdk.entity.taskparam.ApplyCerParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.BaseParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeySignParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ResetPinParam;
import com.jalnovia.sec.cisss.sdk.utils.HttpUtil;
import com.jalnovia.sec.cisss.sdk.utils.ICCIDFactory;
import com.jalnovia.sec.cisss.sdk.utils.NumberUtils;
import com.jalnovia.sec.cisss.sdk.utils.PropertiesUtils;
import com.jalnovia.sec.cisss.sdk.utils.TimeUtils;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.SharedPreferencesWrapper;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.WeakObjManager;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.SM2UtilsC132;
import com.jalnovia.sec.cisss.sdk.utils.sm4.SM4Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.util.encoders.Base64;

/**
 * 网络请求管理类
 */
public class HttpRequestManager extends BaseHttpParams {

	private static final String TAG = "HttpRequestManager";

	/**
	 * Only resolves keyId and the public key into the inherited fields; none of the static methods
	 * below read them.
	 */
	public HttpRequestManager(Context context, String appId) {
		super(context, appId);
	}

	/**
	 * 申请证书
	 *
	 * @param param               参数
	 * @param p10Base64URLEncoder p10,上送前再做URL编码
	 * @param pinSHA              SHA值
	 * @return 服务端响应
	 */
	public static String ApplyCert(ApplyCerParam param, String p10Base64URLEncoder, String pinSHA) {
		String generateKeyp10URLEncoder = null;
		try {
			// URLEncoder.encode escapes the Base64 characters +, / and = as %2B, %2F and %3D.
			// utf-8 is always available in Java, so the catch leaves p10 null only in theory.
			generateKeyp10URLEncoder = URLEncoder.encode(p10Base64URLEncoder, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		//请求参数
		Map<String, String> objectParams = new HashMap<>();
		// objectParams is the outer envelope of keyId, encryptKey and params. params holds the
		// fields that are signed and then encrypted into it.
		Map<String, String> params = new HashMap<>();
		// The timestamp is taken once and used in both the signed text and the params field, so
		// the two agree.
		String timestamp = TimeUtils.getCurrentTime();
		// With no number stored under the current ICCID this is null. String concatenation then
		// signs the literal text null, while params carries a null phoneNumber.
		String phoneNumber = SharedPreferencesWrapper.getInstance().readString(ICCIDFactory.getIccid(), null);
		// Fields are joined with no separator: appId app1, phone 555 and timestamp t1 give
		// app1555t1, so the order decides the resulting signature.
		String signatureStr = param.cissAppId + phoneNumber + timestamp;
		// The same pinSHA feeds this signature, getEncKey and the SM4 encryption of params below.
		String signature = SM4Util.getSha1WithSM4Base64(signatureStr, pinSHA);
		Log.d(TAG, "P10" + generateKeyp10URLEncoder);
		params.put("appId", param.cissAppId);
		params.put("phoneNumber", phoneNumber);
		params.put("p10", generateKeyp10URLEncoder);
		params.put("timestamp", timestamp);
		params.put("signature", signature);
		// Here keyId is read only by app id through PropertiesUtils.load, with no fallback to the
		// user configuration that BaseHttpParams uses; every method below does the same.
		objectParams.put("keyId", PropertiesUtils.load(param.getContext(), param.cissAppId, "keyId"));

		objectParams.put("encryptKey",
			new String(Base64.encode(HexStringConvert.parseHexStr2Byte(SM2UtilsC132.getEncKey(param.getContext(), param.cissAppId, pinSHA)))));

		// The plain params JSON exists only in memory; the envelope carries its SM4-CBC ciphertext
		// under pinSHA.
		objectParams.put("params", SM4Util.encryptData_CBC(WeakObjManager.getGson().toJson(params).toString(), pinSHA));
		// The context and app id from param go to HttpUtil.requestPost along with the envelope,
		// under service code applyCert.
		return HttpUtil.requestPost(param.getContext(), param.cissAppId, "applyCert", objectParams);
	}

	/**
	 * 下载证书
	 */
	public static String DownloadCert(ApplyCerParam param, String pinSHA) {


		//请求参数
		Map<String, String> objectParams = new HashMap<>();
		Map<String, String> params = new HashMap<>();
		String timestamp = TimeUtils.getCurrentTime();
		// Same flow as ApplyCert minus the p10 field, posted under downloadCert with pinSHA as the
		// key.
		String phoneNumber = SharedPreferencesWrapper.getInstance().readString(ICCIDFactory.getIccid(), null);
		String signatureStr = param.cissAppId + phoneNumber + timestamp;
		String signature = SM4Util.getSha1WithSM4Base64(signatureStr, pinSHA);
		params.put("appId", param.cissAppId);
		params.put("phoneNumber", phoneNumber);
		params.put("timestamp", timestamp);
		params.put("signature", signature);
		objectParams.put("keyId", PropertiesUtils.load(param.getContext(), param.cissAppId, "keyId"));

		objectParams.put("encryptKey",
			new String(Base64.encode(HexStringConvert.parseHexStr2Byte(SM2UtilsC132.getEncKey(param.getContext(), param.cissAppId, pinSHA)))));

		objectParams.put("params", SM4Util.encryptData_CBC(WeakObjManager.getGson().toJson(params).toString(), pinSHA));
		return HttpUtil.requestPost(param.getContext(), param.cissAppId, "downloadCert", objectParams);
	}

	/**
	 * 获取随机数
	 *
	 * @param param  参数
	 * @param cissKey 客户RSSID
	 * @return 随机数
	 */
	public static String GenerateRandom(BaseParam param, String cissKey) throws UnsupportedEncodingException {

		//获取随机数
		Map<String, Object> params = new HashMap<>();
		//请求参数
		Map<String, String> objectParams = new HashMap<>();
		String timestamp = TimeUtils.getCurrentTime();
		// The nonce takes the place of the phone number in both the signed text and params. As an
		// int it is boxed and serialized as a JSON number, which is why params holds Object
		// values.
		int nonce = NumberUtils.getNonce();
		Log.d(TAG, "请求参数：appId：" + param.cissAppId + "timestamp：" + timestamp + "nonce" + nonce);
		// String.valueOf writes the nonce in decimal: appId app1, nonce 42 and timestamp t1 are
		// signed as app142t1.
		String signatureStr = param.cissAppId + String.valueOf(nonce) + timestamp;

		// cissKey keys this signature, getEncKey and the params encryption alike.
		String signature = SM4Util.getSha1WithSM4Base64(signatureStr, cissKey);

		params.put("appId", param.cissAppId);
		params.put("timestamp", timestamp);
		params.put("nonce", nonce);
		params.put("signature", signature);

		objectParams.put("keyId", PropertiesUtils.load(param.getContext(), param.cissAppId, "keyId"));

		objectParams.put("encryptKey",
			new String(Base64.encode(HexStringConvert.parseHexStr2Byte(SM2UtilsC132.getEncKey(param.getContext(), param.cissAppId, cissKey)))));

		objectParams.put("params", SM4Util.encryptData_CBC(WeakObjManager.getGson().toJson(params).toString(), cissKey));

		return HttpUtil.requestPost(param.getContext(), param.cissAppId, "getRandom", objectParams);
	}

	/**
	 * 授权码获取（未实现）
	 *
	 * @param param         参数、
	 * @param targetChannel 渠道
	 * @param cissKey       客户rssid
	 * @return 始终为null
	 */
	public static String AuthCTPassTokenCom(BaseParam param, String clientID, String scope, String targetChannel, String cissKey) {
		return null;
	}

	/**
	 * 获取手机当前用户信息
	 *
	 * @param param   参数
	 * @param cissKey 客户RSSID
	 * @return 手机当前用户信息
	 */
	public static String QueryUserInfo(BaseParam param, String cissKey) {

		//获取当前用户信息
		Map<String, String> params = new HashMap<>();
		//请求参数
		Map<String, String> objectParams = new HashMap<>();
		String timestamp = TimeUtils.getCurrentTime();
		// Same envelope as ApplyCert with only appId, phone and timestamp signed, posted under
		// getUserInfo.
		String phoneNumber = SharedPreferencesWrapper.getInstance().readString(ICCIDFactory.getIccid(), null);
		Log.d(TAG, "appId" + param.cissAppId);
		String signatureStr = param.cissAppId + phoneNumber + timestamp;
		String signature = SM4Util.getSha1WithSM4Base64(signatureStr, cissKey);

		params.put("appId", param.cissAppId);
		params.put("phoneNumber", phoneNumber);
		params.put("timestamp", timestamp);
		params.put("signature", signature);

		objectParams.put("keyId", PropertiesUtils.load(param.getContext(), param.cissAppId, "keyId"));

		objectParams.put("encryptKey",
			new String(Base64.encode(HexStringConvert.parseHexStr2Byte(SM2UtilsC132.getEncKey(param.getContext(), param.cissAppId, cissKey)))));

		objectParams.put("params", SM4Util.encryptData_CBC(WeakObjManager.getGson().toJson(params).toString(), cissKey));

		return HttpUtil.requestPost(param.getContext(), param.cissAppId, "getUserInfo", objectParams);

	}


	/**
	 * 手机号码查询（未实现）
	 *
	 * @return 始终为null
	 */
	public static String QueryMobile(BaseParam param, String ctpassUrl, String cissKey) {
		return null;
	}

	/**
	 * 证据保存
	 *
	 * @param param        参数
	 * @param sign         签名
	 * @param originalText 原文
	 * @param hashTxt      哈希
	 * @param cissKey      客户RSSID
	 * @return 证据保存结果
	 */
	public static String TracesSave(PrivKeySignParam param,
									String sign,
									String originalText,
									String hashTxt,
									String cissKey) {

		//证据保存
		Map<String, String> params = new HashMap<>();
		//请求参数
		Map<String, String> objectParams = new HashMap<>();
		String timestamp = TimeUtils.getCurrentTime();
		String phoneNumber = SharedPreferencesWrapper.getInstance().readString(ICCIDFactory.getIccid(), null);
		// Six parts are signed in this order: appId, phone, sign, originalText, hashTxt,
		// timestamp. Params send the middle three as signData, originalText and hashStr, and a
		// null among them is signed as the text null.
		String signatureStr = param.cissAppId + phoneNumber
			+ sign
			+ originalText + hashTxt + timestamp;
		String signature = SM4Util.getSha1WithSM4Base64(signatureStr, cissKey);

		params.put("appId", param.cissAppId);
		params.put("phoneNumber", phoneNumber);
		params.put("signData", sign);
		params.put("originalText", originalText);
		params.put("hashStr", hashTxt);
		params.put("timestamp", timestamp);
		params.put("signature", signature);

		objectParams.put("keyId", PropertiesUtils.load(param.getContext(), param.cissAppId, "keyId"));

		objectParams.put("encryptKey",
			new String(Base64.encode(HexStringConvert.parseHexStr2Byte(SM2UtilsC132.getEncKey(param.getContext(), param.cissAppId, cissKey)))));

		objectParams.put("params", SM4Util.encryptData_CBC(WeakObjManager.getGson().toJson(params).toString(), cissKey));

		return HttpUtil.requestPost(param.getContext(), param.cissAppId, "saveTraces", objectParams);
	}

	/**
	 * 获取证书状态
	 */
	public static String getCertStatus(ApplyCerParam param, String ctTraceId) {

		//证书状态查询
		Map<String, String> params = new HashMap<>();
		//请求参数
		Map<String, String> objectParams = new HashMap<>();
		String timestamp = TimeUtils.getCurrentTime();
		String phoneNumber = SharedPreferencesWrapper.getInstance().readString(ICCIDFactory.getIccid(), null);
		String signatureStr = param.cissAppId + phoneNumber
			+ timestamp;
		// ctTraceId fills the role cissKey has elsewhere: it keys the signature, getEncKey and the
		// params encryption.
		String signature = SM4Util.getSha1WithSM4Base64(signatureStr, ctTraceId);

		params.put("appId", param.cissAppId);
		params.put("phoneNumber", phoneNumber);
		params.put("timestamp", timestamp);
		params.put("signature", signature);

		objectParams.put("keyId", PropertiesUtils.load(param.getContext(), param.cissAppId, "keyId"));

		objectParams.put("encryptKey",
			new String(Base64.encode(HexStringConvert.parseHexStr2Byte(SM2UtilsC132.getEncKey(param.getContext(), param.cissAppId, ctTraceId)))));

		objectParams.put("params", SM4Util.encryptData_CBC(WeakObjManager.getGson().toJson(params).toString(), ctTraceId));

		return HttpUtil.requestPost(param.getContext(), param.cissAppId, "saveTraces", objectParams);
	}

	/**
	 * 获取服务列表
	 */
	public static String getCtpassAppIdInfo(BaseParam param, String ctTraceId) {
		Map<String, String> params = new HashMap<>();
		//请求参数
		Map<String, String> objectParams = new HashMap<>();
		String timestamp = TimeUtils.getCurrentTime();
		String phoneNumber = SharedPreferencesWrapper.getInstance().readString(ICCIDFactory.getIccid(), null);
		// Same fields and keying as getCertStatus, posted under getUdunList.
		String signatureStr = param.cissAppId + phoneNumber + timestamp;
		String signature = SM4Util.getSha1WithSM4Base64(signatureStr, ctTraceId);

		params.put("appId", param.cissAppId);
		params.put("phoneNumber", phoneNumber);
		params.put("timestamp", timestamp);
		params.put("signature", signature);

		objectParams.put("keyId", PropertiesUtils.load(param.getContext(), param.cissAppId, "keyId"));

		objectParams.put("encryptKey",
			new String(Base64.encode(HexStringConvert.parseHexStr2Byte(SM2UtilsC132.getEncKey(param.getContext(), param.cissAppId, ctTraceId)))));

		objectParams.put("params", SM4Util.encryptData_CBC(WeakObjManager.getGson().toJson(params).toString(), ctTraceId));

		return HttpUtil.requestPost(param.getContext(), param.cissAppId, "getUdunList", objectParams);
	}

	/**
	 * 日志保存
	 *
	 * @param param         参数
	 * @param operationType 操作类型
	 * @param errormsg      异常信息
	 * @param cissKey       客户RSSID
	 * @return 日志保存结果
	 */
	public static String savelog(ResetPinParam param,
								 String operationType,
								 String errormsg,
								 String cissKey) {

		//日志保存
		Map<String, String> params = new HashMap<>();
		//请求参数
		Map<String, String> objectParams = new HashMap<>();
		String timestamp = TimeUtils.getCurrentTime();
		String phoneNumber = SharedPreferencesWrapper.getInstance().readString(ICCIDFactory.getIccid(), null);
		// operationType and errormsg are signed between phone and timestamp and are sent as
		// logTitle and logContent.
		String signatureStr = param.cissAppId + phoneNumber
			+ operationType
			+ errormsg + timestamp;
		String signature = SM4Util.getSha1WithSM4Base64(signatureStr, cissKey);

		params.put("appId", param.cissAppId);
		params.put("phoneNumber", phoneNumber);
		params.put("logTitle", operationType);
		params.put("logContent", errormsg);
		params.put("timestamp", timestamp);
		params.put("signature", signature);

		objectParams.put("keyId", PropertiesUtils.load(param.getContext(), param.cissAppId, "keyId"));

		objectParams.put("encryptKey",
			new String(Base64.encode(HexStringConvert.parseHexStr2Byte(SM2UtilsC132.getEncKey(param.getContext(), param.cissAppId, cissKey)))));

		objectParams.put("params", SM4Util.encryptData_CBC(WeakObjManager.getGson().toJson(params).toString(), cissKey));

		return HttpUtil.requestPost(param.getContext(), param.cissAppId, "savelog", objectParams);
	}

	/**
	 * 修改cert－id
	 *
	 * @param param      参数
	 * @param lastCertId 以uAppId上送
	 * @param certId     以containId上送
	 * @param cissKey    客户RSSID
	 * @return 修改结果
	 */
	public static String updateCtpassInfo(ApplyCerParam param,
										  String lastCertId,
										  String certId,
										  String cissKey) {

		//修改certid
		Map<String, String> params = new HashMap<>();
		//请求参数
		Map<String, String> objectParams = new HashMap<>();
		String timestamp = TimeUtils.getCurrentTime();
		String phoneNumber = SharedPreferencesWrapper.getInstance().readString(ICCIDFactory.getIccid(), null);
		// lastCertId then certId are signed between phone and timestamp and are sent as uAppId and
		// containId respectively.
		String signatureStr = param.cissAppId + phoneNumber
			+ lastCertId
			+ certId + timestamp;
		String signature = SM4Util.getSha1WithSM4Base64(signatureStr, cissKey);

		params.put("appId", param.cissAppId);
		params.put("phoneNumber", phoneNumber);
		params.put("uAppId", lastCertId);
		params.put("containId", certId);
		params.put("timestamp", timestamp);
		params.put("signature", signature);

		objectParams.put("keyId", PropertiesUtils.load(param.getContext(), param.cissAppId, "keyId"));

		objectParams.put("encryptKey",
			new String(Base64.encode(HexStringConvert.parseHexStr2Byte(SM2UtilsC132.getEncKey(param.getContext(), param.cissAppId, cissKey)))));

		objectParams.put("params", SM4Util.encryptData_CBC(WeakObjManager.getGson().toJson(params).toString(), cissKey));

		// Posted under service code updateCertInfo with cissKey as the key for signing, getEncKey
		// and encryption.
		return HttpUtil.requestPost(param.getContext(), param.cissAppId, "updateCertInfo", objectParams);
	}


}
