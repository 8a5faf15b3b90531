/*
 * Implements the SDK's request calls. Each request method fills a LinkedHashMap with appId,
 * call-specific fields and a timestamp, and signs the values with a freshly generated key through
 * getSignAndParam. It then posts the map, with that same key, to a named endpoint through
 * HttpForInterFace.requestPost. A null response or a status other than 200 is reported through
 * PublishProgressUtil with a per-call code and turns into false or null; otherwise the call
 * returns true or the parsed return object. The ICCID, and the phone number stored for it, are
 * read once in the constructor and shared by all calls, and most calls stop early when no ICCID
 * was found.
 */
package com.jalnovia.sec.cisss.sdk.http;

import android.content.Context;

import cissnfc.e;

import com.jalnovia.sec.cisss.sdk.entity.taskparam.ApplyCerParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.BaseParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeySignParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ResetPinParam;
import com.jalnovia.sec.cisss.sdk.http.encryptentity.EncryptEntityResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.DownloadCertResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GenerateRandomResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetOrderResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetPKCS10Response;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetPhoneNumberXunfeiResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetUdunListResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.QueryMobileResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.QueryUserInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.ICCIDFactory;
import com.jalnovia.sec.cisss.sdk.utils.JsonUtil;
import com.jalnovia.sec.cisss.sdk.utils.NumberUtils;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.TimeUtils;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.ParamsEmptyChecker;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.SharedPreferencesWrapper;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.WeakObjManager;
import com.jalnovia.sec.cisss.sdk.utils.sm4.SM4Util;

import java.util.LinkedHashMap;

/**
 * Extends BaseHttpParams, whose constructor receives the context and appid; the fields below hold
 * per-instance identity that is written into request bodies, so one instance reflects the ICCID
 * state at the moment it was built.
 */
public class HttpRequestMenthedImpl extends BaseHttpParams implements HttpRequestMenthed {

    /**
     * Set to an empty string in the constructor and sent as the imsi field by the token,
     * mobile-query and phone-number calls; this class assigns it nowhere else.
     */
    protected String imsi;
    /**
     * Taken once from ICCIDFactory.getIccid(), sent in several request bodies and also used as the
     * preferences key under which the phone number is stored.
     */
    protected String iccid;
    /**
     * True means no usable ICCID; the constructor always overwrites this initial value, and 13
     * request methods return false or null with progress code 90034 while it is true.
     */
    protected boolean iccidUseless = true;
    /**
     * Read from preferences under the ICCID key, with null as the default; when it is null the map
     * holds a null value and the signed string contains the text null in that position.
     */
    protected String phoneNumber;
    protected String appid;
    protected String appkey;
    private static final String TAG = "HttpRequestMenthedImpl";

    /**
     * The ICCID must be read before the phone number because it is the lookup key; swapping these
     * steps would read the preferences before the ICCID is known.
     */
    public HttpRequestMenthedImpl(Context context, String appid, String appkey) {
        super(context,appid);
        this.appid = appid;
        this.appkey = appkey;
        this.iccid = ICCIDFactory.getIccid();
        this.imsi = "";
        this.phoneNumber = SharedPreferencesWrapper.getInstance().readString(iccid, null);
        // The flag is computed only here, so an instance built without an ICCID keeps refusing the
        // guarded calls for its whole life; a new instance is needed to pick up a changed ICCID.
        if (ParamsEmptyChecker.isEmpty(this.iccid)) {
            this.iccidUseless = true;
        } else {
            this.iccidUseless = false;
        }
    }

