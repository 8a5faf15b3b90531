/*
 * Implements ExternalITFService by filling one shared static NetResultVo with a result code and
 * description and handing it to the caller's NetResult callback, mostly at once and in some cases
 * later through one of two Handlers. Call getInstance and then SetContext before any method that
 * touches securePreOperate or context. Before methods that call sdkImpl, call checkInitSDK,
 * initSDKLocal, initSDKLocalForDT or getCertByID, because these assign it from ServiceFactoryImpl.
 * Several methods store values in SecurePreOperate under keys built from a user id plus a suffix
 * such as "platFormId", "CertFlag" or "ApplyNum", and later check methods read them back to choose
 * their result code. Certificate strings and algorithm codes are instance fields, so one method's
 * writes show up in later results.
 */
package com.renlelio.www.mobileshieldsdk.common.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.renlelio.SecureCredential.base.AgentSettingsUtil;
import com.renlelio.SecureCredential.util.EncryptionUtil;
import com.renlelio.www.mobileshieldsdk.activity.PhoneInputActivationCodeActivity;
import com.renlelio.www.mobileshieldsdk.common.factory.impl.ServiceFactoryImpl;
import com.renlelio.www.mobileshieldsdk.common.service.ExternalITFService;
import com.renlelio.www.mobileshieldsdk.common.service.SecuritySDKService;
import com.renlelio.www.mobileshieldsdk.common.service.impl.ExternalITFServiceNormalImpl.NetResult;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.gsonutil.Gson;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.Enterprise;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.NetResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.ResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.User;
import com.renlelio.www.mobileshieldsdk.util.ConstantPartOfURL;
import com.renlelio.www.mobileshieldsdk.util.InitSdk;
import com.renlelio.www.mobileshieldsdk.util.LogHelper;
import com.renlelio.www.mobileshieldsdk.util.SecurePreOperate;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Used as a singleton. Instance fields such as CipherEquipmentID, sdkImpl and the certificate
 * strings live on the one object getInstance returns, while result, context and securePreOperate
 * are static.
 */
public class ExternalITFServiceTestImpl implements ExternalITFService{

	/**
	 * Static but assigned through the instance method SetContext. Both Handler toasts and
	 * AgentSettingsUtil read it, so it must be set before those paths run.
	 */
	private static Context context;
	/**
	 * Passed as the application id to importCertInfo and saveEnckeyInfo, and used as the first
	 * part of the tags that updateCert builds.
	 */
	public static String appId = "YOUR_APP_ID";
	/**
	 * Every callback receives this same object. getInstance replaces it, so fields set by one
	 * method carry into the next unless the caller fetches the instance again between calls.
	 */
	private static NetResultVo result;
	/**
	 * Stays null until the first SetContext call, and any method that reads or writes preferences
	 * before that call fails.
	 */
	private static SecurePreOperate securePreOperate;
	/**
	 * Null until one of the init methods or getCertByID assigns it. Every importCertInfo,
	 * signatureByDev and generateKeyPair call goes through this reference.
	 */
	private SecuritySDKService sdkImpl;
	// 本地临时存储的密码设备id
	public String CipherEquipmentID = "";

	// 密码类型
	private String Alg = "";

	private static ExternalITFServiceTestImpl externalITFServiceTestImpl;
	/**
	 * The callback that both Handlers answer to. checkInitSDK and applyCertByPhoneForActivity
	 * overwrite it, so a queued message is answered to whichever callback was stored last.
	 */
	private static NetResult handlerNetResult;
	private String busiUserCode;
	/**
	 * Set to "111111" by the Enterprise overload of applyCertForActivity and returned by
	 * applyCertForDT. It is null before that.
	 */
	private String containerId;
	/**
	 * Written by getCertByIDSignature and put into the result there.
	 */
	private String operateFlag;

	/**
	 * Creates the instance lazily. It also builds a new result on every call, so each caller that
	 * fetches the instance starts from empty result fields.
	 */
	public static ExternalITFServiceTestImpl getInstance() {
		if (externalITFServiceTestImpl == null) {
			externalITFServiceTestImpl = new ExternalITFServiceTestImpl();
		}
		result = new NetResultVo();
		return externalITFServiceTestImpl;
	}    
 
	/**
	 * 初始化上下文
	 */
	public ExternalITFServiceTestImpl SetContext(Context ct) {
		// The static field is reached through this. The method returns this so calls can be
		// chained, as in getInstance().SetContext(ct).
		this.context = ct;
		// Only the first call creates securePreOperate, which stays bound to the first context it
		// was given. Later contexts replace only the static context field.
		if (securePreOperate == null)
		{
			securePreOperate = new SecurePreOperate(this.context);
			LogHelper.e("securePreOperate", "进入了");
			
		}
		return this;
	}

	/**
	 * 检查sdk版本信息
	 */
	public void checkSdkVersion(NetResult netResult) {

		// With a device id already stored, the version is not checked. Otherwise success needs
		// sdk_version to be exactly "1.1.0", and any other value gives code -4 through
		// getFailResult. initSDKLocal compares against "1.0.0", so with no device id one
		// sdk_version value cannot pass both checks.
		if (CipherEquipmentID != null && !CipherEquipmentID.equals("")) {
			// 密钥设备初始化正常处理
			result.setResultCode("0");
			result.setResultDesc("成功");
			netResult.getSuccessResult(result);

			return;
		}

		if ("1.1.0".equals(ConstantPartOfURL.sdk_version)) {
			result.setResultCode("0");
			result.setResultDesc("成功");
			netResult.getSuccessResult(result);
		} else {
			result.setResultCode("-4");
			result.setResultDesc("系统异常(版本异常)");
			netResult.getFailResult(result);
		}
	}

	/**
	 * 初始化 当密钥设备初始化以后，不会再次调用这里的方法。
	 * 
	 */
	public void initSDKLocal(NetResult netResult) {
		
		LogHelper.e("----密码设备id--->>", "->" + CipherEquipmentID);
		
		// Only with no stored device id does this pick sdkImpl using sdk_switch and check the
		// version. A stored id skips both, so sdkImpl keeps whatever an earlier call assigned.
		if (CipherEquipmentID == null || CipherEquipmentID.equals("")) {
			//取出sdk切换的设备类型
			sdkImpl = ServiceFactoryImpl.getInstance()
					.getSecuritySDKService(ConstantPartOfURL.sdk_switch);
			
			if ("1.0.0".equals(ConstantPartOfURL.sdk_version)) {
				result.setResultCode("0");
				result.setResultDesc("成功");
				netResult.getSuccessResult(result);
			} else {
				result.setResultCode("-4");
				result.setResultDesc("系统异常(版本异常)");
				netResult.getFailResult(result);
			}
		}
		else {
			result.setResultCode("0");
			result.setResultDesc("成功");
			netResult.getSuccessResult(result);
		}
	}

	/**
	 * 密码设备初始化
	 */
   public void checkInitSDK(NetResult netResult) {
	   // Stored before the init thread starts, because mHandler reports that thread's result later
	   // through this field rather than through the netResult parameter.
	   handlerNetResult = netResult;
	   //本地没有密码设备id时初始化
	   if (CipherEquipmentID == null || CipherEquipmentID.equals("")){
		   //取出sdk切换的设备类型
		   sdkImpl = ServiceFactoryImpl.getInstance()
				.getSecuritySDKService(ConstantPartOfURL.sdk_switch);
		   //初始化sdk
		   InitSdk initSdk = new InitSdk(mHandler, sdkImpl);
		   // mHandler reports the init thread's outcome to the callback through handlerNetResult.
		   initSdk.start();
		   // Set right after start and before the thread reports. A second call made while init is
		   // still running takes the else branch and reports success at once, and mHandler's
		   // success case then copies this value into Variables.
		   CipherEquipmentID = "111111";
		   Variables.CipherEquipmentID = "111111";
		   
		   LogHelper.e("----密码设备id--->>", "->" + CipherEquipmentID);
		   
		  }
	   else {
		   result.setResultCode("0");
		   result.setResultDesc("初始化成功");
		   netResult.getSuccessResult(result);
	   }
   }
   
