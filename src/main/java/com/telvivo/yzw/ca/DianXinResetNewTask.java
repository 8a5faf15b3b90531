package com.telvivo.yzw.ca;

import android.content.Context;

import com.telvivo.yzw.bean.SoapResult;
import com.mirovel.sec.libciss.ciss.CISSSDKYZW;

/**
 * Telecom PIN reset after the server accepted it (Yzw2319): checks the card's number, then the new
 * PIN is set on the card through the PIN pad.
 */
public class DianXinResetNewTask extends DianXinVerifyTask {

    @Override
    protected SoapResult doInBackground(Object[] params) {
        Context context = (Context) params[0];
        String mobilePhone = (String) params[1];
        CISSSDKYZW cisssdkyzw = (CISSSDKYZW) params[2];
        if (!checkPhone(cisssdkyzw, context, mobilePhone) || !cisssdkyzw.resetPin(context, mListener)) {
            return failed("重置异常");
        }
        SoapResult soapResult = new SoapResult();
        soapResult.setResultCode("0000");
        soapResult.setResultMsg(CA_TOAST_DX + "重置成功");
        soapResult.setFlag(true);
        return soapResult;
    }
}
