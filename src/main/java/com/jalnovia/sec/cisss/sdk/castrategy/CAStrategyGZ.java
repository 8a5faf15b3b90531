/*
 * Applies for a signing certificate through a bound card service reached via
 * CTPassSMServiceWrapper. The flow checks the requested algorithm against what the service
 * reports. It then has the service generate a signing key pair, sends the public key to a server
 * to apply for and download a certificate, and writes that certificate back into the key's
 * container. Finally it reports the new uApp and container to the server and refreshes cached
 * data. Each asynchronous service call is made blocking with a one-count latch released by its
 * callback, which writes the shared result fields. Progress goes out with status 1 for steps and 2
 * for failures, and failures after key generation ask the service to delete the uApp it created.
 */
package com.jalnovia.sec.cisss.sdk.castrategy;

import android.content.Context;
import android.os.RemoteException;
import android.util.Base64;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.entity.Cer;
import com.jalnovia.sec.cisss.sdk.entity.Pubkey;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.GenSignKeyPairJson;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.GetCtpassInfo;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ApplyCerParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.DownloadCertResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.JsonUtil;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.MyStringUtil;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;

/**
 * CAStrategy implementation whose only state is the pair of result fields shared between the
 * calling thread and the service callbacks.
 */
public class CAStrategyGZ implements CAStrategy {

    public static final String TAG = "CAStrategyGZ";

    /**
     * Written by a service callback and read by the calling thread after its latch await; -1 means
     * no answer yet. It is reset to -1 before every call, so an await that times out leaves -1 and
     * the following != 0 check treats it as failure.
     */
    private int mResultCode = -1;
    /**
     * Text from the latest callback: on key generation success it holds the JSON parsed into
     * GenSignKeyPairJson, on failure it is appended to the progress message through getStrNotNull.
     */
    private String mResultDesc;