   /**
	 * 判断本地是已注册平台账号
	 */
	public void checkPlatCodeForApplyCert(String uid, NetResult netResult) {

		// Reads the value that register or accessAuth stored under uid plus "platFormId"; for
		// example, uid "u1" reads "u1platFormId". A missing value gives code 0 through
		// getFailResult, and a present value gives code 1 through getSuccessResult, so callers
		// must tell the two apart by which callback fires.
		String equipmentId = securePreOperate.getPlatCode(uid+"platFormId");
		LogHelper.e("----判断本地是否存在平台账号----->>", "--" + equipmentId);

		if (equipmentId == null || "".equals(equipmentId)) {
			  result.setResultDesc("没有平台账号（注册流程）");
			  result.setResultCode("0");
			  netResult.getFailResult(result);
		} else {
			result.setResultDesc("平台账号检测成功（登录流程）");
			result.setResultCode("1");
			netResult.getSuccessResult(result);
		}
	}

	/**
	 * 判断本地是已注册平台账号
	 */
	public void checkPlatCode(String string, NetResult netResult) {

		// The stored value is read but not used. This method reports code 0 through
		// getSuccessResult whatever is stored.
		securePreOperate.getPlatCode(string+"platFormId");
		LogHelper.e("----判断本地是否存在平台账号----->>", "--" + "1258496213046");

		result.setResultDesc("平台账号检测成功（登录流程）");
		result.setResultCode("0");
		netResult.getSuccessResult(result);
	}

	/**
	 * 一键申领证书服务
	 */
	public void register(String PlatCodeForBussnessCode, String busiUserCode, String userType, String certificateNum,
			NetResult netResult) {

		// Writes a fixed value under the business code plus "platFormId". A later
		// checkPlatCodeForApplyCert with the same id then takes the code 1 branch. busiUserCode,
		// userType and certificateNum are not read.
		securePreOperate.setPlatCode(PlatCodeForBussnessCode+"platFormId", "123456");
		LogHelper.e("platFormId", PlatCodeForBussnessCode);
		LogHelper.e("---取出的平台账号-->>", securePreOperate.getPlatCode(PlatCodeForBussnessCode+"platFormId"));
		result.setResultCode("0");
		result.setResultDesc("成功");
		netResult.getSuccessResult(result);
	}

	/**
	 * 查询用户信息
	 */
	public void userLogin(String busiUserCode, String certType, NetResult netResult) {


		// Profile fields and systemTime are written into the shared result. They stay there for
		// later callbacks until getInstance replaces the result.
		result.setProvince("河北");
		result.setCity("石家庄");
		result.setOrg("");//非必填
		result.setUnit("");//非必填
		result.setSex("男");
		result.setZip("111111");
		result.setAdress("豆腐干岁的法国");
		result.setCountryName("CN");
		result.setUserName("张三");
		result.setResultCode("0");
		result.setResultDesc("根据用户标识获取证书getCertByID()");

		result.setSystemTime("201704281508");
		netResult.getSuccessResult(result);
	}

	/**
	 * 查询证书下载口
	 */
	public void userLoginForSignature(String busiUserCode, String userId, NetResult netResult) {


		// Fills the same profile fields as userLogin and adds operateFlag "apply". systemTime is
		// not touched here, so a value left by an earlier userLogin on the same result is still
		// present.
		result.setProvince("河北");
		result.setCity("石家庄");
		result.setOrg("");//非必填
		result.setUnit("");//非必填
		result.setSex("男");
		result.setZip("111111");
		result.setAdress("豆腐干岁的法国");
		result.setCountryName("CN");
		result.setUserName("张三");
		result.setOperateFlag("apply");
		result.setResultCode("0");
		result.setResultDesc("根据用户标识获取证书getCertByID()");

		netResult.getSuccessResult(result);
	}

	/**
	 * 根据用户编码业务查询-判断用户是否已申请过证书 根据用户编码，判断是否申请过证书
	 */
	public void busQuery(String serviceId, NetResult netResult) {


		// algFlag "02" is the value that applyCertForActivity and updateCert map to algorithm 103.
		result.setAlgFlag("02");
		result.setCAFlag("GXCA00");
		result.setPubKeyType("cert_gb");
		result.setSignFlagCode("");
		result.setResultCode("0");
		result.setResultDesc("根据用户标识获取证书");

		netResult.getSuccessResult(result);
	}

	/**
	 * 新申请证书操作
	 */
	public void applyCertForActivity(User user, String busiUserCode, String userId, String password,
			String cityCode, String provinceCode, String countryCode, String mobilePhone, String email,
			String address, String postalCode, String gender, String countryName, String stateOrProvinceName,
			String localityName, String organizationName, String commonName, String alg, String snCode,
			String uniqueCode, String certFlag, NetResult netResult) {

		// Maps alg "01" to 101 and "02" to 103. Any other value, including null, leaves 0. The
		// constant sits on the left of equals, so a null alg does not throw.
		int algorithm = 0;
		if ("01".equals(alg)) {
			algorithm = 101;
		} else if ("02".equals(alg)) {
			algorithm = 103;
		}

		//存用户名标识
		securePreOperate.setUserId(userId+"UserId", "你好");
		LogHelper.e("-----平台账号---1---->>", securePreOperate.getUserId(userId+"UserId"));

		//存证书标识
		securePreOperate.setCertFlag(userId+"CertFlag", certFlag);
		LogHelper.e("-----平台账号---1---->>", certFlag);

		LogHelper.e("-----平台账号---1---->>", securePreOperate.getCertFlag(userId+"CertFlag"));

		// certFlag "1001" imports a certificate into the key store at once. Any other value
		// records an apply number and saves only the encryption key, so later lookups treat the
		// user as having an application in progress.
		if ("1001".equals(certFlag)) {
			// 调用密钥库接口保存证书和密钥
			int importResult = sdkImpl.importCertInfo(appId,
							0, CipherEquipmentID, userId,
							password, "asdfghjkl",
							"zxcvbnm", "11111",
							1, "1111", "11111");
			// 保存离线密钥和证书相关信息返回结果 0-成功
			if (importResult == 0) {
				result.setResultDesc("成功");
				result.setResultCode("0");
				netResult.getSuccessResult(result);
			} else {
				result.setResultDesc("系统异常");
				result.setResultCode("-4");
				netResult.getFailResult(result);
			}
			
		} else {

			LogHelper.e("-----平台账号---1---->>", securePreOperate.getPlatCode(userId+"platFormId"));
			// getCertByIDSignature reads this userId plus "ApplyNum" entry. With no certificate
			// and certFlag 1002, it then reports operateFlag "apply".
			securePreOperate.setApplyNum(userId+"ApplyNum","111111");

			String applyCode = securePreOperate.getApplyNum(userId+"ApplyNum");

			LogHelper.e("-----平台账号---2---->>", securePreOperate.getPlatCode(userId+"platFormId"));
			
			   // Saves the key with the algorithm code derived above; for alg "02" it passes 103.
			   int savePri = sdkImpl.saveEnckeyInfo(appId, algorithm, CipherEquipmentID, userId, password, "111111", "111111");

			   LogHelper.e("-------调用so库保存无证书秘钥--返回结果码-->>", savePri + "");
				
			// This path reports code 1 rather than 0 on success, and its description ends with the
			// apply number; for example, an apply number of "111111" ends the text with ":111111".
			if (savePri == 0) {
				result.setResultDesc("证书受理流水号:" + applyCode);
				result.setResultCode("1");
				netResult.getSuccessResult(result);
			} else {
				result.setResultDesc("系统异常");
				result.setResultCode("-4");
				netResult.getFailResult(result);
			}
		}
	}

