package com.telvivo.yzw.utils.zxinglibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.hmsscankit.RemoteView;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.collaboration.CollaborationActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeeingQrCodeSignActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.ui.widget.zxing.activity.ResultActivity;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.zxinglibrary.android.BeepManager;

import java.util.HashMap;
import java.util.Map;

public class HmsScanKitActivity extends Activity {

    private RemoteView remoteView;
    private FrameLayout frameLayout;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Side of the scan square in density-independent pixels; onCreate multiplies it by the screen
     * density.
     */
    final int SCAN_FRAME_SIZE = 240;

    private ImageView backBtn, flushBtn;
    /**
     * Gate that lets only one result through until resume() sets it back to true.
     */
    private boolean canScan;
    private BeepManager beepManager;
    /**
     * When true, dealResult returns the raw text as the activity result instead of routing it.
     */
    private boolean isFromIjx = false;//是否是来接收二维码中的url的
    private String mTempString;

    //照明灯按钮打开,关闭时，对应的图标
    private int[] img = {R.drawable.scankit_flashlight_on, R.drawable.scankit_flashlight_off};

    private static final String TAG = "HmsScanKitActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_defined);
        if (getIntent().hasExtra("fromIjx")) {
            isFromIjx = getIntent().getBooleanExtra("fromIjx", false);
        }
        frameLayout = findViewById(R.id.rim);
        beepManager = new BeepManager(this);
        beepManager.setVibrate(true);
        canScan = true;
        float mScreenDensity = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        Rect rect = new Rect();
        // The box is centred, reaching half the scaled frame size on each side of the screen
        // midpoint. With density 3 on a 1080x2340 screen, half is (int)(3*240/2)=360, which gives
        // left 180, right 900, top 810 and bottom 1530.
        rect.left = mScreenWidth / 2 - (int) (mScreenDensity * SCAN_FRAME_SIZE / 2);
        rect.right = mScreenWidth / 2 + (int) (mScreenDensity * SCAN_FRAME_SIZE / 2);
        rect.top = mScreenHeight / 2 - (int) (mScreenDensity * SCAN_FRAME_SIZE / 2);
        rect.bottom = mScreenHeight / 2 + (int) (mScreenDensity * SCAN_FRAME_SIZE / 2);

        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
        flushBtn = findViewById(R.id.flush_btn);
        // The flash button is shown when the scanner calls back with visible true; this class
        // never hides it again.
        remoteView.setOnLightVisibleCallback(visible -> {
            if (visible) {
                flushBtn.setVisibility(View.VISIBLE);
            }
        });
        remoteView.setOnResultCallback(result -> {
            // Only a non-empty first result gets through, and only while canScan is true. canScan
            // is cleared before dealResult so that frames decoded in the meantime are ignored.
            if (canScan && result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                Intent intent = new Intent();
                intent.putExtra("SCAN_RESULT", result[0]);
                String mContent = result[0].getOriginalValue();
                beepManager.playBeepSoundAndVibrate();
                // The decoded text is also stored on this activity's own intent under
                // codedContent.
                getIntent().putExtra("codedContent", mContent);
                canScan = false;
                dealResult(mContent);
            }
        });
        remoteView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(remoteView, params);
        backBtn = findViewById(R.id.back_img);
        backBtn.setOnClickListener(view -> HmsScanKitActivity.this.finish());
        flushBtn.setOnClickListener(view -> {
            // A true getLightStatus means the light is on, so switching turns it off and shows
            // img[1], the off icon. Otherwise switching turns it on and shows img[0].
            if (remoteView.getLightStatus()) {
                remoteView.switchLight();
                flushBtn.setImageResource(img[1]);
            } else {
                remoteView.switchLight();
                flushBtn.setImageResource(img[0]);
            }
        });
        // Receives both network replies. msg.obj is cast to SoapResult for every message, and
        // "0000" marks success in both cases.
        mHandler = new Handler(msg -> {
            SoapResult soapResult = (SoapResult) msg.obj;
            switch (msg.what) {
                case 16:
                    if ("0000".equals(soapResult.getResultCode())) {
                        //一码多扫 登录处理
                        if (TextUtils.isEmpty(loginSource)) {
                            // Without a loginSource from the scanned JSON the login cannot go on,
                            // so a toast is shown and returning true ends handling.
                            AlertUtil.showToast(HmsScanKitActivity.this, "\u767b\u5f55\u6765\u6e90\u4fe1\u606f\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u626b\u7801");
                            return true;
                        }
                        // On success, the qrId and loginSource saved by dealResult are passed on
                        // and the scanner closes.
                        Intent intent = new Intent(HmsScanKitActivity.this, ResultActivity.class);
                        intent.putExtra("qrId", qrId);
                        intent.putExtra("loginSource", loginSource);
                        startActivity(intent);
                        finish();
                    } else {
                        SweetAlertDialog mDialog = new SweetAlertDialog(HmsScanKitActivity.this).setContentText(soapResult.getResultMsg()).setConfirmText("\u91cd\u65b0\u626b\u7801").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The dialog cannot be cancelled, so confirming it is what
                                // re-enables scanning after a failed login.
                                resume();
                            }
                        });
                        mDialog.setCancelable(false);
                        mDialog.show();
                    }
                    break;
                case 17:
                    // Each failed check below shows the same toast and returns true, and the
                    // activity stays open.
                    if (!"0000".equals(soapResult.getResultCode())) {
                        AlertUtil.showToast(HmsScanKitActivity.this, "\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u626b\u7801");
                        return true;
                    }
                    JSONObject jsonObject = JsonUtil.parseObject(soapResult.getResult());
                    if (jsonObject == null) {
                        AlertUtil.showToast(HmsScanKitActivity.this, "\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u626b\u7801");
                        return true;
                    }
                    String guideCode = jsonObject.getString("guideCode");
                    if (guideCode == null) {
                        AlertUtil.showToast(HmsScanKitActivity.this, "\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u626b\u7801");
                        return true;
                    }
                    String kfptUrl = jsonObject.getString("kfptUrl");
                    if (kfptUrl == null) {
                        AlertUtil.showToast(HmsScanKitActivity.this, "\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u626b\u7801");
                        return true;
                    }
                    if (mTempString == null) {
                        AlertUtil.showToast(HmsScanKitActivity.this, "\u53c2\u6570\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u626b\u7801");
                        return true;
                    }
                    String qrParams = "";
                    try {
                        qrParams = mTempString.substring(mTempString.indexOf(COLLABORATION_SCHEMA) + 9);
                    } catch (Exception e) {
                        LogUtil.e("-----------qrParams---------------" + e.getMessage());
                    }
                    //CollaborationActivity 是协作平台  qrParams是附加参数
                    Intent intent = new Intent(HmsScanKitActivity.this, CollaborationActivity.class);
                    // The scanner stays open after launching the collaboration screen, unlike the
                    // login case.
                    intent.putExtra("url", getCollaborationUrl(kfptUrl, qrParams, guideCode));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        });
    }

    /**
     * Set by dealResult from the scanned JSON, then read by saomaLogin and by the case 16 reply.
     */
    private String qrId = "";

    private String loginSource = "";

    private Handler mHandler;

    /**
     * Prefix that marks a collaboration code; its length, 9, is written out as a number in the
     * case 17 slicing.
     */
    private static final String COLLABORATION_SCHEMA = "whCode://";

    private void dealResult(String mContent) {
        // The caller wants the text itself, so it is returned with RESULT_OK and the activity
        // closes without any routing.
        if (isFromIjx) {
            Intent intent = new Intent();
            intent.putExtra("result", mContent);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (!TextUtils.isEmpty(mContent) && mContent.contains("qrId")) {
                JSONObject jsonObject = JSON.parseObject(mContent);
                if (jsonObject != null) {
                    qrId = jsonObject.getString("qrId");
                    loginSource = jsonObject.getString("loginSource");
                    // Only a non-empty qrId starts the login request, whose reply comes back as
                    // what 16.
                    if (!qrId.equals("")) {
                        saomaLogin();
                    }
                }
            } else if (!TextUtils.isEmpty(mContent) && mContent.contains("yzw_normalMeeting")) {
                //会议签到
                if (mContent.contains("?")) {
                    // The id is everything after the last '?': "...yzw_normalMeeting?id=7" gives
                    // "id=7".
                    String url = mContent.substring(mContent.lastIndexOf("?") + 1);
                    Intent intent = new Intent(this, CommonMeeingQrCodeSignActivity.class);
                    intent.putExtra("id", url);
                    AppUtils.startActivity(HmsScanKitActivity.this, intent);
                    finish();
                }
            } else if (!TextUtils.isEmpty(mContent) && mContent.startsWith(COLLABORATION_SCHEMA)) {
                // Saved so that the case 17 handler, which runs after the network reply, can read
                // the scanned parameters.
                mTempString = mContent;
                getGuideCode();
            } else {
                // Any other content shows an invalid-code dialog, whose confirm button re-enables
                // scanning.
                SweetAlertDialog dialog = new SweetAlertDialog(this).setTitleText("\u8be5\u4e8c\u7ef4\u7801\u65e0\u6548\uff0c\u8bf7\u6362\u7801\u626b\u63cf").setConfirmText("\u786e\u5b9a").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        resume();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    private void getGuideCode() {
        Map<String, Object> param = new HashMap<>();
        // Sends an empty POST to Yzw1809. The reply reaches mHandler as what 17 and must carry
        // guideCode and kfptUrl.
        HttpUtil.request(this, "Yzw1809", param, mHandler, 17, SysCode.REQUEST_POST, true, "\u52a0\u8f7d\u4e2d...");
    }

    /**
     * 一码多扫 登录
     */
    private void saomaLogin() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("qrId", qrId);
        param.put("action", "1");
        // Sends qrId with action "1"; the reply reaches mHandler as what 16.
        HttpUtil.requestWithArgs(this, "Yzw1706", param, mHandler, 16, SysCode.REQUEST_POST, true, "\u52a0\u8f7d\u4e2d...");
    }

    private String getCollaborationUrl(String kfptUrl, String params, String guideCode) {
        // Values are inserted as given, with no URL encoding: kfptUrl "base", guideCode "G1" and
        // params "abc" give "base?guideCode=G1&qrcodeInfo=abc".
        return String.format("%s?guideCode=%s&qrcodeInfo=%s", kfptUrl, guideCode, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void resume() {
        // Reopens the scan gate and reloads the beep settings; it is called from onResume and from
        // both dialog confirm buttons.
        canScan = true;
        beepManager.updatePrefs();
    }

    protected int getStatusBarHeight() {
        int result = 0;
        if (getResources() != null) {
            // Looks up the platform's status_bar_height dimension and returns 0 when the resource
            // or Resources is missing.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is passed on to remoteView so the scanner view follows the
        // activity's state.
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
        // Scanning is re-enabled on every resume, so coming back from another screen lets a new
        // code through.
        resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
        // Releases the beep manager along with the scanner view.
        beepManager.close();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        remoteView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to remoteView first, with this activity passed as the context.
        remoteView.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