    /**
     * Builds the text to sign by concatenating the map's values in insertion order with no
     * separator; keys are not included. For example, appId A1, phoneNumber 138 and timestamp T
     * give the input A1138T. The text and key go to SM4Util.getSha1WithSM4Base64, and the result
     * is stored under signature. Because LinkedHashMap keeps put order, reordering the put calls
     * in any caller changes the signed text.
     */
    private void getSignAndParam(LinkedHashMap<String, String> param, String key){
        StringBuilder strTobeSigned = new StringBuilder();

        // A null value is appended as the four characters null, which follows from
        // StringBuilder.append on a null String.
        for (String value: param.values()){
            strTobeSigned.append(value);
        }

        String signature = SM4Util.getSha1WithSM4Base64(strTobeSigned.toString(), key);
        // The signature entry is added after the text is built, so it is not part of its own
        // input; calling this twice on one map would fold the first signature into the second
        // input.
        param.put("signature", signature);
    }

    //执行网证申请
    @Override
    public boolean ApplyCert(ApplyCerParam param,String p10) {
        // Refuses before any key generation or network work when no ICCID was found, reporting
        // code 90034.
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return false;
        }

        // A new key per request, from NumberUtils.randomHexString(32); the same key must reach
        // both the signer and requestPost, so it cannot be regenerated between those two steps.
        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // The timestamp is the last value put before signing, so it closes the signed string and
        // the body carries the same value that was signed.
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("phoneNumber", this.phoneNumber);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        // p10 is put after signing, so it is sent in the body but is not covered by the signature
        // value.
        paramsMap.put("p10",p10);