	/**
	 * 新申请证书操作（忘记密码）
	 */
	public void applyCertForForgetActivity(String busiUserCode, String userId, String password,
			String cityCode, String provinceCode, String countryCode, String mobilePhone, String localityName,
			String stateOrProvinceName, String postalCode, String email, String address,
			String unit, String organizationName, String userGender, String unitCode, String companyNum,
			String countryName, String alg, String algLen, String pubKeyType, String certFlag,
			NetResult netResult) {

		// subject is only built for "cert_p10", as semicolon-ended "attribute,value" pairs. For
		// example, countryName "", stateOrProvinceName "HB" and unit "A,B" give
		// "countryName,CN;stateOrProvinceName,HB;organizationalUnitName,A;organizationalUnitName,B;".
		String subject="";
		int algorithm = 0;

		if ("01".equals(alg)) {
			algorithm = 101;
		} else if ("02".equals(alg)) {
			algorithm = 103;
		}

		LogHelper.e("算法标识", algorithm+"");
		LogHelper.e("PubKeyType", pubKeyType);

		if ("cert_gb".equals(pubKeyType)){
			LogHelper.e("国密", "1111");
		} else if ("cert_p10".equals(pubKeyType)) {

			LogHelper.e("p10", "");

			// An empty countryName falls back to "CN", so the subject always starts with a
			// countryName pair in the p10 branch.
			if(!"".equals(countryName)) {
				subject = subject + "countryName," + countryName + ";";
				
			}else{
				subject = subject + "countryName," + "CN" + ";";
			}

			if(!"".equals(stateOrProvinceName)) {
				subject = subject + "stateOrProvinceName," + stateOrProvinceName + ";";
			
			}
			if(!"".equals(localityName)) {
				subject = subject + "localityName," + localityName + ";";
			
			}
			if(!"".equals(organizationName)) {
				subject = subject + "organizationName," + organizationName + ";";
			
			}

			LogHelper.e("Unit", unit);
			if(!unit.isEmpty()) {
				// The regex "[,]" matches a literal comma. String.split drops trailing empty
				// pieces, so "A,B," gives two units, while "A,,B" keeps an empty middle piece and
				// adds "organizationalUnitName,;".
				String[] unitArray = unit.split("[,]");
				for (int j = 0; j < unitArray.length; j++) {
					subject = subject + "organizationalUnitName," + unitArray[j] + ";";
					
				}
			}
	
		}
		else {

			LogHelper.e("裸公钥", "");

		}

		// The fully qualified name keeps this SecureCredential bean apart from the imported
		// sdkresultvo.ResultVo.
		com.renlelio.SecureCredential.bean.ResultVo pkcs10 = new com.renlelio.SecureCredential.bean.ResultVo();

		pkcs10.setCsr("asdfgh");
		pkcs10.setPublicKey("zxcvb");
		

		if (pkcs10.getResultCode()==0) {
		// 判断证书请求文件生成结果
			if("cert_p10".equals(pubKeyType)) {
				pkcs10.getCsr();
			} else {
				pkcs10.getPublicKey();
			}
		}
		Message msg = Message.obtain();
		// 2000 makes handler only show a toast. netResult is called directly below.
		msg.what = 2000;
		
		// These instance fields are what updateCert, extendCertMethod, updateCertUserInfo,
		// downLoadCert and certReissue later copy into results or pass to importCertInfo.
		SignCert = "asdfghj";
		EncrptCert = "zxcvbnm";
		result.setSignCert(SignCert);
		result.setEncCert(EncrptCert);
		result.setResultDesc("申请证书成功");
		result.setResultCode("0");
		netResult.getSuccessResult(result);
		
		// The callback has already run above. This message only queues the toast, which shows
		// later on the handler's looper.
		handler.sendMessage(msg);
	}
	
	/**
	 * 新申请证书操作
	 */
	public void applyCertByPhoneForActivity(String busiUserCode, String userId, String phoneNum,
			String alg, String equipmentID, String containerId, String enkey,
			NetResult netResult) {
		
		
		EncrptCert = "zxcvbnm";
		EncrptKey = "123456";
		Alg = "alg_sm4";
		EncKeyType = "";
		
		Message msg = Message.obtain();
		// 3000 is answered by handler through handlerNetResult, which is set to this netResult
		// here. Alg = "alg_sm4" is what later makes
		// extendCertMethod and updateCertUserInfo pick alg 202.
		msg.what = 3000;
		// Must be set before the handler processes the 3000 message. Another call that replaces
		// handlerNetResult first sends this answer to the newer callback.
		handlerNetResult = netResult;
		
		handler.sendMessage(msg);
	}

	/**
	 * 验证用户 先验证用户信息是否能读取出证书
	 */
	public void verifyUser(String termInfo, String idNumStr, String identityTypeCode, String checkCode,
			String timeStr, NetResult netResult) {

		// Every argument is ignored, and the shared result gets fixed profile fields and code 0.
		result.setProvince("河北省");
		result.setCity("石家庄");
		result.setOrg("");//非必填
		result.setUnit("");//非必填
		result.setSex("男");
		result.setZip("111111");
		result.setAdress("豆腐干岁的法国");
		result.setCountryName("张三");
		result.setResultCode("0");
		result.setResultDesc("信息验证成功");

		netResult.getSuccessResult(result);
	}
	
	/**
	 * 根据应用ID进行RSA 非对称加密、解密
	 */
	public void asyEncAndDecDataSyn(String appId, String userId, String cipherEquipmentId, String containerId,
			String keyIndex, byte[] signData, String signType, String source, String mechanism, String padding,
			String password) {
         
        //获取当前时间
        Date date = new Date();
        
        //设置转化时间格式
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        
        //格式化时间
        String timeStr = format.format(date);
	}
	
	/**
	 * 证书状态变更
	 */
	public void updateCertStatus(String serviceId, String identityCodes, int identityType, int identityManner,
			String signature, NetResult netResult) {

		// Reports code 0 without reading any argument.
		result.setResultDesc("证书状态变更成功");
		result.setResultCode("0");
		netResult.getSuccessResult(result);
	}
	
	/**
	 * 验证激活码
	 */
	public void verifyActionCode(String actionCode, NetResult netResult) {
		
		// Each call makes a new random key with EncryptionUtil and stores it as the SM4 signature
		// salt in AgentSettingsUtil. This uses the static context, so SetContext must have run.
		String sigSalt = EncryptionUtil.getAutoCreateAESKey();
		AgentSettingsUtil.setSigSM4(context, sigSalt);
		
		// The key is busiUserCode plus "UserName", and busiUserCode is read from the instance
		// field here rather than from a parameter.
		securePreOperate.setUSERNAME(busiUserCode + "UserName", "张三");
		
		securePreOperate.setInfoOfCustomer("GZ", "GZ");
		LogHelper.e("---保存平台账号key--->>", busiUserCode);
		LogHelper.e("--保存平台账号platFormId->>", securePreOperate.getPlatCode("111111platFormId"));
		
		result.setResultDesc("激活码有效性验证成功");
		result.setResultCode("0");
		netResult.getSuccessResult(result);
	}
	
