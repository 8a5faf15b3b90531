/*
 * Reads the public key of a card key container through the AIDL service and returns it as a Pubkey
 * holding the hex string, or null on failure. invoke uses readPublicKeyV2 with extParam on new
 * service versions and readPublicKey otherwise, passing isSecretPubKey to both. It waits on a
 * one-count latch for the callback to fill the result fields. On success the description is parsed
 * as JSON; a nonzero code or any exception is logged and yields null.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.content.Context;
import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.entity.Pubkey;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.PubKeyJson;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.CtpassUtils;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.WeakObjManager;

import java.util.concurrent.CountDownLatch;

/**
 * Description:读取卡中公钥用例
 */
public class ReadPubkeyCase {
	// 服务端函数执行返回结果代码0表示成功，非0表示失败
	private int mResultCode = -1;
	// 服务端函数执行返回结果描述
	private String mResultDesc;

	// 根据申请的appid获取参数的实体
	public Pubkey invoke(GetCtpassAppIdInfoResponse getCtpassAppIdInfoResponse,
			boolean isSecretPubKey, String extParam, Context context) {
		String ctpassId = getCtpassAppIdInfoResponse.ctpassId;
		String uAppId = getCtpassAppIdInfoResponse.uAppId;
		String containId = getCtpassAppIdInfoResponse.containId;
		try {

			if (CtpassUtils.isNewVersion(context)) {
				final CountDownLatch countDownLatch = new CountDownLatch(1);
				// The callback writes both fields before countDown, so once await returns true the
				// caller sees both values.
				CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()
						.readPublicKeyV2(ctpassId, uAppId, containId,
								isSecretPubKey, extParam,
								new CTPassCallback.Stub() {
									@Override
									public void callBack(int code, String desc)
											throws RemoteException {

										mResultCode = code;
										mResultDesc = desc;
										countDownLatch.countDown();
									}
								});
				// The await result is ignored. If no callback arrives within one timeout unit, the
				// code check decides from the current field value.
				countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
			} else {
				final CountDownLatch countDownLatch = new CountDownLatch(1);
				CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()
						.readPublicKey(ctpassId, uAppId, containId,
								isSecretPubKey, new CTPassCallback.Stub() {
									@Override
									public void callBack(int code, String desc)
											throws RemoteException {

										mResultCode = code;
										mResultDesc = desc;
										countDownLatch.countDown();
									}
								});
				countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
			}

			// A nonzero code logs the description and returns null; no progress status is
			// published in this class.
			if (mResultCode != 0) {
				Log.e("ReadCerCase", "读取公钥失败:" + mResultDesc);
				return null;
			} else {
				PubKeyJson pubKeyJson = WeakObjManager.getGson()
						.fromJson(mResultDesc, PubKeyJson.class);
				Pubkey pubkey = new Pubkey();
				// Only the pubKey hex string is copied, into a new Pubkey on each success.
				pubkey.hexStrPubkey = pubKeyJson.pubKey;
				return pubkey;
			}
		} catch (Exception e) {
			Log.e("ReadCerCase", e.getMessage(), e);
			return null;
		}

	}

}
