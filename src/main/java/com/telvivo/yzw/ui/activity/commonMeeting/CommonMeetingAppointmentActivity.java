/*
 * Loads one meeting appointment by the id passed in the "meetingId" extra and fills eleven
 * labelled rows from the reply. onCreate binds the views first, then attaches the room-name click,
 * then sends the request, because onSuccess writes straight into those views. The reply also
 * supplies meetingRoomId, which the room-name row needs to open the room's detail screen.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.widget.CommonBigTextNextView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import java.util.HashMap;
import java.util.Map;

public class CommonMeetingAppointmentActivity extends BaseActivity implements View.OnClickListener {
    private CommonBigTextNextView roomTitleTv;
    private CommonBigTextNextView roomTimeTv;
    private CommonBigTextNextView roomNameTv;
    private CommonBigTextNextView roomAddressTv;
    private CommonBigTextNextView roomRequirementTv;
    private CommonBigTextNextView roomUnitTv;
    private CommonBigTextNextView roomPriceTv;
    private CommonBigTextNextView roomMarkTv;
    private CommonBigTextNextView roomPeopleTv;
    private CommonBigTextNextView roomPhoneTv;
    private CommonBigTextNextView roomAppUnitTv;

    /**
     * Read from the intent in init; it is put into the request as is, even when the extra is
     * absent.
     */
    private String meetingId;
    /**
     * Null until onSuccess runs, and stays null if the reply has no meetingRoomId.
     */
    private String meetingRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_meeting_appointment);
        init();
        initClicks();
        getAppointmentDetail();
    }

    private void getAppointmentDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", meetingId);
        // Only onSuccess is overridden here, so on any other outcome the rows keep their layout
        // contents and meetingRoomId stays null.
        new HttpRequestWithArgs<JSONObject>(this, "Yzw2205", params, true, "加载中...") {
            @Override
            protected void onSuccess(JSONObject result) {
                roomTitleTv.setMessage(result.getString("meetingContent"));
                roomTimeTv.setMessage(result.getString("meetingDate"));
                roomAddressTv.setMessage(result.getString("meetingAddress"));
                roomNameTv.setMessage(result.getString("meetingRoomName"));
                roomRequirementTv.setMessage(result.getString("meetingRequire"));
                roomUnitTv.setMessage(result.getString("roomDeptName"));
                roomPeopleTv.setMessage(result.getString("createUserName"));
                roomPhoneTv.setMessage(result.getString("mobile"));
                roomAppUnitTv.setMessage(result.getString("deptNames"));
                roomMarkTv.setMessage(result.getString("note"));
                // An empty or missing rate shows nothing; otherwise the unit is appended, so "200"
                // becomes "200元/次".
                roomPriceTv.setMessage(TextUtils.isEmpty(result.getString("rates")) ? "" :
                        (result.getString("rates") + "元/次"));
                // Set last, after all rows are filled, and read by onClick.
                meetingRoomId = result.getString("meetingRoomId");
            }
        };
    }

    private void init() {
        // Read here because getAppointmentDetail runs after init and uses it as the request id.
        meetingId = getIntent().getStringExtra("meetingId");
        roomTitleTv = (CommonBigTextNextView) findViewById(R.id.roomTitleTv);
        roomTimeTv = (CommonBigTextNextView) findViewById(R.id.roomTimeTv);
        roomNameTv = (CommonBigTextNextView) findViewById(R.id.roomNameTv);
        roomAddressTv = (CommonBigTextNextView) findViewById(R.id.roomAddressTv);
        roomRequirementTv = (CommonBigTextNextView) findViewById(R.id.roomRequirementTv);
        roomUnitTv = (CommonBigTextNextView) findViewById(R.id.roomUnitTv);
        roomPriceTv = (CommonBigTextNextView) findViewById(R.id.roomPriceTv);
        roomMarkTv = (CommonBigTextNextView) findViewById(R.id.roomMarkTv);
        roomPeopleTv = (CommonBigTextNextView) findViewById(R.id.roomPeopleTv);
        roomPhoneTv = (CommonBigTextNextView) findViewById(R.id.roomPhoneTv);
        roomAppUnitTv = (CommonBigTextNextView) findViewById(R.id.roomAppUnitTv);
    }

    private void initClicks() {
        // Only the room-name row is clickable; onClick matches on its id.
        roomNameTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.roomNameTv:
                // The guard checks meetingRoomId. A tap before the reply arrives shows a warning
                // instead of opening the room screen.
                if (!TextUtils.isEmpty(meetingRoomId)) {
                    Intent intent = new Intent(this, CommonMeetingRoomDetailActivity.class);
                    // Keyed by the room id from the reply, not the meeting id this screen was
                    // opened with.
                    intent.putExtra("meetingRoomId", meetingRoomId);
                    startActivity(intent);
                } else {
                    AlertUtil.showToast(this, "会议id为空");
                }
                break;
        }
    }
}