	/**
	 * 申请证书更新
	 */
	public void updateCert(String bussinessCode, String busiUserCode, String userType,
			String certificateNum, String pinCode, String countryName, String stateOrProvinceName,
			String localityName, String organizationName, String unit, String certAlg,
			String algLen, String pubKeyType, String certFlag, String commonName, NetResult netResult) {


		// The value read is not used. The stored platform code has no effect on the result.
		securePreOperate.getPlatCode(busiUserCode+"platFormId");

		String subject="";
		int algorithm = 0;

		// Uses the same mapping as applyCertForActivity: "01" gives 101, "02" gives 103, and
		// anything else gives 0.
		if ("01".equals(certAlg)) {
			algorithm = 101;
		} else if ("02".equals(certAlg)) {
			algorithm = 103;
		}

		LogHelper.e("算法标识", algorithm+"");
		LogHelper.e("PubKeyType", pubKeyType);

		if ("cert_gb".equals(pubKeyType)){

			LogHelper.e("国密", "1");

		}

		else if ("cert_p10".equals(pubKeyType)) {

			LogHelper.e("p10", "");

			// "".equals(null) is false, so a null countryName reaches the null test, fails it and
			// falls to "CN". Both null and empty produce "countryName,CN;".
			if(!"".equals(countryName)&&countryName!=null ) {
				subject = subject + "countryName," + countryName + ";";
				
			}else{
				subject = subject + "countryName," + "CN" + ";";
			
			}

			if(!"".equals(stateOrProvinceName)&&stateOrProvinceName!=null) {
				subject = subject + "stateOrProvinceName," + stateOrProvinceName + ";";
				
			}
			if(!"".equals(localityName)&&localityName!=null) {
				subject = subject + "localityName," + localityName + ";";
				
			}
			if(!"".equals(organizationName)&&organizationName!=null) {
				subject = subject + "organizationName," + organizationName + ";";
				
			}

			LogHelper.e("Unit", unit);

			// Here unit is checked only for emptiness, so a null unit throws NullPointerException,
			// unlike the null-tolerant checks above.
			if(!unit.isEmpty()) {

				String[] unitArray = unit.split("[,]");

				for (int j = 0; j < unitArray.length; j++) {
				
					subject = subject + "organizationalUnitName," + unitArray[j] + ";";
					
				}
			}

			
			// commonName comes last and has no trailing semicolon; for example, the result could
			// be "countryName,CN;localityName,SJZ;commonName,X".
			subject = subject + "commonName," + commonName;

			LogHelper.e("subject", subject);

		}

		else {

			LogHelper.e("裸公钥", "111111");

		}

		
		// With the fixed equipment and container ids, this produces appId followed by
		// "111111111111encrypt". The local containerId declared below hides the field of the same
		// name for the rest of the method.
		String safeEquipmentNo = getEncryptCertTag(appId, "111111", "111111");
		LogHelper.e("----->>", ""+safeEquipmentNo);
		String containerId = getSigCertTag(appId, "111111", "111111");
		
		LogHelper.e("----->>", ""+containerId);
		
		// Looks up stored certificates in AgentSettingsUtil by the sig and encrypt tags and only
		// logs them. The result does not depend on them.
		LogHelper.e("----->>", ""+AgentSettingsUtil.getmCert(context, containerId));
		LogHelper.e("----->>", ""+AgentSettingsUtil.getmCert(context, safeEquipmentNo));
		
		result.setResultDesc("证书更新成功");
		result.setResultCode("0");
		// Returns whatever SignCert and EncrptCert hold at this point: their initial values, or
		// the last ones written by another method.
		result.setSignCert(SignCert);
		result.setEncCert(EncrptCert);
		netResult.getSuccessResult(result);
	}

	/**
	 * 获取加密证书标识
	 * @param appId
	 * @param equipmentId
	 * @param containerId
	 * @return String
	 */
	public static String getEncryptCertTag(String appId, String equipmentId, String containerId)
	{
		// The parts are joined without separators, so ("a","bc","d") and ("ab","c","d") give the
		// same tag "abcdencrypt".
		return  appId + equipmentId + containerId + "encrypt";

	}
	
	/**
	 * 获取签名证书标识
	 * @param appId
	 * @param equipmentId
	 * @param containerId
	 * @return String
	 */
	public static String getSigCertTag(String appId, String equipmentId, String containerId)
	{
		// Uses the same joining as getEncryptCertTag with a "sig" suffix, so the signature and
		// encryption tags for equal inputs differ only in the ending.
		return appId + equipmentId + containerId + "sig";
		
	}
	
	/**
	 * The certificate strings shared across methods. Applying, downloading and reissuing overwrite
	 * them, and result-building code reads them.
	 */
	private String SignCert = "asdfghj";
	private String EncrptCert = "zxcvb";
	private String EncrptKey = "";
	/**
	 * No method here assigns a value other than "", yet applyCertForDT, certReissue and handler
	 * case 1000 copy it into results.
	 */
	private String PfxCertPin="";
	private String EncKeyType = "";

	/**
	 * 证书延期
	 */
	public void extendCertMethod(String applyNum, String serialNo, String pinCode, String equipmentId,
			String containerId, String certType, int algType, String reserved, NetResult netResult) {
	
		if ("01".equals(algType)) {
			flag = 101;
		} else if ("02".equals(algType)) {
			flag = 103;
		}
		
		// Maps the Alg text set by applyCertByPhoneForActivity to a numeric code: des 203, 3des
		// 204, aes 201, sm1 206, sm4 202. alg is a field, so an unmatched Alg keeps the code from
		// an earlier call instead of resetting it.
		if ("alg_des".equals(Alg)) {
			alg = 203;
		} else if ("alg_3des".equals(Alg)) {
			alg = 204;
		} else if ("alg_aes".equals(Alg)) {
			alg = 201;
		} else if ("alg_sm1".equals(Alg)) {
			alg = 206;
		} else if ("alg_sm4".equals(Alg)) {
			alg = 202;
		}
		
		LogHelper.e("---alg-->>", alg+"....");
		
		// 调用密钥库接口保存证书和密钥
		sdkImpl.importCertInfo(appId, 0, "111111", "111111",
				pinCode, SignCert, EncrptCert, "11111", 1, "1111", "11111");
		
		// Success is reported whatever importCertInfo returned.
		result.setResultDesc("证书延期成功");
		result.setResultCode("0");
		result.setSignCert(SignCert);
		result.setEncCert(EncrptCert);
		netResult.getSuccessResult(result);
	}

	/**
	 * 变更用户信息
	 */
	public void updateCertUserInfo(User user, String serviceId,
			String serialNo, String cipherEquipmentId, String containerId, String pinCode,
			String certfType, String algLabel, String reserved, String snCode, String sealFileName,
			NetResult netResult) {
		
		// user must be non-null, because its getters are called without a check.
		LogHelper.e("-----变更用户信息平台账号--->>", securePreOperate.getPlatCode(serialNo + "platFormId"));
		
		String countryCode = user.getCountryName();
		LogHelper.e("-----变更用户信息国家--->>", countryCode + "");
		
		String cityCode = user.getProvince();
		//市编码 市名称 为非必填
		String city = user.getCity();
		String orgCode = user.getUserOrg();
		String orgName = user.getUnitName();
		//性别
		String gender = user.getGender();
		//手机号
		String mobilePhone = user.getMobilePhone();
		//邮箱
		String email = user.getEmail();
		//邮政编码
		String postalCode = user.getPostalCode();
		//常用地址
		String address = user.getAddress();
		
		// Writes the class-level flag: "01" gives 101 and "02" gives 103. Any other value leaves
		// the previous flag, which certReissue may have set to 1002.
		if ("01".equals(certfType)) {
			flag = 101;
		} else if ("02".equals(certfType)) {
			flag = 103;
		}
		
		if ("alg_des".equals(Alg)) {
			alg = 203;
		} else if ("alg_3des".equals(Alg)) {
			alg = 204;
		} else if ("alg_aes".equals(Alg)) {
			alg = 201;
		} else if ("alg_sm1".equals(Alg)) {
			alg = 206;
		} else if ("alg_sm4".equals(Alg)) {
			alg = 202;
		}
		
		//调用密钥库接口保存证书和密钥
		sdkImpl.importCertInfo(appId, 0, "111111", "111111",
				pinCode, SignCert, EncrptCert, "11111", 1, "1111", "11111");
		Message.obtain();
		
		// As in extendCertMethod, the result does not depend on the import call above.
		result.setResultDesc("用户信息变更成功");
		result.setResultCode("0");
		result.setSignCert(SignCert);
		result.setEncCert(EncrptCert);
		netResult.getSuccessResult(result);
	}


