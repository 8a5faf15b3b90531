/*
 * Decrypts caller data with a private key held by the card service behind an AIDL interface and
 * returns the decrypted string, or null. invoke uses PrivateKeyDecryptV2, which also passes
 * isSignKey, when CtpassUtils reports a new service version, and PrivateKeyDecrypt otherwise. It
 * then blocks on a one-count latch until the callback stores its code and description in the two
 * fields or the wait times out. The stored code picks the outcome: 503 publishes a PIN-lock
 * status, other nonzero codes are logged, and 0 is parsed as JSON. Because results pass through
 * instance fields, one instance should run one invoke at a time.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.entity.aidlresp.PrivKeyDecryptJson;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeyDecryptParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.CtpassUtils;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.WeakObjManager;

import java.util.concurrent.CountDownLatch;

/**
 * Description:私钥解密用例
 */
public class PrivKeyDecryptCase {
	public static final String TAG = "PrivKeyDecryptCase";
	// 服务端函数执行返回结果代码0表示成功，非0表示失败
	private int mResultCode = -1;
	// 服务端函数执行返回结果描述
	private String mResultDesc;

	// 根据申请的appid获取参数的实体
	public String invoke(GetCtpassAppIdInfoResponse getCtpassAppIdInfoResponse,
                         PrivKeyDecryptParam param) {
		// The three identifiers come from the appid lookup response and select the service, app
		// and key container for the call.
		String ctpassId = getCtpassAppIdInfoResponse.ctpassId;
		String uAppId = getCtpassAppIdInfoResponse.uAppId;
		String containId = getCtpassAppIdInfoResponse.containId;
		try {
			// 解密
			mResultCode = -1;
			// Both fields are reset before each call, so if no callback arrives the code stays -1
			// and the call ends on the failure path.
			mResultDesc = null;
			final CountDownLatch countDownLatch = new CountDownLatch(1);
			if (CtpassUtils.isNewVersion(param.getContext())) {
				CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()
						.PrivateKeyDecryptV2(ctpassId, uAppId, containId,
								param.data, param.algFlag, param.pcFlag, param.isSignKey,new CTPassCallback.Stub() {
									@Override
									public void callBack(int code,
											String desc) throws RemoteException {

										mResultCode = code;
										mResultDesc = desc;

										countDownLatch.countDown();
									}
								});
				// Waits one CTPASS_AIDL_TIMEOUT_UNIT, and the boolean from await is ignored. After
				// a timeout the code check below sees whatever the field holds.
				countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
			} else {
				CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()
						.PrivateKeyDecrypt(ctpassId, uAppId, containId,
								param.data, param.algFlag, param.pcFlag,
								new CTPassCallback.Stub() {
									@Override
									public void callBack(int code,
											String desc) throws RemoteException {

										mResultCode = code;
										mResultDesc = desc;

										countDownLatch.countDown();
									}
								});
				countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);

			}

			// Code 503 is treated as a PIN lock: status 2 is published for the caller with a
			// contact-your-manager message, and null is returned.
			if (mResultCode == 503) {//pin码锁定
				PublishProgressUtil.publishProgress(param, 2, "pin码被锁定,请与客户经理联系");
				Log.d(TAG, mResultDesc);
				return null;
			} else {
				if (mResultCode != 0) {
					Log.e(TAG, "私钥解密失败:" + mResultDesc);
					return null;
				} else {
					// On code 0 the description is a JSON object, and its decryptedStr field is
					// the result.
					PrivKeyDecryptJson privKeyDecryptJson = WeakObjManager.getGson()
							.fromJson(mResultDesc, PrivKeyDecryptJson.class);
					return privKeyDecryptJson.decryptedStr;
				}
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			// Any exception, such as a failed service lookup or malformed JSON, also publishes
			// status 2 with the PIN-lock text and returns null.
			PublishProgressUtil.publishProgress(param, 2, "pin码被锁定,请与客户经理联系");
			return null;
		}
	}
}
