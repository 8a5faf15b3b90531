package com.telvivo.yzw.ca;

import android.os.AsyncTask;

import com.telvivo.yzw.bean.SoapResult;
import com.mirovel.sec.libciss.ciss.CISSSDK;

public class DianXinVerifyTask extends AsyncTask<Object, Void, SoapResult> {
    private CACallback mCACallback;

    private static final String CA_TOAST_DX = "电信CA提示：";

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
        CISSSDK cisssdk = (CISSSDK) params[0];
        String key = (String) params[1];
        String serverUrl = (String) params[2];
        SoapResult soapResult = new SoapResult();
        return soapResult;
    }

}
