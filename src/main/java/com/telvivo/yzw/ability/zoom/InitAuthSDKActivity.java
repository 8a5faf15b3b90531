/*
 * Runs a chain of asynchronous steps, each started by the previous step's success: permissions,
 * fetching the meeting, checking the Zoom user and binding it if needed, initialising the SDK,
 * then joining. The meeting field, set by the first request, supplies the token and SDK keys that
 * every later step reads. The progress dialog opens with the first request and closes only in fail
 * or after a successful join. Every path ends in finish with RESULT_OK or RESULT_CANCELED.
 */
package com.telvivo.yzw.ability.zoom;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.ability.zoom.initsdk.InitAuthSDKCallback;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.ZoomBindResult;
import com.telvivo.yzw.bean.ZoomInitResult;
import com.telvivo.yzw.bean.ZoomL1Result;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.network.common.AppCallBack;
import com.telvivo.yzw.utils.network.okhttp.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.utilities.PermissionCheckUtil;
import us.zoom.iflymeeting.ui.ZoomProgressDialog;
import us.zoom.sdk.ZoomSDK;

/**
 * 接入Zoom会议：取会议信息(doPostZoom)，查询(getZoom)并在未绑定时绑定(bindZoom)当前用户的Zoom账号，
 * 初始化Zoom SDK后加入会议；成功时以会议邀请（ShareMessageEntity字段的JSON，键value）返回RESULT_OK。
 */
public class InitAuthSDKActivity extends BaseActivity implements InitAuthSDKCallback {

    /**
     * Both must be granted before any request is made.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    private ZoomProgressDialog progressDialog;

    private ZoomL1Result.BizBean meeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ZoomProgressDialog(this, "正在接入会议...");
        if (PermissionCheckUtil.checkPermissions(this, PERMISSIONS)) {
            getMeeting();
        } else {
            // The chain resumes in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission ends the activity with RESULT_CANCELED.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                fail("请开启录音和相机权限");
                return;
            }
        }
        getMeeting();
    }

    /**
     * The same user fields go to both the meeting request and the bind request.
     */
    private Map<String, Object> userArgs() {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("userId", app.getUserId_2());
        args.put("userName", app.getName());
        args.put("mobilePhone", app.getMobilePhone());
        return args;
    }

    /** 会议号、密码、Zoom的key/secret/域名及后续请求的token */
    private void getMeeting() {
        progressDialog.show();
        // Authenticated with the IM token; later requests use the token from this response
        // instead.
        OkHttpManager.getInstace().doPostZoom(ConstantsConfig.getServerAddress("/zoom/meeting"), app.getImToken(), userArgs(), new AppCallBack<ZoomL1Result>() {
            @Override
            public void onSuccess(ZoomL1Result result) {
                // A retcode other than "0", or a missing biz, stops the chain with the server's
                // desc as the message.
                if (!"0".equals(result.getRetcode()) || result.getBiz() == null) {
                    fail(result.getDesc());
                    return;
                }
                meeting = result.getBiz();
                getZoomUser();
            }

            @Override
            public void onError(Throwable e) {
                // Network errors and SOAP-level failures end the chain the same way as a bad
                // retcode.
                fail("网络异常");
            }

            @Override
            public void onFailure(SoapResult result) {
                fail(result.getResultMsg());
            }
        });
    }

    private void getZoomUser() {
        // The user id travels in the query string, with the meeting token for authentication.
        OkHttpManager.getInstace().getZoom(ConstantsConfig.getServerAddress("/zoom/user?userId=" + app.getUserId_2()), meeting.getToken(), new AppCallBack<ZoomInitResult>() {
            @Override
            public void onSuccess(ZoomInitResult result) {
                // Only bind equal to "1" counts as bound; a missing biz or any other value leads
                // to binding.
                if (!"0".equals(result.getRetcode())) {
                    fail(result.getDesc());
                } else if (result.getBiz() != null && "1".equals(result.getBiz().getBind())) {
                    initSDK();
                } else {
                    bindZoomUser();
                }
            }

            @Override
            public void onError(Throwable e) {
                fail("网络异常");
            }

            @Override
            public void onFailure(SoapResult result) {
                fail(result.getResultMsg());
            }
        });
    }

    private void bindZoomUser() {
        OkHttpManager.getInstace().bindZoom(ConstantsConfig.getServerAddress("/zoom/bind"), meeting.getToken(), userArgs(), new AppCallBack<ZoomBindResult>() {
            @Override
            public void onSuccess(ZoomBindResult result) {
                if ("0".equals(result.getRetcode())) {
                    initSDK();
                } else {
                    fail(result.getDesc());
                }
            }

            @Override
            public void onError(Throwable e) {
                fail("网络异常");
            }

            @Override
            public void onFailure(SoapResult result) {
                fail(result.getResultMsg());
            }
        });
    }

    private void initSDK() {
        // Passes this as the callback, so the result arrives in onZoomSDKInitializeResult.
        ZoomSDK.getInstance().initialize(this, meeting.getZoom_key(), meeting.getZoom_secret(), meeting.getZoom_url(), this);
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        if (errorCode != ZoomSDK.ERROR_SUCCESS) {
            fail("会议初始化失败：" + errorCode);
            return;
        }
        // Joins with the connect meeting id, while the invite text shows the display id.
        int ret = ZoomSDK.getInstance().joinMeeting(this, meeting.getConnectMeetingId(), app.getName(), meeting.getZoommeetingpassword());
        if (ret != ZoomSDK.ERROR_SUCCESS) {
            fail("加入会议失败：" + ret);
            return;
        }
        // 返回会议邀请，由会话界面发送给对方
        JSONObject invite = new JSONObject();
        // The title is the user's name plus the invitation text; the content carries the display
        // id and the password.
        invite.put("title", app.getName() + "邀请您加入视频会议");
        invite.put("content", "会议号：" + meeting.getOnShowMeetingId() + "  密码：" + meeting.getZoommeetingpassword());
        invite.put("linkUrl", meeting.getMeeting_node_url());
        Intent data = new Intent();
        // The caller reads the JSON string under the key "value".
        data.putExtra("value", invite.toJSONString());
        setResult(RESULT_OK, data);
        progressDialog.dismiss();
        finish();
    }

    private void fail(String msg) {
        progressDialog.dismiss();
        // A null message falls back to a generic failure text.
        AlertUtil.showToast(this, msg == null ? "接入会议失败" : msg);
        setResult(RESULT_CANCELED);
        finish();
    }
}