        // Http请求调用接口服务
        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "applyCert", paramsMap);

        // A null response and a non-200 status both report 90018 and return false, so the caller
        // cannot tell transport failure from a rejected request by the return value.
        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90018, e.a(90018));
            return false;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90018, e.a(90018));
            return false;
        }
        // Success depends only on the status code; the response body is not read.
        return true;
    }

    /**
     * Posts to authCtpassToken with seqId, the caller's nonce as random, the imsi and ICCID, a
     * fixed pcFlag and authCode sent as s, then the timestamp; all of these fall inside the
     * signature.
     */
    @Override
    public boolean AuthCTPassTokenCom(BaseParam param, String nonce, String seqId, String authCode) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return false;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("seqId", seqId);
        paramsMap.put("random",nonce);
        paramsMap.put("imsi", imsi);
        paramsMap.put("iccid", iccid);
        // The constant string 0 is part of the signed text, so changing it changes the signature
        // as well as the body.
        paramsMap.put("pcFlag", "0");
        paramsMap.put("s",authCode);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        // Http请求调用接口服务
        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(), key,
                "authCtpassToken", paramsMap);

        // Both failure branches report 90030; the XunFei variant below uses the same code.
        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90030, e.a(90030));
            return false;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90030, e.a(90030));
            return false;
        }

        // Returns true on status 200 without reading any token from the response.
        return true;
    }

    /**
     * Same fields in the same order as AuthCTPassTokenCom, differing only in the endpoint name
     * authCtpassTokenInfo.
     */
    @Override
    public boolean AuthCTPassTokenComXunFei(BaseParam param, String nonce, String seqId, String authCode) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return false;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("seqId", seqId);
        paramsMap.put("random",nonce);
        paramsMap.put("imsi",this.imsi);
        paramsMap.put("iccid", this.iccid);
        paramsMap.put("pcFlag", "0");
        paramsMap.put("s",authCode);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        // Http请求调用接口服务
        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(), key,
                "authCtpassTokenInfo", paramsMap);

        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90030, e.a(90030));
            return false;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90030, e.a(90030));
            return false;
        }

        return true;
    }

    /**
     * Has no ICCID check, so it still runs on a device without an ICCID; it signs appId, a nonce
     * and the timestamp.
     */
    @Override
    public GenerateRandomResponse GenerateRandom(BaseParam param) {
        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();
        // The int from NumberUtils.getNonce is turned into decimal text, so a nonce of 12345
        // contributes the characters 12345 to the signed string.
        int nonce = NumberUtils.getNonce();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("nonce", String.valueOf(nonce));
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "getRandom", paramsMap);

        // Both failure branches report 90026 and return null instead of a response object.
        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90026, e.a(90026));
            return null;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90026, e.a(90026));
            return null;
        }

        // The return object is parsed with the shared Gson instance from WeakObjManager, while
        // downloadCer and several other calls parse with JsonUtil.fromJson.
        return WeakObjManager.getGson().fromJson(response.getReturnObj(), GenerateRandomResponse.class);
    }

    /**
     * Posts imsi, ICCID and the caller's nonce as random to getPhoneNumber and parses the reply as
     * QueryMobileResponse; the result is not written back into the phoneNumber field here.
     */
    @Override
    public QueryMobileResponse QueryMobile(BaseParam param, String nonce) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return null;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("imsi", this.imsi);
        paramsMap.put("iccid",this.iccid);
        paramsMap.put("random", nonce);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "getPhoneNumber", paramsMap);

        if (response == null) {
            // Reports 90007, the same code getPhoneNumber uses.
            PublishProgressUtil.publishProgress(param, 90007, e.a(90007));
            return null;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90007, e.a(90007));
            return null;
        }

        return WeakObjManager.getGson().fromJson(response.getReturnObj(),QueryMobileResponse.class);
    }

    /**
     * Signs and posts appId, the cached phone number and the timestamp to getUserInfo; failures
     * report 90010 and return null.
     */
    @Override
    public QueryUserInfoResponse QueryUserInfo(BaseParam param) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return null;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("phoneNumber", this.phoneNumber);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "getUserInfo", paramsMap);

        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90010, e.a(90010));
            return null;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90010, e.a(90010));
            return null;
        }

        return WeakObjManager.getGson().fromJson(response.getReturnObj(),QueryUserInfoResponse.class);
    }

    /**
     * Sends phoneNumber, then sign as signatureData, then orderid as orderId, before the
     * timestamp; that order fixes the signed text.
     */
    @Override
    public boolean applyCer(ApplyCerParam param, String orderid, String sign) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return false;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("phoneNumber", this.phoneNumber);
        paramsMap.put("signatureData", sign);
        paramsMap.put("orderId", orderid);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        // Http请求调用接口服务
        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "applyCer", paramsMap);

        // Shares failure code 90018 with ApplyCert and, like it, returns true on status 200 alone.
        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90018, e.a(90018));
            return false;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90018, e.a(90018));
            return false;
        }
        return true;
    }

    /**
     * The orderInfo argument is sent as orderId to downloadCer; failures report 90019, shared with
     * downloadCert.
     */
    @Override
    public DownloadCertResponse downloadCer(ApplyCerParam param, String orderInfo) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return null;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("phoneNumber", this.phoneNumber);
        paramsMap.put("orderId", orderInfo);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        // Http请求调用接口服务
        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "downloadCer", paramsMap);

        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90019, e.a(90019));
            return null;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90019, e.a(90019));
            return null;
        }

        // Parsed through JsonUtil into DownloadCertResponse, the same type downloadCert returns.
        return JsonUtil.fromJson(response.getReturnObj(), DownloadCertResponse.class);
    }

    /**
     * Identical to downloadCer except that it sends no orderId and posts to downloadCert.
     */
    @Override
    public DownloadCertResponse downloadCert(ApplyCerParam param) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return null;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("phoneNumber", this.phoneNumber);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        // Http请求调用接口服务
        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "downloadCert", paramsMap);

        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90019, e.a(90019));
            return null;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90019, e.a(90019));
            return null;
        }

        return JsonUtil.fromJson(response.getReturnObj(), DownloadCertResponse.class);
    }

    /**
     * Signs appId, phone number and timestamp, posts to getUdunList and parses the reply as
     * GetUdunListResponse; failures report 90009.
     */
    @Override
    public GetUdunListResponse getCtpassAppIdInfo(BaseParam param) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return null;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("phoneNumber", this.phoneNumber);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);
        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "getUdunList", paramsMap);

        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90009, e.a(90009));
            return null;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90009, e.a(90009));
            return null;
        }

        return JsonUtil.fromJson(response.getReturnObj(), GetUdunListResponse.class);
    }

    /**
     * Same three signed fields as getCtpassAppIdInfo, posted to getOrderInfo; failures report
     * 90033 and return null.
     */
    @Override
    public GetOrderResponse getOrder(ApplyCerParam param) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return null;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("phoneNumber", this.phoneNumber);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "getOrderInfo", paramsMap);

        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90033, e.a(90033));
            return null;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90033, e.a(90033));
            return null;
        }

        return JsonUtil.fromJson(response.getReturnObj(), GetOrderResponse.class);
    }

    /**
     * The deviceid argument is sent as publicKey and random as orderId, in that order before the
     * timestamp, to getDataToBeSigned; failures report 90032.
     */
    @Override
    public GetPKCS10Response getPKCS10(ApplyCerParam param, String deviceid, String random) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return null;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("publicKey", deviceid);
        paramsMap.put("orderId", random);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "getDataToBeSigned", paramsMap);

        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90032, e.a(90032));
            return null;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90032, e.a(90032));
            return null;
        }

        return JsonUtil.fromJson(response.getReturnObj(), GetPKCS10Response.class);
    }

    /**
     * Unlike QueryMobile it sends no random field, only imsi and ICCID, to getPhoneNumberByIccid;
     * it shares failure code 90007 and parses with WeakObjManager's Gson.
     */
    @Override
    public GetPhoneNumberXunfeiResponse getPhoneNumber(BaseParam param) {
        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return null;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("imsi",this.imsi);
        paramsMap.put("iccid", this.iccid);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "getPhoneNumberByIccid", paramsMap);

        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90007, e.a(90007));
            return null;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90007, e.a(90007));
            return null;
        }

        return WeakObjManager.getGson().fromJson(response.getReturnObj(),GetPhoneNumberXunfeiResponse.class);
    }

    /**
     * Has no ICCID check and publishes no progress, and the response from requestPost is
     * discarded, so a failed save is not visible to the caller.
     */
    @Override
    public void saveLog(ResetPinParam param, String pin, String logTitle) {
        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("phoneNumber", this.phoneNumber);
        paramsMap.put("logTitle", pin);
        paramsMap.put("logContent",logTitle);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        HttpForInterFace.requestPost(param.getContext(),
                key, "savelog", paramsMap);
    }

    /**
     * Also discards the response; the three string arguments are signed in the order signData,
     * originalText, hashStr, followed by the timestamp.
     */
    @Override
    public void tracesSave(PrivKeySignParam param, String SignatureValue,String b64ToBeSigned,String Tips) {
        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();

        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("phoneNumber", this.phoneNumber);
        paramsMap.put("signData", SignatureValue);
        paramsMap.put("originalText",b64ToBeSigned);
        paramsMap.put("hashStr", Tips);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        HttpForInterFace.requestPost(param.getContext(),
                key, "saveTraces", paramsMap);
    }

    /**
     * Sends aid as uAppId and name as containId to updateCertInfo, after the phone number and
     * before the timestamp.
     */
    @Override
    public boolean updateCtpassInfo(ApplyCerParam param, String aid, String name) {

        if(iccidUseless){
            PublishProgressUtil.publishProgress(param, 90034, e.a(90034));
            return false;
        }

        String key = NumberUtils.randomHexString(32);

        // 构造参数
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        String currentTime = TimeUtils.getCurrentTime();
        paramsMap.put("appId", param.cissAppId);
        paramsMap.put("phoneNumber", this.phoneNumber);
        paramsMap.put("uAppId", aid);
        paramsMap.put("containId",name);
        paramsMap.put("timestamp", currentTime);

        getSignAndParam(paramsMap, key);

        // Http请求调用接口服务
        EncryptEntityResponse response = HttpForInterFace.requestPost(param.getContext(),
                key, "updateCertInfo", paramsMap);

        // Both failure branches report 90023 and return false; on status 200 it returns true
        // without reading the body.
        if (response == null) {
            PublishProgressUtil.publishProgress(param, 90023, e.a(90023));
            return false;
        }

        if (200 != response.getStatusCode()) {
            PublishProgressUtil.publishProgress(param, 90023, e.a(90023));
            return false;
        }
        return true;
    }
}
