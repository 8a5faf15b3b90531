/*
 * Meeting center screen. It shows how many meetings are waiting for sign-in and how many are not
 * started or in progress. It also opens the meeting room, meeting list, scan sign-in, meeting
 * start and SDK authorization screens. Each onResume posts two requests whose replies come back to
 * mHandler under codes 16 and 17, and handleMessage routes them into the two display methods.
 * Starting a meeting or scanning first checks runtime permissions, and requests any missing ones
 * with codes 1 to 3. onRequestPermissionsResult then resumes the same action on a full grant, or
 * offers the app settings page on refusal.
 */
package com.telvivo.yzw.ui.activity.meetingCenter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ability.zoom.InitAuthSDKActivity;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingEditActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingRoomActivity;
import com.telvivo.yzw.ui.activity.meetingCenter.view.MeetingStartChooseView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.network.HttpUtil;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

import java.util.HashMap;

public class MeetingActivity extends AppCommonActivity implements Handler.Callback, View.OnClickListener {
    // 语音会议
    private final String[] PERMISSIONS_AUDIO = {Manifest.permission.RECORD_AUDIO};
    // 视讯会议
    private final String[] PERMISSIONS_VIDEO = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    // 扫码签到所需相机权限
    private final String[] PERMISSIONS_CAPTURE = {Manifest.permission.CAMERA};

    /**
     * These codes let onRequestPermissionsResult tell which action made the request, and so what
     * to run after a grant.
     */
    protected static final int PERMISSION_REQUEST_CODE_AUDIO = 1;
    protected static final int PERMISSION_REQUEST_CODE_VIDEO = 2;
    protected static final int PERMISSION_REQUEST_CODE_CAPTURE = 3;

    /**
     * Prefix for the data URI that opens this app's own page in the system settings.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Receives the network replies. It is created in initAppView and has to exist before onResume
     * sends the requests that target it.
     */
    private Handler mHandler;
    private View mViewSignArea;
    private TextView mViewSigninText;
    private TextView mViewUnAttendText;
    private MeetingStartChooseView mMeetingStartChooseView;

    /**
     * Used only by the zoom_video button, which opens its screen whether or not these are granted.
     */
    private final String[] PERMISSIONS= new String[]{
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA"
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_center;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.meetRoomTv).setOnClickListener(this);
        findViewById(R.id.meeting_common).setOnClickListener(this);
        findViewById(R.id.meeting_phone).setOnClickListener(this);
        findViewById(R.id.meeting_video).setOnClickListener(this);
        findViewById(R.id.zoom_video).setOnClickListener(this);
        mViewSignArea = findViewById(R.id.go_sign_area);
        mViewSigninText = findViewById(R.id.sign_in_text);
        findViewById(R.id.go_sign_in).setOnClickListener(this);
        findViewById(R.id.meeting_un_attend_area).setOnClickListener(this);
        mViewUnAttendText = findViewById(R.id.meeting_un_attend_text);
        findViewById(R.id.meeting_refused_area).setOnClickListener(this);
        findViewById(R.id.meeting_all_area).setOnClickListener(this);

