/*
 * Exposes certificate and crypto operations as calls that report back through listener interfaces:
 * applying for, downloading, updating, re-applying and importing certificates; building CSRs;
 * signing; asymmetric decryption; opening enveloped data; and signing and verifying PDFs. Each
 * operation first writes a process code, and usually the user ID and business code, into the
 * static Variables fields. It then gets a CertService or SecurityService for the stored static
 * context and hands it an anonymous ResultForShieldInterface. That callback copies selected
 * NetResultVo fields into a result object for the caller and passes it to a listener. Most
 * operations come in two forms: one casts the static context to the listener interface, the other
 * takes the listener as a parameter. The cache-using forms read a value from SecurePreOperate
 * before the request and write one back when the result code is "0".
 */
package com.renlelio.www.mobileshieldsdk;

import android.content.Context;
import android.util.Base64;

import com.renlelio.www.mobileshieldsdk.base.BaseShieldSDK;
import com.renlelio.www.mobileshieldsdk.common.factory.ServiceFactory;
import com.renlelio.www.mobileshieldsdk.common.factory.impl.ServiceFactoryImpl;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.ApplyCertByAuthVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ApplyCertCompanyResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ApplyCertSynResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.AsyEncAndDecResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.DownLoadCerResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ElectronicSignResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ForgetPinResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.GenerateCSRResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.GenerateCompanyCSRResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ImportCertInfoVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ParseEnvelopedData;
import com.renlelio.www.mobileshieldsdk.interfaces.ReApplyCertResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.ResultForShieldInterface;
import com.renlelio.www.mobileshieldsdk.interfaces.SignatureByHashResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.SignatureResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.UpdateCertResultVo;
import com.renlelio.www.mobileshieldsdk.interfaces.UpdateCertUserInfoResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.AsyResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.CSRResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ElectronicSignResult;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.Enterprise;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.EnvelopedDataVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.NetResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultByAuthVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultCompanyVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.SignResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.User;
import com.renlelio.www.mobileshieldsdk.service.CertService;
import com.renlelio.www.mobileshieldsdk.service.SecurityService;
import com.renlelio.www.mobileshieldsdk.service.impl.SecurityServiceImpl;
import com.renlelio.www.mobileshieldsdk.util.LogHelper;
import com.renlelio.www.mobileshieldsdk.util.SecurePreOperate;

public class ShieldSDK extends BaseShieldSDK {
	/**
	 * Static, so every instance shares it. Each getInstance call replaces it, and all operations
	 * use whichever context was stored last, including those called on instances created earlier.
	 * It feeds both the service lookups and the listener casts, so it must also implement
	 * whichever listener interface a context-based overload casts to.
	 */
	private static Context context;
	/**
	 * Written only by the context-based applyCert and applyCertAsyn overloads. Their callbacks
	 * read this field when the result arrives instead of capturing a local, so they use whatever
	 * value it holds at that moment.
	 */
	private ApplyCertSynResultVo applyCertSynResultVo;
	/**
	 * Created lazily by the first cache-using call, bound to the context current at that moment.
	 * It is then kept for all later calls, even after getInstance stores a different context.
	 */
	private static SecurePreOperate securePreOperate;
	/**
	 * Set by every getInstance call to the instance it returns.
	 */
	private static ShieldSDK shieldSdk ;
	
	/**
	 * Private, so instances come only from getInstance. The context is also passed up to
	 * BaseShieldSDK.
	 */
	private ShieldSDK(Context context) {
		super(context);
	}
	
	/**
	 * Each call builds a fresh ShieldSDK and overwrites both static fields; there is no reuse of
	 * an earlier instance. It must run before any operation, because every operation reads the
	 * static context. Before the first call the context is null: the service factories then
	 * receive null, and the casts in the context-based overloads yield null listeners, which the
	 * callbacks would dereference.
	 */
	public static ShieldSDK getInstance(Context context){
		ShieldSDK.context = context; 
		return shieldSdk = new ShieldSDK(context);
	}
	
