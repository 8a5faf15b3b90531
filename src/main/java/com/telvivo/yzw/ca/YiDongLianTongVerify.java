/*
 * Verifies a signature with a Yidong or Liantong CA card by passing the base64 data to the SDK's
 * yzwAPI, starting as soon as the object is constructed. onStart fires synchronously before the
 * SDK call. onCompleted fires once, either from the SDK callback with a mapped result or from the
 * catch block with code "0001" if yzwAPI throws. Failure messages are prefixed only for carrier
 * codes 10086 and 10010.
 */
package com.telvivo.yzw.ca;

import android.app.Activity;

import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.utils.LogUtil;

import tallalio.com.shanlicasdk.face.CallBack;
import tallalio.com.shanlicasdk.face.impl.Api;

/**
 * 移动CA硬证书、联通CA硬证书 验证
 */


class YiDongLianTongVerify {
    private static final String CA_TOAST_YD = "移动CA提示：";
    private static final String CA_TOAST_LT = "联通CA提示：";
    private static final int YIDONG = 10086;
    private static final int LIANTONG = 10010;
    private int mCarrierCode;

    /**
     * Construction alone starts the verification, so creating the object twice verifies twice.
     */
    YiDongLianTongVerify(final Activity activity, Api mAuthInterface,
                         String username, final int mCarrierCode, String base64code, final CACallback cACallback) {
        execute(activity, mAuthInterface, username, mCarrierCode, base64code, cACallback);
    }

    private void execute(final Activity activity, Api mAuthInterface,
                         String username, final int mCarrierCode, String base64code, final CACallback cACallback) {
        this.mCarrierCode = mCarrierCode;
        if (cACallback != null) {
            cACallback.onStart();
        }
        try {
            // base64code is handed to the SDK unchanged, together with the username and the
            // carrier code.
            mAuthInterface.yzwAPI(activity, username, mCarrierCode, base64code, new CallBack() {
                @Override
                public void onResult(int code, String phone, int state, String carrier, String message) {
                    SoapResult result = new SoapResult();
                    // SDK code 1 is the only success and maps to "0000"; any other code becomes
                    // the result code as its decimal string.
                    if (code == 1) {//验签成功
                        result.setResultCode("0000");
                        result.setResultMsg("验签成功");

                    } else {
                        if (code == -1) {
                            result.setResultMsg("失败，SIM卡已注销");
                        } else if (code == -3) {
                            result.setResultMsg("当前手机卡已被锁定，请联系管理员");
                        } else if (code == -4) {
                            result.setResultMsg("登录手机号码与手机卡不匹配");
                        } else if (code == -6) {
                            result.setResultMsg("当前手机卡不是CA-手机卡");
                        } else if (code == -9) {
                            result.setResultMsg("当前手机可能不支持NFC");
                        } else if (code == -10) {
                            result.setResultMsg("操作未完成关闭弹框");
                        } else if (code == -11) {
                            result.setResultMsg("网络连接失败");
                        } else {
                            result.setResultMsg("未知异常");
                        }
                        // Example: code -11 with carrier 10010 gives code "-11" and the Liantong
                        // prefix followed by the network-failure text.
                        if (mCarrierCode == YIDONG) {
                            result.setResultMsg(CA_TOAST_YD + result.getResultMsg());
                        } else if (mCarrierCode == LIANTONG) {
                            result.setResultMsg(CA_TOAST_LT + result.getResultMsg());
                        }
                        result.setResultCode(String.valueOf(code));
                    }

                    if (cACallback != null)
                        cACallback.onCompleted(result);
                }
            });
        } catch (Exception e) {
            LogUtil.e("--------------YiDongLianTongVerify======="+e.getMessage());
            SoapResult result = new SoapResult();
            result.setResultCode("0001");
            result.setResultMsg("CA验证失败");
            if (mCarrierCode == YIDONG) {
                result.setResultMsg(CA_TOAST_YD + result.getResultMsg());
            } else if (mCarrierCode == LIANTONG) {
                result.setResultMsg(CA_TOAST_LT + result.getResultMsg());
            }

            if (cACallback != null)
                cACallback.onCompleted(result);
        }
    }

}