        // Shows zero counts until the first reply to the meeting count request arrives.
        updateAttendDisplay("0","0");
        mHandler = new Handler(this);
    }

    /**
     * 更新待签到会议展示信息
     */
    private void updateSignDisplay(String count) {
        // Hides the sign-in area for null, empty or "0". Otherwise the count fills the string
        // resource's placeholder and is rendered as HTML; for example, "3" makes the area visible
        // with that number inserted.
        if (TextUtils.isEmpty(count) || count.equals("0")) {
            mViewSignArea.setVisibility(View.GONE);
        } else {
            mViewSignArea.setVisibility(View.VISIBLE);
            mViewSigninText.setText(Html.fromHtml(String.format(mContext.getString(R.string.meeting_label_go_sign_in), count)));
        }
    }

    /**
     * 更新参与会议信息
     */
    private void updateAttendDisplay(String noStartCount, String inProgressCount) {
        // The two counts fill the resource's placeholders in order: not-started first, then
        // in-progress.
        mViewUnAttendText.setText(Html.fromHtml(String.format(mContext.getString(R.string.meeting_label_meeting_info), noStartCount, inProgressCount)));
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume, not only at creation, updates the counts each time the
        // screen returns to the foreground.
        super.onResume();
        // 查询 待签到会议数量
        getAppSignMeetinglist();
        // 查询 我参与的总的会议数量，包括即将开始的会议，正在开会的会议
        getAppMeetingCount();
    }

    /**
     * 获取对应交易的 待签到会议列表
     */
    private void getAppSignMeetinglist() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends an empty argument map. The reply is delivered to mHandler with what = 16, which
        // handleMessage matches.
        HttpUtil.requestWithArgs(mContext, "Yzw1913", map, mHandler, 16, SysCode.REQUEST_POST);
    }

    /**
     * 我参与的总的会议数量，包括即将开始的会议，正在开会的会议
     */
    private void getAppMeetingCount() {
        HashMap<String, Object> map = new HashMap<>();
        // Follows the same path as the sign-in query, but the reply arrives with what = 17.
        HttpUtil.requestWithArgs(mContext, "Yzw1912", map, mHandler, 17, SysCode.REQUEST_POST);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast before the switch, so every message sent to this handler is expected to
        // carry a SoapResult.
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16: // 代签到会议列表
                // Only result code "0000" updates the display. Any other code leaves the previous
                // values on screen and still reports the message as handled.
                if ("0000".equals(soapResult.getResultCode())) {
                    JSONObject data = JsonUtil.parseObject(soapResult.getResult());
                    // A result that does not parse returns false, which reports the message as
                    // unhandled.
                    if (data == null)
                        return false;
                    updateSignDisplay(data.getString("count"));
                }
                break;
            case 17: // 参与会议数量
                if ("0000".equals(soapResult.getResultCode())) {
                    JSONObject data = JsonUtil.parseObject(soapResult.getResult());
                    if (data == null)
                        return false;
                    // 未进行会议之数
                    String notStartedCount = data.getString("notStartedCount");
                    // 进行中会议之数
                    String processingCount = data.getString("processingCount");

                    updateAttendDisplay(notStartedCount, processingCount);
                }
                break;
            // Unknown codes return false, so the Handler falls back to its own handleMessage.
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                onBackPressed();
                break;
            case R.id.meetRoomTv: // 进入会议室页面
                AppUtils.startActivity(mContext, new Intent(mContext, CommonMeetingRoomActivity.class));
                break;
            case R.id.zoom_video:
                // The permission helper receives the application context. The granted and denied
                // callbacks both open the same screen with request code 10, so the permission
                // outcome does not block it.
                PermissionsUtil.requestPermission(YzwApplication.getInstance(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        Intent intent = new Intent(MeetingActivity.this, InitAuthSDKActivity.class);
                        startActivityForResult(intent, 10);
                    }
                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        Intent intent = new Intent(MeetingActivity.this, InitAuthSDKActivity.class);
                        startActivityForResult(intent, 10);
                    }
                }, PERMISSIONS);
                break;
            case R.id.meeting_common: // 普通电话会议
                Intent commonIntent = new Intent(mContext, CommonMeetingEditActivity.class);
                commonIntent.putExtra("isFromMeetingRoom",false);
                AppUtils.startActivity(mContext, commonIntent);
                break;
            case R.id.meeting_phone: // 语音会议
                startMeeting(MeetingCenterConfig.MEETING_TYPE_PHONE);
                break;
            case R.id.meeting_video: // 视讯会议
                startMeeting(MeetingCenterConfig.MEETING_TYPE_VIDEO);
                break;
            case R.id.go_sign_in: // 扫码签到
                // Below Android 6.0 the check returns true, so the request branch runs only where
                // runtime permissions exist. The version guard is still needed because
                // requestPermissions requires API level 23.
                if (checkForHavePermissions(PERMISSIONS_CAPTURE)) {
                    JumpHelper.jumpSaomaQuickly(MeetingActivity.this);
                } else {
                    // 申请相机权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(PERMISSIONS_CAPTURE, PERMISSION_REQUEST_CODE_CAPTURE);
                    }
                }
                break;
            case R.id.meeting_un_attend_area: // 进入待参与列表
                Intent meetingListIntent = new Intent(mContext, MeetingListActivity2.class);
                meetingListIntent.putExtra("type", MeetingCenterConfig.MEETING_UN_ATTEND);
                AppUtils.startActivity(mContext, meetingListIntent);
                break;
            case R.id.meeting_refused_area: // 我被拒绝的会议
                Intent refusedMeetingList = new Intent(mContext, MeetingListActivity2.class);
                refusedMeetingList.putExtra("type", MeetingCenterConfig.MEETING_REFUSED);
                AppUtils.startActivity(mContext, refusedMeetingList);
                break;
            case R.id.meeting_all_area: // 进入我参与列表
                Intent allMeetingListIntent = new Intent(mContext, MeetingListActivity2.class);
                allMeetingListIntent.putExtra("type", MeetingCenterConfig.MEETING_ALL);
                AppUtils.startActivity(mContext, allMeetingListIntent);
                break;
        }
    }


    private void startMeeting(String meetingType) {
        // A call session with an active time above zero stops the start here with a toast. A
        // session that has not yet become active does not block it.
        RongCallSession currentCall = RongCallClient.getInstance().getCallSession();
        if (currentCall != null && currentCall.getActiveTime() > 0) {
            AlertUtil.showToast(mContext, "当前正处于音视频通话中，请稍后再召开会议!");
            return;
        }

        // A type other than the phone or video constants leaves this false and matches no request
        // branch, so nothing happens for that type.
        boolean isHavePermission = false;
        if (meetingType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) { // 语音会议
            isHavePermission = checkForHavePermissions(PERMISSIONS_AUDIO);
        } else if (meetingType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) { // 视讯会议
            isHavePermission = checkForHavePermissions(PERMISSIONS_VIDEO);
        }
        // 判断是否开启对应权限
        if (isHavePermission) {
            doAction(meetingType);
        } else {
            // 申请会议所需权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (meetingType.equals(MeetingCenterConfig.MEETING_TYPE_PHONE)) { // 语音会议
                    requestPermissions(PERMISSIONS_AUDIO, PERMISSION_REQUEST_CODE_AUDIO);
                } else if (meetingType.equals(MeetingCenterConfig.MEETING_TYPE_VIDEO)) { // 视讯会议
                    requestPermissions(PERMISSIONS_VIDEO, PERMISSION_REQUEST_CODE_VIDEO);
                }
            }
        }
    }

    private void doAction(String type) {
        // 启动创建会议功能
        if (mMeetingStartChooseView == null) {
          // A single dialog instance is created lazily and reused for every start.
          mMeetingStartChooseView =  MeetingStartChooseView.newInstance(mContext);
        }
        // Skipping show while the dialog is visible keeps a second tap from adding the same dialog
        // again.
        if (!mMeetingStartChooseView.isVisible()) {
            mMeetingStartChooseView.setType(type);
            mMeetingStartChooseView.show(getSupportFragmentManager(), "meetingStart");
        }
    }

    /**
     * 判断权限集合是否均已授予
     */
    private boolean checkForHavePermissions(String[] permissionsList) {
        // Below Android 6.0 permissions are granted at install time, so this returns true without
        // checking. An empty list also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String aPermissionsList : permissionsList) {
                if (ContextCompat.checkSelfPermission(mContext, aPermissionsList)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isHavePermission = false;


        // 处理请求权限数据
        if (requestCode == PERMISSION_REQUEST_CODE_AUDIO) { // 请求语音会议权限
            // A result array that differs in length from the request, such as an empty one when
            // the request is interrupted, counts as refused.
            if (grantResults.length == PERMISSIONS_AUDIO.length) {
                isHavePermission = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isHavePermission = false;
                        break;
                    }
                }
            }
            if (isHavePermission) {
                doAction(MeetingCenterConfig.MEETING_TYPE_PHONE);
            } else {
                onRejectPermissions();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_VIDEO) { // 请求视讯会议权限
            // For example, video results of [GRANTED, DENIED] stop the loop at index 1 and lead to
            // onRejectPermissions.
            if (grantResults.length == PERMISSIONS_VIDEO.length) {
                isHavePermission = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isHavePermission = false;
                        break;
                    }
                }
            }
            if (isHavePermission) {
                doAction(MeetingCenterConfig.MEETING_TYPE_VIDEO);
            } else {
                onRejectPermissions();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_CAPTURE) { // 扫码签到相机权限
            // The same rule applies to the single camera permission: exactly one GRANTED entry
            // opens the scanner.
            if (grantResults.length == PERMISSIONS_CAPTURE.length) {
                isHavePermission = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isHavePermission = false;
                        break;
                    }
                }
            }
            if (isHavePermission) {
                // 扫码签到
                JumpHelper.jumpSaomaQuickly(MeetingActivity.this);
            } else {
                onRejectPermissions();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose either cancel or settings. Any
     * exception while building or showing it is only logged.
     */
    protected void onRejectPermissions() {
        try {
            new AlertDialog.Builder(mContext).setTitle("帮助")
                    .setMessage("当前应用缺少必要权限，请点击“设置”-“权限”-打开所需权限")
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    goPermissionsSettings();
                }
            }).setCancelable(false).create().show();

        } catch (Exception e) {
            LogUtil.e("--------AppCommonPermissionActivity--------dialog error-------" + e.getMessage());
        }
    }

    protected void goPermissionsSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The URI is "package:" followed by this app's package name, which selects this app's
            // details page.
            Uri uri = Uri.parse(PACKAGE_URL_SCHEME + mContext.getPackageName());
            intent.setData(uri);

            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("--------AppCommonPermissionActivity-------goPermissionsSettings------" + e.getMessage());
        }
    }
}
