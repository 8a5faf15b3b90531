/*
 * Obtains an RSA signing certificate through the CTPass AIDL service. ApplyCer first checks the
 * requested type and length and asks the service what it supports. It then has the service
 * generate a key pair and sign a PKCS#10 request with it, applies for and downloads the
 * certificate through param.httpRequestMenthed, and writes the certificate back. Each AIDL call is
 * made synchronous with a CountDownLatch whose callback fills the shared result fields. Failures
 * after key generation ask the service to delete the newly created app.
 */
package com.jalnovia.sec.cisss.sdk.castrategy;

import android.content.Context;
import android.os.RemoteException;

import cn.com.chinatelecom.ctpass.aidl.CTPassCallback;

import com.jalnovia.sec.cisss.sdk.constant.CISSConstForThird;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.GenSignKeyPairJson;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.GetCtpassInfo;
import com.jalnovia.sec.cisss.sdk.entity.aidlresp.PrivKeySignJson;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ApplyCerParam;
import com.jalnovia.sec.cisss.sdk.http.response.entity.DownloadCertResponse;
import com.jalnovia.sec.cisss.sdk.http.response.entity.GetCtpassAppIdInfoResponse;
import com.jalnovia.sec.cisss.sdk.utils.Base64ForAH;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.EncryptUtils;
import com.jalnovia.sec.cisss.sdk.utils.JsonUtil;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.SDKLocalConfig;
import com.jalnovia.sec.cisss.sdk.utils.ceroptionnewcap.RsaP10V2;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.MyStringUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.PhoneInfoUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.SharedPreferencesWrapper;
import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.util.encoders.Base64;

public class CAStrategyTWCX implements CAStrategy {

	public static final String TAG = "CAStrategyTWCX";

	/**
	 * AIDL 回调信息 结果码
	 */
	private int mResultCode = -1;

	/**
	 * Holds the payload of the latest callback: on success it is parsed as that step's JSON
	 * entity, and on failure it is appended to the progress message.
	 */
	private String mResultDesc;

	// 密钥对类型
	private int typinfo = 0;

