/*
 * Resets a PIN through a bound service call and, when that succeeds, records the reset on a server
 * in the background. invoke waits on a one-count latch for the service callback, then decides the
 * outcome from the stored result code; errors reach the caller only as progress messages and the
 * boolean return.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.content.Context;
import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.entity.taskparam.ResetPinParam;
import com.jalnovia.sec.cisss.sdk.http.HttpRequestManager;
import com.jalnovia.sec.cisss.sdk.http.encryptentity.EncryptEntityResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.WeakObjManager;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.SM2UtilsC132;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class ResetPinCase {

    private final String TAG = "ResetPinCase";
    private Context mContext;
    /**
     * Starts at -1, so on a fresh instance a wait that times out before any callback still reads
     * as a failure rather than a success.
     */
    private int mResultCode = -1;
    private String mResultDesc;

    public ResetPinCase(Context context) {
        mContext = context;
    }

    public boolean invoke(final GetCtpassAppIdInfoResponse containerInfo, final ResetPinParam param) {
        String ctpassId = containerInfo.ctpassId;
        String uAppId = containerInfo.uAppId;

        try {
            final CountDownLatch resetCountDownLatch = new CountDownLatch(1);

            CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()
                    .ResetPin(ctpassId, uAppId,
                            new CTPassCallback.Stub() {
                                @Override
                                public void callBack(int i, String s) throws RemoteException {
                                    mResultCode = i;
                                    mResultDesc = s;
                                    resetCountDownLatch.countDown();
                                }
                            }
                    );

            // The wait is bounded to one unit of the configured timeout unit, and its boolean
            // result is not checked, so a timeout falls through to the result-code test below.
            resetCountDownLatch.await(1L, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
            // Only code 0 counts as success; any other code publishes 90028 with the service's
            // description and returns false.
            if (mResultCode != 0) {
                Log.d(TAG , mResultDesc + mResultCode);
                PublishProgressUtil.publishProgress(param, 90028, "签名错误" + mResultDesc);
                return false;
            }
            Log.d(TAG , mResultDesc + mResultCode);
            // Record the reset operation on the server in the background
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String key = SM2UtilsC132.getKey();
                        String resultStr = HttpRequestManager.savelog(param, String.valueOf(containerInfo) + "重置pin码", "手机号为：" + containerInfo.phoneNumber + "的用户，使用第三方包名为：" + param.packageName + "重置 U盾编号：" + containerInfo.uAppId + "的pin操作成功", key);
                        // A null reply is reported as a server error with 90027, the same code an
                        // IOException gets below; a parsed reply whose status code is not 200 gets
                        // 90026 instead.
                        if (resultStr == null) {
                            PublishProgressUtil.publishProgress(param, 90027, "痕迹保留失败: 服务器出错");
                            Log.e("ReadCerCase", "痕迹保留失败: 服务器出错");
                        } else {
                            EncryptEntityResponse response = WeakObjManager.getGson().fromJson(resultStr, EncryptEntityResponse.class);
                            if (response.getStatusCode() != 200) {
                                PublishProgressUtil.publishProgress(param, 90026, "痕迹保留失败");
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        PublishProgressUtil.publishProgress(param, 90027, "痕迹保留失败: 服务器出错");
                    }
                }
            }).start();
            // Returns true as soon as the reset has succeeded, before the log thread finishes, so
            // a failure to save the log never changes this result.
            return true;
        } catch (Exception e) {
            // Any exception thrown while reaching the service, making the call or waiting on the
            // latch is reported with code 2 and turns into false.
            PublishProgressUtil.publishProgress(param, 2, "重置异常");
            return false;
        }
    }
}
