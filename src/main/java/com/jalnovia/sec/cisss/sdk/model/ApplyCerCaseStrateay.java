/*
 * Decides how a certificate is obtained for a card container. invoke reads any certificate already
 * in the container through the AIDL service and caches it with its public key. It then keeps that
 * certificate, renews it, or hands over to caStrateay. caStrateay uses a per-cissId CAStrategy
 * when CISSEnum accepts the app id, and ApplyCerCase otherwise; RenewalCA deletes the container
 * before calling it. Each AIDL call is made blocking with a one-count latch whose callback writes
 * mResultCode and mResultDesc, so these fields hold the last call's outcome and are set to -1
 * before each call.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.castrategy.CAStrategy;
import com.jalnovia.sec.cisss.sdk.castrategy.CAStrategyAH;
import com.jalnovia.sec.cisss.sdk.castrategy.CAStrategyGZ;
import com.jalnovia.sec.cisss.sdk.castrategy.CAStrategyTWCX;
import com.jalnovia.sec.cisss.sdk.entity.Cer;
import com.jalnovia.sec.cisss.sdk.entity.Pubkey;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.ReadCerJson;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ApplyCerParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.QueryUserInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.CISSEnum;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.CerUtils;
import com.jalnovia.sec.cisss.sdk.utils.CtpassUtils;
import com.jalnovia.sec.cisss.sdk.utils.NetWorkUtils;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.WeakObjManager;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 申请证书流程策略类
 */
public class ApplyCerCaseStrateay {
    public static final String TAG = "ApplyCerCaseStrateay";

    /**
     * Stays -1 when a callback does not arrive before the latch wait ends, which sends invoke into
     * its read-failure branch.
     */
    private int mResultCode = -1;           // 结果码
    private String mResultDesc;             // 结果描述

    /**
     * Byte length of the decoded public key from the last invoke; 256 or 128 sends the certificate
     * to the expiry check.
     */
    private int keyLength;                  // 公钥字节长度
    /**
     * Built again by initMap on each strategy call and keyed by the cissId string of
     * GetCtpassAppIdInfoResponse.
     */
    private HashMap<String, CAStrategy> cissMap;
    private Context mContext;

    public ApplyCerCaseStrateay(Context applicationContext) {
        mContext = applicationContext;
    }

    /**
     * Removes the existing container and then applies for a new certificate. The delete result is
     * written to mResultCode and mResultDesc, but caStrateay runs whatever it is, also after a
     * wait that ends without a callback. RemoteException and InterruptedException propagate; when
     * called from invoke they land in its catch and report 90024.
     */
    public boolean RenewalCA(GetCtpassAppIdInfoResponse response, ApplyCerParam param) throws RemoteException, InterruptedException {
        final CountDownLatch DeleteContentDownLatch = new CountDownLatch(1);
        mResultCode = -1;
        CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteContainer(response.ctpassId, response.uAppId, response.containId, param.pcFlag, new CTPassCallback.Stub() {
            @Override
            public void callBack(int i, String s) throws RemoteException {
                mResultCode = i;
                mResultDesc = s;
                DeleteContentDownLatch.countDown();
            }
        });
        DeleteContentDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
        return caStrateay(response, param);
    }

    /**
     * Chooses the issuing path. When CISSEnum.getCissID accepts param.cissAppId, user info from
     * the server fills algFlag and subjectDn on param before the strategy runs, and a null
     * user-info reply ends with false. Any other app id goes to ApplyCerCase with the same
     * arguments.
     */
    public boolean caStrateay(GetCtpassAppIdInfoResponse response, ApplyCerParam param){

        if (CISSEnum.getCissID(param.cissAppId)){
            QueryUserInfoResponse quResponce = param.httpRequestMenthed.QueryUserInfo(param);
            if (quResponce == null){
                return false;
            }
            Log.d(TAG, quResponce.getAlgorithmType());
            // 根据算法类型设置 algFlag
            if (quResponce.getAlgorithmType().equals("20")){
                param.algFlag = 0;
            }else {
                param.algFlag = 1;
            }
            param.subjectDn = quResponce.getSubjectDn();
            initMap();
            // The strategy is looked up by response.cissId, while param.cissAppId only decided the
            // branch above.
            return cissMap.get(response.cissId).ApplyCer(mContext, response, param);
        }

        return new ApplyCerCase(mContext).invoke(response, param);

    }

    /**
     * Maps 11 cissId strings to three strategies: six to CAStrategyGZ, four to CAStrategyAH and
     * one to CAStrategyTWCX. A new map and new strategy objects are made on every call.
     */
    public void initMap(){
        cissMap = new HashMap<>();
        cissMap.put("100000001", new CAStrategyGZ());
        cissMap.put("103", new CAStrategyAH());
        cissMap.put("4404000001", new CAStrategyGZ());
        cissMap.put("4404000002", new CAStrategyGZ());
        cissMap.put("4404000003", new CAStrategyTWCX());
        cissMap.put("1010000000000008", new CAStrategyGZ());
        cissMap.put("1010000000000009", new CAStrategyGZ());
        cissMap.put("100000002", new CAStrategyAH());
        cissMap.put("1010000000000014", new CAStrategyAH());
        cissMap.put("1010000000000015", new CAStrategyAH());
        cissMap.put("1010000000000016", new CAStrategyGZ());


    }



