/*
 * Acts as an Android-facing facade that runs text signing, hash signing, asymmetric decryption and
 * envelope parsing through SecurityServiceImplLocal, then delivers the results to the stored
 * context. Each method first writes a process code and, for most, the business ids into the static
 * Variables fields, then passes a ResultForShieldInterface callback that turns the returned
 * NetResultVo into a result object. The context must implement whichever callback interface a
 * method casts it to, and getInstance must run before any method because it sets that static
 * context. The WithCache methods read a value stored under businessUserID+"password", send it with
 * the request, and on result code "0" store the returned description under the same key. A result
 * code of "0" marks success and replaces the description with fixed text, while the other codes
 * keep the service's description.
 */
package com.renlelio.www.mobileshieldsdk;

import android.content.Context;

import com.renlelio.www.mobileshieldsdk.base.BaseShieldSDKLocal;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.ApplyCertSynResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.AsyEncAndDecResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ForgetPinResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ParseEnvelopedData;
import com.renlelio.www.mobileshieldsdk.interfaces.ResultForShieldInterface;
import com.renlelio.www.mobileshieldsdk.interfaces.SignatureByHashResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.SignatureResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.AsyResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.EnvelopedDataVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.NetResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.SignResultVo;
import com.renlelio.www.mobileshieldsdk.service.SecurityService;
import com.renlelio.www.mobileshieldsdk.service.impl.SecurityServiceImplLocal;
import com.renlelio.www.mobileshieldsdk.util.LogHelper;
import com.renlelio.www.mobileshieldsdk.util.SecurePreOperate;

public class ShieldSDKLocal extends BaseShieldSDKLocal{
	/**
	 * Replaced on every getInstance call, since each call builds a new object instead of reusing
	 * this one.
	 */
	private static ShieldSDKLocal shieldSdk;
	/**
	 * Static, so every instance shares the context from the most recent getInstance call.
	 */
	private static  Context context;
	private ApplyCertSynResultVo applyCertSynResultVo;
	/**
	 * Shared by all WithCache methods and read again inside their callbacks after the service
	 * returns.
	 */
	private static SecurePreOperate securePreOperate;
	private ShieldSDKLocal(Context context) {
		super(context);
	}
	/**
	 * Overwrites the shared context before constructing, so methods on an earlier instance also
	 * use the newest context.
	 */
	public static ShieldSDKLocal getInstance(Context context){
        ShieldSDKLocal.context = context;
        shieldSdk = new ShieldSDKLocal(context);
        return shieldSdk;
    }
	