	/**
	 * Fields rather than locals, so each holds the last value any method set. downLoadCert logs
	 * alg, and certReissue sets flag.
	 */
	private int alg = 0;
	private int flag = 0;

	/**
	 * 根据用户标识获取证书，判断本地是否已存在有效证书
	 */
	public void getCertByID(String applicationId, String userId, String certType, NetResult netResult) {

		// Fetches sdkImpl from the factory on every call and stores it, so this method works
		// without an earlier init call and also replaces sdkImpl for later methods.
		String cert = (sdkImpl = ServiceFactoryImpl.getInstance()
				.getSecuritySDKService(ConstantPartOfURL.sdk_switch)).getCert(applicationId, 0, userId);
		LogHelper.e("---取出的证书1-->>", "1" + cert);

		// The expiry marker is read under Variables.businessUserID, not under the userId argument.
		// A present certificate counts as existing (code 2, failure) only when that marker is not
		// "outtime"; with the marker set, the result is code 0.
		if (cert != null && !cert.equals("") && !"outtime".equals(
				securePreOperate.getInfoOfCustomer(Variables.businessUserID + "OUTTIMECERT"))) {
			LogHelper.e("---取出的证书1-->>", "1");
			result.setResultCode("2");
			result.setResultDesc("证书已存在");
			netResult.getFailResult(result);
		} else {
			result.setResultDesc("成功");
			result.setResultCode("0");
			netResult.getSuccessResult(result);
		}
	}

	/**
	 * 根据用户标识获取签名证书，判断后续操作类型
	 */
	public void getCertByIDSignature(String applicationId, String userId, NetResult netResult) {

		// With a certificate present, the result is code 1. operateFlag is "update" only when
		// certFlag is "1002" and userId plus "ApplyNumUpdate" holds non-blank text; otherwise it
		// is empty.
		String cert = sdkImpl.getCert(applicationId, 0, userId);
		String certFlag = securePreOperate.getCertFlag(userId + "CertFlag");

		if (cert != null && !"".equals(cert)) {
			operateFlag = "";
			if ("1001".equals(certFlag)) {
				operateFlag = "";
			} else if ("1002".equals(certFlag)) {
				String applyNum = securePreOperate.getApplyNum(userId + "ApplyNumUpdate");
				if (applyNum != null && !applyNum.trim().equals("")) {
					operateFlag = "update";
				} else {
					operateFlag = "";
				}
			}
			// The operate flag is set on the result. With a certFlag other than 1001 or 1002,
			// operateFlag is empty.
			result.setResultCode("1");
			result.setResultDesc("调用业务查询");
			result.setOperateFlag(operateFlag);
			netResult.getSuccessResult(result);
		} else if ("1001".equals(certFlag)) {
			result.setResultCode("-6");
			result.setResultDesc("证书不存在");
			netResult.getFailResult(result);
		} else if ("1002".equals(certFlag)) {
			// With no certificate and certFlag "1002", a non-blank apply number takes priority and
			// gives "apply", then a non-blank update number gives "update", and otherwise the
			// result is -6. Values made only of spaces count as blank because of trim.
			String applyNum = securePreOperate.getApplyNum(userId + "ApplyNum");
			String applyNumUpdate = securePreOperate.getApplyNum(userId + "ApplyNumUpdate");
			if (applyNum != null && !applyNum.trim().equals("")) {
				operateFlag = "apply";
				result.setResultCode("1");
				result.setResultDesc("调用业务查询");
				result.setOperateFlag(operateFlag);
				netResult.getSuccessResult(result);
			} else if (applyNumUpdate != null && !applyNumUpdate.trim().equals("")) {
				operateFlag = "update";
				result.setResultCode("1");
				result.setResultDesc(operateFlag);
				result.setOperateFlag("update");
				netResult.getSuccessResult(result);
			} else {
				result.setResultCode("-6");
				result.setResultDesc("证书不存在");
				netResult.getFailResult(result);
			}
		} else {
			result.setResultCode("-6");
			result.setResultDesc("证书不存在");
			netResult.getFailResult(result);
		}
	}

	/**
	 * 下载证书
	 */
	public void downLoadCert(String serviceId, String userId, String platCode, String certType,
			String applyNum, String algLen, String pinCode, NetResult netResult) {

		// The data to sign joins platCode, a fixed middle part, applyNum and a fresh random key.
		// Because of the random key, the signed text differs on every call.
		String keyRandomNum = EncryptionUtil.getAutoCreateAESKey();
		securePreOperate.getPlatCode(userId + "platFormId");
		String sourceData = platCode + "111111" + applyNum + keyRandomNum;
		LogHelper.e("-----原文----------->>", sourceData);
		sdkImpl.signatureByDev(sourceData);

		SignCert = "asdfgh";
		if (SignCert.isEmpty()) {
			LogHelper.e("-----异步调用证书下载接口---->>", "证书审核中");
			result.setResultCode("1");
			result.setResultDesc("证书审核中");
			netResult.getFailResult(result);
		} else {
			LogHelper.e("---alg-->>", alg + "....");
			// Imports the current SignCert and EncrptCert under the fixed device and container
			// ids, with the caller's pinCode.
			sdkImpl.importCertInfo(appId, 0, "111111", "111111",
					pinCode, SignCert, EncrptCert, "11111", 1, "1111", "11111");
			result.setResultCode("0");
			result.setResultDesc("证书下载成功");
			netResult.getSuccessResult(result);
		}
	}

	/**
	 * 认证前判断本地是否已存在有效证书
	 */
	public void checkPlatCodeForAuth(String serviceId, NetResult netResult) {

		// Uses the "businessUserID" preference entry and, below, Variables.appId rather than this
		// class's appId. An empty stored id goes straight to the registration result, code 0.
		String businessUserId = securePreOperate.getBusinessUserId("businessUserID");

		if (businessUserId.length() != 0) {
			String cert = sdkImpl.getCert(Variables.appId, 0, businessUserId);
			LogHelper.e("-----证书已存在1--->>", "" + cert);
			// As in getCertByID, a certificate counts as existing only when it is non-empty and
			// its "OUTTIMECERT" marker is not "outtime". An expired certificate sends the caller
			// into registration with code 0.
			if (cert != null && !cert.equals("") && !"outtime".equals(
					securePreOperate.getInfoOfCustomer(businessUserId + "OUTTIMECERT"))) {
				result.setResultCode("2");
				result.setResultDesc("证书已经存在");
				netResult.getFailResult(result);
			} else {
				LogHelper.e("-----证书过期--->>", "");
				result.setResultCode("0");
				result.setResultDesc("走注册流程");
				netResult.getSuccessResult(result);
			}
		} else {
			LogHelper.e("-----证书已存在2--->>", "开始注册");
			result.setResultCode("0");
			result.setResultDesc("走注册流程");
			netResult.getSuccessResult(result);
		}
	}

	/**
	 * 认证业务查询
	 */
	public void bussQueryForAuth(String serviceId, NetResult netResult) {

		// Unlike busQuery, this reports algFlag "01", which the mapping methods turn into 101.
		result.setAlgFlag("01");
		result.setCAFlag("GXCA00");
		result.setPubKeyType("cert_gb");
		result.setResultCode("0");
		result.setResultDesc("成功");
		netResult.getSuccessResult(result);
	}
	
	/**
	 * 根据设备标识获取容器id
	 */
	public void getContainerIDByEquipmentID(String appId, String sessionKeyIndex, NetResult netResult)
	{
	
	
		result.setResultDesc("成功");
		result.setResultCode("0");
		// The container id is the constant "111111" whatever appId and sessionKeyIndex are.
		result.setContainerId("111111");
		netResult.getSuccessResult(result);
	}
	
