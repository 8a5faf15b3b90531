/*
 * Runs one certificate issuance as a fixed sequence that alternates HTTP calls on
 * applyCerParam.httpRequestMenthed with asynchronous AIDL calls to a key service. The steps are:
 * fetch an order, generate a signing key pair, get PKCS10 data, optionally sign it, apply,
 * download, write the signing certificate and, when LRA info is present, the encryption key pair
 * and certificate, then update the server and cache the results. Each AIDL call is made
 * synchronous by a one-count CountDownLatch whose callback writes mResultCode and mResultDesc
 * before counting down, while the calling thread waits on it. Those two fields are the state
 * shared by every step, so each step resets the code to -1 before its call and reads both fields
 * right after the wait. Once the key pair exists, every failure path removes the generated UApp
 * before returning false.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.content.Context;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.constant.CISSConstForThird;
import com.jalnovia.sec.cisss.sdk.entity.Cer;
import com.jalnovia.sec.cisss.sdk.entity.Pubkey;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.GenSignKeyPairJson;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.PrivKeySignJson;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ApplyCerParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.DownloadCertResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetOrderResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetPKCS10Response;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.JsonUtil;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.TranitionAlgFlag;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.MyStringUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.ParamsEmptyChecker;

import java.util.concurrent.CountDownLatch;

/**
 * 签发证书流程
 */
public class ApplyCerCase {
    /**
     * Used for both android.util.Log and the SDK's own Log class in this file.
     */
    public static final String TAG = "ApplyCerCaseStrateay";
    private Context mContext;
    /**
     * Text of the most recent AIDL callback; on success it carries the JSON that the following
     * parse step reads, so it must be read before the next call overwrites it.
     */
    private String mResultDesc;
    /**
     * Code of the most recent AIDL callback; -1 means no callback has arrived yet, so a wait that
     * ends without one leaves the step counted as failed.
     */
    private int mResultCode = -1;

    public ApplyCerCase(Context context) {
        mContext = context;
    }