	/**
	 * 申请证书，结果回调给 context
	 * 
	 * @param user
	 * @param businessUserID
	 * @param businessCode
	 */
	public void applyCert(User user, String businessUserID, String businessCode) {
		// These Variables fields are global and are overwritten by the next operation. Anything
		// that reads them while a request is pending sees the latest call's values, which may not
		// be this call's. Process code "00" is shared by all applyCert, applyCertAsyn,
		// applyCertByAuth and applyCertByPhone overloads.
		Variables.processName = "00";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		// The cast runs before the request is built. A context that does not implement
		// ApplyCertSynResultVo throws ClassCastException here, and nothing is sent to the service.
		applyCertSynResultVo = (ApplyCertSynResultVo) context;
		CertService certservice = serviceFactory.getCertService();
		// "1001" is the only difference from applyCertAsyn, which passes "1002" in this position.
		// The last string argument is empty in every applyCert overload.
		certservice.applyCert(user, businessUserID, businessCode, "1001", "",
				new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				// Only the result code and description cross to the listener. Other NetResultVo
				// fields, such as certificates or the equipment ID, are not copied on this path.
				ResultVo resultVo = new ResultVo();
				resultVo.setResultCode(netresultVo.getResultCode());
				resultVo.setResultDesc(netresultVo.getResultDesc());
				applyCertSynResultVo.applyCertSynCallBack(resultVo);
			}
		});
	}

	/**
	 * 申请证书
	 * 
	 * @param user
	 * @param businessUserID
	 * @param businessCode
	 * @param applyCertSynResultVo
	 *            applyCert回调
	 */
	public void applyCert(User user, String businessUserID, String businessCode,
						  ApplyCertSynResultVo applyCertSynResultVo) {
		// Same request as the context-based overload, but the listener comes from the parameter.
		// The parameter shadows the instance field, so the field is not written here and the
		// context need not implement ApplyCertSynResultVo. The context is still used to obtain the
		// service factory.
		Variables.processName = "00";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certservice = serviceFactory.getCertService();
		certservice.applyCert(user, businessUserID, businessCode, "1001", "",
				new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				ResultVo resultVo = new ResultVo();
				resultVo.setResultCode(netresultVo.getResultCode());
				resultVo.setResultDesc(netresultVo.getResultDesc());
				applyCertSynResultVo.applyCertSynCallBack(resultVo);
			}
		});
	}

	/**
	 * 异步申请证书
	 * 
	 * @param user
	 * @param businessUserID
	 * @param businessCode
	 */
	public void applyCertAsyn(User user, String businessUserID, String businessCode) {
		// Matches applyCert(User, String, String) step for step, except that the service receives
		// "1002" instead of "1001". The listener is stored in the same shared field first, so the
		// two methods can overwrite each other's listener reference on one instance.
		Variables.processName = "00";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		applyCertSynResultVo = (ApplyCertSynResultVo) context;
		ServiceFactoryImpl.getInstance(context).getCertService().applyCert(user, businessUserID, businessCode,
				"1002", "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				ResultVo resultVo = new ResultVo();
				resultVo.setResultCode(netresultVo.getResultCode());
				resultVo.setResultDesc(netresultVo.getResultDesc());
				applyCertSynResultVo.applyCertSynCallBack(resultVo);
			}
		});
	}

	/**
	 * 异步申请证书
	 * 
	 * @param user
	 * @param businessUserID
	 * @param businessCode
	 * @param applyCertSynResultVo
	 */
	public void applyCertAsyn(User user, String businessUserID, String businessCode,
							  ApplyCertSynResultVo applyCertSynResultVo) {
		// Parameter-listener form of applyCertAsyn: it sends "1002" and leaves the instance field
		// alone.
		Variables.processName = "00";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactoryImpl.getInstance(context).getCertService().applyCert(user, businessUserID, businessCode,
				"1002", "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				ResultVo resultVo = new ResultVo();
				resultVo.setResultCode(netresultVo.getResultCode());
				resultVo.setResultDesc(netresultVo.getResultDesc());
				applyCertSynResultVo.applyCertSynCallBack(resultVo);
			}
		});
	}

	/**
	 * 下载证书
	 * 
	 * @param businessUserID
	 * @param businessCode
	 */
	public void downLoadCer(String businessUserID, String businessCode) {
		// Process code "16". The cast below comes before the request, so a context lacking
		// DownLoadCerResultVo fails with ClassCastException and nothing is sent.
		Variables.processName = "16";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		DownLoadCerResultVo downLoadCerResultVo = (DownLoadCerResultVo) context;
		CertService certservice = serviceFactory.getCertService();
		// The third argument is always empty here. Only the code and description reach the
		// listener, so any downloaded certificate data stays in the service layer.
		certservice.DownLoadCert(businessUserID, businessCode, 
                     "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {

				ResultVo resultVo = new ResultVo();
				resultVo.setResultCode(netresultVo.getResultCode());
				resultVo.setResultDesc(netresultVo.getResultDesc());
				downLoadCerResultVo.downLoadCerCallBack(resultVo);
			}
		});
	}

	/**
	 * Same as the context-based overload but with an explicit listener. The context is still
	 * needed for ServiceFactoryImpl.
	 */
	public void downLoadCer(String businessUserID, String businessCode, DownLoadCerResultVo downLoadCerResultVo) {
		Variables.processName = "16";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certservice = serviceFactory.getCertService();
		certservice.DownLoadCert(businessUserID, businessCode,  "",
   new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				ResultVo resultVo = new ResultVo();
				resultVo.setResultCode(netresultVo.getResultCode());
				resultVo.setResultDesc(netresultVo.getResultDesc());
				downLoadCerResultVo.downLoadCerCallBack(resultVo);
			}
		});
	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 */
	public void applyCertByAuth(String businessUserID, String businessCode) {
		// Unlike applyCert, no User and no "1001"/"1002" code is sent. The service gets only the
		// user ID, the business code and an empty string.
		Variables.processName = "00";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ApplyCertByAuthVo applyCertByAuthVo = (ApplyCertByAuthVo) context;
		ServiceFactoryImpl.getInstance(context).getCertService().applyCertByAuth(businessUserID, businessCode,"",  new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				// Besides code and description, this path copies the business user ID and both
				// certificates. getEncCert feeds setEnCert and getSignCert feeds setSignCert.
				ResultByAuthVo resultByAuthVo = new ResultByAuthVo();
				resultByAuthVo.setResultCode(netresultVo.getResultCode());
				resultByAuthVo.setResultDesc(netresultVo.getResultDesc());
				resultByAuthVo.setBusinessUserID(netresultVo.getBusinessUserID());
				resultByAuthVo.setEnCert(netresultVo.getEncCert());
				resultByAuthVo.setSignCert(netresultVo.getSignCert());
				applyCertByAuthVo.applyCertSynCallBack(resultByAuthVo);
			}
		});
	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param applyCertByAuthVo
	 */
	public void applyCertByAuth(String businessUserID, String businessCode, ApplyCertByAuthVo applyCertByAuthVo) {
		// Parameter-listener form of applyCertByAuth; the request and the field mapping are
		// identical.
		Variables.processName = "00";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactoryImpl.getInstance(context).getCertService().applyCertByAuth(businessUserID, businessCode,"",  new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				ResultByAuthVo resultByAuthVo = new ResultByAuthVo();
				resultByAuthVo.setResultCode(netresultVo.getResultCode());
				resultByAuthVo.setResultDesc(netresultVo.getResultDesc());
				resultByAuthVo.setBusinessUserID(netresultVo.getBusinessUserID());
				resultByAuthVo.setEnCert(netresultVo.getEncCert());
				resultByAuthVo.setSignCert(netresultVo.getSignCert());
				applyCertByAuthVo.applyCertSynCallBack(resultByAuthVo);
			}
		});
	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 */
	public void applyCertByPhone(String businessUserID, String businessCode) {
		// Sends "1001" like applyCert but carries no User object. It reuses the ApplyCertByAuthVo
		// listener type and its applyCertSynCallBack method.
		Variables.processName = "00";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		ApplyCertByAuthVo applyCertByAuthVo = (ApplyCertByAuthVo) context;
		CertService certservice = serviceFactory.getCertService();
		certservice.applyCertByPhone(businessUserID, businessCode, "1001", "",
				new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						// Only code and description are set. Unlike applyCertByAuth, the user ID
						// and certificates are never filled in on this path, so a listener shared
						// by both methods cannot rely on them.
						ResultByAuthVo resultByAuthVo = new ResultByAuthVo();
						resultByAuthVo.setResultCode(netresultVo.getResultCode());
						resultByAuthVo.setResultDesc(netresultVo.getResultDesc());
						applyCertByAuthVo.applyCertSynCallBack(resultByAuthVo);
					}
				});

	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param applyCertByAuthVo
	 */
	public void applyCertByPhone(String businessUserID, String businessCode, ApplyCertByAuthVo applyCertByAuthVo) {
		// Parameter-listener form of applyCertByPhone, also sending "1001".
		Variables.processName = "00";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certservice = serviceFactory.getCertService();
		certservice.applyCertByPhone(businessUserID, businessCode,  "1001", "",
				new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						ResultByAuthVo resultByAuthVo = new ResultByAuthVo();
						resultByAuthVo.setResultCode(netresultVo.getResultCode());
						resultByAuthVo.setResultDesc(netresultVo.getResultDesc());
						applyCertByAuthVo.applyCertSynCallBack(resultByAuthVo);
					}
				});
	}

	


	/**
	 * 原文签名
	 * 
	 * @param bytes
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param useCE
	 */
	public void signature(byte[] bytes, String businessUserID, String businessCode, String uuid, String useCE)
	{
		// Process code "07" is shared by every signature and signatureWithCache overload.
		// SecurityServiceImpl is obtained directly here, whereas the decryption and envelope
		// methods go through ServiceFactoryImpl.getSecurityService.
		Variables.processName = "07";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		SecurityService securityService = SecurityServiceImpl.getInstance(context);
		SignatureResultVo signatureResultVo = (SignatureResultVo) context;
		securityService.signature(bytes, businessUserID, businessCode, uuid, useCE,
				"", "", new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						// Only code "0" replaces the description with the fixed success text; any
						// other code keeps the service's own description. Because "0".equals is
						// called on the literal, a null code takes the non-success path instead of
						// throwing.
						if ("0".equals(netresultVo.getResultCode())) {
							netresultVo.setResultDesc("原文签名成功");
						}
						SignResultVo signResultVo = new SignResultVo();
						signResultVo.setResultDesc(netresultVo.getResultDesc());
						signResultVo.setResultCode(netresultVo.getResultCode());
						signResultVo.setSignData(netresultVo.getSignData());
						signResultVo.setSignCert(netresultVo.getSignCert());
						// Request serial number becomes businessNo and signature serial number
						// becomes signNo. Keep this pairing in every signing callback, since
						// listeners read the same SignResultVo fields whichever overload produced
						// them.
						signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
						signatureResultVo.signatureCallBack(signResultVo);

					}
				});
	}

	/**
	 * 原文签名
	 * 
	 * @param bytes
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param useCE
	 * @param signatureResultVo
	 */
	public void signature(byte[] bytes, String businessUserID, String businessCode, String uuid, String useCE,
                      SignatureResultVo signatureResultVo) {
		// Parameter-listener form. The context is used only to obtain SecurityServiceImpl, not
		// cast.
		Variables.processName = "07";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		SecurityService securityService = SecurityServiceImpl.getInstance(context);

		securityService.signature(bytes, businessUserID, businessCode, uuid, useCE,
				"", "", new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						if ("0".equals(netresultVo.getResultCode())) {
							netresultVo.setResultDesc("原文签名成功");
						}
						SignResultVo signResultVo = new SignResultVo();
						signResultVo.setResultDesc(netresultVo.getResultDesc());
						signResultVo.setResultCode(netresultVo.getResultCode());
						signResultVo.setSignData(netresultVo.getSignData());
						signResultVo.setSignCert(netresultVo.getSignCert());
						signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
						signatureResultVo.signatureCallBack(signResultVo);

					}
				});

	}
	/**
	 * Takes its listener from the context, like the first overload. It forwards signData as the
	 * seventh service argument, where the other plain signature overloads pass an empty string;
	 * the sixth stays empty.
	 */
	public void signature(byte[] bytes, String businessUserID, String businessCode, String uuid, String useCE,
					String signData) {
		Variables.processName = "07";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		SecurityService securityService = SecurityServiceImpl.getInstance(context);
		SignatureResultVo signatureResultVo = (SignatureResultVo) context;
		securityService.signature(bytes, businessUserID, businessCode, uuid, useCE,
				"", signData, new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						if ("0".equals(netresultVo.getResultCode())) {
							netresultVo.setResultDesc("原文签名成功");
						}
						SignResultVo signResultVo = new SignResultVo();
						signResultVo.setResultDesc(netresultVo.getResultDesc());
						signResultVo.setResultCode(netresultVo.getResultCode());
						signResultVo.setSignData(netresultVo.getSignData());
						signResultVo.setSignCert(netresultVo.getSignCert());
						signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
						signatureResultVo.signatureCallBack(signResultVo);

					}
				});

	}
	

	/**
	 * 原文签名，使用缓存的PIN
	 * 
	 * @param bytes
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param useCE
	 */
        public void signatureWithCache(byte[] bytes, String businessUserID, String businessCode, String uuid,
                       String useCE)
               {
                Variables.processName = "07";
                Variables.businessUserID = businessUserID;
                Variables.BusinessCode = businessCode;
                // Lazy creation binds SecurePreOperate to the context current at the first
                // cache-using call. Every later cache-using call reuses that same object.
                if (null == securePreOperate) {
                        securePreOperate = new SecurePreOperate(context);
                    }
                // The key is the user ID with "password" appended; for example, user ID "u01"
                // gives key "u01password". The value read here goes into the sixth service
                // argument, which the plain signature overloads leave empty.
                String pin = securePreOperate.getCache(businessUserID + "password");
                SecurityService securityService = SecurityServiceImpl.getInstance(context);
                SignatureResultVo signatureResultVo = (SignatureResultVo) context;

                securityService.signature(bytes, businessUserID, businessCode, uuid, useCE,
                                pin, "", new ResultForShieldInterface() {
                    @Override
                    public void callback(NetResultVo netresultVo) {
                            // On "0", the service's description is written to the cache under the
                            // same key before being replaced by the fixed text. Swapping these two
                            // lines would cache the fixed text instead. On any other code the
                            // cache is left unchanged and the description passes through.
                            if ("0".equals(netresultVo.getResultCode())) {
                                    securePreOperate.setCache(businessUserID + "password", netresultVo.getResultDesc());
                                    netresultVo.setResultDesc("签名成功");
                                }
                            SignResultVo signResultVo = new SignResultVo();
                            signResultVo.setResultDesc(netresultVo.getResultDesc());
                            signResultVo.setResultCode(netresultVo.getResultCode());
                            signResultVo.setSignData(netresultVo.getSignData());
                            signResultVo.setSignCert(netresultVo.getSignCert());
                            signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
                            signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
                            signatureResultVo.signatureCallBack(signResultVo);

                    }

            });
            }

	/**
	 * 原文签名，使用缓存的PIN
	 * 
	 * @param bytes
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param useCE
	 * @param signatureResultVo
	 */
	public void signatureWithCache(byte[] bytes, String businessUserID, String businessCode, String uuid,
			String useCE, SignatureResultVo signatureResultVo)
	{
		// Parameter-listener form of signatureWithCache. It reads and writes the same shared
		// SecurePreOperate entry.
		Variables.processName = "07";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		if (null == securePreOperate) {
			securePreOperate = new SecurePreOperate(context);
		}
		String pin = securePreOperate.getCache(businessUserID + "password");
		SecurityService securityService = SecurityServiceImpl.getInstance(context);

		securityService.signature(bytes, businessUserID, businessCode, uuid, useCE, pin,
				"", new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						if ("0".equals(netresultVo.getResultCode())) {
							// Same ordering as above: the description is cached first and only
							// then overwritten for the listener.
							securePreOperate.setCache(businessUserID + "password", netresultVo.getResultDesc());
							netresultVo.setResultDesc("签名成功");
						}
						SignResultVo signResultVo = new SignResultVo();
						signResultVo.setResultDesc(netresultVo.getResultDesc());
						signResultVo.setResultCode(netresultVo.getResultCode());
						signResultVo.setSignData(netresultVo.getSignData());
						signResultVo.setSignCert(netresultVo.getSignCert());
						signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
						signatureResultVo.signatureCallBack(signResultVo);

					}
				});

	}

	/**
	 * 摘要签名
	 * 
	 * @param bytes
	 * @param spcHashAlg
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param userCE
	 */
	public void signatureByHash(byte[] bytes, int spcHashAlg, String businessUserID, String businessCode, String uuid,
                        String userCE) {
		// Process code "08" is shared by every signatureByHash variant. spcHashAlg is forwarded
		// unchanged as an int.
		Variables.processName = "08";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		SecurityService securityService = SecurityServiceImpl.getInstance(context);
		SignatureByHashResultVo signatureByHashResultVo = (SignatureByHashResultVo) context;
		// The empty string sits in the slot where signatureByHashWithCache passes its cached
		// value.
		securityService.signatureByHash(bytes, spcHashAlg, businessUserID, businessCode, uuid, userCE,
				"",  new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {

						// The success text differs from the plain signature path, but the same
						// rule applies: only an exact "0" rewrites the description.
						if ("0".equals(netresultVo.getResultCode())) {
							netresultVo.setResultDesc("摘要签名成功");
						}
						SignResultVo signResultVo = new SignResultVo();
						signResultVo.setResultDesc(netresultVo.getResultDesc());
						signResultVo.setResultCode(netresultVo.getResultCode());
						signResultVo.setSignData(netresultVo.getSignData());
						signResultVo.setSignCert(netresultVo.getSignCert());
						signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
						signatureByHashResultVo.signatureByHashCallBack(signResultVo);
					}
				});
	}

	/**
	 * 摘要签名
	 * 
	 * @param bytes
	 * @param spcHashAlg
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param userCE
	 * @param signatureByHashResultVo
	 */
	public void signatureByHash(byte[] bytes, int spcHashAlg, String businessUserID, String businessCode, String uuid,
			String userCE, SignatureByHashResultVo signatureByHashResultVo) {
		// Parameter-listener form of signatureByHash. The context is used only to obtain the
		// service.
		Variables.processName = "08";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		SecurityService securityService = SecurityServiceImpl.getInstance(context);
		securityService.signatureByHash(bytes, spcHashAlg, businessUserID, businessCode, uuid, userCE,
				"", new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {

						if ("0".equals(netresultVo.getResultCode())) {
							netresultVo.setResultDesc("摘要签名成功");
						}
						SignResultVo signResultVo = new SignResultVo();
						signResultVo.setResultDesc(netresultVo.getResultDesc());
						signResultVo.setResultCode(netresultVo.getResultCode());
						signResultVo.setSignData(netresultVo.getSignData());
						signResultVo.setSignCert(netresultVo.getSignCert());
						signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
						signatureByHashResultVo.signatureByHashCallBack(signResultVo);
					}
				});
	}

	
	/**
	 * 摘要签名，使用缓存的PIN
	 * 
	 * @param bytes
	 * @param spcHashAlg
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param userCE
	 */
        public void signatureByHashWithCache(byte[] bytes, int spcHashAlg, String businessUserID, String businessCode,
                		String uuid, String userCE) {
                // Uses the same user-ID-plus-"password" key as signatureWithCache and
                // disEnvelopedDataWithCach. A successful call of any of them updates the value the
                // others read next, for example the entry "u01password" for user "u01".
                Variables.processName = "08";
                Variables.businessUserID = businessUserID;
                Variables.BusinessCode = businessCode;
                if (null == securePreOperate) {
                	securePreOperate = new SecurePreOperate(context);
        		}
                String pin = securePreOperate.getCache(businessUserID + "password");
                SecurityService securityService = SecurityServiceImpl.getInstance(context);
                SignatureByHashResultVo signatureByHashResultVo = (SignatureByHashResultVo) context;
                // The cached value takes the place of the empty string used by the plain
                // signatureByHash. If nothing is cached, the service receives whatever getCache
                // returns for a missing key.
                securityService.signatureByHash(bytes, spcHashAlg, businessUserID, businessCode, uuid, userCE,
                                pin,  new ResultForShieldInterface() {

    				@Override
    				public void callback(NetResultVo netresultVo) {

    					if ("0".equals(netresultVo.getResultCode())) {
    						// Caching must precede the description rewrite, as in
    						// signatureWithCache; otherwise the fixed success text would be stored
    						// under the key.
    						securePreOperate.setCache(businessUserID + "password", netresultVo.getResultDesc());
    						netresultVo.setResultDesc("签名成功");
    					}
    					SignResultVo signResultVo = new SignResultVo();
    					signResultVo.setResultDesc(netresultVo.getResultDesc());
    					signResultVo.setResultCode(netresultVo.getResultCode());
    					signResultVo.setSignData(netresultVo.getSignData());
    					signResultVo.setSignCert(netresultVo.getSignCert());
    					signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
    					signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
    					signatureByHashResultVo.signatureByHashCallBack(signResultVo);

    				}
                        });
        }
	/**
	 * 摘要签名，使用缓存的PIN
	 * 
	 * @param bytes
	 * @param spcHashAlg
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param userCE
	 * @param signatureByHashResultVo
	 */
	public void signatureByHashWithCache(byte[] bytes, int spcHashAlg, String businessUserID, String businessCode,
						 String uuid, String userCE, SignatureByHashResultVo signatureByHashResultVo) {
		// Parameter-listener form of signatureByHashWithCache, sharing the same cache entry and
		// write-back order.
		Variables.processName = "08";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		if (null == securePreOperate) {
			securePreOperate = new SecurePreOperate(context);
		}
		String pin = securePreOperate.getCache(businessUserID + "password");
		SecurityService securityService = SecurityServiceImpl.getInstance(context);
		securityService.signatureByHash(bytes, spcHashAlg, businessUserID, businessCode, uuid, userCE,
				pin, new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {

						if ("0".equals(netresultVo.getResultCode())) {
							securePreOperate.setCache(businessUserID + "password", netresultVo.getResultDesc());
							netresultVo.setResultDesc("签名成功");
						}
						SignResultVo signResultVo = new SignResultVo();
						signResultVo.setResultDesc(netresultVo.getResultDesc());
						signResultVo.setResultCode(netresultVo.getResultCode());
						signResultVo.setSignData(netresultVo.getSignData());
						signResultVo.setSignCert(netresultVo.getSignCert());
						signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
						signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
						signatureByHashResultVo.signatureByHashCallBack(signResultVo);

					}
				});

}
	/**
	 * 
	 * @param dataName
	 * @param signNo
	 * @param businessNo
	 * @param encryptedData
	 *            待解密数据
	 */
	// 非对称解密
	public void asyDecrypt(String dataName, String signNo, int businessNo, byte[] encryptedData) {
		// Writes only process code "15". The user ID and business code in Variables keep whatever
		// the previous operation left there.
		Variables.processName = "15";
		AsyEncAndDecResultVo asyEncAndDecResultVo = (AsyEncAndDecResultVo) context;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		SecurityService securityService = serviceFactory.getSecurityService();
		// No user ID is sent: the request is identified by dataName, signNo and the int
		// businessNo. An empty string sits in the slot that asyDecryptWithCache fills from the
		// cache.
		securityService.asyDecrypt(dataName, signNo, businessNo, encryptedData, "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				if ("0".equals(netresultVo.getResultCode())) {
					netresultVo.setResultDesc("非对称解密成功");
				}
				// Only code, description and decrypted data are forwarded. On failure, decData is
				// whatever the service left in NetResultVo.
				AsyResultVo asyResultVo = new AsyResultVo();
				asyResultVo.setResultCode(netresultVo.getResultCode());
				asyResultVo.setResultDesc(netresultVo.getResultDesc());
				asyResultVo.setDecData(netresultVo.getDecData());
				asyEncAndDecResultVo.AsyEncAndDecCallBack(asyResultVo);
			}

		});
	}

	/**
	 * Parameter-listener form of asyDecrypt. The context is still required for ServiceFactoryImpl.
	 */
	public void asyDecrypt(String dataName, String signNo, int businessNo, byte[] encryptedData,
                       AsyEncAndDecResultVo asyEncAndDecResultVo) {
		Variables.processName = "15";
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		SecurityService securityService = serviceFactory.getSecurityService();
		securityService.asyDecrypt(dataName, signNo, businessNo, encryptedData, "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				if ("0".equals(netresultVo.getResultCode())) {
					netresultVo.setResultDesc("非对称解密成功");
				}
				AsyResultVo asyResultVo = new AsyResultVo();
				asyResultVo.setResultCode(netresultVo.getResultCode());
				asyResultVo.setResultDesc(netresultVo.getResultDesc());
				asyResultVo.setDecData(netresultVo.getDecData());
				asyEncAndDecResultVo.AsyEncAndDecCallBack(asyResultVo);
			}

		});
	}
	
	/**
	 * 
	 * @param dataName
	 *            同时作为缓存PIN的键
	 * @param signNo
	 * @param businessNo
	 * @param encryptedData
	 *            待解密数据
	 */
	// 非对称解密，使用缓存的PIN
        public void asyDecryptWithCache(String dataName, String signNo, int businessNo, byte[] encryptedData) {
		// Also writes only the process code, leaving the other Variables fields untouched.
		Variables.processName = "15";
		if (null == securePreOperate) {
			securePreOperate = new SecurePreOperate(context);
		}
                // Keyed by dataName, not by a user ID. This entry is separate from the signing
                // methods' entry unless dataName happens to equal that user ID. For example,
                // dataName "doc" reads and writes "docpassword".
                String pin = securePreOperate.getCache(dataName + "password");
                AsyEncAndDecResultVo asyEncAndDecResultVo = (AsyEncAndDecResultVo) context;
                ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
                SecurityService securityService = serviceFactory.getSecurityService();
                securityService.asyDecrypt(dataName, signNo, businessNo, encryptedData, pin, new ResultForShieldInterface() {
				@Override
				public void callback(NetResultVo netresultVo) {
					if ("0".equals(netresultVo.getResultCode())) {
						// Write-back happens only on "0" and before the description is replaced,
						// so the cache holds the service's own description.
						securePreOperate.setCache(dataName + "password", netresultVo.getResultDesc());
						netresultVo.setResultDesc("非对称解密成功");
					}
					AsyResultVo asyResultVo = new AsyResultVo();
					asyResultVo.setResultCode(netresultVo.getResultCode());
					asyResultVo.setResultDesc(netresultVo.getResultDesc());
					asyResultVo.setDecData(netresultVo.getDecData());
					asyEncAndDecResultVo.AsyEncAndDecCallBack(asyResultVo);
				}

			});
	}

	/**
	 * 
	 * @param dataName
	 *            同时作为缓存PIN的键
	 * @param signNo
	 * @param businessNo
	 * @param encryptedData
	 *            待解密数据
	 * @param asyEncAndDecResultVo
	 */
	public void asyDecryptWithCache(String dataName, String signNo, int businessNo, byte[] encryptedData,
                       AsyEncAndDecResultVo asyEncAndDecResultVo) {
		Variables.processName = "15";
		if (null == securePreOperate) {
			securePreOperate = new SecurePreOperate(context);
		}
		// Same dataName-based key as the context overload, so both forms share one cache entry per
		// dataName.
		String pin = securePreOperate.getCache(dataName + "password");
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		SecurityService securityService = serviceFactory.getSecurityService();
		securityService.asyDecrypt(dataName, signNo, businessNo, encryptedData, pin, new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				if ("0".equals(netresultVo.getResultCode())) {
					securePreOperate.setCache(dataName + "password", netresultVo.getResultDesc());
					netresultVo.setResultDesc("非对称解密成功");
				}
				AsyResultVo asyResultVo = new AsyResultVo();
				asyResultVo.setResultCode(netresultVo.getResultCode());
				asyResultVo.setResultDesc(netresultVo.getResultDesc());
				asyResultVo.setDecData(netresultVo.getDecData());
				asyEncAndDecResultVo.AsyEncAndDecCallBack(asyResultVo);
			}

		});
	}

	/**
	 * 证书更新
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param used
	 */
	public void updateCert(String businessUserID, String businessCode, int uuid, String used) {
		// Process code "01". uuid is an int here, unlike the String uuid of the signing methods.
		// It travels with used and a trailing empty string.
		Variables.processName = "01";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		UpdateCertResultVo updateCertResultVo = (UpdateCertResultVo) context;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		certService.updateCert(businessUserID, businessCode, uuid, used, "",  new ResultForShieldInterface(){

			@Override
			public void callback(NetResultVo netresultVo) {
				// 解析回调数据
				ResultVo resultVo = new ResultVo();
				String resultStatus = netresultVo.getResultCode();
				String resultDesc = netresultVo.getResultDesc();
				resultVo.setResultCode(resultStatus);
				resultVo.setResultDesc(resultDesc);
				// Listener receives only code and description. The listener was cast from the
				// context before the request, so a missing interface fails early.
				updateCertResultVo.updateCertCallBack(resultVo);
			}
			
		});


	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param used
	 * @param updateCertResultVo
	 */
	public void updateCert(String businessUserID, String businessCode, int uuid, String used,
                       UpdateCertResultVo updateCertResultVo) {
		// Parameter-listener form of updateCert.
		Variables.processName = "01";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		certService.updateCert(businessUserID, businessCode, uuid, used, "",  new ResultForShieldInterface(){

			@Override
			public void callback(NetResultVo netresultVo) {
				// 解析回调数据
				ResultVo resultVo = new ResultVo();
				String resultStatus = netresultVo.getResultCode();
				String resultDesc = netresultVo.getResultDesc();
				resultVo.setResultCode(resultStatus);
				resultVo.setResultDesc(resultDesc);
				updateCertResultVo.updateCertCallBack(resultVo);
			}
			
		});


	}

	/**
	 * 证书用户信息更新
	 * 
	 * @param user
	 * @param businessUserID
	 * @param businessCode
	 * @param phoneNum
	 * @param equipId
	 */
	public void updateCertUserInfo(User user, String businessUserID, String businessCode, String phoneNum,
                       String equipId) {
		// Process code "03". The listener local is named resultVo, while the object actually
		// delivered is certResultVo built in the callback.
		Variables.processName = "03";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		UpdateCertUserInfoResultVo resultVo = (UpdateCertUserInfoResultVo) context;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		// phoneNum and equipId follow the User and identifiers, then an empty string and the
		// callback.
		certService.updateCertUserInfo(user, businessUserID, businessCode, phoneNum, equipId, "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				// 返回值解析
				ResultVo certResultVo = new ResultVo();
				String resultStatus = netresultVo.getResultCode();
				String resultDesc = netresultVo.getResultDesc();
				certResultVo.setResultCode(resultStatus);
				certResultVo.setResultDesc(resultDesc);
				resultVo.UpdateCertUserInfoCallBack(certResultVo);
			}
		});
	}

	/**
	 * 
	 * @param user
	 * @param businessUserID
	 * @param businessCode
	 * @param phoneNum
	 * @param equipId
	 * @param resultVo
	 */
	public void updateCertUserInfo(User user, String businessUserID, String businessCode, String phoneNum,
                       String equipId, UpdateCertUserInfoResultVo resultVo) {
		// Parameter-listener form; here the parameter itself is named resultVo.
		Variables.processName = "03";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		certService.updateCertUserInfo(user, businessUserID, businessCode, phoneNum, equipId, "",  new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				// 返回值解析
				ResultVo certResultVo = new ResultVo();
				String resultStatus = netresultVo.getResultCode();
				String resultDesc = netresultVo.getResultDesc();
				certResultVo.setResultCode(resultStatus);
				certResultVo.setResultDesc(resultDesc);
				resultVo.UpdateCertUserInfoCallBack(certResultVo);
			}
		});
	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 */
	public void reApplyCert(String businessUserID, String businessCode) {
		// Process code "02" with "1001". reApplyCertAsyn is the same request with "1002".
		Variables.processName = "02";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		ReApplyCertResultVo reApplyCertResultVo = (ReApplyCertResultVo) context;
		// Only code and description come back; the re-issued certificate data is not exposed
		// through this result.
		certService.reApplyCert(businessUserID, businessCode, "1001", "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				ResultVo resultVo = new ResultVo();
				String resultStatus = netresultVo.getResultCode();
				String resultDesc = netresultVo.getResultDesc();
				resultVo.setResultCode(resultStatus);
				resultVo.setResultDesc(resultDesc);
				reApplyCertResultVo.reApplyCertCallBack(resultVo);
			}
		});
	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param reApplyCertResultVo
	 */
	public void reApplyCert(String businessUserID, String businessCode, ReApplyCertResultVo reApplyCertResultVo) {
		// Parameter-listener form of reApplyCert, still sending "1001".
		Variables.processName = "02";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		certService.reApplyCert(businessUserID, businessCode, "1001", "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				ResultVo resultVo = new ResultVo();
				String resultStatus = netresultVo.getResultCode();
				String resultDesc = netresultVo.getResultDesc();
				resultVo.setResultCode(resultStatus);
				resultVo.setResultDesc(resultDesc);
				reApplyCertResultVo.reApplyCertCallBack(resultVo);
			}
		});
	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 */
	public void reApplyCertAsyn(String businessUserID, String businessCode) {
		// Differs from reApplyCert only by sending "1002".
		Variables.processName = "02";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		ReApplyCertResultVo reApplyCertResultVo = (ReApplyCertResultVo) context;
		certService.reApplyCert(businessUserID, businessCode, "1002", "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				ResultVo resultVo = new ResultVo();
				String resultStatus = netresultVo.getResultCode();
				String resultDesc = netresultVo.getResultDesc();
				resultVo.setResultCode(resultStatus);
				resultVo.setResultDesc(resultDesc);
				reApplyCertResultVo.reApplyCertCallBack(resultVo);
			}
		});
	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param reApplyCertResultVo
	 */
	public void reApplyCertAsyn(String businessUserID, String businessCode, ReApplyCertResultVo reApplyCertResultVo) {
		// Parameter-listener form of reApplyCertAsyn, sending "1002".
		Variables.processName = "02";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		certService.reApplyCert(businessUserID, businessCode, "1002", "", new ResultForShieldInterface() {
			@Override
			public void callback(NetResultVo netresultVo) {
				ResultVo resultVo = new ResultVo();
				String resultStatus = netresultVo.getResultCode();
				String resultDesc = netresultVo.getResultDesc();
				resultVo.setResultCode(resultStatus);
				resultVo.setResultDesc(resultDesc);
				reApplyCertResultVo.reApplyCertCallBack(resultVo);
			}
		});
	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param envelopedData
	 */
	public void disEnvelopedDataWithCach(String businessUserID, String businessCode, String envelopedData) {
		// Process code "20" is shared with disEnvelopedData.
		Variables.processName = "20";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		if (null == securePreOperate) {
			securePreOperate = new SecurePreOperate(context);
		}
		// Shares the user-ID-plus-"password" key with the signing cache methods. For user "u01"
		// this reads the same "u01password" entry that a successful signatureWithCache last wrote.
		String pin = securePreOperate.getCache(businessUserID + "password");
		ParseEnvelopedData parseEnvelopedData = (ParseEnvelopedData) context;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		SecurityService securityService = serviceFactory.getSecurityService();
		// The envelope is passed as a String. The cached value goes in the fourth position, where
		// disEnvelopedData passes an empty string.
		securityService.ParseP7EnvelopedData(businessUserID, businessCode, envelopedData, pin,
				new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						// On "0", the service description is cached first and only then replaced
						// with the short success text. Other codes leave both the cache and the
						// description as returned.
						if ("0".equals(netresultVo.getResultCode())) {
							securePreOperate.setCache(businessUserID + "password", netresultVo.getResultDesc());
							netresultVo.setResultDesc("成功");
						}
						// Decrypted data is copied whatever the code, so on failure the listener
						// gets whatever decData the service left.
						EnvelopedDataVo envelopedDataVo = new EnvelopedDataVo();
						envelopedDataVo.setDecData(netresultVo.getDecData());
						envelopedDataVo.setResultCode(netresultVo.getResultCode());
						envelopedDataVo.setResultDesc(netresultVo.getResultDesc());
						parseEnvelopedData.parseEnvelopedDataCallBack(envelopedDataVo);
					}

				});
	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param envelopedData
	 * @param parseEnvelopedData
	 */
	public void disEnvelopedDataWithCach(String businessUserID, String businessCode, String envelopedData,
                       ParseEnvelopedData parseEnvelopedData) {
		// Parameter-listener form, sharing the same cache entry and write-back order.
		Variables.processName = "20";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		if (null == securePreOperate) {
			securePreOperate = new SecurePreOperate(context);
		}
		String pin = securePreOperate.getCache(businessUserID + "password");
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		SecurityService securityService = serviceFactory.getSecurityService();
		securityService.ParseP7EnvelopedData(businessUserID, businessCode, envelopedData, pin,
				new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						if ("0".equals(netresultVo.getResultCode())) {
							securePreOperate.setCache(businessUserID + "password", netresultVo.getResultDesc());
							netresultVo.setResultDesc("成功");
						}
						EnvelopedDataVo envelopedDataVo = new EnvelopedDataVo();
						envelopedDataVo.setDecData(netresultVo.getDecData());
						envelopedDataVo.setResultCode(netresultVo.getResultCode());
						envelopedDataVo.setResultDesc(netresultVo.getResultDesc());
						parseEnvelopedData.parseEnvelopedDataCallBack(envelopedDataVo);
					}

				});

	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param envelopedData
	 */

	public void disEnvelopedData(String businessUserID, String businessCode, String envelopedData) {
		// Neither reads nor writes the cache and never creates SecurePreOperate. The fourth
		// service argument is an empty string instead of a cached value.
		Variables.processName = "20";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		ParseEnvelopedData parseEnvelopedData = (ParseEnvelopedData) context;
		SecurityService securityService = serviceFactory.getSecurityService();
		securityService.ParseP7EnvelopedData(businessUserID, businessCode, envelopedData, "",
				new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						// Same success rewrite as the cached form, without the cache write.
						if ("0".equals(netresultVo.getResultCode())) {
							netresultVo.setResultDesc("成功");
						}
						EnvelopedDataVo envelopedDataVo = new EnvelopedDataVo();
						envelopedDataVo.setDecData(netresultVo.getDecData());
						envelopedDataVo.setResultCode(netresultVo.getResultCode());
						envelopedDataVo.setResultDesc(netresultVo.getResultDesc());
						parseEnvelopedData.parseEnvelopedDataCallBack(envelopedDataVo);
					}
				});
	}

	/**
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param envelopedData
	 * @param parseEnvelopedData
	 */
	public void disEnvelopedData(String businessUserID, String businessCode, String envelopedData,
                       ParseEnvelopedData parseEnvelopedData) {
		// Parameter-listener form of disEnvelopedData.
		Variables.processName = "20";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		SecurityService securityService = serviceFactory.getSecurityService();
		securityService.ParseP7EnvelopedData(businessUserID, businessCode, envelopedData, "",
				new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						if ("0".equals(netresultVo.getResultCode())) {
							netresultVo.setResultDesc("成功");
						}
						EnvelopedDataVo envelopedDataVo = new EnvelopedDataVo();
						envelopedDataVo.setDecData(netresultVo.getDecData());
						envelopedDataVo.setResultCode(netresultVo.getResultCode());
						envelopedDataVo.setResultDesc(netresultVo.getResultDesc());
						parseEnvelopedData.parseEnvelopedDataCallBack(envelopedDataVo);
					}

				});

	}

	/**
	 * 
	 * @param user
	 * @param businessCode
	 * @param equipID
	 * @param businessUserID
	 */
	// 生成csr
	public void generateCSR(User user, String businessCode, int equipID, String businessUserID) {
		// Process code "05" is shared with every generateCSR and generateCompanyCSR overload and
		// with resetPin.
		Variables.processName = "05";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		GenerateCSRResultVo generateCSRResultVo = (GenerateCSRResultVo) context;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		// The third argument is null, the fourth is the literal "tanpin", and equipID goes as an
		// int between it and the user ID.
		certService.generateCSR(user, businessCode, null, "tanpin", equipID, businessUserID, new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						// The CSR text is read from getPubkey, and the equipment ID from
						// getEquipmentID. The resetPin callback uses the same mapping.
						CSRResultVo csrResultVo = new CSRResultVo();
						String resultStatus = netresultVo.getResultCode();
						String resultDesc = netresultVo.getResultDesc();
						String csr = netresultVo.getPubkey();
						String equipmentid = netresultVo.getEquipmentID();
						csrResultVo.setResultCode(resultStatus);
						csrResultVo.setResultDesc(resultDesc);
						csrResultVo.setCsr(csr);
						csrResultVo.setEquipmentId(equipmentid);
						generateCSRResultVo.generateCSRCallback(csrResultVo);
					}
				});
	}

	/**
	 * 
	 * @param user
	 * @param businessCode
	 * @param equipID
	 * @param businessUserID
	 * @param resultVo
	 */
	public void generateCSR(User user, String businessCode, int equipID, String businessUserID,
                    GenerateCSRResultVo resultVo) {
		// Parameter-listener form of generateCSR(User, String, int, String).
		Variables.processName = "05";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		// This overload passes "tanpin" as the fourth argument, the same as the context-based
		// overload.
		certService.generateCSR(user, businessCode, null, "tanpin", equipID, businessUserID, new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						CSRResultVo csrResultVo = new CSRResultVo();
						String resultStatus = netresultVo.getResultCode();
						String resultDesc = netresultVo.getResultDesc();
						String csr = netresultVo.getPubkey();
						String equipmentid = netresultVo.getEquipmentID();
						csrResultVo.setResultCode(resultStatus);
						csrResultVo.setResultDesc(resultDesc);
						csrResultVo.setCsr(csr);
						csrResultVo.setEquipmentId(equipmentid);
						resultVo.generateCSRCallback(csrResultVo);
					}
				});
	}

	/**
	 * 
	 * @param user
	 * @param businessCode
	 * @param equipID
	 * @param businessUserID
	 */
	// 企业生成csr
	public void generateCompanyCSR(Enterprise user, String businessCode, int equipID, String businessUserID) {
		// Takes an Enterprise in place of a User. Compared with the personal form, the service
		// call drops the "tanpin" argument but keeps the null third argument and the int equipID.
		Variables.processName = "05";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		GenerateCompanyCSRResultVo generateCompanyCSRResultVo = (GenerateCompanyCSRResultVo) context;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		certService.generateCompanyCSR(user, businessCode, null, equipID, businessUserID,  new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						// Same CSRResultVo mapping as generateCSR, delivered through
						// generateCompanyCSRCallback.
						CSRResultVo csrResultVo = new CSRResultVo();
						String resultStatus = netresultVo.getResultCode();
						String resultDesc = netresultVo.getResultDesc();
						String csr = netresultVo.getPubkey();
						String equipmentid = netresultVo.getEquipmentID();
						csrResultVo.setResultCode(resultStatus);
						csrResultVo.setResultDesc(resultDesc);
						csrResultVo.setCsr(csr);
						csrResultVo.setEquipmentId(equipmentid);
						generateCompanyCSRResultVo.generateCompanyCSRCallback(csrResultVo);
					}
				});
	}

	/**
	 * 
	 * @param user
	 * @param businessCode
	 * @param equipID
	 * @param businessUserID
	 * @param resultVo
	 */
	public void generateCompanyCSR(Enterprise user, String businessCode, int equipID, String businessUserID,
               GenerateCompanyCSRResultVo resultVo) {
		// Parameter-listener form of generateCompanyCSR(Enterprise, String, int, String).
		Variables.processName = "05";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		certService.generateCompanyCSR(user, businessCode, null, equipID, businessUserID,  new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						CSRResultVo csrResultVo = new CSRResultVo();
						String resultStatus = netresultVo.getResultCode();
						String resultDesc = netresultVo.getResultDesc();
						String csr = netresultVo.getPubkey();
						String equipmentid = netresultVo.getEquipmentID();
						csrResultVo.setResultCode(resultStatus);
						csrResultVo.setResultDesc(resultDesc);
						csrResultVo.setCsr(csr);
						csrResultVo.setEquipmentId(equipmentid);
						resultVo.generateCompanyCSRCallback(csrResultVo);
					}
				});
	}

	/**
	 * Besides the usual Variables fields, this overload also writes Variables.algorithm before the
	 * request. Any later reader of that global sees this value until another call replaces it.
	 */
	public void generateCSR(User user, String businessCode, String businessUserID, String algorithm,
                    String paperlessFilePath) {
		Variables.processName = "05";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		Variables.algorithm = algorithm;
		GenerateCSRResultVo generateCSRResultVo = (GenerateCSRResultVo) context;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		// The algorithm string and paperlessFilePath take the place of the int equipID used by the
		// other generateCSR overloads; null and "tanpin" stay in the third and fourth positions.
		certService.generateCSR(user, businessCode, null, "tanpin", algorithm, businessUserID,
				paperlessFilePath, new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						CSRResultVo csrResultVo = new CSRResultVo();
						String resultStatus = netresultVo.getResultCode();
						String resultDesc = netresultVo.getResultDesc();
						String csr = netresultVo.getPubkey();
						String equipmentid = netresultVo.getEquipmentID();
						csrResultVo.setResultCode(resultStatus);
						csrResultVo.setResultDesc(resultDesc);
						csrResultVo.setCsr(csr);
						csrResultVo.setEquipmentId(equipmentid);
						generateCSRResultVo.generateCSRCallback(csrResultVo);
					}
				});
	}

	/**
	 * Parameter-listener form of the algorithm-based generateCSR; it writes Variables.algorithm as
	 * well.
	 */
	public void generateCSR(User user, String businessCode, String businessUserID, String algorithm,
                    String paperlessFilePath, GenerateCSRResultVo resultVo) {
		Variables.processName = "05";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		Variables.algorithm = algorithm;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		certService.generateCSR(user, businessCode, null, "tanpin", algorithm, businessUserID,
				paperlessFilePath, new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						CSRResultVo csrResultVo = new CSRResultVo();
						String resultStatus = netresultVo.getResultCode();
						String resultDesc = netresultVo.getResultDesc();
						String csr = netresultVo.getPubkey();
						String equipmentid = netresultVo.getEquipmentID();
						csrResultVo.setResultCode(resultStatus);
						csrResultVo.setResultDesc(resultDesc);
						csrResultVo.setCsr(csr);
						csrResultVo.setEquipmentId(equipmentid);
						resultVo.generateCSRCallback(csrResultVo);
					}
				});
	}

	/**
	 * The enterprise application carries keyName, retainedData and paperlessFilePath and always
	 * sends "1001". Its result goes to ApplyCertCompanyResultVo, not ApplyCertSynResultVo.
	 */
	public void applyCert(Enterprise enterprise, String businessUserID, String businessCode, String keyName,
			String retainedData, String paperlessFilePath) {
		Variables.processName = "00";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		ApplyCertCompanyResultVo applyCertCompanyResultVo = (ApplyCertCompanyResultVo) context;
		CertService certservice = serviceFactory.getCertService();
		certservice.applyCert(enterprise, businessUserID, businessCode, keyName, retainedData, paperlessFilePath,
				"1001", "", new ResultForShieldInterface(){

			@Override
			public void callback(NetResultVo netresultVo) {

				// Unlike the personal applyCert, this forwards the equipment ID and both
				// certificates along with code and description.
				ResultCompanyVo companyVo = new ResultCompanyVo();
				companyVo.setResultCode(netresultVo.getResultCode());
				companyVo.setResultDesc(netresultVo.getResultDesc());
				companyVo.setEquipmentId(netresultVo.getEquipmentID());
				companyVo.setSignCert(netresultVo.getSignCert());
				companyVo.setEncCert(netresultVo.getEncCert());
				applyCertCompanyResultVo.applyCertCompanyCallBack(companyVo);
			}
			
		});

	}

	/**
	 * Parameter-listener form of the enterprise applyCert.
	 */
	public void applyCert(Enterprise enterprise, String businessUserID, String businessCode, String keyName,
					String retainedData, String paperlessFilePath, ApplyCertCompanyResultVo applyCertCompanyResultVo) {
		Variables.processName = "00";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certservice = serviceFactory.getCertService();
		certservice.applyCert(enterprise, businessUserID, businessCode, keyName, retainedData, paperlessFilePath,
				"1001", "", new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {

						ResultCompanyVo companyVo = new ResultCompanyVo();
						companyVo.setResultCode(netresultVo.getResultCode());
						companyVo.setResultDesc(netresultVo.getResultDesc());
						companyVo.setEquipmentId(netresultVo.getEquipmentID());
						companyVo.setSignCert(netresultVo.getSignCert());
						companyVo.setEncCert(netresultVo.getEncCert());
						applyCertCompanyResultVo.applyCertCompanyCallBack(companyVo);
					}

				});

	}

	public void generateCompanyCSR(Enterprise user, String businessCode, String businessUserID, String algorithm,
                    String paperlessFilePath) {
		Variables.processName = "05";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		GenerateCompanyCSRResultVo generateCompanyCSRResultVo = (GenerateCompanyCSRResultVo) context;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		// This service overload takes businessUserID, algorithm and paperlessFilePath directly,
		// with no null placeholder and no equipID.
		certService.generateCompanyCSR(user, businessCode, businessUserID, algorithm, paperlessFilePath, new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						CSRResultVo csrResultVo = new CSRResultVo();
						String resultStatus = netresultVo.getResultCode();
						String resultDesc = netresultVo.getResultDesc();
						String csr = netresultVo.getPubkey();
						String equipmentid = netresultVo.getEquipmentID();
						csrResultVo.setResultCode(resultStatus);
						csrResultVo.setResultDesc(resultDesc);
						csrResultVo.setCsr(csr);
						csrResultVo.setEquipmentId(equipmentid);
						generateCompanyCSRResultVo.generateCompanyCSRCallback(csrResultVo);
					}
				});
	}

	/**
	 * Parameter-listener form of the algorithm-based generateCompanyCSR.
	 */
	public void generateCompanyCSR(Enterprise user, String businessCode, String businessUserID, String algorithm,
								   String paperlessFilePath, GenerateCompanyCSRResultVo resultVo) {
		Variables.processName = "05";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		certService.generateCompanyCSR(user, businessCode, businessUserID, algorithm, paperlessFilePath, new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						CSRResultVo csrResultVo = new CSRResultVo();
						String resultStatus = netresultVo.getResultCode();
						String resultDesc = netresultVo.getResultDesc();
						String csr = netresultVo.getPubkey();
						String equipmentid = netresultVo.getEquipmentID();
						csrResultVo.setResultCode(resultStatus);
						csrResultVo.setResultDesc(resultDesc);
						csrResultVo.setCsr(csr);
						csrResultVo.setEquipmentId(equipmentid);
						resultVo.generateCompanyCSRCallback(csrResultVo);
					}
				});
	}
	
	/**
	 * 重置PIN码
	 */
	public void resetPin(GenerateCSRResultVo generateCSRResultVo) {
		// Takes no user or business identifiers and writes only processName. The user ID and
		// business code in Variables stay as the last operation set them.
		LogHelper.e("----------忘记密码回调ShieldSDK_resetPin------------", "忘记密码回调ShieldSDK_resetPin");
		Variables.processName = "05";
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		SecurityService securityService = serviceFactory.getSecurityService();
		// The result comes back as a CSRResultVo through generateCSRCallback. A listener shared
		// with generateCSR receives both kinds of result through the same method.
		securityService.resetPin(new ResultForShieldInterface() {

			@Override
			public void callback(NetResultVo netresultVo) {
				CSRResultVo csrResultVo = new CSRResultVo();
				String resultStatus = netresultVo.getResultCode();
				String resultDesc = netresultVo.getResultDesc();
				String csr = netresultVo.getPubkey();
				String equipmentid = netresultVo.getEquipmentID();
				csrResultVo.setResultCode(resultStatus);
				csrResultVo.setResultDesc(resultDesc);
				csrResultVo.setCsr(csr);
				csrResultVo.setEquipmentId(equipmentid);
				generateCSRResultVo.generateCSRCallback(csrResultVo);
			}
		});
	}

	/**
	 * Both casts run before the request, so the context must implement SignatureResultVo and
	 * ForgetPinResultVo. If either is missing, ClassCastException is thrown even if no "9999"
	 * result ever arrives.
	 */
	public void signature(byte[] bytes, String businessUserID, String businessCode, String uuid, String userCE,
                      String p1, String p2, String p3) {
		Variables.processName = "07";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		SecurityService securityService = SecurityServiceImpl.getInstance(ShieldSDK.context);
		SignatureResultVo signatureResultVo = (SignatureResultVo) ShieldSDK.context;
		ForgetPinResultVo forgetPinResultVo = (ForgetPinResultVo) ShieldSDK.context;
		// p1, p2 and p3 follow the empty sixth argument and go to a wider service overload than
		// the other signature methods use.
		securityService.signature(bytes, businessUserID, businessCode, uuid, userCE,
				"", p1, p2, p3,

				new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						// A "9999" code calls forgetPinCallBack with no result object, and the
						// sign listener is then not called. Every other code, including "0",
						// builds a SignResultVo as in the plain signature path.
						if ("9999".equals(netresultVo.getResultCode())) {
							LogHelper.e("-----密码重置  业务方审核用户信息回调------", "密码重置  业务方审核用户信息回调");
							// 密码重置的回调函数
							forgetPinResultVo.forgetPinCallBack();
						} else {
							if ("0".equals(netresultVo.getResultCode())) {
								netresultVo.setResultDesc("原文签名成功");
							}
							SignResultVo signResultVo = new SignResultVo();
							signResultVo.setResultDesc(netresultVo.getResultDesc());
							signResultVo.setResultCode(netresultVo.getResultCode());
							signResultVo.setSignData(netresultVo.getSignData());
							signResultVo.setSignCert(netresultVo.getSignCert());
							signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
							signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
							signatureResultVo.signatureCallBack(signResultVo);
						}
					}
				});

	}

	/**
	 * Both listeners arrive as parameters, so the context needs neither interface. It is used only
	 * to obtain SecurityServiceImpl.
	 */
	public void signature(byte[] bytes, String businessUserID, String businessCode, String uuid, String userCE,
                      String p1, String p2, String p3, ForgetPinResultVo forgetPinResultVo,
                      SignatureResultVo signatureResultVo) {
		Variables.processName = "07";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		SecurityService securityService = SecurityServiceImpl.getInstance(context);
		securityService.signature(bytes, businessUserID, businessCode, uuid, userCE, "",
				p1, p2, p3,
				new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						// Same routing as the context form: "9999" goes only to the forget-PIN
						// listener, anything else only to the sign listener.
						if ("9999".equals(netresultVo.getResultCode())) {
							LogHelper.e("-----密码重置  业务方审核用户信息回调------", "密码重置  业务方审核用户信息回调");
							// 密码重置的回调函数
							forgetPinResultVo.forgetPinCallBack();
						} else {
							if ("0".equals(netresultVo.getResultCode())) {
								netresultVo.setResultDesc("原文签名成功");
							}
							SignResultVo signResultVo = new SignResultVo();
							signResultVo.setResultDesc(netresultVo.getResultDesc());
							signResultVo.setResultCode(netresultVo.getResultCode());
							signResultVo.setSignData(netresultVo.getSignData());
							signResultVo.setSignCert(netresultVo.getSignCert());
							signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
							signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
							signatureResultVo.signatureCallBack(signResultVo);
						}
					}
				});

	}

	/**
	 * 
	 * @param bytes
	 * @param spcHashAlgString
	 *            摘要算法，按整数解析
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param userCE
	 * @param p1
	 * @param p2
	 * @param p3
	 */
	public void signatureByHash(byte[] bytes, String spcHashAlgString, String businessUserID, String businessCode,
					String uuid, String userCE, String p1, String p2, String p3) {

		Variables.processName = "08";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		// Variables are already written when parsing runs. A bad string therefore leaves them
		// updated while Integer.parseInt throws NumberFormatException and no request is made. For
		// example, "2" becomes 2, while "x", "" or null throws.
		int spcHashAlg = Integer.parseInt(spcHashAlgString);
		SecurityService securityService = SecurityServiceImpl.getInstance(ShieldSDK.context);
		// Like the signature variant with p1 to p3, the context must implement both
		// SignatureByHashResultVo and ForgetPinResultVo, or the casts fail before the request.
		SignatureByHashResultVo signatureByHashResultVo = (SignatureByHashResultVo) ShieldSDK.context;
		ForgetPinResultVo forgetPinResultVo = (ForgetPinResultVo) ShieldSDK.context;
		securityService.signatureByHash(bytes, spcHashAlg, businessUserID, businessCode, uuid, userCE,
				"", p1, p2, p3, new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						// "9999" diverts to forgetPinCallBack; without it, any code falls through
						// to the hash-signing result, with the success text set only on "0".
						if ("9999".equals(netresultVo.getResultCode())) {
							// 密码重置的回调函数
							forgetPinResultVo.forgetPinCallBack();
						} else {
							if ("0".equals(netresultVo.getResultCode())) {
								netresultVo.setResultDesc("摘要签名成功");
							}
							SignResultVo signResultVo = new SignResultVo();
							signResultVo.setResultDesc(netresultVo.getResultDesc());
							signResultVo.setResultCode(netresultVo.getResultCode());
							signResultVo.setSignData(netresultVo.getSignData());
							signResultVo.setSignCert(netresultVo.getSignCert());
							signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
							signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
							signatureByHashResultVo.signatureByHashCallBack(signResultVo);
						}
					}
				});
	}

	/**
	 * 
	 * @param bytes
	 * @param spcHashAlg
	 * @param businessUserID
	 * @param businessCode
	 * @param uuid
	 * @param userCE
	 * @param p1
	 * @param p2
	 * @param p3
	 * @param forgetPinResultVo
	 * @param signatureByHashResultVo
	 */
	public void signatureByHash(byte[] bytes, int spcHashAlg, String businessUserID, String businessCode, String uuid,
                        String userCE, String p1, String p2, String p3,
                        ForgetPinResultVo forgetPinResultVo, SignatureByHashResultVo signatureByHashResultVo) {
		// Takes the algorithm as an int and both listeners as parameters, so no parsing happens
		// and no listener cast can fail.
		Variables.processName = "08";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;

		SecurityService securityService = SecurityServiceImpl.getInstance(context);
		securityService.signatureByHash(bytes, spcHashAlg, businessUserID, businessCode, uuid, userCE,
				"", p1, p2, p3, 
				new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						if ("9999".equals(netresultVo.getResultCode())) {
							// 密码重置的回调函数
							forgetPinResultVo.forgetPinCallBack();
						} else {
							if ("0".equals(netresultVo.getResultCode())) {
								netresultVo.setResultDesc("摘要签名成功");
							}
							SignResultVo signResultVo = new SignResultVo();
							signResultVo.setResultDesc(netresultVo.getResultDesc());
							signResultVo.setResultCode(netresultVo.getResultCode());
							signResultVo.setSignData(netresultVo.getSignData());
							signResultVo.setSignCert(netresultVo.getSignCert());
							signResultVo.setBusinessNo(netresultVo.getSerialNumberForRequest());
							signResultVo.setSignNo(netresultVo.getSerialNumberForSignature());
							signatureByHashResultVo.signatureByHashCallBack(signResultVo);
						}
					}
				});
	}
	
	/**
	 * 证书数据导入
	 * 
	 * @param businessCode
	 * @param businessUserID
	 * @param signCert
	 * @param encCert
	 * @param aeskey
	 * @param businessNo
	 * @param certSN
	 * @param issueDN
	 * @param certValidityNotBefore
	 * @param certValidityNotAfter
	 * @param certCnameSign
	 * @param certCnameEnc
	 */
	public void importCertInfo(String businessCode, String businessUserID, String signCert, String encCert,
                       String aeskey, int businessNo, String certSN, String issueDN, String certValidityNotBefore,
                       String certValidityNotAfter, String certCnameSign, String certCnameEnc) {
		// Process code "06". The listener is cast from the context before the request.
		Variables.processName = "06";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;
		ImportCertInfoVo importCertInfoVo = (ImportCertInfoVo) context;

		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		// The order changes on the way to the service: businessCode comes before businessUserID,
		// then an empty string, then the certificate fields in parameter order, with businessNo
		// still an int.
		certService.importCertInfo(businessCode, businessUserID, "", signCert,
				encCert, aeskey, businessNo, certSN, issueDN, certValidityNotBefore, certValidityNotAfter, 
				certCnameSign, certCnameEnc, new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						// Only code and description return to the listener; the imported
						// certificate details are not echoed back.
						ResultVo resultVo = new ResultVo();
						String resultStatus = netresultVo.getResultCode();
						String resultDesc = netresultVo.getResultDesc();
						resultVo.setResultCode(resultStatus);
						resultVo.setResultDesc(resultDesc);
						importCertInfoVo.importCertInfoCallback(resultVo);
					}

				});
	}

	/**
	 * 证书数据导入
	 * 
	 * @param businessCode
	 * @param businessUserID
	 * @param signCert
	 * @param encCert
	 * @param aeskey
	 * @param businessNo
	 * @param certSN
	 * @param issueDN
	 * @param certValidityNotBefore
	 * @param certValidityNotAfter
	 * @param certCnameSign
	 * @param certCnameEnc
	 * @param importCertInfoVo
	 */
	public void importCertInfo(String businessCode, String businessUserID, String signCert, String encCert,
                       String aeskey, int businessNo, String certSN, String issueDN, String certValidityNotBefore,
                       String certValidityNotAfter, String certCnameSign, String certCnameEnc,
                       ImportCertInfoVo importCertInfoVo) {
		// Parameter-listener form of importCertInfo.
		Variables.processName = "06";
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;

		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(context);
		CertService certService = serviceFactory.getCertService();
		certService.importCertInfo(businessCode, businessUserID, "", signCert,
				encCert, aeskey, businessNo, certSN, issueDN, certValidityNotBefore, certValidityNotAfter, 
				certCnameSign, certCnameEnc, new ResultForShieldInterface() {

					@Override
					public void callback(NetResultVo netresultVo) {
						ResultVo resultVo = new ResultVo();
						String resultStatus = netresultVo.getResultCode();
						String resultDesc = netresultVo.getResultDesc();
						resultVo.setResultCode(resultStatus);
						resultVo.setResultDesc(resultDesc);
						importCertInfoVo.importCertInfoCallback(resultVo);
					}

				});
	}

	/**
	 * The service takes these values in a different order. keyWord, cspName, imgBty,
	 * customSignInfo, rotateAngle, alpha and provideName come before llx and lly, and pdfCert
	 * stays third. Reordering either list means matching the other by hand. llx and lly are boxed
	 * Integers passed through as given.
	 */
	public void generateElectronicSign(String inputPdfFilePath, String outPutPdfFilePath, String pdfCert,
               Integer llx, Integer lly, String keyWord, String cspName, String provideName, byte[] imgBty,
               String customSignInfo, int rotateAngle, int alpha) {

		Variables.processName = "23"; // 电子签名

		Variables.businessUserID = inputPdfFilePath;
		Variables.BusinessCode = outPutPdfFilePath;
		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(ShieldSDK.context);
		SecurityService securityService = serviceFactory.getSecurityService();
		// Casts the context before the request, so a context without ElectronicSignResultVo fails
		// with ClassCastException and nothing is sent.
		ElectronicSignResultVo eleSignResultVo = (ElectronicSignResultVo) ShieldSDK.context;
		securityService.generateElectronicSign(inputPdfFilePath, outPutPdfFilePath, pdfCert, keyWord, cspName,
				imgBty, customSignInfo, rotateAngle, alpha, provideName, llx, lly, new ResultForShieldInterface(){

			@Override
			public void callback(NetResultVo netresultVo) {
				ElectronicSignResult eleSignResult = new ElectronicSignResult();
				eleSignResult.setResultCode(netresultVo.getResultCode());
				eleSignResult.setResultDesc(netresultVo.getResultDesc());
				// The comparison is called on the stored code itself, so this path needs the
				// service to supply a non-null code.
				if (eleSignResult.getResultCode().equals("0")) {
					// On "0", getPdfBty must hold Base64 text. Android's Base64.decode throws
					// IllegalArgumentException on malformed input. The decoded bytes become
					// elecSign; on any other code elecSign is not set.
					byte[] elecSign = Base64.decode(netresultVo.getPdfBty(), Base64.NO_WRAP);
					eleSignResult.setElecSign(elecSign);
				}
				eleSignResultVo.electronicSignCallback(eleSignResult);
			}
			
		});
	}

	/**
	 * PDF验签
	 * 
	 * @param businessUserID
	 * @param businessCode
	 * @param plainBytes
	 * @param businessNo
	 * @param flag
	 */
	public void verifyElectronicSign(String businessUserID, String businessCode, byte[] plainBytes, int businessNo,
			int flag) {

		// Process code "24". Uses the same ElectronicSignResultVo listener and
		// electronicSignCallback as generateElectronicSign.
		Variables.processName = "24"; // PDF验签
		Variables.businessUserID = businessUserID;
		Variables.BusinessCode = businessCode;

		ServiceFactory serviceFactory = ServiceFactoryImpl.getInstance(ShieldSDK.context);
		SecurityService securityService = serviceFactory.getSecurityService();
		// Cast before the request, as in generateElectronicSign, so a context lacking the
		// interface fails with ClassCastException and nothing is sent.
		ElectronicSignResultVo eleSignResultVo = (ElectronicSignResultVo) ShieldSDK.context;

		// The service order differs from the parameters: businessNo and flag come before
		// plainBytes.
		securityService.verifyElectronicSign(businessUserID, businessCode, businessNo, flag, plainBytes,
				new ResultForShieldInterface() {
					@Override
					public void callback(NetResultVo netresultVo) {
						// Only code and description are set. Unlike generateElectronicSign,
						// elecSign is never filled, so the listener can tell the two apart only by
						// what it last requested.
						ElectronicSignResult eleSignResult = new ElectronicSignResult();
						eleSignResult.setResultCode(netresultVo.getResultCode());
						eleSignResult.setResultDesc(netresultVo.getResultDesc());			
						eleSignResultVo.electronicSignCallback(eleSignResult);
					}
				});

	}

}
