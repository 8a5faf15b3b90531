/*
 * Declares the remote calls the SDK makes for certificate work: authorization-token requests,
 * random-number and phone-number lookups, user and order queries, data-to-be-signed retrieval,
 * certificate application and download, and log and trace saving. Each call takes a BaseParam or a
 * subtype of it, plus call-specific strings. Calls that only need to report success return a
 * boolean, lookups return a typed response entity, and the two saving calls return nothing.
 */
package com.jalnovia.sec.cisss.sdk.http;

import com.jalnovia.sec.cisss.sdk.entity.taskparam.ApplyCerParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.BaseParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeySignParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ResetPinParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.DownloadCertResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GenerateRandomResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetOrderResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetPKCS10Response;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetPhoneNumberXunfeiResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetUdunListResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.QueryMobileResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.QueryUserInfoResponse;

/**
 * The implementation in this package posts one signed request per method, so the argument order
 * here is the order callers must follow. The names of those arguments can differ from the ones the
 * implementation gives its parameters.
 */
public interface HttpRequestMenthed {
    //更新信息
    boolean updateCtpassInfo(ApplyCerParam param,String uAppId,String containerId);
    //执行网证申请
    boolean ApplyCert(ApplyCerParam param, String p10);
    //授权令牌请求
    boolean AuthCTPassTokenCom(BaseParam param,String nonce,String guid,String authCode);
    //讯飞 授权令牌请求
    boolean AuthCTPassTokenComXunFei(BaseParam param, String nonce, String guid, String authCode);
    //生成随机数
    GenerateRandomResponse GenerateRandom(BaseParam param);
    //确认手机号 -通过imsi 和 iccid 获取
    QueryMobileResponse QueryMobile(BaseParam param,String nonce);
    //根据手机号获取用户信息
    QueryUserInfoResponse QueryUserInfo(BaseParam param);
    //判断订单的key申请是否完成
    boolean applyCer(ApplyCerParam param,String orderid,String sign);
    //证书下载
    DownloadCertResponse downloadCer(ApplyCerParam param,String orderInfo);

    /**
     * Variant of downloadCer with no order argument; the implementation sends only appId, phone
     * number and timestamp, to a separate endpoint.
     */
    DownloadCertResponse downloadCert(ApplyCerParam param);
    //根据appid获取秘钥类型列表
    GetUdunListResponse getCtpassAppIdInfo(BaseParam param);
    //获取订单信息
    GetOrderResponse getOrder(ApplyCerParam param);
    //PKCS10待签名
    GetPKCS10Response getPKCS10(ApplyCerParam param,String deviceid,String random);
    //通过iccid获取手机号 --讯飞
    GetPhoneNumberXunfeiResponse getPhoneNumber(BaseParam param);
    //日志保存
    void saveLog(ResetPinParam param,String pin,String type);
    //数据签名取证
    void tracesSave(PrivKeySignParam param,String Tips,String SignatureValue,String data);
}