	/**
	 * 原文签名
	 *
	 * @param srcData
	 *            签名明文
	 * @param businessUserID
	 *            业务用户编号
	 * @param businessCode
	 *            业务编码
	 * @param pin
	 *            用户pin码
	 * @param certNo
	 *            证书标识
	 */
	public void signature(byte[] srcData, final String businessUserID,final String businessCode, String pin,
                          String certNo){
		// Every text-signing method sets "07" here, and the hash variants set "08".
		Variables.processName="07";
		Variables.businessUserID=businessUserID;
		Variables.BusinessCode=businessCode;
		Variables.netWorking="1";
		SecurityService securityService=SecurityServiceImplLocal.getInstance(context);
		// The cast happens before the service call, so a context lacking SignatureResultVo throws
		// ClassCastException and nothing is signed.
		final SignatureResultVo signatureResultVo=(SignatureResultVo)context;
		securityService.signature(srcData, businessUserID, businessCode, pin,certNo,"", "", 
				new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netResultVo) {
						// Only code "0" gets the fixed success text; any other code passes the
						// service's description through unchanged.
						if("0".equals(netResultVo.getResultCode())){
							netResultVo.setResultDesc("原文签名成功");
						}
						SignResultVo signResultVo=new SignResultVo();
						signResultVo.setResultDesc(netResultVo.getResultDesc());
						signResultVo.setResultCode(netResultVo.getResultCode());
						signResultVo.setSignData(netResultVo.getSignData());
						signResultVo.setSignCert(netResultVo.getSignCert());
						// The request serial number is exposed as businessNo and the signature
						// serial as signNo.
						signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
						signatureResultVo.signatureCallBack(signResultVo);
					}
				});
	}
	
	/**
	 * 原文签名
	 *
	 * @param srcData
	 *            签名明文
	 * @param businessUserID
	 *            业务用户编号
	 * @param businessCode
	 *            业务编码
	 * @param pin
	 *            用户pin码
	 * @param certNo
	 *            证书标识
	 *@param ID_NUMBER 身份证号码
	 */
	public void signature(byte[] srcData, final String businessUserID,final String businessCode, String pin,
			  String certNo, String ID_NUMBER){
		Variables.processName="07";
		Variables.businessUserID=businessUserID;
		Variables.BusinessCode=businessCode;
		Variables.netWorking="1";
		SecurityService securityService=SecurityServiceImplLocal.getInstance(context);
		final SignatureResultVo signatureResultVo=(SignatureResultVo)context;
		// Same flow as the overload above, except ID_NUMBER is sent in the last string slot, where
		// that overload sends "".
		securityService.signature(srcData, businessUserID, businessCode, pin,certNo,"", ID_NUMBER, 
				new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netResultVo) {
						if("0".equals(netResultVo.getResultCode())){
							netResultVo.setResultDesc("原文签名成功");
						}
						SignResultVo signResultVo=new SignResultVo();
						signResultVo.setResultDesc(netResultVo.getResultDesc());
						signResultVo.setResultCode(netResultVo.getResultCode());
						signResultVo.setSignData(netResultVo.getSignData());
						signResultVo.setSignCert(netResultVo.getSignCert());
						signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
						signatureResultVo.signatureCallBack(signResultVo);
					}
				});
	}
	
	/**
	 * 原文签名带cache
	 *
	 * @param srcData
	 *            签名明文
	 * @param businessUserID
	 *            业务用户编号
	 * @param businessCode
	 *            业务编码
	 * @param pin
	 *            用户pin码
	 * @param certNo
	 *            证书标识
	 */
	public void signatureWithCache(byte[] srcData,final String businessUserID, String businessCode,
			String pin, String certNo){
		Variables.processName="07";
		Variables.businessUserID=businessUserID;
		Variables.BusinessCode=businessCode;
		Variables.netWorking="1";
		
		// Created once and kept static, on the application context, so it keeps no activity.
		if(securePreOperate==null){
			securePreOperate=new SecurePreOperate(context.getApplicationContext());
		}
		// The cached value fills the slot where the plain signature sends "", and it is read
		// before the service is called.
		String cache =securePreOperate.getCache(businessUserID+"password");
		SecurityService securityService=SecurityServiceImplLocal.getInstance(context);
		final SignatureResultVo signatureResultVo=(SignatureResultVo)context;
		securityService.signature(srcData, businessUserID, businessCode, pin,certNo,cache, "",
				new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netResultVo) {
						if("0".equals(netResultVo.getResultCode())){
							// The description is cached before it is replaced with the fixed text;
							// reversing these two steps would store the fixed text instead of the
							// returned value.
							securePreOperate.setCache(businessUserID+"password", netResultVo.getResultDesc());
							netResultVo.setResultDesc("签名成功");
						}							
						SignResultVo signResultVo=new SignResultVo();
						signResultVo.setResultDesc(netResultVo.getResultDesc());
						signResultVo.setResultCode(netResultVo.getResultCode());
						signResultVo.setSignData(netResultVo.getSignData());
						signResultVo.setSignCert(netResultVo.getSignCert());
						signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
						signatureResultVo.signatureCallBack(signResultVo);
					}
				});
	}
	
	/**
	 * 摘要签名
	 *
	 * @param palinText
	 *        签名的摘要明文
	 * @param palinTextHashAlog
	 *        签名明文的摘要算法 
	 * @param businessUserID
	 *        业务用户编号
	 * @param businessCode
	 *        业务编码
	 * @param pin
	 *        用户pin码
	 * @param certNo
	 *            证书标识
	 */
	public void signatureByHash(byte[] palinText, int palinTextHashAlog, final String businessUserID,
			final String businessCode, String pin, String certNo){
		Variables.processName="08";
		Variables.businessUserID=businessUserID;
		Variables.BusinessCode=businessCode;
		Variables.netWorking="1";
		SecurityService securityService=SecurityServiceImplLocal.getInstance(context);
		final SignatureByHashResultVo signatureByHashResultVo=(SignatureByHashResultVo)context;
		// The hash-algorithm int is passed to the service unchanged, and "" fills the cache slot.
		securityService.signatureByHash(palinText, palinTextHashAlog, businessUserID, businessCode, pin, certNo,
				"",new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netResultVo) {
						if("0".equals(netResultVo.getResultCode())){
							netResultVo.setResultDesc("摘要签名成功");
						} 
						SignResultVo signResultVo=new SignResultVo();
						signResultVo.setResultDesc(netResultVo.getResultDesc());
						signResultVo.setResultCode(netResultVo.getResultCode());
						signResultVo.setSignData(netResultVo.getSignData());
						signResultVo.setSignCert(netResultVo.getSignCert());
						signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
						signatureByHashResultVo.signatureByHashCallBack(signResultVo);
					}
				});
	}

	/**
	 * 摘要签名 带cache
	 *
	 * @param palinText
	 *        签名的摘要明文
	 * @param palinTextHashAlog
	 *        签名明文的摘要算法
	 * @param businessUserID
	 *        业务用户编号
	 * @param businessCode
	 *        业务编码
	 * @param pin
	 *        用户pin码
	 * @param certNo
	 *            证书标识
	 */
	public void signatureByHashWithCache(byte[] palinText, int palinTextHashAlog, final String businessUserID,
			final String businessCode, String pin, String certNo){
		Variables.processName="08";
		Variables.businessUserID=businessUserID;
		Variables.BusinessCode=businessCode;
		Variables.netWorking="1";
		
		if(securePreOperate==null){
			securePreOperate=new SecurePreOperate(context.getApplicationContext());
		}
		// Uses the same key as signatureWithCache, so the two methods read and write one shared
		// entry per user.
		String cache =securePreOperate.getCache(businessUserID+"password");
		
		SecurityService securityService=SecurityServiceImplLocal.getInstance(ShieldSDKLocal.context);
		final SignatureByHashResultVo signatureByHashResultVo=(SignatureByHashResultVo)context;
		securityService.signatureByHash(palinText, palinTextHashAlog, businessUserID, businessCode, pin, certNo, cache, new ResultForShieldInterface() {
			
			@Override
			public void callback(NetResultVo netResultVo) {
				if("0".equals(netResultVo.getResultCode())){
					// As in the text-signing cache method, storing before overwriting keeps the
					// returned description in the cache.
					securePreOperate.setCache(businessUserID+"password", netResultVo.getResultDesc());
					netResultVo.setResultDesc("签名成功");
				}
				SignResultVo signResultVo=new SignResultVo();
				signResultVo.setResultDesc(netResultVo.getResultDesc());
				signResultVo.setResultCode(netResultVo.getResultCode());
				signResultVo.setSignData(netResultVo.getSignData());
				signResultVo.setSignCert(netResultVo.getSignCert());
				signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
				signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
				signatureByHashResultVo.signatureByHashCallBack(signResultVo);
			}
		});
		
	}
	
	/**原文签名带忘记密码回掉
	 * @param srcData 原文
	 * @param businessUserID
	 * @param businessCode
	 * @param pin
	 * @param certNo 证书算上标识
	 * */
	public void signature(byte[] srcData, final String businessUserID,final String businessCode, String pin,
			  String certNo, String serviceURL, String forgetPinServiceURL, String ID_NUMBER){		
		Variables.processName="07";
		Variables.businessUserID=businessUserID;
		Variables.BusinessCode=businessCode;
		Variables.netWorking="1";
		SecurityService securityService=SecurityServiceImplLocal.getInstance(ShieldSDKLocal.context);
		final SignatureResultVo signatureResultVo=(SignatureResultVo)context;
		// Both casts run up front, so the context must implement SignatureResultVo and
		// ForgetPinResultVo even if the forget-PIN branch never fires.
		final ForgetPinResultVo authenticationResultVo=(ForgetPinResultVo)context;
		securityService.signature(srcData, businessUserID, businessCode, pin,certNo, "", serviceURL, forgetPinServiceURL,ID_NUMBER, 
				new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netResultVo) {
						// Code "9999" is routed only to forgetPinCallBack, and no SignResultVo is
						// delivered for that response.
						if("9999".equals(netResultVo.getResultCode())){							
							LogHelper.e("-----密码重置  业务方审核用户信息回调------", "密码重置  业务方审核用户信息回调");
							authenticationResultVo.forgetPinCallBack();
						}else{
							if("0".equals(netResultVo.getResultCode())){
								netResultVo.setResultDesc("原文签名成功");
							}
							SignResultVo signResultVo=new SignResultVo();
							signResultVo.setResultDesc(netResultVo.getResultDesc());
							signResultVo.setResultCode(netResultVo.getResultCode());
							signResultVo.setSignData(netResultVo.getSignData());
							signResultVo.setSignCert(netResultVo.getSignCert());
							signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
							signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
							signatureResultVo.signatureCallBack(signResultVo);							
						}
					}
				});
	}
	
	/**摘要签名带忘记密码回掉
	 * @param srcData 原文
	 * @param businessUserID
	 * @param businessCode
	 * @param pin
	 * @param certNo 证书算上标识
	 * */
	public void signatureByHash(byte[] srcData, int Alog, final String businessUserID,final String businessCode, String pin,
			  String certNo, String serviceURL, String forgetPinServiceURL, String ID_NUMBER){	
		Variables.processName="08";
		Variables.businessUserID=businessUserID;
		Variables.BusinessCode=businessCode;
		Variables.netWorking="1";
		SecurityService securityService=SecurityServiceImplLocal.getInstance(ShieldSDKLocal.context);
		final SignatureByHashResultVo signatureByHashResultVo=(SignatureByHashResultVo)context;
		final ForgetPinResultVo authenticationResultVo=(ForgetPinResultVo)context;
		// Uses the service overload that also takes serviceURL and forgetPinServiceURL, with "" in
		// the cache slot.
		securityService.signatureByHash(srcData, Alog, businessUserID, businessCode, pin, certNo, "", serviceURL, forgetPinServiceURL,ID_NUMBER, 
				new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netResultVo) {
						// As in the text version, "9999" triggers forgetPinCallBack alone; every
						// other code becomes a SignResultVo.
						if("9999".equals(netResultVo.getResultCode())){
							authenticationResultVo.forgetPinCallBack();
						}else{
							if("0".equals(netResultVo.getResultCode())){
								netResultVo.setResultDesc("摘要签名成功");
							}
							SignResultVo signResultVo=new SignResultVo();
							signResultVo.setResultDesc(netResultVo.getResultDesc());
							signResultVo.setResultCode(netResultVo.getResultCode());
							signResultVo.setSignData(netResultVo.getSignData());
							signResultVo.setSignCert(netResultVo.getSignCert());
							signResultVo.setBusinessNo(netResultVo.getSerialNumberForRequest());
							signResultVo.setSignNo(netResultVo.getSerialNumberForSignature());
							signatureByHashResultVo.signatureByHashCallBack(signResultVo);
						}
					}
				});
	}
	
	/**
	 * 非对称解密
	 * @param businessUserID
	 * @param BusinessCode
	 * @param inAsyEncAndDecType
	 * @param inAsyEncAndDecData
	 */
	public void asyDecrypt(String businessUserID, String BusinessCode, int inAsyEncAndDecType, byte[] inAsyEncAndDecData){
		// Unlike the signing methods, this does not set Variables.businessUserID or
		// Variables.BusinessCode, so they keep whatever values the last call wrote.
		Variables.processName="15";
		Variables.netWorking="1";
		 final AsyEncAndDecResultVo encAndDecResultVo=(AsyEncAndDecResultVo)context;
		// "" is sent as the cache or PIN argument; only the decrypted data, code and description
		// reach the caller.
		SecurityServiceImplLocal.getInstance(ShieldSDKLocal.context).asyDecrypt(businessUserID, BusinessCode, inAsyEncAndDecType,inAsyEncAndDecData,"" , new ResultForShieldInterface() {
			
			@Override
			public void callback(NetResultVo netResultVo) {
				if("0".equals(netResultVo.getResultCode())){
					netResultVo.setResultDesc("非对称解密成功");
				}
				AsyResultVo asyResultVo=new AsyResultVo();
				asyResultVo.setResultCode(netResultVo.getResultCode());
				asyResultVo.setResultDesc(netResultVo.getResultDesc());
				asyResultVo.setDecData(netResultVo.getDecData());
				encAndDecResultVo.AsyEncAndDecCallBack(asyResultVo);
			
			}
		});
	}
	
	/**
	 *  非对称解密 带cahce
	 * @param businessUserID
	 * @param BusinessCode
	 * @param inAsyEncAndDecType
	 * @param inAsyEncAndDecData
	 */
	public void asyDecryptWithCache( final String businessUserID,String BusinessCode, int inAsyEncAndDecType, byte[] inAsyEncAndDecData){
		Variables.processName="15";
		Variables.netWorking="1";
		if(securePreOperate==null){
			securePreOperate=new SecurePreOperate(context.getApplicationContext());
		}
		final AsyEncAndDecResultVo encAndDecResultVo=(AsyEncAndDecResultVo)context;
		// The cached value is sent in the slot where asyDecrypt sends "".
		String pin =securePreOperate.getCache(businessUserID+"password");
		SecurityServiceImplLocal.getInstance(ShieldSDKLocal.context).asyDecrypt(businessUserID, BusinessCode, inAsyEncAndDecType,inAsyEncAndDecData,pin , new ResultForShieldInterface() {
		
			
			@Override
			public void callback(NetResultVo netResultVo) {
				if("0".equals(netResultVo.getResultCode())){
					   // Caches the returned description before replacing it, under the same key
					   // the signing methods use.
					   securePreOperate.setCache(businessUserID+"password", netResultVo.getResultDesc());
					netResultVo.setResultDesc("非对称解密成功");
				}
				AsyResultVo asyResultVo=new AsyResultVo();
				asyResultVo.setResultCode(netResultVo.getResultCode());
				asyResultVo.setResultDesc(netResultVo.getResultDesc());
				asyResultVo.setDecData(netResultVo.getDecData());
				encAndDecResultVo.AsyEncAndDecCallBack(asyResultVo);
			
			}
		});
	}
	
	/**
	 * 
	 * @param businessUserID 业务用户编号
	 * @param BusinessCode 业务编码
	 * @param pin 用户pin码
	 * @param certNo 证书标识
	 * @param inEnvelopedData 需要解密的信封数据
	 */
	public void disEnvelopedDataWithCach(final String businessUserID,String BusinessCode, String pin, String certNo, String inEnvelopedData){
		Variables.processName="20";
		Variables.businessUserID=businessUserID;
		Variables.BusinessCode=BusinessCode;
		Variables.netWorking="1";
		if(securePreOperate==null){
			securePreOperate=new SecurePreOperate(context.getApplicationContext());
		}
		// The value sent to the service comes from the cache under businessUserID+"password" and
		// takes the place of the pin argument.
		pin =securePreOperate.getCache(businessUserID+"password");
		final ParseEnvelopedData parseEnvelopedData=(ParseEnvelopedData)context;
		SecurityServiceImplLocal.getInstance(context).ParseP7EnvelopedData(businessUserID, BusinessCode, inEnvelopedData, pin, new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netResultVo) {
				if("0".equals(netResultVo.getResultCode())){
					   // On success the returned description becomes the new cache entry before
					   // the fixed text replaces it.
					   securePreOperate.setCache(businessUserID+"password", netResultVo.getResultDesc());
					netResultVo.setResultDesc("成功");
				}
				// Carries only the decrypted data, code and description, with no signature or
				// serial fields.
				EnvelopedDataVo envelopedDataVo=new EnvelopedDataVo();
				envelopedDataVo.setDecData(netResultVo.getDecData());
				envelopedDataVo.setResultCode(netResultVo.getResultCode());
				envelopedDataVo.setResultDesc(netResultVo.getResultDesc());
				parseEnvelopedData.parseEnvelopedDataCallBack(envelopedDataVo);
			}
		});
	}
	
	
	/**
	 * 
	 * @param businessUserID 业务用户编号
	 * @param BusinessCode 业务编码
	 * @param pin 用户pin码
	 * @param certNo 证书标识
	 * @param inEnvelopedData 需要解密的信封数据
	 */
	public void disEnvelopedData(String businessUserID, String BusinessCode, String pin, String certNo, String inEnvelopedData){
		Variables.processName="20";
		Variables.businessUserID=businessUserID;
		Variables.BusinessCode=BusinessCode;
		Variables.netWorking="1";
		
		SecurityService securityService=SecurityServiceImplLocal.getInstance(context);
		final ParseEnvelopedData parseEnvelopedData=(ParseEnvelopedData)context;
		// "" is sent where the cache variant sends the cached value.
		securityService.ParseP7EnvelopedData(businessUserID, BusinessCode, inEnvelopedData, "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netResultVo) {
				if("0".equals(netResultVo.getResultCode())){
					netResultVo.setResultDesc("成功");
				}
				EnvelopedDataVo envelopedDataVo=new EnvelopedDataVo();
				envelopedDataVo.setDecData(netResultVo.getDecData());
				envelopedDataVo.setResultCode(netResultVo.getResultCode());
				envelopedDataVo.setResultDesc(netResultVo.getResultDesc());
				parseEnvelopedData.parseEnvelopedDataCallBack(envelopedDataVo);
			}
		});
	}
}
