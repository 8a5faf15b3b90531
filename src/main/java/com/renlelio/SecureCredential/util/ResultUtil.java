/*
 * Turns status codes from the core component into the negative return codes of the public
 * interface, logging each input.
 */
package com.renlelio.SecureCredential.util;

public class ResultUtil {

	static final int SSIM_SUCCESS = 0;
	static final int SSIM_VERIFYFAILED_ERROR = 1;
	static final int SSIM_CRL_FILE_ERROR = 3;
	static final int SSIM_KEY_INVALID_ERROR = 9;
	static final int SSIM_JNI_PARAM_ERROR = 17;
	static final int SSIM_NOT_INITED_ERROR = 19;
	static final int SSIM_KEY_GENERATION_FAILED_ERROR = 20;
	static final int SSIM_PIN_NOT_EXIST = 6;
	static final int SSIM_PIN_VERIFIED_FAILED = 5;
	static final int SSIM_MEMORY_ALLOC_ERROR = 33;
	static final int SSIM_BASE64_FAILED_ERROR = 34;
	static final int SSIM_NOT_SUPPORT_YET_ERROR = 35;
	static final int SSIM_USER_CREDENTIAL_UNAVAILABLE_ERROR = 36;
	static final int SSIM_EXCEPTION_1_AGENT_APP_CERT_UNKNOWN = 701;
	static final int SSIM_PIN_LOCK = 51;
	static final int VERIFY_SIG_ERR = 32;

	static String TAG = "ResultUtil.java";

	/**
	 * 将核心组件返回码转换为接口返回码
	 */
	public static int CoreComponentResultCheck(int CoreComponentReuslt) {

		// Logs the raw code at info level before it is mapped.
		GetLog.ShowLog(TAG, "CoreComponentReuslt = " + CoreComponentReuslt, "I");
		int result;
		// Several inputs collapse to -2: codes 3, 9 and 20, and any unlisted code such as 33, 34,
		// 35 or 36. Other codes map one to one; for example 5 gives -13, 6 gives -51 and 701 gives
		// -24.
		switch (CoreComponentReuslt) {
		case SSIM_SUCCESS:
			result = 0;
			break;
		case SSIM_VERIFYFAILED_ERROR:
			result = -27;
			break;
		case SSIM_CRL_FILE_ERROR:
		case SSIM_KEY_INVALID_ERROR:
			result = -2;
			break;
		case SSIM_JNI_PARAM_ERROR:
			result = -3;
			break;
		case SSIM_NOT_INITED_ERROR:
			result = -23;
			break;
		case SSIM_KEY_GENERATION_FAILED_ERROR:
			result = -2;
			break;
		case SSIM_PIN_VERIFIED_FAILED:
			result = -13;
			break;
		case SSIM_PIN_NOT_EXIST:
			result = -51;
			break;
		case SSIM_PIN_LOCK:
			result = -50;
			break;
		case VERIFY_SIG_ERR:
			result = -32;
			break;
		case SSIM_EXCEPTION_1_AGENT_APP_CERT_UNKNOWN:
			result = -24;
			break;

		default:
			result = -2;
		}

		return result;

	}

}