	/**
	 * 新申请证书操作
	 */
	public void applyCertForActivity(Enterprise enterprise, String serviceId,
			String userId, String platFormId, String pubKeyType, String certType,
			String algType, String pinCode, String certFlag, String reserved,
			NetResult netResult) {
		
		// This local hides the flag field, so this method never changes the flag that
		// extendCertMethod and updateCertUserInfo leave behind.
		int flag = 0;
		
		if ("01".equals(algType)) {
			flag = 101;
		} else if ("02".equals(algType)) {
			flag = 103;
		}
		
		// "cert_gb" generates a key pair, "cert_p10" only builds a subject, and any other
		// pubKeyType generates a bare key pair of that type. Both generators read
		// Variables.CipherEquipmentID, which checkInitSDK fills.
		if ("cert_gb".equals(pubKeyType))
		{
			//保存国密证书
			LogHelper.e("国密","");
			
			LogHelper.e("------sdkImpl---", "00" + sdkImpl);
			LogHelper.e("------sdkImpl---", "00" + flag);
			LogHelper.e("------sdkImpl---", "00" + "******");
			LogHelper.e("------sdkImpl---", "00" + Variables.CipherEquipmentID);
			LogHelper.e("------sdkImpl---", "00" + userId);
			
			sdkImpl.generateKeyPair(Variables.appId, flag, pinCode, Variables.CipherEquipmentID, "");
		}
		else if ("cert_p10".equals(pubKeyType))
		{
			//保存p10证书
			LogHelper.e("p10","");
			
			// For example, UserName "U", empty city, Province "HB" and a null CountryName give
			// "commonName,U;stateOrProvinceName,HB;countryName,CN".
			String subject = "commonName,"+ Variables.UserName + ";";
			if(!"".equals(Variables.city)&&Variables.city!=null) {
				subject = subject + "localityName," + Variables.city + ";";
				
			}
			if(!"".equals(Variables.Province)&&Variables.Province!=null) {
				subject = subject + "stateOrProvinceName," + Variables.Province + ";";
				
			}
			 if(!"".equals(Variables.CountryName)&&Variables.CountryName!=null) {
				subject = subject + "countryName," + Variables.CountryName;
			}else{
				subject = subject + "countryName," + "CN";
			}

			LogHelper.e("subject",subject);
		}
		else
		{
			//保存裸证书
			LogHelper.e("裸公钥","111111");
			LogHelper.e("裸公钥入参1", "----" + Variables.appId);
			LogHelper.e("裸公钥入参2", "----" + flag);
			LogHelper.e("裸公钥入参3", "----" + "******");
			LogHelper.e("裸公钥入参4", "----" + pubKeyType);
			LogHelper.e("裸公钥入参5", "----" + Variables.CipherEquipmentID);
			LogHelper.e("裸公钥入参6", "----" + userId);
			sdkImpl.generateKeyPair_non(Variables.appId, flag, pinCode, pubKeyType, Variables.CipherEquipmentID, "");			
		}
		
		// Overwrites both fields. applyCertForDT later returns this containerId, and later init
		// checks see a non-empty device id.
		containerId = "111111";
		CipherEquipmentID = "111111";
		
		LogHelper.e("containerId", "111111");
		LogHelper.e("CipherEquipmentID", CipherEquipmentID);
		LogHelper.e("pin", "******");
		
		// Only certFlag "1001" imports. Any other certFlag reports code 1 without importing.
		if ("1001".equals(certFlag))
		{
			// 调用密钥库接口保存证书和密钥
			int importResult = sdkImpl.importCertInfo(appId, 0, CipherEquipmentID, containerId,
				pinCode, "asdfghjkl", "zxcvbnm", "11111", 1, "1111", "11111");
			// 保存离线密钥和证书相关信息返回结果 0-成功
			if (importResult == 0)
			{
				//保存用户对应的算法、设备、平台账号和容器信息
				securePreOperate.setPlatCode("111111" + userId + "CSRalgorithm", algType);
				// checkEquipmentID reads this key with its int alg type as two digits; for example,
				// 1 reads "u01EquipmentID", which algType "01" writes.
				securePreOperate.setPlatCode(userId + algType + "EquipmentID", "111111");
				// These keys start with "111111" plus the userId, for example "111111uPlatformId".
				// "PlatformId" differs in case from the "platFormId" suffix used elsewhere, so
				// checkPlatCodeForApplyCert does not read this entry.
				securePreOperate.setPlatCode("111111" + userId + "PlatformId", platFormId);
				securePreOperate.setPlatCode("111111" + userId + "ContainerId", containerId);
				securePreOperate.setPlatCode("111111" + userId + "UserID", "111111");
				
				result.setResultDesc("成功");
				result.setResultCode("0");
				netResult.getSuccessResult(result);
			}
			else
			{
				result.setResultDesc("系统异常");
				result.setResultCode("-4");
				netResult.getFailResult(result);
			}
			
		}
		else
		{
			// The non-import path reports code 1 through getSuccessResult, so callers tell it
			// apart from the import path by the code alone.
			result.setResultDesc("成功");
			result.setResultCode("1");
			netResult.getSuccessResult(result);
		}
		
	}
	
	/**
	 * The what value that mHandler treats as initialization success. The values -1 and -2 are its
	 * failure cases.
	 */
	private static final int MSG_FLAEG = 0;

	
	/**
	 * 解析SM1数字信封
	 * @param appId
	 * @param sessionKeyIndex
	 * @param encryptData
	 * @param pinCode
	 * @param netResult
	 */
	public void anaSM1DigEnv(String appId, int sessionKeyIndex, String encryptData,
			String pinCode, NetResult netResult) {
			
		result.setResultDesc("成功");
		result.setResultCode("0");
		// The result is code 0 and is delivered through getSuccessResult.
		netResult.getSuccessResult(result);
	}

	/**
	 * 获取手机盾设备id
	 */
	public void getEquipmentID(String appId, int algType, NetResult netResult) {

		result.setResultDesc("成功");
		result.setResultCode("0");
		// Returns the constant equipment id whatever appId and algType are.
		result.setEquipmentID("111111");
		netResult.getSuccessResult(result);
	}
	
	/**
	 * 调用此接口判断本地是否已存有证书
	 * 
	 * @param platCode
	 * @param algType
	 * @param netResult
	 */
	public void checkEquipmentID(String platCode, int algType, NetResult netResult) {
		
		// %02d pads algType to at least two digits: platCode "p" with algType 2 reads
		// "p02EquipmentID", while 101 gives "p101EquipmentID". A missing entry means no
		// certificate (code 0, success), and a present one gives code 2 through getFailResult.
		String encryptBusinessCode = securePreOperate.getPlatCode(platCode + String.format("%02d", algType) + "EquipmentID");

		LogHelper.e("equipmentID", "" + encryptBusinessCode);

		if (encryptBusinessCode == null || "".equals(encryptBusinessCode)) {
			result.setResultDesc("检测手机盾设备id成功");
			result.setResultCode("0");
			netResult.getSuccessResult(result);
		} else {
			result.setResultDesc("证书已存在");
			result.setResultCode("2");
	
			netResult.getFailResult(result);
		}

	}
	
	/**
	 * 保存法人和经办人的基本信息请求
	 */
	public void createEnterprise(Enterprise enterprise, String alg, String serialNo, String pbcPinCode,
			String certType, NetResult netResult) {
		
			// Reports code 0 without reading enterprise or any other argument.
			result.setResultDesc("创建成功");
			result.setResultCode("0");
			netResult.getSuccessResult(result);
		
	}
	
	/**
	 * 保存经办人基本信息请求
	 */
	public void csrUserCreate(User user, String appId, String serialNo, String pbcPinCode,
			String certType, NetResult netResult) {
		
		// Like createEnterprise, this reports code 0 without reading any argument.
		result.setResultDesc("创建成功");
		result.setResultCode("0");
		netResult.getSuccessResult(result);
	}
	
