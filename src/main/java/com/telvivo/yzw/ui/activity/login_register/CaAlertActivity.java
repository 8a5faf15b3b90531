/*
 * Runs a CA operation chosen by the launching intent and reports it to the server. A non-empty
 * caQrId extra starts a CA verification through CAManager, with a progress dialog while it runs.
 * When it completes, caQrId and the action code are sent as request Yzw1802, and the reply on code
 * 16 closes the activity. A resetPin extra of 1 starts a PIN reset instead; it toasts the result,
 * reports a success as request Yzw1534 and finishes. action is shared between the callback and the
 * report: it starts as 1 and is set to 2 on success or 3 otherwise before reporting.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ca.CACallback;
import com.telvivo.yzw.ca.CAManager;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CA验证
 */
public class CaAlertActivity extends BaseActivity implements Handler.Callback {

    private Handler mHandler;
    private String action = "1";
    private String caQrId = "";
    public SmartXYProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any orientation other than portrait is switched to portrait before the layout is set.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_alert);
        pDialog = new SmartXYProgressDialog(CaAlertActivity.this, "正在加载");
        mHandler = new Handler(this);
        // caQrId is checked first, so resetPin is read only when caQrId is empty. With neither
        // extra set, no operation starts and the activity stays open.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("caQrId"))) {
            caQrId = getIntent().getStringExtra("caQrId");
            caLogin();
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("resetPin")) && getIntent().getStringExtra("resetPin").equals("1")) {
            resetPin();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                // finish runs for every code 16 reply, whatever its result; the web login toast
                // shows only for a 0000 reply while action is 2, after a successful verification.
                if ("0000".equals(soapResult.getResultCode())) {
                    if (action.equals("2")) {
                        AlertUtil.showToast(mContext, "易政网web端登录成功！");
                    }
                }
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * CA登录
     */
    private void caLogin() {
        String message = YzwApplication.getInstance().getName() + "web端CA登录";
        CAManager.getInstace().caVerify(this, message, YzwApplication.getInstance().getMobilePhone(), YzwApplication.getInstance().getMobileType(), new CACallback() {
            @Override
            public void onStart() {
                // onStart shows the dialog only if it is not already showing, and onCompleted
                // dismisses it only if it is showing, which keeps show and dismiss balanced.
                if (!pDialog.isShow()) {
                    pDialog.show();
                }
            }

            @Override
            public void onCompleted(SoapResult soapResult) {
                if(pDialog.isShow()) {
                    pDialog.dismiss();
                }
                // action starts as 3 here and becomes 2 only for a 0000 result; a null result
                // counts as a failure and shows an error toast. The report is sent in every case.
                action = "3";
                if (null == soapResult) {
                    AlertUtil.showToast(mContext, "CA验证异常");
                } else if (soapResult.getResultCode().equals("0000")) {
                    action = "2";
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                // 上报CA操作
                isCaSuccess();
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPin() {
        CAManager.getInstace().resetPassword(this, YzwApplication.getInstance().getMobilePhone(), YzwApplication.getInstance().getMobileType(), new CACallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted(SoapResult soapResult) {
                if (null == soapResult) {
                    AlertUtil.showToast(mContext, "重置异常");
                    Log.e("重置异常", "重置异常8soapResult == null");
                } else {
                    AlertUtil.showToast(mContext, soapResult.getResultMsg());
                }
                // Only a successful reset is reported, and the activity finishes whatever the
                // reset result; the report's reply on code 17 is not handled.
                if (soapResult != null && "0000".equals(soapResult.getResultCode())) {
                    resetPinTrue();
                }
                finish();
            }
        });
    }

    //CA操作详情上报
    private void isCaSuccess() {
        // args carries caQrId and the current action, so this must run after onCompleted has set
        // action.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("caQrId", caQrId);
        json.put("action", action);
        map.put("args", json.toJSONString());
        List<Map<String, String>> requestList = CommUtils.changeToList(map);
        RequestData data = CommUtils.sendRequestData("Yzw1802", new Gson().toJson(requestList));
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", "");
        paramMap.put("data", new Gson().toJson(data));
        // The reply arrives on mHandler as code 16, which finishes the activity.
        VolleyUtils softVolley = new VolleyUtils(this, "", paramMap, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
        softVolley.sendRequest();
    }

    //重置密码详情上报
    private void resetPinTrue() {
        // The reset report sends an empty argument map; only the request code Yzw1534 identifies
        // it.
        Map<String, String> map = new HashMap<String, String>();
        List<Map<String, String>> requestList = CommUtils.changeToList(map);
        RequestData data = CommUtils.sendRequestData("Yzw1534", new Gson().toJson(requestList));
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("key", "");
        paramMap.put("data", new Gson().toJson(data));
        VolleyUtils softVolley = new VolleyUtils(this, "", paramMap, mHandler, 17, SysCode.REQUEST_POST, false, "加载中...");
        softVolley.sendRequest();
    }

}
