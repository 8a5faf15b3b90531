/*
 * Scans QR codes with the camera and routes the decoded text to one of three flows: a login code,
 * a meeting sign-in link, or a collaboration code. Otherwise it shows an "invalid code" dialog.
 * Decoded text arrives through onActivityResult and goes to dealResult. Login and collaboration
 * codes each send a request whose reply comes back on mHandler as message 16 or 17. handleMessage
 * then opens ResultActivity or CollaborationActivity. The fields qrId, loginSource and mTempString
 * carry the scan's data from dealResult to that reply, so each reply depends on the scan that
 * started it.
 */
package com.telvivo.yzw.ui.widget.zxing.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.collaboration.CollaborationActivity;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeeingQrCodeSignActivity;
import com.telvivo.yzw.ui.widget.sweet_alertdialog.SweetAlertDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.ui.widget.zxing.camera.CameraManager;
import com.telvivo.yzw.ui.widget.zxing.utils.BeepManager;
import com.telvivo.yzw.ui.widget.zxing.utils.CaptureActivityHandler;
import com.telvivo.yzw.ui.widget.zxing.utils.InactivityTimer;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.DensityUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码扫描界面
 */
public final class CaptureActivity extends BaseActivity implements
        SensorEventListener, Handler.Callback {

    private CameraManager cameraManager;

    /**
     * Capture handler, null until initCamera first opens the camera; restartPreviewAfterDelay does
     * nothing while it is null.
     */
    private CaptureActivityHandler handler;

    private InactivityTimer inactivityTimer;

    private BeepManager beepManager;

    private static final String TAG = CaptureActivity.class.getSimpleName();


    private SurfaceView scanPreview = null;
    private RelativeLayout scanContainer;
    private RelativeLayout scanCropView;
    private ImageView scanLine;
    /**
     * Read by onSensorChanged; while true, every sensor reading turns the light on.
     */
    private boolean isOpenLight = false;
    private Rect mCropRect = null;
    private boolean isHasSurface = false;
   /**
     * 协作平台schema
     */
   private static final String COLLABORATION_SCHEMA = "whCode://";

    /**
     * Set from the login QR JSON in dealResult and checked again in the message 16 reply before
     * ResultActivity is opened.
     */
    private String loginSource = "";
    private String qrId = "";
    /**
     * Raw collaboration scan text, kept until the message 17 reply arrives so its parameters can
     * be cut out there.
     */
    private String mTempString;
    /**
     * Receives the network replies; built with this activity as its callback, so they end up in
     * handleMessage on the thread that created it.
     */
    private Handler mHandler;
    private TitleBar mTitlebar;
    /**
     * Must match the request code used when the scanner is launched; onActivityResult ignores
     * results with any other code.
     */
    private final int REQUEST_CODE_SCAN = 9988;


    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saoma_home);
        // Created before any request can be sent, because both saomaLogin and getGuideCode pass
        // this handler for their replies.
        mHandler = new Handler(this);

        app.addActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // Scan results carry the decoded text under the extra "codedContent"; a missing
                // extra passes null on to dealResult, which then shows the invalid-code dialog.
                String content = data.getStringExtra("codedContent");

                dealResult(content);
            }
        }
    }

    /**
     * Routes the decoded text by its content, checked in order: any text containing "qrId" is
     * taken as a login code, even if it also contains the meeting keyword or starts with the
     * collaboration schema. Any exception is logged and a toast tells the user the code is invalid.
     */
    private void dealResult(String msg) {
        try {
            LogUtil.e("-----------二维码扫描结果===========" + msg);

            // Text containing "qrId" that is not a JSON object makes parseObject throw, which the
            // catch below reports.
            if (!TextUtils.isEmpty(msg) && msg.contains("qrId")) {//扫码登录
                JSONObject mJsonObject = JSON.parseObject(msg);

                if (mJsonObject != null) {
                    qrId = mJsonObject.getString("qrId");
                    loginSource = mJsonObject.getString("loginSource");

                    // With no "qrId" key, getString gives null and equals throws; the catch below
                    // reports it and no login request is sent.
                    if (!qrId.equals("")) {
                        saomaLogin();
                    }
                }
            } else if (!TextUtils.isEmpty(msg) && msg.contains("yzw_normalMeeting")) {//会议扫码签到
                if (msg.contains("?")) {//关键字在字符串中
                    // The meeting id is whatever follows the last "?", for example
                    // "…yzw_normalMeeting?123" gives "123"; if there is no "?", nothing happens
                    // and no dialog is shown.
                    String meetingId = msg.substring(msg.lastIndexOf("?") + 1);

                    Intent intent = new Intent(mContext, CommonMeeingQrCodeSignActivity.class);
                    intent.putExtra("id", meetingId);
                    AppUtils.startActivity(mContext, intent);
                    finish();
                }
            } else if (!TextUtils.isEmpty(msg) && msg.startsWith(COLLABORATION_SCHEMA)) {//协同办公二维码扫描
                // Stored so that handleMessage case 17 can take the parameters after the schema
                // once the guide-code reply arrives.
                mTempString = msg;
                getGuideCode();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this)
                        .setTitleText("该二维码无效，请换码扫描")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.show();
            }
        } catch (Exception e) {
            LogUtil.e("------CaptureActivity---handleDecode=======" + e.getMessage());
            AlertUtil.showToast(mContext, "该二维码无效，请换码扫描");
        }
    }

    /**
     * Sends the scanned qrId to Yzw1706 with action "1"; the reply is handled as message 16 in
     * handleMessage.
     */
    private void saomaLogin() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qrId", qrId);
        map.put("action", "1");

        HttpUtil.requestWithArgs(mContext, "Yzw1706", map, mHandler,
                16, SysCode.REQUEST_POST,
                true, "加载中...");
    }

    /**
     * Requests Yzw1809 with no arguments; its reply, handled as message 17, must supply guideCode
     * and kfptUrl to build the collaboration URL.
     */
    private void getGuideCode() {
        HashMap<String, Object> map = new HashMap<>();
        HttpUtil.request(mContext, "Yzw1809", map, mHandler, 17, SysCode.REQUEST_POST, true, "加载中...");
    }

    /**
     * Opens the camera on the given surface, creates the capture handler once and sets the crop
     * rectangle; an IOException or RuntimeException while doing so shows the permission dialog
     * instead.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A second surface callback must not open the driver twice, so an already open camera is
        // left as it is.
        if (cameraManager.isOpen()) {
            LogUtil.i(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            initCrop();
        } catch (IOException ioe) {
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            displayFrameworkBugMessageAndExit();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult obj = (SoapResult) msg.obj;
        int what = msg.what;

        switch (what) {
            case 16://调用Yzw1706接口
                if ("0000".equals(obj.getResultCode())) {
                    // A "0000" code is not enough: without a loginSource from the scanned JSON,
                    // ResultActivity cannot pick its screen, so the user is asked to scan again.
                    if (TextUtils.isEmpty(loginSource)) {
                        AlertUtil.showToast(mContext, "登录来源信息获取失败，请重新扫码");
                        return true;
                    }

                    Intent intent = new Intent(mContext, ResultActivity.class);
                    intent.putExtra("qrId", qrId);
                    intent.putExtra("loginSource", loginSource);
                    startActivity(intent);
                } else {//返回码不是0000，对二维码的操作错误

                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext)
                            .setContentText(obj.getResultMsg())
                            .setConfirmText("重新扫码")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.show();
                }
                break;
            case 17:
                // Each missing piece (a non-"0000" code, an unparsable result, guideCode, kfptUrl
                // or the stored scan text) gets the same toast and stops the flow.
                if (!"0000".equals(obj.getResultCode())) {
                    AlertUtil.showToast(mContext, "参数异常，请重新扫码");
                    return true;
                } else {
                    JSONObject result = JsonUtil.parseObject(obj.getResult());
                    if (result == null) {
                        AlertUtil.showToast(mContext, "参数异常，请重新扫码");
                        return true;
                    }

                    String guideCode = result.getString("guideCode");
                    if (guideCode == null) {
                        AlertUtil.showToast(mContext, "参数异常，请重新扫码");
                        return true;
                    }

                    String kfptUrl = result.getString("kfptUrl");
                    if (kfptUrl == null) {
                        AlertUtil.showToast(mContext, "参数异常，请重新扫码");
                        return true;
                    }

                    String tempString = mTempString;
                    if (tempString == null) {
                        AlertUtil.showToast(mContext, "参数异常，请重新扫码");
                        return true;
                    }

                    String qrParams = "";
                    try {
                        qrParams = tempString.substring(tempString.indexOf(COLLABORATION_SCHEMA) + COLLABORATION_SCHEMA.length());
                    } catch (Exception e) {
                        LogUtil.e("-----------qrParams---------------"+e.getMessage());
                    }

                    Intent intent = new Intent(mContext, CollaborationActivity.class);
                    intent.putExtra("url", getCollaborationUrl(kfptUrl, qrParams, guideCode));
                    startActivity(intent);
                }
                break;
        }

        return false;
    }

    private String getCollaborationUrl(String kfptUrl, String qrParams, String guideCode) {
        return String.format("%s?guideCode=%s&qrcodeInfo=%s", kfptUrl, guideCode, qrParams);
    }

    /**
     * Both the OK button and cancelling the dialog finish the activity, so the user cannot stay on
     * a scan screen with no camera.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开失败，请确认已开启权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Posts restart_preview to the capture handler after delayMS milliseconds; before initCamera
     * has run there is no handler and the call is ignored.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    public Rect getCropRect() {
        return mCropRect;
    }

    private void initCrop() {
        // Width is read from the resolution's y and height from its x, so the camera size is taken
        // with its axes swapped relative to the layout.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The window location includes the status bar, so its height is subtracted to get a top
        // relative to the content; if the lookup fails it is 0 and nothing is subtracted.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */

        int i = DensityUtil.dip2px(this, Float.parseFloat("50"));
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        mCropRect = new Rect(x, y, width + x, height + y);

        // The value getCropRect returns is the camera manager's framing rectangle in preview
        // coordinates, which replaces the rectangle scaled from the layout just above.
        mCropRect = cameraManager.getFramingRectInPreview();
    }

    /**
     * Reads the status bar dimension id from the platform's internal resource class by reflection
     * and converts it to pixels; any failure there gives 0.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * 光线传感器
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The light goes off only when the first sensor value is above 10 and isOpenLight is
        // false; for example 20 turns it off, while 5, exactly 10 or NaN turn it on.
        if (Float.compare(event.values[0], 10.0f) > 0 && !isOpenLight) {
            cameraManager.CloseLightOff();
        } else {
            cameraManager.OpenLightOn();
        }
    }
    /**
     * 光线传感器
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
