package com.telvivo.yzw.ca;

import android.content.Context;

import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.utils.AlertUtil;
import com.mirovel.sec.libciss.ciss.CISSSDKYZW;
import com.mirovel.sec.libciss.mirovel.entity.request.ConnectConfig;

/**
 * Telecom card check before verification or reset: connects the card for mobilePhone. The flag of
 * the result tells CAManager whether to go on; a failure is shown here.
 */
public class DianXinNewCardTask extends DianXinVerifyTask {
    private Context mContext;

    @Override
    protected SoapResult doInBackground(Object[] params) {
        CISSSDKYZW cisssdkyzw = (CISSSDKYZW) params[0];
        mContext = (Context) params[1];
        String mobilePhone = (String) params[2];
        ConnectConfig config = ConnectConfig.newBuilder().useOMA().build();
        if (!cisssdkyzw.connectMiroVel(mContext, config, mListener) || !cisssdkyzw.CardType(mContext, mobilePhone, mListener)) {
            return failed("当前手机卡不是CA-手机卡");
        }
        SoapResult soapResult = new SoapResult();
        soapResult.setResultCode("0000");
        soapResult.setFlag(true);
        return soapResult;
    }

    @Override
    protected void onPostExecute(SoapResult soapResult) {
        if (!soapResult.isFlag()) {
            AlertUtil.showToast(mContext, soapResult.getResultMsg());
        }
        super.onPostExecute(soapResult);
    }
}
