/*
 * Runs a Dianxin CA check as an AsyncTask. The optional CACallback gets onStart before the
 * background work and onCompleted with the result on the UI thread afterwards. Errors the SDK
 * reports through mListener are stored in mErrorCode and mErrorMsg. checkPhone can replace them
 * with 90055, and failed turns whatever is stored into a SoapResult with the Dianxin prefix.
 */
package com.telvivo.yzw.ca;

import android.os.AsyncTask;

import android.content.Context;
import android.text.TextUtils;

import com.telvivo.yzw.bean.SoapResult;
import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.CISSSDK;

import galvivex.ErrorMessages2;

public class DianXinVerifyTask extends AsyncTask<Object, Void, SoapResult> {
    private CACallback mCACallback;

    static final String CA_TOAST_DX = "电信CA提示：";

    /**
     * The last error the SDK reported; the Dianxin tasks turn it into their failed result.
     */
    private int mErrorCode;
    private String mErrorMsg;

    /**
     * Only error events are kept, and each one overwrites the previous code and message, so failed
     * always reports the latest error.
     */
    final CISSProgressListener mListener = new CISSProgressListener() {
        @Override
        public void onProgressListenNormal(String message) {
        }

        @Override
        public void onProgressListenError(int code, String message) {
            mErrorCode = code;
            mErrorMsg = message;
        }
    };

    /**
     * Must be set before execute, because onPreExecute reads it at that point.
     */
    public void setCACallback(CACallback mCACallback) {
        this.mCACallback = mCACallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (null != mCACallback)
            mCACallback.onStart();
    }

    @Override
    protected void onPostExecute(SoapResult soapResult) {
        super.onPostExecute(soapResult);
        if (null != mCACallback)
            mCACallback.onCompleted(soapResult);
    }

    @Override
    protected SoapResult doInBackground(Object[] params) {
        // Callers must pass the SDK, a key and a server URL in this order; a different type at any
        // of these positions throws ClassCastException.
        CISSSDK cisssdk = (CISSSDK) params[0];
        String key = (String) params[1];
        String serverUrl = (String) params[2];
        return new SoapResult();
    }

    /**
     * A failed result: the SDK's error code (or "0001" when it reported none) and its message.
     */
    SoapResult failed(String defaultMsg) {
        SoapResult soapResult = new SoapResult();
        // A code of zero means no error was recorded. Example: after onProgressListenError(5, "x")
        // the result has code "5" and text CA_TOAST_DX + "x"; with nothing recorded and defaultMsg
        // "d" it has code "0001" and text CA_TOAST_DX + "d".
        soapResult.setResultCode(mErrorCode == 0 ? "0001" : String.valueOf(mErrorCode));
        soapResult.setResultMsg(CA_TOAST_DX + (TextUtils.isEmpty(mErrorMsg) ? defaultMsg : mErrorMsg));
        return soapResult;
    }

    /**
     * True when the card's number is mobilePhone; otherwise the SDK's error, or 90055 for another number.
     */
    boolean checkPhone(CISSSDK cisssdk, Context context, String mobilePhone) {
        String phone = cisssdk.getPhoneNumber(context, mListener);
        // An empty number keeps whatever error the SDK gave through mListener; only a non-empty
        // number that differs from mobilePhone becomes error 90055.
        if (!TextUtils.isEmpty(phone) && !phone.equals(mobilePhone)) {
            mErrorCode = 90055;
            mErrorMsg = ErrorMessages2.getMessage(90055);
        }
        return !TextUtils.isEmpty(phone) && phone.equals(mobilePhone);
    }

}
