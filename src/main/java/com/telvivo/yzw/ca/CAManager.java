/*
 * Starts CA signing-certificate verification and PIN reset for the user's phone number, choosing
 * the carrier flow by phone type. Each public entry checks that the carrier type is known and a
 * SIM is ready, then dispatches: type "1" goes through the CISS SDK and async tasks, while types
 * "2" and "3" go through the shared Api object with carrier codes 10086 and 10010. For type "1" a
 * card task runs first; only a successful result continues, after Bluetooth is turned on when the
 * SDK asks for it. Reset for type "1" also posts a signed, SM4-encrypted Yzw2319 request first,
 * and starts the reset task only on status 200. Results reach the caller through CACallback.
 */
package com.telvivo.yzw.ca;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.bean.CaCardInfoEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.ca.CaResultBean;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.BaseFragmentActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.interfaces.OABlueToothListener;
import com.telvivo.yzw.ui.activity.login_register.CAQuickLoginActivity;
import com.telvivo.yzw.ui.activity.login_register.LoginActivity;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;
import com.telvivo.yzw.utils.sm4.SM4Util;
import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.CISSSDKYZW;
import com.mirovel.sec.libciss.ciss.impl.CISSSDKYZWImpl;
import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import tallalio.com.shanlicasdk.face.GetMobileCallBack;
import tallalio.com.shanlicasdk.face.impl.Api;

import tech.mirovel.dove.json.JsonUtil;
import tech.mirovel.dove.util.TimestampUtil;


public class CAManager {
    /**
     * Shared instance, created on the first getInstace call.
     */
    private static CAManager sInstace;
    /**
     * Created on first use by any of the three carrier helpers below and then reused by all of
     * them.
     */
    private Api mApi;

    /**
     * Returns the shared manager, building it the first time it is needed; later calls return the
     * same stored object.
     */
    public static CAManager getInstace() {
        if (sInstace == null)
            synchronized (CAManager.class) {
                sInstace = new CAManager();
            }
        return sInstace;
    }