	/**
	 * 申请证书
	 *
	 * @param cxGetUserInfoResponse
	 *            查询用户信息返回的实体类
	 */
	@Override
	public boolean ApplyCer(Context mContext,
							GetCtpassAppIdInfoResponse cxGetUserInfoResponse,
							final ApplyCerParam param) {
		// ctpassId addresses the service in every call below, while the user's uAppId is passed
		// only to key generation; later steps use the uAppID returned with the new key pair.
		String ctpassId = cxGetUserInfoResponse.ctpassId;
		String uAppId = cxGetUserInfoResponse.uAppId;
		int cerLenth = param.cerLenth;
		// An empty uAppId reaches genSignKeyPair as null.
		if ("".equals(uAppId)) {
			uAppId = null;
		}
		try {
			// Only algFlag 1 (RSA) and 0 (国密) are accepted; any other value reports status 2
			// before the service is contacted.
			if (param.algFlag != 0 && 1 != param.algFlag) {
				PublishProgressUtil.publishProgress(param, 2,
						"申请证书的类型不正确");
				return false;
			}

			if (1 != cerLenth && 2 != cerLenth) {
				PublishProgressUtil.publishProgress(param, 2,
						"申请证书的长度不正确");
				return false;
			}

			// The JSON capability reply gates both branches, and each branch also requires the
			// reply's resultCode to be 0.
			String str = CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().getCTPassInfo();
			Gson gson = new Gson();
			GetCtpassInfo getCtpassInfo = gson.fromJson(str, GetCtpassInfo.class);
			// RSA证书
			if (1 == param.algFlag) {
				if (getCtpassInfo.isIsRSA1024Enable() && getCtpassInfo.getResultCode() == 0) {
					// cerLenth 1 selects key type 25 and cerLenth 2 selects 27.
					if (1 == cerLenth) {
						typinfo = 25;
					} else {
						typinfo = 27;
					}

					// Each AIDL step uses the same pattern: a fresh one-count latch, mResultCode
					// reset to -1, a callback that stores the code and payload and counts down,
					// and then a wait of one CTPASS_AIDL_TIMEOUT_UNIT. If no callback arrives in
					// time, mResultCode is still -1 and the step counts as failed.
					final CountDownLatch countDownLatch = new CountDownLatch(1);
					mResultCode = -1;
					PublishProgressUtil.publishProgress(param, 1, "生成签名密钥对");
					CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL()
							.genSignKeyPair(ctpassId, uAppId, null, 1, typinfo, param.pcFlag, new CTPassCallback.Stub() {

								@Override
								public void callBack(int resultCode, String s) throws RemoteException {
									mResultCode = resultCode;
									mResultDesc = s;
									countDownLatch.countDown();
								}
							});

					countDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);

					// Any non-zero code ends the run here, including the -1 left by a timeout;
					// unlike later failures, no deleteUApp is issued.
					if (mResultCode != 0) {
						PublishProgressUtil.publishProgress(param, 2,
								"生产密钥对失败:" +MyStringUtil.getStrNotNull(mResultDesc));
						return false;
					}

					// RSA签名
					final GenSignKeyPairJson signKeyPairJson = JsonUtil.fromJson(mResultDesc, GenSignKeyPairJson.class);

					final CountDownLatch signCountDownLatch = new CountDownLatch(1);
					mResultCode = -1;
					// The service signs the EncryptUtils SHA-256 value of a P10 that RsaP10V2
					// builds from the new public key and subjectDn, using the uAppID and
					// containerID returned by key generation.
					CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().PrivateKeySign(
							ctpassId,
							signKeyPairJson.getuAppID(),
							signKeyPairJson.getContainerID(),
							EncryptUtils.EncryptSHA256(new String(RsaP10V2.getP10(signKeyPairJson.getPubKey(),
									param.subjectDn)),""),
							"SHA1",
							param.algFlag,
							param.pcFlag,
							new CTPassCallback.Stub() {
								@Override
								public void callBack(int resultCode, String s) throws RemoteException {
									mResultCode = resultCode;
									mResultDesc = s;
									signCountDownLatch.countDown();
								}
							});

					signCountDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);

					if (mResultCode != 0) {
						PublishProgressUtil.publishProgress(param, 2,
								"签名失败:"+MyStringUtil.getStrNotNull(mResultDesc));
						return false;
					}

					PrivKeySignJson privKeySignJson = JsonUtil.fromJson(mResultDesc,PrivKeySignJson.class);
					// The signature arrives as a hex string, and its bytes become the request's
					// signature bit string.
					DERBitString derBitString = new DERBitString(
							HexStringConvert.parseHexStr2Byte(privKeySignJson.getSignedStr()));

					// 证书请求信息
					CertificationRequestInfo certificationRequestInfo = RsaP10V2
							.getCertificationRequestInfo(param.subjectDn, signKeyPairJson.getPubKey());
					// 算法标识
					AlgorithmIdentifier algorithmIdentifier = RsaP10V2
							.getAlgorithmIdentifier(signKeyPairJson.getPubKey());
					// Combines request info over subjectDn and the public key, an algorithm
					// identifier derived from that key, and the service-made signature.
					CertificationRequest certificationRequest = new CertificationRequest(
							certificationRequestInfo, algorithmIdentifier, derBitString);
					byte[] p10bs = certificationRequest.getEncoded();
					String p10str = new String(Base64ForAH.encode(p10bs));

					// 申请证书
					if (param.httpRequestMenthed.ApplyCert(param, HexStringConvert.parseByte2HexStr(p10bs))) {
						// 下载证书
						DownloadCertResponse downloadCertResponse = param.httpRequestMenthed.downloadCert(param);
						// With nothing downloaded there is nothing to write, so the new app is
						// deleted; that callback only logs and is not awaited.
						if (downloadCertResponse == null) {
							CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().
									deleteUApp(cxGetUserInfoResponse.ctpassId,
											signKeyPairJson.getuAppID(),
											param.pcFlag,
											new CTPassCallback.Stub() {
												@Override
												public void callBack(int resultCode, String s) throws RemoteException {
													Log.d(TAG,resultCode+s);
												}
											});
							return false;
						}

						// 写证书
						final CountDownLatch writeSignCountDownLatch = new CountDownLatch(1);
						mResultCode = -1;
						CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().writeCer(ctpassId,
								signKeyPairJson.getuAppID(),
								signKeyPairJson.getContainerID(),
								true,
								Base64.decode(downloadCertResponse.getSignCert()),
								param.pcFlag,
								new CTPassCallback.Stub() {

									@Override
									public void callBack(int resultCode, String s) throws RemoteException {
										mResultCode = resultCode;
										mResultDesc = s;
										writeSignCountDownLatch.countDown();
									}
								});

						writeSignCountDownLatch.await(1, SDKLocalConfig.CTPASS_AIDL_TIMEOUT_UNIT);

						// A write failure reports WRITE_SIGN_ERROR (90020) instead of status 2,
						// logs the error, and deletes the new app.
						if (mResultCode != 0) {
							PublishProgressUtil.publishProgress(param,
									CISSConstForThird.WRITE_SIGN_ERROR,
									"写入签名证书失败:" + MyStringUtil.getStrNotNull(mResultDesc));
							Log.e(TAG, "writeCert失败:" + MyStringUtil.getStrNotNull(mResultDesc));
							CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().
									deleteUApp(cxGetUserInfoResponse.ctpassId,
											signKeyPairJson.getuAppID(),
											param.pcFlag,
											new CTPassCallback.Stub() {
												@Override
												public void callBack(int resultCode, String s) throws RemoteException {
													Log.d(TAG,resultCode+s);
												}
											});
							return false;
						}

						// 更新用户信息
						PublishProgressUtil.publishProgress(param, 1, "更新用户信息");
						if (!param.httpRequestMenthed.updateCtpassInfo(
								param,
								signKeyPairJson.getuAppID(),
								signKeyPairJson.getContainerID())) {
							PublishProgressUtil.publishProgress(param, 2,
									"updateCtpassInfo失败:");
							CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().
									deleteUApp(cxGetUserInfoResponse.ctpassId,
											signKeyPairJson.getuAppID(),
											param.pcFlag,
											new CTPassCallback.Stub() {
												@Override
												public void callBack(int resultCode, String s) throws RemoteException {
													Log.d(TAG,resultCode+s);
												}
											});
							return false;
						}
						// Blocks for two seconds between the server update and the container
						// refresh; an interrupt here falls into the catch and returns false.
						Thread.sleep(2 * 1000);

						param.presenter.refreshContainerInfoFromCiss(param);

						// The IDs are stored under the IMSI followed by "UAppid" or "ContainedId",
						// so any reader must build the same keys.
						SharedPreferencesWrapper
								.getInstance()
								.writeString(
										PhoneInfoUtil.getIMSI(mContext)
												+ "UAppid",
										signKeyPairJson.getuAppID());
						SharedPreferencesWrapper
								.getInstance()
								.writeString(
										PhoneInfoUtil.getIMSI(mContext)
												+ "ContainedId",
										signKeyPairJson.getContainerID());

						return true;
					} else {
						PublishProgressUtil.publishProgress(param, 2,
								"ApplyCert异常");
						CTPassSMServiceWrapper.getInstance().getCTPassServiceAIDL().
								deleteUApp(cxGetUserInfoResponse.ctpassId,
										signKeyPairJson.getuAppID(),
										param.pcFlag,
										new CTPassCallback.Stub() {
											@Override
											public void callBack(int resultCode, String s) throws RemoteException {
												Log.d(TAG,resultCode+s);
											}
										});
						return false;
					}
				} else {
					// Reached for either length when RSA1024 is not reported enabled or the
					// capability resultCode is non-zero.
					PublishProgressUtil.publishProgress(param, 2,
							"不支持rsa证书");
					return false;
				}
			}
			// 国密证书
			else if (param.algFlag == 0) {
				if (getCtpassInfo.isIsSM2Enable() && getCtpassInfo.getResultCode() == 0) {
					return false;
				}
				PublishProgressUtil.publishProgress(param, 2,
						"不支持国密证书");
				return false;
			}
		} catch (Exception e) {
			// Any exception, such as a RemoteException, a parse or encoding error, or an
			// interruption, is logged under "PrivKeySignCase" and turned into false.
			Log.e("PrivKeySignCase",e.getMessage(), e);
			return false;
		}
		return false;
	}

}