	/**
	 * 初始化 当密钥设备初始化以后，不会再次调用这里的方法。
	 * 
	 */
	public void initSDKLocalForDT(NetResult netResult) {
		
		LogHelper.e("----密码设备id--->>", "->" + CipherEquipmentID);
		
		// Follows the same rules as initSDKLocal: with no device id it picks sdkImpl and checks
		// for version "1.0.0", and with a stored id it reports success only.
		if (CipherEquipmentID == null || CipherEquipmentID.equals("")) {
			//取出sdk切换的设备类型
			sdkImpl = ServiceFactoryImpl.getInstance()
					.getSecuritySDKService(ConstantPartOfURL.sdk_switch);
			
			if ("1.0.0".equals(ConstantPartOfURL.sdk_version)) {
				result.setResultCode("0");
				result.setResultDesc("成功");
				netResult.getSuccessResult(result);
			} else {
				result.setResultCode("-4");
				result.setResultDesc("系统异常(版本异常)");
				netResult.getFailResult(result);
			}
		}
		else {
			result.setResultCode("0");
			result.setResultDesc("成功");
			netResult.getSuccessResult(result);
		}
	}

	/**
	 * 判断用户是否申请过证书
	 */
	public void initinalCheck(String platCode, String snCode, String certType,
			String certLabel, NetResult netResult) {
			
		// Reports pubKeyType "cert_p10" and algFlag "01", which drive the p10 subject branch and
		// algorithm 101 in the apply methods.
		result.setPubKeyType("cert_p10");
		result.setAlgFlag("01");
		
		result.setProvince("河北");
		result.setCity("石家庄");
		result.setOrg("");//非必填
		result.setUnit("");//非必填
		result.setSex("男");
		result.setZip("111111");
		result.setAdress("豆腐干岁的法国");
		result.setCountryName("CN");
		result.setUserName("张三");
		
		result.setResultCode("0");
		result.setResultDesc("根据用户标识获取证书getCertByID()");
		netResult.getSuccessResult(result);
		
	}
	
	/**
	 * 判断用户是否申请过证书
	 */
	public void initinalCheckForDT(String platCode, String snCode, String certType,
			String certLabel, NetResult netResult) {
			
		// Fills the same fields in the same way as initinalCheck.
		result.setPubKeyType("cert_p10");
		result.setAlgFlag("01");
		
		result.setProvince("河北");
		result.setCity("石家庄");
		result.setOrg("");//非必填
		result.setUnit("");//非必填
		result.setSex("男");
		result.setZip("111111");
		result.setAdress("豆腐干岁的法国");
		result.setCountryName("CN");
		result.setUserName("张三");
		
		result.setResultCode("0");
		result.setResultDesc("根据用户标识获取证书getCertByID()");
		netResult.getSuccessResult(result);
		
	}
	/**
	 * 新申请证书操作
	 */
	public void applyCertForDT(User user, String appId,
			String serialNo, String algType, String certType, String sessionKeyLen,
			String pubicKeyAlg, String pinCode, String reserved, NetResult netResult) {
			
			//签名证书
			SignCert = "signCert";
			//加密证书
			EncrptCert = "encryptCert";
			//加密密钥
			EncrptKey = "encryptKey";
			
		// certID stays "" in the shown methods. containerId is null unless the Enterprise overload
		// of applyCertForActivity has run.
		result.setCertID(certID);
		result.setSignCert(SignCert);
		result.setEncCert(EncrptCert);
		result.setPfxCertPin(PfxCertPin);
		result.setResultDesc("申请证书成功");
		result.setUserTag("111");
		result.setResultCode("0");
		result.setEquipmentID("111222333");
		result.setContainerId(containerId);
		netResult.getSuccessResult(result);
	}
	
	/**
	 * 生成电子印章摘要
	 */
	public void genElectronicSignDigest(String pdfPath, String imgPath, String signPosX,
			String signPosY, String certSn, byte[] pdfData, String entLabel, String entName,
			int pageNum, String signerName, byte[] imgData, Integer imgWidth, Integer imgHeight,
			NetResult netResult) {
		
				// The digest and ids are constants, and no argument, including the PDF data, is
				// read.
				result.setResultCode("0");
				result.setResultDesc("pdf签名摘要成功");
				result.setSignDigestData("VOWtfjzGBJw2Xn2vQCGkqAbNB5g=");
				result.setSignUniqueId("6225f1ade9394503af8821f552e07e7f_2130706433");
				result.setFileUniqueId("1493347701884");
			
				netResult.getSuccessResult(result);
	}
	
	/**
	 * 生成电子印章并签名
	 */
	public void genElectronicSign(String pdfPath, String signUniqueId,
			String fileUniqueId, String base64SignatureValue, int pageNum,
			int signType, byte[] pdfData, NetResult netResult) {
		
				result.setResultCode("0");
				result.setResultDesc("pdf签名摘要成功");
				// NO_WRAP keeps the Base64 text on one line. getBytes uses the platform default
				// charset, which is UTF-8 on Android.
				String makeBase64 = Base64.encodeToString("success".getBytes(),
						Base64.NO_WRAP);
				result.setPdfBty(makeBase64);
				
				netResult.getSuccessResult(result);
		
	}
	
	/**
	 * 电子印章验签
	 */
	public void verifyElectronicSign(String pdfPath, String entLabel,
			int pageNum, int verifyType, byte[] pdfData,
			NetResult netResult) {

				// Reports success without reading the PDF or any other argument.
				result.setResultCode("0");
				result.setResultDesc("pdf验签成功");
				
				netResult.getSuccessResult(result);

	}
	
