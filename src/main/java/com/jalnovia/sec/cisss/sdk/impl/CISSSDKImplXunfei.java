/*
 * Adds two operations to CISSSDKImpl that follow its usual path: build a param, fill it with
 * setCommonParams, and pass it to the presenter's a overload.
 */
package com.jalnovia.sec.cisss.sdk.impl;

import android.content.Context;

import com.jalnovia.sec.cisss.sdk.CISSProgressListener;
import com.jalnovia.sec.cisss.sdk.CISSSDKXunfei;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.BaseParam;
import com.jalnovia.sec.cisss.sdk.entity.taskparam.ResetPinParam;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;

public class CISSSDKImplXunfei extends CISSSDKImpl implements CISSSDKXunfei {
	
    public CISSSDKImplXunfei(Context ctx, String ctpassAppId, String ctPassKey, String cissAppId){
    	super(ctx, ctpassAppId, ctPassKey, cissAppId);
    }

	@Override
	public String getPhoneNumberXunFei(CISSProgressListener progressListener) throws Exception {
		BaseParam baseParam = new BaseParam();
		this.setCommonParams(baseParam,progressListener);
        Log.d(TAG, baseParam.cissAppId);
        // This log line makes its own presenter call with the same param; the value returned below
        // comes from a second, separate call.
        Log.d(TAG, mCissPresenter.a(baseParam));
        return mCissPresenter.a(baseParam);
	}

	@Override
	public boolean resetPin(CISSProgressListener progressListener) throws Exception{
		ResetPinParam resetPinParam = new ResetPinParam();
		this.setCommonParams(resetPinParam,progressListener);
		return mCissPresenter.a(resetPinParam);
	}

}
