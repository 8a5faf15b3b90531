/*
 * Implements the CISSSDK operations by building one task-parameter object per call, filling it
 * with shared settings, and handing it to the presenter created in the constructor. The
 * constructor also sets up SharedPreferencesWrapper and the CTPassSMServiceWrapper singleton and
 * starts binding to its service, so these exist before any operation runs. Each public method
 * creates its own param subclass and copies its arguments into it. It then calls setCommonParams
 * to add the app ID, package name, app hash, start time, credentials, listener and an HTTP request
 * helper. Finally it returns whatever the matching presenter overload returns.
 */
package com.jalnovia.sec.cisss.sdk.impl;

import android.content.Context;

import cissnfc.s;
import cissnfc.t;

import com.jalnovia.sec.cisss.sdk.CISSProgressListener;
import com.jalnovia.sec.cisss.sdk.CISSSDK;
import com.jalnovia.sec.cisss.sdk.entity.Cer;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ApplyCerParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.BaseParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.CheckPhoneOrderParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ConnectServiceParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ModifyPinParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeyDecryptParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PrivKeySignParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.PubKeyEncryptParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ReadCerParam;
import com.jalnovia.sec.cisss.sdk.http.HttpRequestMenthedImpl;
import com.jalnovia.sec.cisss.sdk.utils.CTPassSMServiceWrapper;
import com.jalnovia.sec.cisss.sdk.utils.PublishProgressUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.format.NumberFormater;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.PhoneInfoUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.util.SharedPreferencesWrapper;

import java.lang.ref.WeakReference;

public class CISSSDKImpl implements CISSSDK{
    public final static String TAG = "CISSSDKImpl";
    private String mCTPassAppId;
    private String mCTPassKey;
    private String mCISSAppId;
    /**
     * Held weakly so this object does not keep the Context alive; any later get() may return null
     * once the Context has been collected.
     */
    private WeakReference<Context> mWeakContext;
    protected s mCissPresenter;

    public CISSSDKImpl(Context ctx, String ctpassAppId, String ctPassKey, String cissAppId) {

    	mWeakContext = new WeakReference<Context>(ctx);
        this.mCTPassAppId = ctpassAppId;
        this.mCTPassKey = ctPassKey;
        this.mCISSAppId = cissAppId;
        SharedPreferencesWrapper.init(ctx);
        // init must run before getInstance on the next line, because getInstance only returns the
        // singleton that init creates; only the first init in the process decides the app ID the
        // wrapper keeps.
        CTPassSMServiceWrapper.init(ctx, mCTPassAppId);
        // Binding is asynchronous and the callback is null, so the AIDL interface is not yet held
        // when this constructor returns.
        CTPassSMServiceWrapper.getInstance().bindServiceAndConnect(ctx,null);
        mCissPresenter = new t(ctx);
    }

    protected String getPackageName(Context ctx){
    	return PhoneInfoUtil.getSelfPkgName(ctx);
    }
    /**
     * Returns PhoneInfoUtil.getAppSHA256 for this app's own package name; setCommonParams stores
     * it as appHash on every request.
     */
    protected String getPrintSign(Context ctx) {
        String pkgName = PhoneInfoUtil.getSelfPkgName(ctx);
        String appHash = PhoneInfoUtil.getAppSHA256(ctx, pkgName);
        return appHash;
    }
	@Override
	public synchronized String getPhoneNumber(CISSProgressListener progressListener) throws Exception {
		
		BaseParam baseParam = new BaseParam();
		this.setCommonParams(baseParam,progressListener);
        Log.d(TAG, baseParam.cissAppId);

        return mCissPresenter.c(baseParam);
	}
	
	@Override
	public synchronized boolean applayCer(int certLength, int cerType, String pcFlag,
			CISSProgressListener progressListener) throws Exception {
		ApplyCerParam applyCerParam = new ApplyCerParam();
		setCommonParams(applyCerParam, progressListener);
		
		// pcFlag must be exactly "0" or "1"; any other value publishes progress code 2 with a
		// parameter-error message and returns false without reaching the presenter, while a null
		// pcFlag throws NullPointerException from equals.
		if ((!pcFlag.equals("0")) && (!pcFlag.equals("1"))) {
			PublishProgressUtil.publishProgress(applyCerParam, 2, "pcFlag传入参数错误");
			return false;
		}
		applyCerParam.cerLenth = certLength;
		applyCerParam.pcFlag = pcFlag;
		return mCissPresenter.a(applyCerParam);
	}