    /**
     * A non-empty uAppId means the container already holds a certificate, which is read and
     * checked; an empty one goes straight to caStrateay. Returns true when a usable certificate is
     * present or a new one was issued. Every failure branch and any exception publish a progress
     * code and return false.
     */
    public boolean invoke(GetCtpassAppIdInfoResponse response, ApplyCerParam param) {
        String ctpassId = response.ctpassId;
        try {
            // 检查机卡中是否有证书， uAppId不为空 代表有证书
            if (!"".equals(response.uAppId)) {
                String strPubKey;

                PublishProgressUtil.publishProgress(param, 1, "正在检测卡中是否有证书");
                // Newer service versions use readCerV2, which also takes pcFlag; older ones use
                // readCer. Both fill the same two fields.
                if (CtpassUtils.isNewVersion(param.getContext())) {
                    final CountDownLatch ReadCercountDownLatch = new CountDownLatch(1);
                    mResultCode = -1;
                    CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().readCerV2(
                            ctpassId, response.uAppId, response.containId, true, param.pcFlag,
                            new CTPassCallback.Stub() {

                                @Override
                                public void callBack(int i, String s) throws RemoteException {
                                    mResultCode = i;
                                    mResultDesc = s;
                                    ReadCercountDownLatch.countDown();
                                }
                            });
                    ReadCercountDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
                }else {
                    final CountDownLatch ReadCercountDownLatch = new CountDownLatch(1);
                    mResultCode = -1;
                    CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().readCer(
                            ctpassId, response.uAppId, response.containId, true,
                            new CTPassCallback.Stub() {

                                @Override
                                public void callBack(int i, String s) throws RemoteException {
                                    mResultCode = i;
                                    mResultDesc = s;
                                    ReadCercountDownLatch.countDown();
                                }
                            });
                    ReadCercountDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
                }
                Log.d(TAG, mResultDesc + mResultCode);

                if (mResultCode == 0) {
                    // On code 0, mResultDesc holds JSON whose cer field is the certificate as a
                    // hex string.
                    ReadCerJson readCerJson = WeakObjManager.getGson().fromJson(mResultDesc, ReadCerJson.class);
                    Cer cer = new Cer();
                    cer.hexStrCer = readCerJson.cer;
                    Pubkey pubkey = null;
                    param.ctPassCacheRespository.saveCer(response, true, cer);

                    // The public key is read from the cache first; on a miss it is read remotely
                    // and stored in the cache, so the next invoke for the same response finds it
                    // there.
                    pubkey = param.ctPassCacheRespository.readPubkey(response, true, "0");
                    if (pubkey == null) {
                        pubkey = param.ctPassRemoteRespository.readPubkey(response, true, "0");
                        param.ctPassCacheRespository.savePubKey(response, true, pubkey);
                    }
                    strPubKey = pubkey.hexStrPubkey;

                    keyLength = HexStringConvert.parseHexStr2Byte(strPubKey).length;
                    // 如果卡内证书是sm2证书不需要续期
                    PublishProgressUtil.publishProgress(param, 1, "检测证书是否过期");
                    // Example: a key that decodes to 256 bytes goes to the date check. If
                    // CerUtils.checkDate is true the certificate is kept; otherwise renewal needs
                    // a network and runs RenewalCA. A 64-byte key skips this block.
                    if (256 == keyLength || 128 == keyLength) {
                        if (CerUtils.checkDate(cer.hexStrCer)) {
                            // 有证书直接退出
                            return true;
                        }
                        if (!NetWorkUtils.isNetworkConnected(mContext)) {
                            PublishProgressUtil.publishProgress(param, 90004,
                                    "需要续期，没有网络连接，请连接wifi或者4G");
                            return false;
                        }
                        return RenewalCA(response, param);
                    }
                    // Keys of any other length are kept only when CerUtils.CheckSM2 accepts the
                    // certificate; otherwise they are renewed, here without the network check.
                    if (CerUtils.CheckSM2(cer.hexStrCer)) {
                        // sm2证书直接退出
                        return true;
                    }
                    return RenewalCA(response, param);
                } else if (503 == mResultCode) {
                    PublishProgressUtil.publishProgress(param, 90026,
                            "连续错误5次，账号已锁定，请联系单位管理员");
                    return false;
                } else if (506 == mResultCode) {
                    response.setuAppId("");
                    return caStrateay(response, param);
                } else {

                    Log.d(TAG, mResultDesc + " code:" + mResultCode);
                    PublishProgressUtil.publishProgress(param, 90024, "读取证书失败");
                    return false;
                }
            } else {
                return caStrateay(response, param);
            }
        }catch (Exception e){
            PublishProgressUtil.publishProgress(param, 90024, "申请证书异常");
            return false;
        }

    }
}