    /**
     * Verifies the user's CA certificate for operation op; failures before dispatch only show a
     * toast and never call caVerifyCallback.
     */
    public void caVerify(Activity context, String op, String mobilePhone, String phoneType, CACallback caVerifyCallback) {
        // A null op becomes an empty string so the tasks below always get a non-null value.
        if (op == null) {
            op = "";
        }
        // An empty or null phoneType stops here, before any telephony lookup.
        if (TextUtils.isEmpty(phoneType)) {
            AlertUtil.showToast(context, "未查到当前号码运营商类型，请联系单位管理员重新保存用户信息");
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY passes; absent, locked or unknown SIM states all stop the flow with
        // a message.
        boolean isSimReady = (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
        if (!isSimReady) {
            AlertUtil.showShort(context, "SIM卡未安装，请确认");
            return;
        }
        // "1" uses the CISS SDK flow; "2" and "3" use the same Api flow with carrier codes 10086
        // and 10010; any other value shows the same message as an empty type.
        if (phoneType.equals(CAConfig.PHONE_TYPE_DIANXIN)) {
            dianXinCA(context, op, mobilePhone, caVerifyCallback);
        } else if (phoneType.equals(CAConfig.PHONE_TYPE_YIDONG)) {
            yiDongLianTongCA(context, 10086, op, mobilePhone, caVerifyCallback);
        } else if (phoneType.equals(CAConfig.PHONE_TYPE_LIANTONG)) {
            yiDongLianTongCA(context, 10010, op, mobilePhone, caVerifyCallback);
        } else {
            AlertUtil.showToast(context, "未查到当前号码运营商类型，请联系单位管理员重新保存用户信息");
        }
    }

    /**
     * Delegates the whole OA flow to a new CAVerifyOAProcess. It skips the carrier and SIM checks
     * that caVerify makes.
     */
    public void caVerifyOA(final Activity activity, final String op, final String mobilePhone, CACallback caVerifyCallback) {
        new CAVerifyOAProcess(activity, op, mobilePhone, caVerifyCallback);
    }

    /**
     * Same checks and carrier dispatch as caVerify, but with no op, and it starts the PIN reset
     * flows instead.
     */
    public void resetPassword(Activity context, String mobilePhone, String phoneType, CACallback resetCallback) {

        if (TextUtils.isEmpty(phoneType)) {
            AlertUtil.showToast(context, "未查到当前号码运营商类型，请联系单位管理员重新保存用户信息");
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isSimReady = (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
        if (!isSimReady) {
            AlertUtil.showShort(context, "SIM卡未安装，请确认");
            return;
        }
        if (phoneType.equals(CAConfig.PHONE_TYPE_DIANXIN)) {
            // Type "1" does not pass mobilePhone on: resetDianXinCA reads the number stored in
            // YzwApplication instead.
            resetDianXinCA(context, resetCallback);
        } else if (phoneType.equals(CAConfig.PHONE_TYPE_YIDONG)) {
            resetYiDongLianTongCA(context, 10086, mobilePhone, resetCallback);
        } else if (phoneType.equals(CAConfig.PHONE_TYPE_LIANTONG)) {
            resetYiDongLianTongCA(context, 10010, mobilePhone, resetCallback);
        } else {
            AlertUtil.showToast(context, "未查到当前号码运营商类型，请联系单位管理员重新保存用户信息");
        }
    }

    /**
     * Runs the card task, then the verify task through newVerify. The same SDK object is passed to
     * both so they share one SDK session.
     */
    private void dianXinCA(final Activity context, final String op, final String mobilePhone, final CACallback caCallback) {
        final CISSSDKYZW cisssdkyzw = new CISSSDKYZWImpl(context);
        DianXinNewCardTask dianXinNewCardTask = new DianXinNewCardTask();
        dianXinNewCardTask.setCACallback(new CACallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(SoapResult soapResult) {
                // Only a result with its flag set continues; otherwise caCallback is never called
                // from here.
                if (soapResult.isFlag()) {
                    boolean needBle = false;
                    // If the SDK throws, needBle stays false and verification goes ahead without
                    // touching Bluetooth.
                    try {
                        needBle = cisssdkyzw.needOpenBle(context, cissProgressListener);
                    } catch (CISSException e) {
                        e.printStackTrace();
                    }

                    if (needBle) {

                        // No adapter, as on a device without Bluetooth, or an adapter already on,
                        // both lead straight to newVerify.
                        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                        if (blueadapter != null) {
                            if (!blueadapter.isEnabled()) {
                                // Turning the adapter on completes later, so verification waits
                                // for the activity's Bluetooth listener instead of running now.
                                blueadapter.enable();
                                // The listener goes on only if a connection is reported within
                                // 30000 ms of this moment; a later report starts nothing.
                                final long startTime = System.currentTimeMillis();
                                // Only BaseActivity and BaseFragmentActivity can hold the
                                // listener; for any other Activity no listener is set, so the flow
                                // stops after enabling Bluetooth.
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).setOaBlueToothListener(new OABlueToothListener() {
                                        @Override
                                        public void onBluetoothConnected(boolean connected) {
                                            if (connected && (System.currentTimeMillis() - startTime) < 30000) {
                                                // The listener is cleared right after use, so a
                                                // later connection event does not start a second
                                                // verification.
                                                newVerify(context, op, mobilePhone, caCallback, cisssdkyzw);
                                                ((BaseActivity) context).setOaBlueToothListener(null);
                                            }
                                        }
                                    });
                                } else if (context instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) context).setOaBlueToothListener(new OABlueToothListener() {
                                        @Override
                                        public void onBluetoothConnected(boolean connected) {
                                            if (connected && (System.currentTimeMillis() - startTime) < 30000) {
                                                newVerify(context, op, mobilePhone, caCallback, cisssdkyzw);
                                                ((BaseFragmentActivity) context).setOaBlueToothListener(null);
                                            }
                                        }
                                    });
                                }
                            } else {
                                newVerify(context, op, mobilePhone, caCallback, cisssdkyzw);
                            }
                        } else {
                            newVerify(context, op, mobilePhone, caCallback, cisssdkyzw);
                        }
                    } else {
                        newVerify(context, op, mobilePhone, caCallback, cisssdkyzw);
                    }
                }
            }
        });
        // Argument order must match what DianXinNewCardTask reads: SDK, context, then phone
        // number.
        dianXinNewCardTask.execute(cisssdkyzw, context, mobilePhone);
    }

    /**
     * Starts the verify task; the caller's callback goes straight to the task, so the task reports
     * the final result.
     */
    private void newVerify(Context context, String op, String mobilePhone, CACallback caCallback, CISSSDKYZW cisssdkyzw) {
        DianXinVerifyNewTask dianXinVerifyNewTask = new DianXinVerifyNewTask();
        dianXinVerifyNewTask.setCACallback(caCallback);
        dianXinVerifyNewTask.execute(context, op, mobilePhone, cisssdkyzw);
    }

    /**
     * Same card-task and Bluetooth steps as dianXinCA, but it continues into newResetFunction, and
     * the phone number comes from YzwApplication.
     */
    private void resetDianXinCA(final Activity context, final CACallback resetCallback) {
        final CISSSDKYZW cisssdkyzw = new CISSSDKYZWImpl(context);
        DianXinNewCardTask dianXinNewCardTask = new DianXinNewCardTask();
        dianXinNewCardTask.setCACallback(new CACallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted(SoapResult soapResult) {
                if (soapResult.isFlag()) {
                    boolean needBle = false;
                    try {
                        needBle = cisssdkyzw.needOpenBle(context, cissProgressListener);
                    } catch (CISSException e) {
                        e.printStackTrace();
                    }

                    if (needBle) {

                        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                        if (blueadapter != null) {
                            if (!blueadapter.isEnabled()) {
                                blueadapter.enable();
                                final long startTime = System.currentTimeMillis();
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).setOaBlueToothListener(new OABlueToothListener() {
                                        @Override
                                        public void onBluetoothConnected(boolean connected) {
                                            if (connected && (System.currentTimeMillis() - startTime) < 30000) {
                                                newResetFunction(context, resetCallback, cisssdkyzw);
                                                ((BaseActivity) context).setOaBlueToothListener(null);
                                            }
                                        }
                                    });
                                } else if (context instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) context).setOaBlueToothListener(new OABlueToothListener() {
                                        @Override
                                        public void onBluetoothConnected(boolean connected) {
                                            if (connected && (System.currentTimeMillis() - startTime) < 30000) {
                                                newResetFunction(context, resetCallback, cisssdkyzw);
                                                ((BaseFragmentActivity) context).setOaBlueToothListener(null);
                                            }
                                        }
                                    });
                                }
                            } else {
                                newResetFunction(context, resetCallback, cisssdkyzw);
                            }
                        } else {
                            newResetFunction(context, resetCallback, cisssdkyzw);
                        }
                    } else {
                        newResetFunction(context, resetCallback, cisssdkyzw);
                    }
                }
            }
        });
        dianXinNewCardTask.execute(cisssdkyzw, context, YzwApplication.getInstance().getMobilePhone());
    }

    /**
     * Posts the Yzw2319 request for the stored user and starts the reset task only if the server
     * answers with status 200. Each failure path reports a SoapResult with code "0001" and the
     * same reset-error message.
     */
    private void newResetFunction(final Activity context, final CACallback caCallback, final CISSSDKYZW cisssdkyzw) {
        try {
            Map<String, Object> paramsHeader = new HashMap<>();
            // The header map is both part of the signature input and the body of the final post,
            // carrying appId and the encrypted param.
            paramsHeader.put("appId", "YOUR_APP_ID");

            Map<String, Object> params2319 = new HashMap<>();
            params2319.put("userName", YzwApplication.getInstance().getName());
            params2319.put("phoneNumber", YzwApplication.getInstance().getMobilePhone());
            // idType is the fixed string "10"; idCode is the ID card number stored in
            // YzwApplication.
            params2319.put("idType", "10");
            params2319.put("idCode", YzwApplication.getInstance().getIdCard());
            params2319.put("timestamp", TimestampUtil.getTimeStamp());
            // Fields are joined with no separator in the key order appId, idCode, idType,
            // phoneNumber, timestamp, userName. The leading "" makes the join a String
            // concatenation, and a null field appears as "null".
            String signature = "" + paramsHeader.get("appId") + params2319.get("idCode") + params2319.get("idType") + params2319.get("phoneNumber") + params2319.get("timestamp") + params2319.get("userName");
            signature = SM4Util.getSm3WithSM4Base64(signature, CAConfig.RESET_SM4_KEY);
            // The signature is added only after it is computed, so it is not part of its own input
            // but is inside the encrypted JSON.
            params2319.put("signature", signature);
            String param = JsonUtil.toJson(params2319);
            // The whole JSON, signature included, is encrypted with the same key, then URL-encoded
            // as UTF-8 so it can travel as one parameter value.
            String encodeString = SM4Util.encryptData_CBC(param, CAConfig.RESET_SM4_KEY);
            encodeString = URLEncoder.encode(encodeString, "utf-8");
            paramsHeader.put("param", encodeString);

            android.util.Log.d("TAG", "验签请求参数：" + encodeString);
            android.util.Log.d("TAG", "最终参数：" + JsonUtil.toJson(paramsHeader));

            OkHttpManager.getInstace().doPost(context, "Yzw2319", paramsHeader, true, new AppCallBack<JSONObject>() {

                @Override
                public void onSuccess(JSONObject value) {
                    // A null body or an empty JSON string counts as a failure, the same as a
                    // non-200 status.
                    if (value != null && !TextUtils.isEmpty(value.toJSONString())) {
                        CaResultBean resultBean = com.telvivo.yzw.utils.JsonUtil.parseObject(value.toJSONString(), CaResultBean.class);
                        // A body that fails to parse and a status other than 200 both give code
                        // "0001"; the log shows null for an unparsed body.
                        if (resultBean == null || resultBean.getStatusCode() != 200) {
                            SoapResult result = new SoapResult();
                            result.setResultCode("0001");
                            result.setResultMsg("电信CA提示：重置异常");
                            android.util.Log.e("重置异常", "重置异常,接口返回码" + (resultBean == null ? null : resultBean.getStatusCode()));
                            caCallback.onCompleted(result);
                        } else {
                            // Only on status 200 does the reset go ahead: the SDK session from the
                            // card task and the stored phone number go to DianXinResetNewTask,
                            // which reports to caCallback.
                            DianXinResetNewTask task = new DianXinResetNewTask();
                            task.setCACallback(caCallback);
                            task.execute(context, YzwApplication.getInstance().getMobilePhone(), cisssdkyzw);
                        }
                    } else {
                        SoapResult result = new SoapResult();
                        result.setResultCode("0001");
                        result.setResultMsg("电信CA提示：重置异常");
                        android.util.Log.e("重置异常", "重置异常,接口返回码Yzw2319DataNull");
                        caCallback.onCompleted(result);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // The base class handler runs first, then the caller gets the uniform "0001"
                    // result.
                    super.onError(t);
                    if (caCallback != null) {
                        SoapResult result = new SoapResult();
                        result.setResultCode("0001");
                        result.setResultMsg("电信CA提示：重置异常");
                        android.util.Log.e("重置异常", "重置异常1" + t.getMessage());
                        caCallback.onCompleted(result);
                    }
                }

                @Override
                public void onFailure(SoapResult result) {
                    super.onFailure(result);
                    if (caCallback != null) {
                        SoapResult failResult = new SoapResult();
                        failResult.setResultCode("0001");
                        failResult.setResultMsg("电信CA提示：重置异常");
                        android.util.Log.e("重置异常", "重置异常2");
                        caCallback.onCompleted(failResult);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (caCallback != null) {
                SoapResult result = new SoapResult();
                result.setResultCode("0001");
                result.setResultMsg("电信CA提示：重置异常");
                android.util.Log.e("重置异常", "重置异常3" + e.getMessage());
                caCallback.onCompleted(result);
            }
        }
    }

    /**
     * Creates the shared Api if needed and hands the work to a new YiDongLianTongVerify, which
     * gets the carrier code 10086 or 10010.
     */
    private void yiDongLianTongCA(Activity context, int carrierCode, String op, String mobilePhone, CACallback callback) {
        if (mApi == null) {
            mApi = new Api();
        }
        new YiDongLianTongVerify(context, mApi, mobilePhone, carrierCode, op, callback);
    }

    /**
     * Asks the Api for the SIM's mobile number; the answer comes back through getMobileCallBack.
     */
    private void yiDongLianTongMessage(Activity context, GetMobileCallBack getMobileCallBack) {
        if (mApi == null) {
            mApi = new Api();
        }
        mApi.getMobile(context, getMobileCallBack);
    }

    /**
     * Same as yiDongLianTongCA but for reset, so it passes no op.
     */
    private void resetYiDongLianTongCA(Activity context, int carrierCode, String mobilePhone, CACallback callback) {
        if (mApi == null) {
            mApi = new Api();
        }
        new YiDongLianTongReset(context, mApi, mobilePhone, carrierCode, callback);
    }

    /**
     * Reads the SIM's mobile number through the Api and leaves the current activity. With code
     * "10001" and a non-empty number it opens quick login; every other outcome goes to the normal
     * login screen after a delay.
     */
    public void getCMCCAndCUCCCardInfo(final Activity mActivity, final boolean fromNotificate) {
        Log.e("wjj", "getMobile");
        yiDongLianTongMessage(mActivity, new GetMobileCallBack() {
            @Override
            public void onResult(String s) {
                Log.e("wjj", "getMobileRuslt==" + s);
                if (!TextUtils.isEmpty(s)) {
                    // An empty reply or one that does not parse skips the switch and goes to the
                    // delayed login.
                    CaCardInfoEntity bean = com.telvivo.yzw.utils.JsonUtil.parseObject(s, CaCardInfoEntity.class);
                    if (bean != null) {
                        switch (bean.getResultCode()) {
                            // Only this code can reach quick login, and only with a non-empty
                            // mobile number; an empty number falls back to the delayed login.
                            case "10001": {
                                String phone = bean.getResult().getMobile();
                                if (!TextUtils.isEmpty(phone)) {
                                    Intent intent = new Intent(mActivity, CAQuickLoginActivity.class);
                                    intent.putExtra("phone", phone);
                                    // The notification action is passed on so the next screen
                                    // knows how the app was opened; goToLoginDelay does the same.
                                    if (fromNotificate) {
                                        intent.setAction("from_notification");
                                    }
                                    mActivity.startActivity(intent);
                                    // The current activity is finished so Back does not return to
                                    // it after the switch.
                                    mActivity.finish();
                                } else
                                    goToLoginDelay(mActivity, fromNotificate);
                            }
                            break;
                            case "10002": {
                                goToLoginDelay(mActivity, fromNotificate);
                            }
                            break;
                            case "10003": {
                                goToLoginDelay(mActivity, fromNotificate);
                            }
                            break;
                            // The only code that also shows the SDK's message to the user before
                            // moving on.
                            case "10004": {
                                AlertUtil.showToast(mActivity, "" + bean.getResultMsg());
                                goToLoginDelay(mActivity, fromNotificate);
                            }
                            break;
                            case "10005": {
                                goToLoginDelay(mActivity, fromNotificate);
                            }
                            break;
                            // Any unknown code goes to the normal login screen, the same as
                            // "10002", "10003" and "10005".
                            default: {
                                goToLoginDelay(mActivity, fromNotificate);
                            }
                        }
                    } else
                        goToLoginDelay(mActivity, fromNotificate);
                } else
                    goToLoginDelay(mActivity, fromNotificate);
                Log.e("result====", "" + s);
            }
        });
    }

    /**
     * Opens LoginActivity after 500 ms, then finishes the current activity. The Handler is bound
     * to the looper of the thread that calls this method.
     */
    private void goToLoginDelay(Activity mActivity, boolean fromNotificate) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                if (fromNotificate) {
                    intent.setAction("from_notification");
                }
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        }, 500);
    }


    /**
     * Shared progress listener for the SDK's needOpenBle checks; it only logs normal and error
     * messages and changes no state.
     */
    private CISSProgressListener cissProgressListener = new CISSProgressListener() {
        @Override
        public void onProgressListenNormal(String message) {
            Log.e("wjj", "onProgressListenNormal" + message);
        }

        @Override
        public void onProgressListenError(int code, String message) {
            Log.e("wjj", "onProgressListenError" + message + "**" + code);
        }
    };
}