	@Override
	public synchronized String privKeySign(String dataStr, String pcFlag, CISSProgressListener progressListener)
			throws Exception {
		PrivKeySignParam privKeySignParam = new PrivKeySignParam();
		// Same "0"/"1" check as applayCer, but here it runs before setCommonParams, and the
		// failure result is null.
		if ((!pcFlag.equals("0")) && (!pcFlag.equals("1"))) {
			PublishProgressUtil.publishProgress(privKeySignParam, 2, "pcFlag传入参数错误");
			return null;
		}
		privKeySignParam.text = dataStr;
		privKeySignParam.pcFlag = pcFlag;
		setCommonParams(privKeySignParam, progressListener);
		return mCissPresenter.a(privKeySignParam);
	}
	
	@Override
	public String privKeyDecrypt(boolean isSign, String text, String pcFlag, CISSProgressListener progressListener)
			throws Exception {
		// No pcFlag check here; the value is passed to the presenter unchanged.
		PrivKeyDecryptParam privKeyDecryptParam = new PrivKeyDecryptParam();
		privKeyDecryptParam.isSignKey = isSign;
		privKeyDecryptParam.data = text;
		privKeyDecryptParam.pcFlag = pcFlag;
		setCommonParams(privKeyDecryptParam, progressListener);
		return mCissPresenter.a(privKeyDecryptParam);
	}
	
	@Override
	public String pubKeyEncrypt(boolean isSigKey, String dataStr, String pcFlag, CISSProgressListener progressListener)
			throws Exception {
		PubKeyEncryptParam pubKeyEncryptParam = new PubKeyEncryptParam();
		pubKeyEncryptParam.isSignKey = isSigKey;
		pubKeyEncryptParam.cipherText = dataStr;
		pubKeyEncryptParam.pcFlag = pcFlag;
		setCommonParams(pubKeyEncryptParam, progressListener);
		return mCissPresenter.a(pubKeyEncryptParam);
	}
	
	@Override
	public synchronized Cer readCer(int cerType, String pcFlag, CISSProgressListener progressListener)
			throws Exception {
		ReadCerParam readCerParam = new ReadCerParam();
		readCerParam.cerType = cerType;
		readCerParam.pcFlag = pcFlag;
		setCommonParams(readCerParam, progressListener);
		return mCissPresenter.a(readCerParam);
	}

	@Override
	public boolean connectService(CISSProgressListener progressListener) throws Exception {
		ConnectServiceParam connectServiceParam = new ConnectServiceParam();
		// The try/finally logs the elapsed time whether the presenter call returns or throws.
		try {
			setCommonParams(connectServiceParam, progressListener);
			return mCissPresenter.a(connectServiceParam);
		} finally {
			logRunningTime(connectServiceParam);
		}
	}
	
	@Override
	public boolean checkPhoneOrder(String phoneNumber, int algType, CISSProgressListener progressListener) {
		CheckPhoneOrderParam checkPhoneOrderParam = new CheckPhoneOrderParam();
		checkPhoneOrderParam.phoneNumber = phoneNumber;
		checkPhoneOrderParam.algType = algType;
		setCommonParams(checkPhoneOrderParam, progressListener);
		return mCissPresenter.a(checkPhoneOrderParam);
	}

	@Override
	public boolean updatePassWord(CISSProgressListener progressListener) {
		ModifyPinParam applyCerParam = new ModifyPinParam();
		setCommonParams(applyCerParam, progressListener);
		return mCissPresenter.a(applyCerParam);
	}
	/**
	 * startTime is taken here, so logRunningTime measures from this call, and a fresh
	 * HttpRequestMenthedImpl is built for each request. The context is re-read from the weak
	 * reference for each field, so it can be null if the Context has been collected.
	 */
	protected void setCommonParams(BaseParam param, CISSProgressListener progressListener) {
		param.cissAppId = mCISSAppId;
		param.packageName = getPackageName(mWeakContext.get());
		param.appHash = getPrintSign(mWeakContext.get());
		param.startTime = System.currentTimeMillis();
		param.presenter = mCissPresenter;
		param.ctpassAppId = mCTPassAppId;
		param.ctpassAppKey = mCTPassKey;
		param.progressListener = progressListener;
		param.weakContext = mWeakContext;
		param.httpRequestMenthed = new HttpRequestMenthedImpl(mWeakContext.get(), mCISSAppId, mCTPassKey);
	}

	private void logRunningTime(ConnectServiceParam connectServiceParam) {
		if (connectServiceParam == null) {
			return;
		}
		// Example: a startTime of 1000 and a current time of 1350 log an elapsed value of 350 ms,
		// formatted by NumberFormater.
		Log.d(TAG, "接口耗时(ms):" + NumberFormater.format(System.currentTimeMillis() - connectServiceParam.startTime));
	}



}
