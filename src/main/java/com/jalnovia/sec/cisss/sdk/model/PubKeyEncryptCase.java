/*
 * Encrypts caller text with the public key of a card-held key pair and returns the ciphertext
 * string, or null. invoke rejects a response that lacks ctpassId or uAppId, publishes a
 * reading-key status, then reads the public key through the AIDL service and waits on a latch for
 * the callback. If the decoded key is 128 or 256 bytes, RsaBaseUtils encrypts the text locally.
 * Any other length sends the text to the service's pubKeyEncrypt and parses its JSON reply. Both
 * AIDL steps share the mResultCode and mResultDesc fields, so the second call overwrites the
 * result of the first.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.entity.aidlresp.PrivKeySignJson;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.PubKeyJson;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PubKeyEncryptParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.CtpassUtils;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.MyStringUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.WeakObjManager;
import com.jalnovia.sec.cisss.sdk.utils.rsautil.RsaBaseUtils;

import java.util.concurrent.CountDownLatch;

/**
 * Description:公钥加密用例
 */
public class PubKeyEncryptCase {
	private static final String TAG = "PubKeyEncryptCase";
	// 服务端函数执行返回结果代码0表示成功，非0表示失败
	private int mResultCode = -1;
	// 服务端函数执行返回结果描述
	private String mResultDesc;

	// 根据申请的appid获取参数的实体
	public String invoke(GetCtpassAppIdInfoResponse getCtpassApppIdInfoResponse,
                         PubKeyEncryptParam param) {
		String ctpassId = getCtpassApppIdInfoResponse.ctpassId;
		String uAppId = getCtpassApppIdInfoResponse.uAppId;
		String containId = getCtpassApppIdInfoResponse.containId;
		Log.d(TAG, param.pcFlag + "====" + param.algFlag + "======"
				+ param.isSignKey);
		// 判断cisss是否有存证书
		if (ctpassId == null || uAppId == null || ctpassId.isEmpty()
				|| uAppId.isEmpty()) {
			// Both ctpassId and uAppId must be non-null and non-empty; otherwise status 2 is
			// published and nothing reaches the service. containId is passed on unchecked.
			PublishProgressUtil.publishProgress(param, 2, "没有证书信息");
			return null;
		}
		PublishProgressUtil.publishProgress(param, 1, "正在读取公钥");

		try {
			// 读取卡中公钥
			if (CtpassUtils.isNewVersion(param.getContext())) {
				// The key read always passes true and, in V2, the fixed extra argument "0",
				// whatever param.isSignKey holds; isSignKey only reaches pubKeyEncrypt.
				final CountDownLatch readKeyCountDownLatch = new CountDownLatch(1);
				CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()
						.readPublicKeyV2(ctpassId, uAppId, containId, true,
								"0", new CTPassCallback.Stub() {
									@Override
									public void callBack(int code, String desc)
											throws RemoteException {
										mResultCode = code;
										mResultDesc = desc;
										readKeyCountDownLatch.countDown();
									}
								});
				readKeyCountDownLatch.await(1,
						SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
				Log.d(TAG, "卡中读出的公钥" + mResultDesc);
			} else {
				final CountDownLatch readKeyCountDownLatch = new CountDownLatch(1);
				CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()
						.readPublicKey(ctpassId, uAppId, containId, true,
								new CTPassCallback.Stub() {
									@Override
									public void callBack(int code, String desc)
											throws RemoteException {
										mResultCode = code;
										mResultDesc = desc;
										readKeyCountDownLatch.countDown();
									}
								});
				readKeyCountDownLatch.await(1,
						SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);
				Log.d(TAG, "卡中读出的公钥" + mResultDesc);
			}

			// A nonzero code from the key read publishes status 2, logs the code and description,
			// and returns null.
			if (mResultCode != 0) {
				PublishProgressUtil.publishProgress(param, 2, "读取密钥对失败");
				Log.d(TAG, "读取密钥对失败:resutltcode=" + mResultCode
						+ MyStringUtil.getStrNotNull(mResultDesc));
				return null;
			} else {
				PubKeyJson pubKeyJson = WeakObjManager.getGson().fromJson(mResultDesc,
						PubKeyJson.class);
				// The byte length picks the cipher, as in the signing case. For example, 256 hex
				// characters give 128 bytes and keep encryption local; other lengths go to the
				// card.
				int hexstrCerLength = HexStringConvert.parseHexStr2Byte(
						pubKeyJson.pubKey).length;
				if (hexstrCerLength == 128 || hexstrCerLength == 256) {
					// cipherText is turned into bytes with the default charset and decoded again
					// as UTF-8 before local encryption. With a UTF-8 default the string is
					// unchanged.
					return RsaBaseUtils.encrypt(new String(
							param.cipherText.getBytes(), "utf-8"),
							pubKeyJson.pubKey);
				} else {

					// 公钥加密
					final CountDownLatch countDownLatch = new CountDownLatch(1);
					// Asks the service to encrypt with a fixed 0 argument and the caller's
					// isSignKey flag, against the same container that was read.
					CTPassSMServiceWrapper
							.getInstance()
							.getCTPassServiceAIDL()
							.pubKeyEncrypt(ctpassId, uAppId, containId, 0,
									param.isSignKey, param.cipherText,
									new CTPassCallback.Stub() {
										@Override
										public void callBack(int code,
												String desc)
												throws android.os.RemoteException {
											Log.d(TAG, code + "======" + desc);
											mResultCode = code;
											mResultDesc = desc;

											countDownLatch.countDown();
										}
									});
					// Here the await result matters. After a timeout, mResultCode would still hold
					// the 0 from the key read, and without the !encrypted test the key JSON would
					// be parsed as the ciphertext.
					boolean encrypted = countDownLatch.await(1,
							SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);

					if (!encrypted || mResultCode != 0) {
						Log.e(TAG, "公钥加密失败:" + mResultDesc);
						return null;
					} else {
						// The encryption reply is parsed with the signature JSON type, and its
						// signedStr field is returned as the ciphertext.
						PrivKeySignJson privKeySignJson = WeakObjManager
								.getGson().fromJson(mResultDesc,
										PrivKeySignJson.class);
						return privKeySignJson.signedStr;
					}
				}

			}
		} catch (Exception e) {
			// Exceptions, such as a bad hex key or a failed parse, are logged and return null
			// without publishing any status.
			Log.e("PrivKeySignCase", e.getMessage(), e);
			return null;
		}
	}
}