    /**
     * 要删除的UApp的ID
     * @param ctpassAppId
     * @param uAppId
     */
    public void deleteUApp(String ctpassAppId, final String uAppId, String pcFlag){
        // Fire-and-forget: the callback only logs the code and text, and this method returns
        // without waiting, so callers return before the deletion completes. A RemoteException is
        // printed and swallowed, so a cleanup failure never reaches the caller.
        try {
            CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteUApp(ctpassAppId,uAppId,pcFlag,new CTPassCallback.Stub() {
                @Override
                public void callBack(int resultCode, String s) throws RemoteException {
                    Log.d(TAG,resultCode+s);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only after every step has succeeded and both cache writes are done. context
     * supplies an optional existing UApp ID, the ctpassId used on one cleanup path, and the key
     * for the cache writes. The steps feed each other (order ID, then UApp and container IDs from
     * key generation), so their order cannot change.
     */
    public boolean invoke(GetCtpassAppIdInfoResponse context, ApplyCerParam applyCerParam) {
        GetOrderResponse getOrderResponse = applyCerParam.httpRequestMenthed.getOrder(applyCerParam);
        // Only the first available algorithm entry is used below, so a null order or an empty list
        // ends the flow with 90033 before any key is made; there is nothing to delete yet.
        if(getOrderResponse==null||getOrderResponse.getAvailableAlgList().size()==0){
            PublishProgressUtil.publishProgress(applyCerParam, 90033,CISSConstForThird.getCodeDesc(90033));
            return false;
        }

        // Stored on the param so PrivateKeySign later reads the same flag; other calls recompute
        // it inline from the same first entry, giving the same value.
        applyCerParam.algFlag = TranitionAlgFlag.getAlgFlag(getOrderResponse.getAvailableAlgList().get(0).getAlgorithmType());

        /**
         * 已有的 UAppID，没有时为 null
         */
        String uAppId=null;
        // An empty ID is turned into null, so genSignKeyPair receives either a non-empty existing
        // ID or null, never an empty string.
        if(!ParamsEmptyChecker.isEmpty(context.uAppId)){
            uAppId=context.uAppId;
        }

        /**
         * 生成签名密钥对
         */
        try {
            // One count: the callback's countDown releases the await below.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // Reset so a code left over from a previous invoke on this instance cannot pass for
            // this call's result.
            mResultCode=-1;
            PublishProgressUtil.publishProgress(applyCerParam,1,"生成签名密钥对");
            CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().genSignKeyPair(applyCerParam.ctpassAppId,
                                                uAppId,
                                                null,
                                                TranitionAlgFlag.getAlgFlag(getOrderResponse.getAvailableAlgList().get(0).getAlgorithmType()),
                                                TranitionAlgFlag.getAlgFlagLen(getOrderResponse.getAvailableAlgList().get(0).getAlgorithmLengthType()),
                                                applyCerParam.pcFlag, new CTPassCallback.Stub() {
                @Override
                public void callBack(int resultCode, String resultDesc) throws RemoteException {
                    ApplyCerCase.this.mResultCode=resultCode;
                    ApplyCerCase.this.mResultDesc =resultDesc;
                    countDownLatch.countDown();
                }
            });
            // The wait ends after one timeout unit even with no callback; the flow judges success
            // by mResultCode, not by await's return value.
            countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
        } catch (RemoteException e) {
            PublishProgressUtil.publishProgress(applyCerParam, 90015,"生成密钥对异常");
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            PublishProgressUtil.publishProgress(applyCerParam, 90015,"生成密钥对异常");
            e.printStackTrace();
            return false;
        }
        // Any nonzero code fails, including the -1 left when no callback arrived; no UApp ID is
        // known at this point, so nothing is deleted.
        if(mResultCode!=0){
            PublishProgressUtil.publishProgress(applyCerParam, 90015,
                    "生产密钥对失败:"+ MyStringUtil.getStrNotNull(mResultDesc));
            Log.e(TAG,"生产密钥对失败:"+ MyStringUtil.getStrNotNull(mResultDesc));
            return false;
        }


        // Successful key generation leaves JSON holding the public key, UApp ID and container ID,
        // which every later step and every cleanup uses.
        GenSignKeyPairJson genSignKeyPairJson=JsonUtil.fromJson(mResultDesc,GenSignKeyPairJson.class);
        try {
            // The hex public key and the first entry's order ID go to the server, which returns
            // the data to sign and whether signing is needed.
            GetPKCS10Response getPKCS10Response = applyCerParam.httpRequestMenthed.
                    getPKCS10(applyCerParam,genSignKeyPairJson.getPubKey(),getOrderResponse.getAvailableAlgList().get(0).getOrderId());
            // A null PKCS10 response fails with 90032 before any signing. The UApp is deleted.
            if(getPKCS10Response==null){
                PublishProgressUtil.publishProgress(applyCerParam, 90032,CISSConstForThird.getCodeDesc(90032));
                deleteUApp(applyCerParam.ctpassAppId,genSignKeyPairJson.getuAppID(),applyCerParam.pcFlag);
                return false;
            }
            // Progress code 1 marks a step reached, the same code used before key generation.
            PublishProgressUtil.publishProgress(applyCerParam,1,"生成PKCS10");
            String signedStr=null;
            /**
             * 是否需要签名
             */
            final CountDownLatch countDownLatch1 = new CountDownLatch(1);
            // Only the exact string "1" triggers on-device signing; any other value, including
            // null, sends getDataToBeSigned unchanged as signedStr.
            if("1".equals(getPKCS10Response.getIsNeedToSign())){
                mResultCode=-1;
                // Signs the server's data with the private key in the new container, using the
                // server-given signature algorithm type and the stored algFlag.
                CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().PrivateKeySign(applyCerParam.ctpassAppId
                                                                                    ,genSignKeyPairJson.getuAppID()
                                                                                    ,genSignKeyPairJson.getContainerID(),
                                                                                    getPKCS10Response.getDataToBeSigned(),
                                                                                    getPKCS10Response.getSignAlgorithmType(),
                                                                                    applyCerParam.algFlag,applyCerParam.pcFlag,
                                                                                    new CTPassCallback.Stub() {
                    @Override
                    public void callBack(int resultCode, String resultDesc) throws RemoteException {
                        ApplyCerCase.this.mResultCode=resultCode;
                        ApplyCerCase.this.mResultDesc =resultDesc;
                        countDownLatch1.countDown();
                    }
                });
                countDownLatch1.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
                // A signing failure returns 90017 and deletes the UApp.
                if(mResultCode!=0){
                    PublishProgressUtil.publishProgress(applyCerParam, 90017
                                                        ,"签名失败:"+ MyStringUtil.getStrNotNull(mResultDesc));
                    Log.e(TAG,"签名失败:"+ MyStringUtil.getStrNotNull(mResultDesc));
                    deleteUApp(applyCerParam.ctpassAppId,genSignKeyPairJson.getuAppID(),applyCerParam.pcFlag);
                    return false;
                }
                // The signed value comes from the callback JSON, so this parse relies on
                // mResultDesc from this call, not from key generation.
                PrivKeySignJson privKeySignJson=JsonUtil.fromJson(mResultDesc,PrivKeySignJson.class);
                signedStr=privKeySignJson.getSignedStr();
            }else{

                signedStr=getPKCS10Response.getDataToBeSigned();
            }

            // Applies under the same order ID used for the PKCS10 request, sending either the
            // device signature or the raw data.
            boolean applied=applyCerParam.httpRequestMenthed.
                    applyCer(applyCerParam,getOrderResponse.getAvailableAlgList().get(0).getOrderId(),
                            signedStr);
            if(applied){
                try {
                    // Waits one second after a successful apply before requesting the download; an
                    // interrupt here is printed and the flow continues.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else{
                // A failed apply deletes the UApp and returns false without publishing a progress
                // code from this method.
                deleteUApp(applyCerParam.ctpassAppId,genSignKeyPairJson.getuAppID(),applyCerParam.pcFlag);
                return false;
            }
            /**
             * 下载证书
             */
            DownloadCertResponse downloadCertResponse = applyCerParam.httpRequestMenthed.downloadCer(applyCerParam,
                    getOrderResponse.getAvailableAlgList().get(0).getOrderId());
            // A null download result deletes the UApp and returns false, again without a progress
            // code here.
            if(downloadCertResponse==null){
                deleteUApp(applyCerParam.ctpassAppId,genSignKeyPairJson.getuAppID(),applyCerParam.pcFlag);
                return false;
            }

            /**
             * 写入签名证书
             */
            final CountDownLatch countDownLatch2 = new CountDownLatch(1);
            mResultCode=-1;
            // true marks this as the signing certificate; the server's Base64 text is decoded to
            // raw bytes before being written into the new container.
            CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().writeCer(applyCerParam.ctpassAppId, genSignKeyPairJson.getuAppID(),
                    genSignKeyPairJson.getContainerID(),
                    true, Base64.decode(downloadCertResponse.getSignCert(), Base64.DEFAULT),
                    applyCerParam.pcFlag, new CTPassCallback.Stub() {
                        @Override
                        public void callBack(int resultCode, String resultDesc) throws RemoteException {
                            ApplyCerCase.this.mResultCode = resultCode;
                            ApplyCerCase.this.mResultDesc = resultDesc;
                            countDownLatch2.countDown();
                        }
                    });
            countDownLatch2.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);

            // Failure here reports 90020, logs through the SDK Log class, and removes the UApp
            // inline.
            if (mResultCode != 0) {
                PublishProgressUtil.publishProgress(applyCerParam, 90020,
                        "写入证书失败:"+MyStringUtil.getStrNotNull(mResultDesc));
                com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log.e(TAG, "writeCert失败:" + MyStringUtil.getStrNotNull(mResultDesc));
                // Unlike the other cleanups, this one passes context.ctpassId instead of
                // applyCerParam.ctpassAppId and calls the service directly rather than through
                // deleteUApp, so a RemoteException thrown here goes to the outer catch, which
                // deletes again.
                CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteUApp(context.ctpassId,genSignKeyPairJson.getuAppID(), applyCerParam.pcFlag,new CTPassCallback.Stub() {
                    @Override
                    public void callBack(int resultCode, String s) throws RemoteException {
                        Log.d(TAG,resultCode+s);
                    }

                });
                return false;
            }
            /**
             * 写入加密证书
             */
            if(!"".equals(downloadCertResponse.getLraInfo())){
                /**
                 * 写入加密私钥
                 */
                int useType = TranitionAlgFlag.getAlgFlag(getOrderResponse.getAvailableAlgList().get(0).getAlgorithmType())==0?1:3;
                // The LRA info is split on the literal "||", and parts 0 and 1 become the two
                // key-material arguments below, so it needs at least one separator: "A||B" gives
                // ["A", "B"].
                String[] strings = downloadCertResponse.getLraInfo().split("\\|\\|");
                final CountDownLatch countDownLatch3 = new CountDownLatch(1);
                mResultCode=-1;
                // useType is 1 when the algorithm flag is 0 and 3 otherwise; algorithm flag and
                // length are recomputed from the first order entry, and "0" is passed as a
                // literal.
                CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().writeEncryptKeyPair(applyCerParam.ctpassAppId,
                        genSignKeyPairJson.getuAppID(), genSignKeyPairJson.getContainerID(),
                        useType, TranitionAlgFlag.getAlgFlag(getOrderResponse.getAvailableAlgList().get(0).getAlgorithmType()),
                        TranitionAlgFlag.getAlgFlagLen(getOrderResponse.getAvailableAlgList().get(0).getAlgorithmLengthType()), "0", strings[0],
                        strings[1], new CTPassCallback.Stub() {
                            @Override
                            public void callBack(int resultCode, String resultDesc) throws RemoteException {
                                ApplyCerCase.this.mResultCode=resultCode;
                                ApplyCerCase.this.mResultDesc =resultDesc;
                                countDownLatch3.countDown();
                            }
                        });
                countDownLatch3.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
                // Failure reports 90022 and deletes the UApp, which discards the signing
                // certificate already written.
                if(mResultCode!=0){
                    com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log.e(TAG,"writeEncryptKey失败:"+MyStringUtil.getStrNotNull(mResultDesc));
                    PublishProgressUtil.publishProgress(applyCerParam, 90022, "写入加密密钥对失败:"+MyStringUtil.getStrNotNull(mResultDesc));
                    deleteUApp(applyCerParam.ctpassAppId, genSignKeyPairJson.getuAppID(), applyCerParam.pcFlag);
                    return false;
                }
                /**
                 * 写入加密证书
                 */

                {

                    // false marks the write as the encryption certificate, decoded from
                    // getEncryptCert.
                    final CountDownLatch countDownLatch5 = new CountDownLatch(1);
                    mResultCode=-1;
                    CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().writeCer(applyCerParam.ctpassAppId,
                                                            genSignKeyPairJson.getuAppID(),
                                                               genSignKeyPairJson.getContainerID(),
                                                            false,
                            Base64.decode(downloadCertResponse.getEncryptCert(), Base64.DEFAULT),
                                                            applyCerParam.pcFlag,new CTPassCallback.Stub() {
                                @Override
                                public void callBack(int resultCode, String resultDesc) throws RemoteException {
                                    ApplyCerCase.this.mResultCode = resultCode;
                                    ApplyCerCase.this.mResultDesc = resultDesc;
                                    countDownLatch5.countDown();
                                }
                            });
                    countDownLatch5.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
                    if (mResultCode != 0) {
                        Log.d(TAG, "writeCertEnc失败:resutltcode=" + mResultCode + MyStringUtil.getStrNotNull(mResultDesc));
                        PublishProgressUtil.publishProgress(applyCerParam, 90021,
                                "写入加密证书失败:" + MyStringUtil.getStrNotNull(mResultDesc));
                        deleteUApp(applyCerParam.ctpassAppId, genSignKeyPairJson.getuAppID(), applyCerParam.pcFlag);
                        return false;
                    }

                }
                {
                    // Issues the same encryption certificate write again with identical arguments;
                    // it has its own latch and the same 90021 failure path.
                    final CountDownLatch countDownLatch5 = new CountDownLatch(1);
                    mResultCode=-1;
                    CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().writeCer(applyCerParam.ctpassAppId,
                            genSignKeyPairJson.getuAppID(),
                            genSignKeyPairJson.getContainerID(),
                            false,
                            Base64.decode(downloadCertResponse.getEncryptCert(), Base64.DEFAULT),
                            applyCerParam.pcFlag,new CTPassCallback.Stub() {
                                @Override
                                public void callBack(int resultCode, String resultDesc) throws RemoteException {
                                    ApplyCerCase.this.mResultCode = resultCode;
                                    ApplyCerCase.this.mResultDesc = resultDesc;
                                    countDownLatch5.countDown();
                                }
                            });
                    countDownLatch5.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
                    if (mResultCode != 0) {
                        PublishProgressUtil.publishProgress(applyCerParam, 90021,
                                "写入加密证书失败:" + MyStringUtil.getStrNotNull(mResultDesc));
                        deleteUApp(applyCerParam.ctpassAppId, genSignKeyPairJson.getuAppID(), applyCerParam.pcFlag);
                        return false;
                    }

                }


            }
            /**
             * 更新
             */

            boolean b = applyCerParam.httpRequestMenthed.updateCtpassInfo(applyCerParam, genSignKeyPairJson.getuAppID(), genSignKeyPairJson.getContainerID());
            if(!b){
                // Progress code 2 is published here, unlike the 900xx codes of other failures, and
                // the UApp is then deleted.
                PublishProgressUtil.publishProgress(applyCerParam,2,"updateCtpassInfo失败:");
                deleteUApp(applyCerParam.ctpassAppId,genSignKeyPairJson.getuAppID(),applyCerParam.pcFlag);

                return false;
            }
            // Refreshes container info from the server only after the update succeeded, so the
            // refresh sees the new container.
            applyCerParam.presenter.refreshContainerInfoFromCiss(applyCerParam);
            /**
             * 写入缓存
             */
            Pubkey signPubkey =new Pubkey();
            // The cached public key is the hex string from key generation, with type 0 and the
            // flag true on the save call.
            signPubkey.hexStrPubkey= genSignKeyPairJson.getPubKey();
            signPubkey.type=0;
            applyCerParam.ctPassCacheRespository.savePubKey(context,true,signPubkey);
            {
                // The signing certificate is decoded from the same Base64 text again and cached as
                // a hex string, so the cache holds the same bytes written to the device.
                byte[] bytesCer = Base64.decode(downloadCertResponse.getSignCert(), Base64.DEFAULT);
                Cer cer = new Cer();
                cer.hexStrCer=HexStringConvert.parseByte2HexStr(bytesCer);
                applyCerParam.ctPassCacheRespository.saveCer(context,true,cer);
            }
            return true;

        } catch (RemoteException e) {
            // Remote and interrupt failures after key generation land here: the UApp is deleted
            // and control falls through to return false with no progress code published.
            e.printStackTrace();
            deleteUApp(applyCerParam.ctpassAppId,genSignKeyPairJson.getuAppID(),applyCerParam.pcFlag);
        } catch (InterruptedException e) {
            e.printStackTrace();
            deleteUApp(applyCerParam.ctpassAppId,genSignKeyPairJson.getuAppID(),applyCerParam.pcFlag);
        }
        // Reached only from the two catch blocks; every successful path returns true earlier.
        return false;
    }

}
