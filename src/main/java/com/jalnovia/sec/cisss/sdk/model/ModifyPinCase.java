/*
 * Changes the container PIN through the AIDL service's updatePassword and waits for its callback,
 * turning the asynchronous reply into a boolean.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.content.Context;
import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.entity.taskparam.ModifyPinParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;

import java.util.concurrent.CountDownLatch;

/**
 * pin 修改对应天翼通行证的updatePassword
 */
public class ModifyPinCase {

    private final String TAG = "ModifyPinCase";
    private Context mContext;
    private String mResultDesc;
    /**
     * Reset to -1 at the start of each call.
     */
    private int mResultCode = -1;           // 结果码

    public ModifyPinCase(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Success requires result code 0 from the callback. Otherwise the service's own description is
     * published with code 90034, and a callback that never arrives leaves the code at -1, which
     * also fails. Exceptions publish progress code 2 instead.
     */
    public boolean invoke(GetCtpassAppIdInfoResponse response, ModifyPinParam requestParam){
        String ctpassId = response.ctpassId;
        String uAppId = response.uAppId;
        mResultCode = -1;
        try {
            final CountDownLatch resetCountDownLatch = new CountDownLatch(1);
            CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().updatePassword(ctpassId, uAppId, new CTPassCallback.Stub() {
                @Override
                public void callBack(int i, String s) throws RemoteException {
                    mResultCode = i;
                    mResultDesc = s;
                    resetCountDownLatch.countDown();
                }
            });
            // Waits at most one CTPASS_AIDL_TIMEOUT_UNIT before reading the fields the callback
            // writes.
            resetCountDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
            if (mResultCode !=0){
                Log.d(TAG, mResultDesc + mResultCode);
                PublishProgressUtil.publishProgress(requestParam, 90034, mResultDesc);
                return false;
            }
            return true;
        } catch (Exception e) {
            PublishProgressUtil.publishProgress(requestParam, 2,"修改pin异常");
            return false;
        }
    }
}
