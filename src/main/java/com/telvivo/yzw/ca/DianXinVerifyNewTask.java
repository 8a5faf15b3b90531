package com.telvivo.yzw.ca;

import android.content.Context;
import android.util.Base64;

import com.telvivo.yzw.bean.SoapResult;
import com.mirovel.sec.libciss.ciss.CISSSDKYZW;
import com.mirovel.sec.libciss.ciss.utils.CissInterConst;

/**
 * Telecom CA verification: checks the card's number, reads the certificate and P7-signs op with the
 * PIN pad. Success is "0000"/"验签成功" with the Base64 signature as the CA hash in result.
 */
public class DianXinVerifyNewTask extends DianXinVerifyTask {

    @Override
    protected SoapResult doInBackground(Object[] params) {
        Context context = (Context) params[0];
        String op = (String) params[1];
        String mobilePhone = (String) params[2];
        CISSSDKYZW cisssdkyzw = (CISSSDKYZW) params[3];
        if (!checkPhone(cisssdkyzw, context, mobilePhone)) {
            return failed("CA验证失败");
        }
        byte[] cert = cisssdkyzw.readCer(context, true, mListener);
        if (cert == null || cert.length == 0) {
            return failed("CA验证失败");
        }
        byte[] sign = cisssdkyzw.privSignP7(context, op.getBytes(), CissInterConst.SignDataType.PLAIN,
                CissInterConst.IsNeedPin.NEED_PIN, true, mListener);
        if (sign == null || sign.length == 0) {
            return failed("CA验证失败");
        }
        SoapResult soapResult = new SoapResult();
        soapResult.setResultCode("0000");
        soapResult.setResultMsg("验签成功");
        soapResult.setResult(Base64.encodeToString(sign, Base64.NO_WRAP));
        soapResult.setFlag(true);
        return soapResult;
    }
}
