/*
 * Signs text with a card-held private key and returns the signature string, or null after
 * publishing a failure status. invoke first picks the hash from the byte length of the caller's
 * hex public key. A 128- or 256-byte key gets a SHA1 digest with algFlag 1. Any other length gets
 * an SM3 digest, preprocessed by PrivSignPreProccess with the 04-prefixed key, and algFlag 0. It
 * then calls PrivateKeySign on the AIDL service, waits on a latch for the callback to fill the
 * result fields, and maps the code to a return value; on success the signature is recorded through
 * tracesSave. The hash, flags and results live in fields, so concurrent invoke calls on one
 * instance would share them.
 */
package com.jalnovia.sec.cisss.sdk.model;

import android.content.Context;
import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.entity.aidlresp.PrivKeySignJson;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeySignParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HashUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.PrivSignPreProccess;
import com.jalnovia.sec.cisss.sdk.utils.sm2utils.SM3Digest;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;

import org.bouncycastle.util.encoders.Hex;

/**
 * Description:私钥签名用例
 */
public class PrivKeySignCase {
	private final String TAG = "PrivKeySignCase";

	// 密钥长度
	private int keyLength;
	// 带04前缀的公钥
	private String publicKey;

	// 签名的hash值
	private int algFlag;
	private String hashAlgotithm;
	private String hash;

	private Context mContext;

	// 服务端函数执行返回结果代码0表示成功，非0表示失败
	private int mResultCode = -1;
	// 服务端函数执行返回结果描述
	private String mResultDesc;

	public PrivKeySignCase(Context context) {
		mContext = context;
	}

	public String invoke(GetCtpassAppIdInfoResponse getCtpassAppIdInfoResponse,
                         PrivKeySignParam param) {

		try {
			// 判断算法
			keyLength = HexStringConvert.parseHexStr2Byte(param.publicKey).length;
			Log.d(TAG, "长度" + keyLength);
			// 128 and 256 bytes correspond to 1024- and 2048-bit keys. Every other length takes
			// the SM3 branch.
			if (keyLength == 128 || keyLength == 256) {
				Log.d(TAG, "USE Sha1");
				hashAlgotithm = "SHA1";
				algFlag = 1;
				hash = HashUtil.getDigest(param.text, "SHA1");
			} else {
				// Only this branch builds the 04-prefixed key, which is passed to the SM3
				// preprocessing below.
				publicKey = "04" +param.publicKey;
				Log.d(TAG, "USE SM3");
				/* SM2国密算法，先做SM3摘要 */
				byte[] hash_msg = new byte[32]; // 32 byte
				// getBytes uses the default charset, so the digest of non-ASCII text depends on
				// it.
				byte[] msg = param.text.getBytes();
				SM3Digest digest = new SM3Digest();
				digest.update(msg, 0, msg.length - 0);
				digest.doFinal(hash_msg, 0); // 32字节
				// hash_msg now holds the 32-byte SM3 digest. Below it is hex-encoded and parsed
				// back to the same 32 bytes, then preprocessed into the hex packet the card signs.
				hashAlgotithm = "SM3";
				algFlag = 0;

				// hash为卡中签名所需封装的数据包。
				hash = PrivSignPreProccess.sm3WithPreProccess(
						HexStringConvert.parseHexStr2Byte(new String(
								Hex.encode(hash_msg))), publicKey);
				Log.d(TAG, hash);
			}

			// Status 1 tells the caller that signing has started; it is sent only after hashing
			// succeeds.
			PublishProgressUtil.publishProgress(param, 1, "正在进行签名请稍后");

			// 私钥签名

			mResultCode = -1;
			// Results are cleared so that a missing callback leaves code -1, which takes the
			// failure path.
			mResultDesc = null;
			final CountDownLatch countDownLatch = new CountDownLatch(1);
			CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()
					.PrivateKeySign(getCtpassAppIdInfoResponse.ctpassId,
									getCtpassAppIdInfoResponse.uAppId,
									getCtpassAppIdInfoResponse.containId, hash,
									hashAlgotithm, algFlag, param.pcFlag,
									new CTPassCallback.Stub() {
										@Override
										public void callBack(int code, String desc)
												throws android.os.RemoteException {

											mResultCode = code;
											mResultDesc = desc;

											countDownLatch.countDown();
										}
									});
			// The boolean from await is not checked; the code field alone decides the outcome.
			countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);

			// 判断错误码 错误码503表示已锁定
			if (mResultCode == 503) {
				// Code 503 maps to status 90026, an account-locked message after five wrong
				// attempts. Other nonzero codes map to 90017.
				PublishProgressUtil.publishProgress(param, 90026, "连续错误5次，账号已锁定，请联系单位管理员");
				return null;
			} else {
				if (mResultCode != 0) {
					PublishProgressUtil.publishProgress(param, 90017, "私钥签名失败");
					Log.e("ReadCerCase", "私钥签名失败:" + mResultDesc);
					return null;
				} else {
					// On code 0 the description is JSON. Its signedStr is returned and also saved
					// together with the original text and the hash that was signed.
					PrivKeySignJson privKeySignJson = new Gson().fromJson(
							mResultDesc, PrivKeySignJson.class);
					// 签名成功后保存签名记录
					param.httpRequestMenthed.tracesSave(param,
							privKeySignJson.signedStr, param.text, hash);
					return privKeySignJson.signedStr;
				}
			}

		} catch (Exception e) {
			// Any exception, such as an invalid hex key or a JSON parse error, publishes status 2
			// and returns null.
			PublishProgressUtil.publishProgress(param, 2, "签名异常");
			return null;
		}

	}

}
