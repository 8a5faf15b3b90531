/*
 * Reads the certificate stored in a card key container through the AIDL service and wraps its hex
 * string in a Cer, or returns null. readCer uses readCerV2, which also takes extparam, when
 * CtpassUtils.isNewVersion reports a new version, and readCer otherwise; flag is passed unchanged
 * to both. Either way, a one-count latch blocks the caller until the Binder callback copies its
 * code and description into the instance fields, or until one CTPASS_AIDL_TIMEOUT_UNIT elapses.
 * The shared fields then decide the result, so calls on one instance must not overlap.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.content.Context;
import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.entity.Cer;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.ReadCerJson;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.CtpassUtils;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.WeakObjManager;

import java.util.concurrent.CountDownLatch;

/**
 * Description:读取卡中证书用例
 */
public class ReadCerCase {

    public static final String TAG = "ReadCerCase";
    // 服务端函数执行返回结果代码0表示成功，非0表示失败
    private int mResultCode = -1;
    // 服务端函数执行返回结果描述
    private String mResultDesc;

    // 根据申请的appid获取参数的实体
    public Cer readCer(
            GetCtpassAppIdInfoResponse getCtpassAppIdInfoResponse,
            boolean flag, String extparam, Context context) {

        try {
            // 读取卡中证书
            if (CtpassUtils.isNewVersion(context)) {
                // A new latch is made per call; countDown in the callback releases the await
                // below.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                CTPassSMServiceWrapper
                        .getInstance()
                        .getCTPassServiceAIDL()
                        .readCerV2(
                                getCtpassAppIdInfoResponse.ctpassId,
                                getCtpassAppIdInfoResponse.uAppId,
                                getCtpassAppIdInfoResponse.containId,
                                flag,
                                extparam,
                                new CTPassCallback.Stub() {
                                    @Override
                                    public void callBack(int code,
                                                         String desc)
                                            throws RemoteException {

                                        // The callback runs on a Binder thread. Both writes come
                                        // before countDown, so the latch makes them visible to the
                                        // waiting thread once it is released.
                                        mResultCode = code;
                                        mResultDesc = desc;

                                        countDownLatch.countDown();
                                    }
                                });

                // On a timeout, await returns false and this is ignored. The code check below then
                // sees whatever the field holds, which is -1 on a fresh instance.
                countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
            } else {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                CTPassSMServiceWrapper
                        .getInstance()
                        .getCTPassServiceAIDL()
                        .readCer(getCtpassAppIdInfoResponse.ctpassId,
                                getCtpassAppIdInfoResponse.uAppId,
                                getCtpassAppIdInfoResponse.containId,
                                flag,
                                new CTPassCallback.Stub() {
                                    @Override
                                    public void callBack(int code,
                                                         String desc)
                                            throws RemoteException {

                                        mResultCode = code;
                                        mResultDesc = desc;

                                        countDownLatch.countDown();
                                    }
                                });

                // The same single-unit wait applies to the older service call.
                countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
            }

            // Any nonzero code, including -1 when no callback arrived on a fresh instance, is
            // logged and returns null.
            if (mResultCode != 0) {
                Log.e(TAG, "读取证书失败:" + mResultDesc);
                return null;
            } else {
                // On code 0 the description is JSON. Its cer field becomes hexStrCer, and no other
                // Cer field is set here.
                ReadCerJson readCerJson = WeakObjManager.getGson().fromJson(
                        mResultDesc, ReadCerJson.class);
                Cer cer = new Cer();
                cer.hexStrCer = readCerJson.cer;

                return cer;
            }
        } catch (Exception e) {
            // Exceptions, such as a failed service lookup or malformed JSON, are logged and give
            // null.
            Log.e(TAG, e.getMessage(), e);
            return null;
        }

    }

}