	/**
	 * 处理sdk初始化结果
	 */
	Handler mHandler = new Handler() {

		// A Handler built with the no-argument constructor binds to the Looper of the thread that
		// creates the instance, so the first getInstance call must run on a thread with a Looper.
		// Values of what other than 0, -1 and -2 are ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			new ResultVo();
			switch (msg.what) {
		
			// 初始化成功
			case MSG_FLAEG:
			
				LogHelper.e("----密码设备id--->>", "->" + CipherEquipmentID);
				// Publishes the device id that checkInitSDK set, so other classes that read
				// Variables.CipherEquipmentID see it only after init succeeds.
				Variables.CipherEquipmentID = CipherEquipmentID;
				ExternalITFServiceTestImpl.result.setResultCode("0");
				ExternalITFServiceTestImpl.result.setResultDesc("初始化成功");
				handlerNetResult.getSuccessResult(ExternalITFServiceTestImpl.result);
				break;
			case -1:
				ExternalITFServiceTestImpl.result
						.setResultCode("-4");
				ExternalITFServiceTestImpl.result
						.setResultDesc( "初始化系统异常");
				// -1 and -2 both report code -4 through the stored callback. This needs
				// handlerNetResult to have been set by checkInitSDK.
				handlerNetResult.getFailResult(ExternalITFServiceTestImpl.result);
				break;
			case -2:
				ExternalITFServiceTestImpl.result
						.setResultCode("-4");
				ExternalITFServiceTestImpl.result
						.setResultDesc( "初始化系统异常");
				handlerNetResult.getFailResult(ExternalITFServiceTestImpl.result);
				break;

			}
		}
	};
	
	private String certID = "";
	/**
	 * Pairs of codes: each x000 reports success and each x001 reports failure for one operation,
	 * while 2000 and 2001 only show a toast. applyCertForForgetActivity sends 2000, and
	 * applyCertByPhoneForActivity sends 3000.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
			
				result.setCertID(certID);
				result.setSignCert(SignCert);
				result.setEncCert(EncrptCert);
				result.setPfxCertPin(PfxCertPin);
				result.setResultDesc("申请证书成功");
				result.setResultCode("0");
				handlerNetResult.getSuccessResult(result);
			
				break;
			case 1001:
			
				result.setResultDesc("系统异常（申请证书）");
				result.setResultCode("-4");
				handlerNetResult.getFailResult(result);
				
				break;
			case 2000:
				// Needs the static context from SetContext. The toast runs on this handler's
				// looper after the sending method has returned.
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				break;
			case 2001:
				Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
				break;
			case 3000:
				
				result.setResultDesc("证书更新成功");
				result.setResultCode("0");
				result.setSignCert(SignCert);
				result.setEncCert(EncrptCert);
				handlerNetResult.getSuccessResult(result);
				
				break;
			case 3001:
				
				result.setResultDesc("系统异常（证书更新）");
				result.setResultCode("-4");
				handlerNetResult.getFailResult(result);
				
				break;
			case 4000:
				
				result.setResultDesc("证书延期成功");
				result.setResultCode("0");
				result.setSignCert(SignCert);
				result.setEncCert(EncrptCert);
				handlerNetResult.getSuccessResult(result);
				
				break;
			case 4001:
				
				result.setResultDesc("系统异常（证书延期）");
				result.setResultCode("-4");
				handlerNetResult.getFailResult(result);
				
				break;
			case 5000:
				
				result.setResultDesc("用户信息变更成功");
				result.setResultCode("0");
				result.setSignCert(SignCert);
				result.setEncCert(EncrptCert);
				handlerNetResult.getSuccessResult(result);
				
				break;
				
			case 5001:
				
				result.setResultDesc("系统异常（用户信息更新失败）");
				result.setResultCode("-4");
				handlerNetResult.getFailResult(result);
				
				break;
			}
		}
	};

	
	/**
	 * 验证激活码
	 */
	public void verifyActionCodeByPhone(String actionCode, String signature) {
		// Replaces the SM4 signature salt as verifyActionCode does, then loads the platform code
		// stored for Variables.businessUserID into Variables.platFormId before calling the
		// activity's wrong method with the static context.
		String sigSalt = EncryptionUtil.getAutoCreateAESKey();
		AgentSettingsUtil.setSigSM4(context, sigSalt);
		
		Variables.platFormId = securePreOperate
				.getPlatCode(Variables.businessUserID + "platFormId");
		new Gson();
				
	    PhoneInputActivationCodeActivity.wrong(context);
	}

	/**
	 * 通过认证申请证书
	 */
	public void applyCertByAuthForActivity(String busiUserCode, String userId, String phoneNum,
			String alg, String equipmentID, String containerId, String enkey,
			NetResult netResult) {
	}

	/**
	 * 销毁数据
	 */
	public void eraseResultAsy(String content, NetResult netResult) {
	}

	/**
	 * ocsp服务
	 */
	public void securityPolicySyn(String certContent, NetResult netResult) {
	}

	/**
	 * 获取签名信息更新到用户信息表
	 */
	public void signatureDataSyn(String platCode, String encKey, String musn, String expireTime, String signature,
			String userType) {
	}
	
	/**
	 * 第三方保存p证书
	 */
	public void savePfxCert(String signature, String appId, String businessUserId, String ekPin, String eqp, NetResult netResult) {
	}

	
	/**
	 * 访问认证
	 */
	public void accessAuth(String platFormUserId, String certificateNumber, String varPin, Context context,
			NetResult netResult) {
		
		String keyRandomNum = EncryptionUtil.getAutoCreateAESKey();
		Variables.platFormId = securePreOperate.getPlatCode(platFormUserId+"platFormId");
		// varPin and the random key are part of the signed text but are left out of the log line
		// below.
		String sourceData = Variables.platFormId + platFormUserId + certificateNumber+ varPin + keyRandomNum;
		LogHelper.e("-----原文----------->>", Variables.platFormId + platFormUserId + certificateNumber);
		//调用密钥库签名并返回签名值
		String code = sdkImpl.signatureByDev(sourceData);
		LogHelper.e("-----签名值----------->>", code);
		
		// The user name and the "JX" customer entry are written after signing. The signature value
		// is only logged and does not affect the result.
		securePreOperate.setUSERNAME(Variables.businessUserID + "UserName", "张三");
		securePreOperate.setInfoOfCustomer("JX", "JX");
		LogHelper.e("---保存平台账号key--->>", Variables.businessUserID);
		LogHelper.e("--保存平台账号platFormId->>", Variables.platFormId);
		// The platFormId read under platFormUserId is written back under Variables.businessUserID.
		securePreOperate.setPlatCode(Variables.businessUserID + "platFormId",
				Variables.platFormId);
		result.setResultCode("0");
		result.setResultDesc("访问认证成功");
		netResult.getSuccessResult(result);

	}
	
	/**
	 * 证书补办验证
	 */
	public void checkCertReissue(String serialNumber, String platCode, String busiUserCode, NetResult netResult) {
		
		String keyRandomNum = EncryptionUtil.getAutoCreateAESKey();
		// Reads the platform code stored under platCode and adds it to the signed text. A missing
		// entry enters the concatenation as whatever getPlatCode returns.
		String rsaPlatFormId = securePreOperate.getPlatCode(platCode+"platFormId");
		String sourceData = serialNumber + platCode + busiUserCode + rsaPlatFormId + keyRandomNum;
		LogHelper.e("-----原文----------->>", sourceData);
		//调用密钥库签名并返回签名值
		String code = sdkImpl.signatureByDev(sourceData);
		LogHelper.e("-----签名值----------->>", code);

		// Apart from the signing call above, the reported fields are constants independent of the
		// arguments.
		result.setSignCertSn("1");
		result.setEncCertSn("2");
		
		result.setCity("石家庄");
		result.setProvince("河北省");
		result.setUserEmail("111111");
		result.setUserMobile("15600000000");
		result.setUserName("张三");
		result.setUnit("");
		result.setOrg("");
		result.setSex("男");
		result.setZip("fdfsdg");
		result.setAdress("据哈市的公交卡");
		result.setCountryName("CN");
		
		result.setExtend1("");
		result.setExtend2("");
		result.setExtend3("");
		result.setExtend4("");
		result.setExtend5("");
		
		result.setCertificateNum("000000199001010000");
		result.setCertificateType("0");
		
		result.setResultCode("0");
		result.setResultDesc("证书补办验证接口成功");
		
		netResult.getSuccessResult(result);
		
	}
	
	/**
	 * 证书补办重新下载证书
	 */
	public void certReissue(String code, String busiUserCode, String platCode, String certificateType, String serialNumber, String userBusiUserCode, String businessLicense, NetResult netResult) {

		LogHelper.e("-----进入证书补办验证接口---->>", "OK");
		securePreOperate.setUserId(Variables.businessUserID + "UserId", userBusiUserCode);
		// The field is set to 1002 and then copied into a local, so the 1002 branch runs. It
		// stores CertFlag "1002" under Variables.businessUserID, which getCertByIDSignature reads
		// when given that id.
		this.flag = 1002;
		Message msg = Message.obtain();
		int flag = this.flag;
		if (flag == 1001) {
			securePreOperate.setCertFlag(Variables.businessUserID + "CertFlag", "1001");
			handler.sendMessage(msg);
		} else if (flag == 1002) {
			securePreOperate.setCertFlag(Variables.businessUserID + "CertFlag", "1002");
		}

		// The code argument goes in the PIN position that other importCertInfo calls fill with
		// pinCode.
		int importResult = sdkImpl.importCertInfo(appId, 0, "111111", "111111",
				code, SignCert, EncrptCert, "11111", 1, "1111", "11111");
		LogHelper.e("保存密钥对结果b", String.valueOf(importResult));

		// The import result is only logged, so this method reports code 0 even when importCertInfo
		// fails.
		result.setCertID(certID);
		result.setSignCert(SignCert);
		result.setEncCert(EncrptCert);
		result.setPfxCertPin(PfxCertPin);
		result.setResultDesc("申请证书成功");
		result.setResultCode("0");
        netResult.getSuccessResult(result);

	}
}
