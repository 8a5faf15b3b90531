package com.jalnovia.sec.cisss.sdk.repository;

import android.content.Context;

import com.jalnovia.sec.cisss.sdk.entity.Cer;
import com.jalnovia.sec.cisss.sdk.entity.Pubkey;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.BaseParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeyDecryptParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeySignParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PubKeyEncryptParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;

import java.util.List;

/**
 * @desc CTPass仓库接口
 */
public interface CTPassRepository {

    /**
     * 获取容器信息
     * @param baseParam
     * @param wcsAppId
     * @return
     */
    List<GetCtpassAppIdInfoResponse> getContainerInfo(BaseParam baseParam, String wcsAppId);

    /**
     * 根据cissid获取容器信息
     * @param baseParam
     * @param key
     * @return
     */
    GetCtpassAppIdInfoResponse getContainerInfoByCissId(BaseParam baseParam, String key);

    /**
     * 获取手机号
     * @param baseParam
     * @return
     */
    String getPhoneNum(BaseParam baseParam);

    /**
     * 读取证书
     * @param getUdunListResponse
     * @param isSign
     * @param key
     * @return
     */
    Cer readCer(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, String key);

    /**
     * 读取公钥
     * @param getUdunListResponse
     * @param isSign
     * @param key
     * @return
     */
    Pubkey readPubkey(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, String key);

    /**
     * 保存容器信息
     * @param wcsAppid
     * @param key
     * @param getUdunListResponses
     */
    void saveContainerInfo(String wcsAppid, String key, List<GetCtpassAppIdInfoResponse> getUdunListResponses);

    /**
     * 保存手机号
     * @param context
     * @param phoneNum
     */
    void savePhoneNum(Context context, String phoneNum);

    /**
     * 保存证书
     * @param getUdunListResponse
     * @param isSign
     * @param cer
     */
    void saveCer(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, Cer cer);

    /**
     * 保存公钥
     * @param getUdunListResponse
     * @param isSign
     * @param pubkey
     */
    void savePubKey(GetCtpassAppIdInfoResponse getUdunListResponse, boolean isSign, Pubkey pubkey);

    /**
     * 私钥解密
     * @param getUdunListResponse
     * @param privKeyDecryptParam
     * @return
     */
    String privKeyDecrypt(GetCtpassAppIdInfoResponse getUdunListResponse, PrivKeyDecryptParam privKeyDecryptParam);

    /**
     * 私钥签名
     * @param getUdunListResponse
     * @param privKeySignParam
     * @return
     */
    String privKeySign(GetCtpassAppIdInfoResponse getUdunListResponse, PrivKeySignParam privKeySignParam);

    /**
     * 公钥加密
     * @param getUdunListResponse
     * @param pubKeyEncryptParam
     * @return
     */
    String pubKeyEncrypt(GetCtpassAppIdInfoResponse getUdunListResponse, PubKeyEncryptParam pubKeyEncryptParam);
}