    /**
     * Returns true only when every step succeeds, and false on a rejected flag, an unsupported
     * algorithm, any failed step or any exception. It blocks the calling thread on latches and
     * Thread.sleep, and reads algFlag, pcFlag, the HTTP helper, presenter and cache repository
     * from input.
     */
    @Override
    public boolean ApplyCer(Context context, GetCtpassAppIdInfoResponse ctPassInfo, ApplyCerParam input) {

        String ctPassId = ctPassInfo.ctpassId;
        String uappId = ctPassInfo.uAppId;
        // An empty uAppId is turned into null before it is passed to genSignKeyPair; a null uAppId
        // already fails equals and stays null.
        if ("".equals(uappId)) {
            uappId = null;
        }

        try{
            //检测用户信息
            PublishProgressUtil.publishProgress(input, 1, "检测用户信息");
            // Only 0 and 1 are accepted; for example algFlag 2 publishes status 2 and returns
            // false before any service call.
            if (input.algFlag != 0 && 1 != input.algFlag) {
                //传入参数有问题
                PublishProgressUtil.publishProgress(input, 2, "申请证书的类型不正确");
                return false;
            }

            // The service answers with a JSON string that Gson maps onto GetCtpassInfo; each
            // branch below needs its capability flag set and resultCode 0.
            String isSupRsa1024OrSm2Result = CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().getCTPassInfo();
            GetCtpassInfo getCTPassAllInfoBean = new Gson().fromJson(isSupRsa1024OrSm2Result, GetCtpassInfo.class);

            // Flag 1 takes the RSA path, checked against isIsRSA1024Enable.
            if (1 == input.algFlag) {


                if (getCTPassAllInfoBean.isIsRSA1024Enable() && getCTPassAllInfoBean.getResultCode() == 0) {

                        //RSA申请证书方式
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        // Reset the sentinel so a missing callback cannot leave a 0 from an
                        // earlier step.
                        mResultCode = -1;
                        //生成密钥对
                        PublishProgressUtil.publishProgress(input, 1, "生成RSA签名密钥对");
                        // The numeric arguments here (1, 23) differ from the SM2 path (0, 11); the
                        // callback stores code and text, then releases the latch.
                        CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().genSignKeyPair(ctPassId, uappId, null, 1, 23, input.pcFlag, new CTPassCallback.Stub() {
                            @Override
                            public void callBack(int resultCode, String result) throws RemoteException {
                                mResultCode = resultCode;
                                mResultDesc = result;
                                countDownLatch.countDown();
                            }
                        });
                        // Waits one unit of CTPASS_AIDL_TIMEOUT_UNIT; on timeout mResultCode is
                        // still -1 and the check below fails the call.
                        countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
                        if (mResultCode != 0) {
                            // error
                            PublishProgressUtil.publishProgress(input, 2, "生成密钥对失败:" + MyStringUtil.getStrNotNull(mResultDesc));
                            Log.e(TAG, "生产密钥对失败:" + MyStringUtil.getStrNotNull(mResultDesc));
                            return false;
                        }

                        // The parsed pubKey, uAppID and containerID drive every later step,
                        // including which uApp is deleted on failure.
                        GenSignKeyPairJson genSignKeyPairJson = JsonUtil.fromJson(mResultDesc, GenSignKeyPairJson.class);

                        PublishProgressUtil.publishProgress(input, 1, "申请证书");
                        //申请证书，获取证书
                        if (input.httpRequestMenthed.ApplyCert(input, genSignKeyPairJson.getPubKey())) {
                            DownloadCertResponse downloadcert =input.httpRequestMenthed.downloadCert(input);
                            // A null download removes the freshly created uApp and returns false,
                            // without a status 2 progress message on this path.
                            if (downloadcert == null) {
                                //删除uApp
                                CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteUApp(ctPassInfo.ctpassId, genSignKeyPairJson.getuAppID(), input.pcFlag, new CTPassCallback.Stub() {
                                    @Override
                                    public void callBack(int resultCode, String result) throws RemoteException {
                                        Log.d(TAG, resultCode + result);
                                    }
                                });
                                return false;
                            }
                            //写入证书
                            PublishProgressUtil.publishProgress(input, 1, "写入签名证书");

                            // A fresh latch is needed because the first one has already counted
                            // down to zero and would not block again.
                            final CountDownLatch writeSignCountDownLatch = new CountDownLatch(1);
                            mResultCode = -1;
                            //写入签名证书
                            CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().writeCer(ctPassId, genSignKeyPairJson.getuAppID(), genSignKeyPairJson.getContainerID(), true, Base64.decode(downloadcert.getSignCert(), Base64.DEFAULT), input.pcFlag, new CTPassCallback.Stub() {
                                @Override
                                public void callBack(int resultCode, String result) throws RemoteException {
                                    mResultCode = resultCode;
                                    mResultDesc = result;
                                    writeSignCountDownLatch.countDown();
                                }
                            });
                            writeSignCountDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);

                            // Write failure, including a timeout left at -1, deletes the uApp and
                            // returns false.
                            if (mResultCode != 0) {

                                //writeCert失败，删除uApp
                                PublishProgressUtil.publishProgress(input, 2, "writeCert失败:" + MyStringUtil.getStrNotNull(mResultDesc));
                                CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteUApp(ctPassInfo.ctpassId, genSignKeyPairJson.getuAppID(), input.pcFlag, new CTPassCallback.Stub() {
                                    @Override
                                    public void callBack(int resultCode, String result) throws RemoteException {
                                        Log.d(TAG, resultCode + result);
                                    }
                                });
                                return false;

                            }
                            // The server is told the new uApp and container ids; if it refuses,
                            // the uApp is deleted so card and server do not disagree.
                            PublishProgressUtil.publishProgress(input, 1, "更新用户信息");
                            //更新用户信息
                            if (!input.httpRequestMenthed.updateCtpassInfo(input, genSignKeyPairJson.getuAppID(), genSignKeyPairJson.getContainerID())) {
                                //更新用户信息失败，删除uApp
                                PublishProgressUtil.publishProgress(input, 2, "updateCtpassInfo失败:");
                                CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteUApp(ctPassInfo.ctpassId, genSignKeyPairJson.getuAppID(), input.pcFlag, new CTPassCallback.Stub() {
                                    @Override
                                    public void callBack(int resultCode, String result) throws RemoteException {
                                        Log.d(TAG, resultCode + result);
                                    }
                                });
                                return false;

                            }

                            //成功
                            //重新获取数据
                            Thread.sleep(1000);
                            // Runs after a one-second pause; the SM2 path pauses two seconds
                            // before the same refresh.
                            input.presenter.refreshContainerInfoFromCiss(input);

                            // The public key is cached with type 0 and flag true, the same values
                            // the SM2 path uses.
                            Pubkey pubkey = new Pubkey();
                            pubkey.hexStrPubkey = genSignKeyPairJson.getPubKey();
                            pubkey.type = 0;
                            input.ctPassCacheRespository.savePubKey(ctPassInfo, true, pubkey);
                            // The certificate is decoded again from Base64 and turned into a hex
                            // string on a Cer object.
                            byte[] cerByte = Base64.decode(downloadcert.getSignCert(), Base64.DEFAULT);
                            Cer cer = new Cer();
                            cer.hexStrCer = HexStringConvert.parseByte2HexStr(cerByte);
                            // A second refresh follows the cache update, so container info is
                            // reloaded both before and after the key is stored.
                            input.presenter.refreshContainerInfoFromCiss(input);
                            return true;

                        } else {
                            //出现异常
                            PublishProgressUtil.publishProgress(input, 2, "ApplyCert异常");
                            // ApplyCert returning false also removes the uApp made by key
                            // generation.
                            CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteUApp(ctPassInfo.ctpassId, genSignKeyPairJson.getuAppID(), input.pcFlag, new CTPassCallback.Stub() {
                                @Override
                                public void callBack(int resultCode, String result) throws RemoteException {
                                    Log.d(TAG, resultCode + result);
                                }
                            });

                            return false;
                        }


                } else {
                    //该app不支持RSA证书申请
                    PublishProgressUtil.publishProgress(input, 2, "不支持rsa证书");
                    return false;
                }
            } else if (input.algFlag == 0) {
                // Flag 0 takes the SM2 path: the same sequence as RSA, gated by isIsSM2Enable,
                // with its own key arguments, a logged public key and a two-second pause.
                if (getCTPassAllInfoBean.isIsSM2Enable() && getCTPassAllInfoBean.getResultCode() == 0) {
                    //SM2申请证书申请证书

                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        // Same sentinel reset as in the RSA path, for the same timeout reason.
                        mResultCode = -1;
                        //生成密钥对
                        PublishProgressUtil.publishProgress(input, 1, "生成国密证书");
                        // Passes 0 and 11 where the RSA path passes 1 and 23; the remaining
                        // arguments and the callback are identical.
                        CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().genSignKeyPair(ctPassId, uappId, null, 0, 11, input.pcFlag, new CTPassCallback.Stub() {
                            @Override
                            public void callBack(int resultCode, String result) throws RemoteException {
                                mResultCode = resultCode;
                                mResultDesc = result;
                                countDownLatch.countDown();
                            }
                        });

                        // A timeout leaves mResultCode at -1, so the check below reports a key
                        // pair failure.
                        countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
                        if (mResultCode != 0) {
                            // error
                            PublishProgressUtil.publishProgress(input, 2, "生产密钥对失败:" + MyStringUtil.getStrNotNull(mResultDesc));
                            Log.e(TAG, "生产密钥对失败:" + MyStringUtil.getStrNotNull(mResultDesc));
                            return false;
                        }

                        // The parsed uAppID is the id every later deleteUApp call in this path
                        // removes.
                        GenSignKeyPairJson genSignKeyPairJson = JsonUtil.fromJson(mResultDesc, GenSignKeyPairJson.class);
                        Log.d(TAG, "卡中公钥：" + genSignKeyPairJson.getPubKey());
                        PublishProgressUtil.publishProgress(input, 1, "申请证书");
                        if (input.httpRequestMenthed.ApplyCert(input, genSignKeyPairJson.getPubKey())) {
                            DownloadCertResponse downloadcert = input.httpRequestMenthed.downloadCert(input);
                            // A null download again deletes the uApp without a status 2 progress
                            // message.
                            if (downloadcert == null) {
                                //删除uApp
                                CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteUApp(ctPassInfo.ctpassId, genSignKeyPairJson.getuAppID(), input.pcFlag, new CTPassCallback.Stub() {
                                    @Override
                                    public void callBack(int resultCode, String result) throws RemoteException {
                                        Log.d(TAG, resultCode + result);
                                    }
                                });
                                return false;
                            }


                            //写入证书
                            PublishProgressUtil.publishProgress(input, 1, "写入签名证书");
                            // A second latch and reset, because the key generation latch is
                            // already spent.
                            final CountDownLatch writeSignCountDownLatch = new CountDownLatch(1);
                            mResultCode = -1;
                            //写入签名证书
                            CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().writeCer(ctPassId, genSignKeyPairJson.getuAppID(), genSignKeyPairJson.getContainerID(), true, Base64.decode(downloadcert.getSignCert(), Base64.DEFAULT), input.pcFlag, new CTPassCallback.Stub() {
                                @Override
                                public void callBack(int resultCode, String result) throws RemoteException {
                                    mResultCode = resultCode;
                                    mResultDesc = result;
                                    writeSignCountDownLatch.countDown();
                                }
                            });
                            writeSignCountDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);

                            // On a write failure or timeout, status 2 is published, the uApp is
                            // deleted and false is returned.
                            if (mResultCode != 0) {

                                //writeCert失败，删除uApp
                                PublishProgressUtil.publishProgress(input, 2, "writeCert失败:" + MyStringUtil.getStrNotNull(mResultDesc));
                                CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteUApp(ctPassInfo.ctpassId, genSignKeyPairJson.getuAppID(), input.pcFlag, new CTPassCallback.Stub() {
                                    @Override
                                    public void callBack(int resultCode, String result) throws RemoteException {
                                        Log.d(TAG, resultCode + result);
                                    }
                                });

                                return false;

                            }

                            // Reports the uApp and container to the server; a false return deletes
                            // the uApp.
                            PublishProgressUtil.publishProgress(input, 1, "更新用户信息");
                            //更新用户信息
                            if (!input.httpRequestMenthed.updateCtpassInfo(input, genSignKeyPairJson.getuAppID(), genSignKeyPairJson.getContainerID())) {
                                //更新用户信息失败，删除uApp
                                PublishProgressUtil.publishProgress(input, 2, "updateCtpassInfo失败:");
                                CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteUApp(ctPassInfo.ctpassId, genSignKeyPairJson.getuAppID(), input.pcFlag, new CTPassCallback.Stub() {
                                    @Override
                                    public void callBack(int resultCode, String result) throws RemoteException {
                                        Log.d(TAG, resultCode + result);
                                    }
                                });
                                return false;

                            }


                            //成功
                            //重新获取数据
                            Thread.sleep(2000);
                            // The two-second pause comes before the first refresh; the cache save
                            // and second refresh follow as in the RSA path.
                            input.presenter.refreshContainerInfoFromCiss(input);

                            Pubkey pubkey = new Pubkey();
                            pubkey.hexStrPubkey = genSignKeyPairJson.getPubKey();
                            pubkey.type = 0;
                            // The cached public key entry is keyed by ctPassInfo, with the same
                            // type 0 and flag true as RSA.
                            input.ctPassCacheRespository.savePubKey(ctPassInfo, true, pubkey);
                            byte[] cerByte = Base64.decode(downloadcert.getSignCert(), Base64.DEFAULT);
                            Cer cer = new Cer();
                            cer.hexStrCer = HexStringConvert.parseByte2HexStr(cerByte);
                            input.presenter.refreshContainerInfoFromCiss(input);
                            return true;

                        } else {
                            //出现异常
                            PublishProgressUtil.publishProgress(input, 2, "ApplyCert异常");
                            // A refused application deletes the uApp and returns false.
                            CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().deleteUApp(ctPassInfo.ctpassId, genSignKeyPairJson.getuAppID(), input.pcFlag, new CTPassCallback.Stub() {
                                @Override
                                public void callBack(int resultCode, String result) throws RemoteException {
                                    Log.d(TAG, resultCode + result);
                                }
                            });
                            return false;
                        }

                } else {
                    //该app不支持SM2证书申请
                    PublishProgressUtil.publishProgress(input, 2, "不支持SM2证书");
                    return false;
                }
            }


        } catch (Exception e) {
            // Catches RemoteException, InterruptedException from await or sleep, Gson parse
            // errors, and a NullPointerException when getCTPassInfo yields null JSON (Gson then
            // returns null); it logs under a tag other than TAG.
            Log.e("PrivKeySignCase", e.getMessage(), e);
        }

        // Reached only through the catch, since every branch past the algFlag check returns on its
        // own.
        return false;

    }
}
