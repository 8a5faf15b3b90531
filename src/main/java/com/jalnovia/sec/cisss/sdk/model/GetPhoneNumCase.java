/*
 * Gets the phone number in three steps. The server issues a random value and a sequence id, the
 * AIDL service turns them into a token, and the server verifies that token before the number is
 * queried. Uses the wrapper passed to the constructor rather than the singleton, and returns null
 * on every failure.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.content.Context;
import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.entity.taskparam.BaseParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GenerateRandomResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.QueryMobileResponse;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;

import java.util.concurrent.CountDownLatch;

/**
 * 获取电信手机号流程
 */
public class GetPhoneNumCase {

    private static final String TAG = "GetPhoneNumCase";
    private Context mContext;
    private CTPassSMServiceWrapper mCTPassSMServiceWrapper;
    private int mCTPassTmpResultCode;      // 临时结果码
    private String mCTPassTmpResultDesc;    // 临时结果描述

    public GetPhoneNumCase(Context context, CTPassSMServiceWrapper smServiceWrapper) {
        mContext = context;
        mCTPassSMServiceWrapper = smServiceWrapper;
    }

    /**
     * A null GenerateRandom reply returns null without publishing progress. Token failure gives
     * 90029, a null number query 90007, and failed verification or an exception 90030.
     */
    public String invoke(BaseParam requestParam) {
        try {
            // 5、 获取手机号
            PublishProgressUtil.publishProgress(requestParam, 1, "正在获取手机号码");
            GenerateRandomResponse randomResponse = requestParam.httpRequestMenthed.GenerateRandom(requestParam);
            if (null == randomResponse) return null;
            final CountDownLatch getTokenCountDown = new CountDownLatch(1);
            // Reset so that a callback that does not arrive before the wait ends counts as a token
            // failure.
            mCTPassTmpResultCode = -1;
            // The seqId and random from this reply are passed again to AuthCTPassTokenCom together
            // with the token text, and random is passed to QueryMobile.
            mCTPassSMServiceWrapper.getCTPassServiceAIDL().getSM2MixToken(mCTPassSMServiceWrapper.getCTPassAppId(), randomResponse.getSeqId(), randomResponse.getRandom(), "0", "00", new CTPassCallback.Stub() {
                // 回调
                @Override
                public void callBack(int resultCode, String resultDesc) throws RemoteException {
                    Log.d(TAG, String.valueOf(resultCode));
                    mCTPassTmpResultCode = resultCode;
                    mCTPassTmpResultDesc = resultDesc;
                    getTokenCountDown.countDown();
                }
            });

            getTokenCountDown.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
            if (mCTPassTmpResultCode != 0) {
                PublishProgressUtil.publishProgress(requestParam, 90029,
                        "获取token失败");
                return null;
            }
            Log.d(TAG, "S串已获取");
            // On success the callback description is the token, which is passed to the server
            // unparsed.
            if (requestParam.httpRequestMenthed.AuthCTPassTokenCom(requestParam, randomResponse.getRandom(), randomResponse.getSeqId(), mCTPassTmpResultDesc)) {

                QueryMobileResponse mobileResponse = requestParam.httpRequestMenthed.QueryMobile(requestParam, randomResponse.getRandom());
                if(mobileResponse == null){
                    // After publishing 90007 this falls through to the final return null.
                    PublishProgressUtil.publishProgress(requestParam, 90007,
                            "获取手机号码失败");
                }else {
                    return mobileResponse.getPhoneNumber();
                }
            } else {
                PublishProgressUtil.publishProgress(requestParam, 90030,
                        "手机号码校验失败");
            }
        } catch (Exception e) {
            PublishProgressUtil.publishProgress(requestParam, 90030,
                    "获取手机号码异常");
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }
}
