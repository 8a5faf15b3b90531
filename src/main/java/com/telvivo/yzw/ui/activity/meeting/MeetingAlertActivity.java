/*
 * Shows a bottom pop-up for a meeting notice, passed as a serialized MeetingNoticeInfo under
 * "extra_meeting", and acts on the user's choice. onCreate and onNewIntent store the notice and
 * post a delayed message whose callback builds the dialog once and refreshes its text. The confirm
 * button either opens a detail screen or, for the "立即召开" label, starts a chain of steps. First
 * loadMeetingDetail, whose reply lands in case 17 of handleMessage, then permission checks, then
 * updateMeetingStatus, whose reply in case 18 starts a group call. meetingDetailInfo,
 * meetingUserIds and userStatus carry data from case 17 to case 18.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MeetingDetailInfo;
import com.telvivo.yzw.bean.MeetingNoticeInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingDetailActivity;
import com.telvivo.yzw.ui.widget.MeetingNoticeDialog;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import io.rong.callkit.RongCallKit;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingAlertActivity extends BaseActivity implements Handler.Callback{

    /**
     * Created on the first handler message and reused for every later notice, including those
     * delivered through onNewIntent.
     */
    private MeetingNoticeDialog meetingNoticeDialog;
    private Handler mHandler;
    private String createUserId;
    private MeetingNoticeInfo meetingNoticeInfo;
    private String meetingId;
    private MeetingDetailInfo meetingDetailInfo;
    /**
     * Ids of the other participants, filled in case 17 and passed to the group call in case 18;
     * the current user's id is left out.
     */
    private ArrayList<String> meetingUserIds = new ArrayList<>();
    private static final int CAMERA_REQUEST_CODE = 2222;
    private static final int READ_PHONE_STATE_REQUEST_CODE = 1111;
    /**
     * Every participant id, the current user's included, mapped to an empty string and handed to
     * app in case 18; it is not cleared between replies.
     */
    private HashMap<String, String> userStatus = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate and before the layout is inflated.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_alert);
        mHandler = new Handler(this);
        // Together with the empty onBackPressed, the back key does nothing, so the dialog buttons
        // are the only way out of this screen.
        isBackEnable = false;//禁用返回键
        meetingNoticeInfo = (MeetingNoticeInfo)getIntent().getSerializableExtra("extra_meeting");
        createUserId = meetingNoticeInfo.getCreateUserId();
        meetingId = meetingNoticeInfo.getMeetingId();
        // The dialog is not shown here but one second later by the callback below; onNewIntent
        // posts the same message.
        handler.sendMessageDelayed( new Message(),1000);
    }

    /**
     * On each posted message the callback creates the dialog on first use. It shows the dialog
     * only when the notice creator is the logged-in user, and it updates the text only while the
     * dialog is showing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (meetingNoticeDialog == null){
                meetingNoticeDialog = new MeetingNoticeDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The notice's button label decides the action; a label matching neither
                        // string does nothing and leaves the dialog open.
                        if (meetingNoticeInfo.getBtnString().equals("立即召开")){
                            // The dialog is not closed here; it stays up until case 17 or the
                            // permission result dismisses it and finishes.
                            loadMeetingDetail();
                        }else if (meetingNoticeInfo.getBtnString().equals("立即查看")){
                            // Only meetType "normalMeet" opens CommonMeetingDetailActivity; an
                            // empty or any other type goes to MeetingOrderActivity with the
                            // "unstart_meeting" action.
                            if (!TextUtils.isEmpty(meetingNoticeInfo.getMeetType()) && meetingNoticeInfo.getMeetType().equals("normalMeet")){
                                Intent intent = new Intent(mContext,CommonMeetingDetailActivity.class);
                                intent.putExtra("id",meetingId);
                                AppUtils.startActivity(mContext,intent);
                            }else{
                                Intent intent = new Intent(mContext,MeetingOrderActivity.class);
                                intent.setAction("unstart_meeting");
                                intent.putExtra("meetingId",meetingId);//会议的id
                                startActivity(intent);
                            }
                            if (meetingNoticeDialog.isShowing()){
                                meetingNoticeDialog.dismiss();
                            }
                            finish();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (meetingNoticeDialog.isShowing()){
                            meetingNoticeDialog.dismiss();
                        }
                        finish();
                    }
                });
            }

            // The isShowing check keeps a reposted message from showing the dialog twice. A notice
            // created by another user never shows it, so the updateMsg below is skipped too.
            if (!meetingNoticeDialog.isShowing() && createUserId.equals(app.getUserId_2())){
                // The inflated view serves only as the anchor for showAtLocation at the bottom of
                // the screen.
                View view = LayoutInflater.from(MeetingAlertActivity.this).inflate(R.layout.meeting_alert,null);
                meetingNoticeDialog.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            if (meetingNoticeDialog.isShowing()){
                meetingNoticeDialog.updateMsg(meetingNoticeInfo);
            }
            return false;
        }
    });

    /**
     * 加载会议详情
     */
    private void loadMeetingDetail() {
        // The body is built in layers: {"id": meetingId} as JSON text under "args", turned into a
        // list, wrapped in RequestData for service "Yzw1604", then serialized under "data" next to
        // an empty "key".
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", meetingId);
        map.put("args", jsonObject.toJSONString());
        List<Map<String, String>> paramList = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw1604", new Gson().toJson(paramList));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        // The what value 17 ties this request's reply to case 17 of handleMessage.
        VolleyUtils volleyUtils = new VolleyUtils(this, "", params, mHandler, 17, SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }


    @Override
    public boolean handleMessage(Message msg) {
        SoapResult soapResult = (SoapResult) msg.obj;
        if ("0000".equals(soapResult.getResultCode())) {
            switch (msg.what) {
                case 17:
                    meetingUserIds.clear();
                    // Reads the "meetingVO" text once; both the bean and the participant array
                    // below are parsed from it.
                    String meetingDetailJson = JSONUtils.getString(soapResult.getResult(), "meetingVO", "");
                    meetingDetailInfo = JSON.parseObject(meetingDetailJson, MeetingDetailInfo.class);
                    // Goes on only for status "0" with surplus time above -7: "-6" passes, while
                    // "-7" or "-10" shows the ended toast. A non-numeric value makes parseInt
                    // throw.
                    if (meetingDetailInfo.getStatus().equals("0") && Integer.parseInt(meetingDetailInfo.getSurplus_time()) > -7) {
                        // Type "1" needs the microphone only, and type "2" needs microphone and
                        // camera. If those are already granted, the status update goes out at
                        // once; otherwise it waits for onRequestPermissionsResult.
                        if (meetingDetailInfo.getType().equals("1") && ContextCompat.checkSelfPermission(MeetingAlertActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(MeetingAlertActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, READ_PHONE_STATE_REQUEST_CODE);
                        }else if (meetingDetailInfo.getType().equals("2") && (ContextCompat.checkSelfPermission(MeetingAlertActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MeetingAlertActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)){
                            ActivityCompat.requestPermissions(MeetingAlertActivity.this, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                        }else{
                            // Status "1" is sent with what 18, so case 18 starts the call once the
                            // server answers "0000".
                            updateMeetingStatus(meetingId, "1");
                            if (meetingNoticeDialog.isShowing()){
                                meetingNoticeDialog.dismiss();
                                finish();
                            }
                        }
                        // This runs whichever permission branch was taken. Case 18 arrives as a
                        // later message on the same handler, so the id lists are complete by the
                        // time it reads them.
                        JSONArray allUserVOList = JSON.parseObject(meetingDetailJson).getJSONArray("allUserVOList");
                        for (int i = 0; i < allUserVOList.size(); i++) {
                            JSONObject userMember = JSON.parseObject(allUserVOList.get(i).toString());
                            userStatus.put(userMember.getString("userId"), "");
                            // The current user stays in userStatus but is skipped for
                            // meetingUserIds, so only the others are invited.
                            if (app.getUserId_2().equals(userMember.getString("userId"))) {
                                continue;
                            }
                            meetingUserIds.add(userMember.getString("userId"));
                        }
                    } else {
                        CommUtils.showShortToast(mContext, "该会议已结束！");
                    }
                    break;
                case 18:
                    // The participant map and meeting id are stored on app before the call is
                    // started.
                    app.setMeetingUsers(userStatus);
                    app.setMeetingId(meetingDetailInfo.getId());
                    // A type other than "1" or "2" stores the data but starts no call.
                    if (meetingDetailInfo.getType().equals("1")) {//语音通话
                        RongCallKit.startMultiCall(this, Conversation.ConversationType.GROUP, meetingId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, meetingUserIds);
                    } else if (meetingDetailInfo.getType().equals("2")) {//视频通话
                        RongCallKit.startMultiCall(this, Conversation.ConversationType.GROUP, meetingId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, meetingUserIds);
                    }
                    break;
            }

        } else {
            CommUtils.showShortToast(mContext, soapResult.getResultMsg());
        }
        return false;
    }

    @Override
    public void onBackPressed() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case READ_PHONE_STATE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateMeetingStatus(meetingId, "1");
                    if (meetingNoticeDialog.isShowing()){
                        meetingNoticeDialog.dismiss();
                        finish();
                    }
                }
                break;
            case CAMERA_REQUEST_CODE:
                // Both results must be present and granted: RECORD_AUDIO and CAMERA, in the
                // order requested; 0 equals PERMISSION_GRANTED.
                if (grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
                    updateMeetingStatus(meetingId, "1");
                    if (meetingNoticeDialog.isShowing()){
                        meetingNoticeDialog.dismiss();
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * 更新会议状态
     */
    private void updateMeetingStatus(String meetingId, String type) {
        // Same layered body as loadMeetingDetail, but for service "Yzw1609", with the new status
        // beside the id.
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", meetingId);   //会议id
        jsonObject.put("status", type);
        map.put("args", jsonObject.toJSONString());
        List<Map<String, String>> paramList = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw1609", new Gson().toJson(paramList));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        // The what value 18 routes the reply to case 18, which starts the call.
        VolleyUtils volleyUtils = new VolleyUtils(mContext, "", params, mHandler, 18, SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new notice replaces the stored fields, and the reposted message refreshes the existing
        // dialog's text if it is showing.
        meetingNoticeInfo = (MeetingNoticeInfo)intent.getSerializableExtra("extra_meeting");
        createUserId = meetingNoticeInfo.getCreateUserId();
        meetingId = meetingNoticeInfo.getMeetingId();
        handler.sendMessageDelayed( new Message(),1000);
    }
}
