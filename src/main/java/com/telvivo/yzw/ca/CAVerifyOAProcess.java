package com.telvivo.yzw.ca;

import android.app.Activity;

import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.TimeUtil;

/**
 * CA verification before OA pages. A successful verification stores its day under
 * KEY_CA_VERIFY_DAY; on that same day the callback gets "0000" at once without a new verification.
 */
class CAVerifyOAProcess {

    CAVerifyOAProcess(Activity activity, String mobilePhone, String phoneType, CACallback caCallback) {
        if (TimeUtil.formatTimeStringToString3(System.currentTimeMillis()).equals(DefaultPreference.getString(activity, "KEY_CA_VERIFY_DAY"))) {
            SoapResult result = new SoapResult();
            result.setResultCode("0000");
            result.setResultMsg("今日已通过CA验证");
            caCallback.onCompleted(result);
        } else {
            CAManager.getInstace().caVerify(activity, YzwApplication.getInstance().getName() + "OA验证", mobilePhone, phoneType, caCallback);
        }
    }
}
