/*
 * Lets the user pick extra participants for an existing audio or video meeting and submit them to
 * the server. On start it reads meetingId, mediaType and invitedMembers from the launching intent
 * and fetches the meeting detail (Yzw1604). The meeting's user list fills a one-column
 * RecyclerView, with already invited users shown checked and locked. Tapping rows, or returning
 * from the HTML picker, toggles MeetingVideoAllUser.selected together with the shared
 * selectedMember id list; selected plus invited is capped at 9 for video or 20 for audio. Confirm
 * posts the newly added rows (Yzw1602) and returns the chosen ids as "invited"; cancel, a
 * meeting-status broadcast or a "call_finish" event closes the screen.
 */
package com.telvivo.yzw.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupUserBean;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MeetingDetailInfo;
import com.telvivo.yzw.bean.meetingvideo.MeetingVideoAllUser;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.adapter.meetingvideo.MeetingVideoAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.calllib.RongCallCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingCallSelectMemberActivity extends AppCompatActivity implements OnRefreshListener {

    private View emptyView;
    /**
     * Holds the CallMediaType value and is compared against VIDEO and AUDIO to choose the 9 or 20
     * cap; a value matching neither skips every cap check, counter update and the "type" key on
     * submit.
     */
    private int type = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy; a broadcast with the meeting-status
     * action just closes the screen without setting a result.
     */
    private BroadcastReceiver receiveBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if (action.equals("com.telvivo.yzw.handle.meeting.status")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rc_meeting_voip_activity_select_member);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvivo.yzw.handle.meeting.status");
        registerReceiver(receiveBroadCast, filter);
        // Inflated once with no parent and reused by dealEmptyData each time the meeting has no
        // users.
        emptyView = LayoutInflater.from(MeetingCallSelectMemberActivity.this).inflate(R.layout.meeting_empty_view, null);


        // Must exist before any listener or the fetch callback runs, since all of them read or
        // change it.
        selectedMember = new ArrayList<>();
        cyc = (RecyclerView) findViewById(R.id.cyc);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setOnRefreshListener(this);
        // A span count of 1 makes the grid a plain one-column list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        cyc.setLayoutManager(manager);
        // The adapter starts on the initial empty datas list; getMeetingDetail later hands it the
        // parsed list through setNewData.
        adapter = new MeetingVideoAdapter(datas, this);
        cyc.setAdapter(adapter);

        txtvStart = findViewById(R.id.rc_btn_ok);
        tv_joiners = findViewById(R.id.tv_joiners);
        txtvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users chosen in this screen count here, so already invited members alone do
                // not allow submitting.
                if (selectedMember.size() == 0) {
                    Toast.makeText(MeetingCallSelectMemberActivity.this, "请选择成员！", Toast.LENGTH_SHORT).show();
                } else {
                    commitMeetingInfo();
                }
            }
        });

        // The observer is bound to this activity's lifecycle; a "finish" value closes the screen
        // with result code 10011 instead of OK or CANCELED.
        LiveEventBus.get("call_finish", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                if ("finish".equals(data)) {
                    setResult(10011);
                    finish();
                }
            }
        });
        findViewById(R.id.addTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refuses to open the picker once selected plus invited reach the cap, e.g. video
                // with 4 invited and 5 selected gives 9.
                if (type == RongCallCommon.CallMediaType.VIDEO.getValue()) {
                    //视频
                    if ((selectedMember.size() + invitedMembers.size()) >= 9) {
                        AlertUtil.showToast(MeetingCallSelectMemberActivity.this, "您最多只能选择9人");
                        return;
                    }
                } else if (type == RongCallCommon.CallMediaType.AUDIO.getValue()) {
                    if ((selectedMember.size() + invitedMembers.size()) >= 20) {
                        //音频
                        AlertUtil.showToast(MeetingCallSelectMemberActivity.this, "您最多只能选择20人");
                        return;
                    }
                }
                Intent intent = new Intent(MeetingCallSelectMemberActivity.this, CommonJumpHtmlActivity.class);
                JSONObject data = new JSONObject();
                intent.putExtra("groupMeeting_add", "order_meeting");
                // limit is the remaining room, e.g. video with 3 invited and 2 selected passes 9 -
                // 5 = 4.
                if (type == RongCallCommon.CallMediaType.VIDEO.getValue()) {
                    data.put("limit", 9 - (selectedMember.size() + invitedMembers.size()));
                } else if (type == RongCallCommon.CallMediaType.AUDIO.getValue()) {
                    data.put("limit", 20 - (selectedMember.size() + invitedMembers.size()));
                }
                data.put("enterType", "meetGroup");
                // Every checked row, including locked invited ones, is sent to the picker as
                // readList.
                List<GroupUserInfo> groupList = new ArrayList<>();
                for (MeetingVideoAllUser temp : datas) {
                    if (temp.isSelected()) {
                        GroupUserInfo userInfo = new GroupUserInfo();
                        userInfo.setUserId(temp.getUserId());
                        userInfo.setUserImg(temp.getUserImg());
                        userInfo.setUserName(temp.getUserName());
                        groupList.add(userInfo);
                    }
                }
                data.put("readList", JsonUtil.parseArray(JsonUtil.toJsonString(groupList)));
                intent.putExtra("jumpUrl", "structure");
                intent.putExtra("jumpData", data.toString());
                // The picker's result comes back to onActivityResult under ADD_GROUP_USER.
                startActivityForResult(intent, ADD_GROUP_USER);
            }
        });
        findViewById(R.id.rc_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        });


        Intent intent = getIntent();
        meetingId = intent.getStringExtra("meetingId");
        // mediaType falls back to VIDEO when the extra is missing, so the 9-person cap applies.
        type = intent.getIntExtra("mediaType", RongCallCommon.CallMediaType.VIDEO.getValue());
        mMediaType = RongCallCommon.CallMediaType.valueOf(type);
        // Callers must pass this extra: every cap check and counter update calls size() on it.
        invitedMembers = intent.getStringArrayListExtra("invitedMembers");
        // The fetch starts only after meetingId is read, since its request sends it as "id".
        getMeetingDetail();


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MeetingVideoAllUser model = (MeetingVideoAllUser) adapter.getItem(position);
                // Locked rows are the invited users marked in getMeetingDetail; tapping them does
                // nothing.
                if (model == null || model.isUnabled()) {
                    return;
                }
                // The cap is checked only when checking a row; unchecking is always allowed.
                if (!model.isSelected()) {
                    if (type == RongCallCommon.CallMediaType.VIDEO.getValue()) {
                        //视频
                        if ((selectedMember.size() + invitedMembers.size()) >= 9) {
                            AlertUtil.showToast(MeetingCallSelectMemberActivity.this, "您最多只能选择9人");
                            return;
                        }
                    } else if (type == RongCallCommon.CallMediaType.AUDIO.getValue()) {
                        if ((selectedMember.size() + invitedMembers.size()) >= 20) {
                            //音频
                            AlertUtil.showToast(MeetingCallSelectMemberActivity.this, "您最多只能选择20人");
                            return;
                        }
                    }
                }
                // Branches on the state before the flip below: a checked row's id is removed from
                // selectedMember, an unchecked one's is added, and contains() keeps the ids
                // unique.
                if (model.isSelected()) {
                    if (selectedMember.contains(model.getUserId())) {
                        selectedMember.remove(model.getUserId());
                    }
                } else {
                    if (!selectedMember.contains(model.getUserId())) {
                        selectedMember.add(model.getUserId());
                    }
                }
                model.setSelected(!model.isSelected());
                // The counter shows invited plus selected against the cap, e.g. 2 invited and 3
                // selected reads 参会人员5/9 for video.
                if (type == RongCallCommon.CallMediaType.VIDEO.getValue()) {
                    //视频
                    tv_joiners.setText("参会人员" + (invitedMembers.size() + selectedMember.size()) + "/9");
                } else if (type == RongCallCommon.CallMediaType.AUDIO.getValue()) {
                    tv_joiners.setText("参会人员" + (invitedMembers.size() + selectedMember.size()) + "/20");
                }
                adapter.notifyDataSetChanged();
            }

        });

    }


    /**
     * Request code linking the picker launch to its handling in onActivityResult.
     */
    private static final int ADD_GROUP_USER = 102;

    /**
     * Submits only rows that are checked and not isOri, i.e. users added through the picker;
     * checked rows from the meeting's own list stay out of userList even though their ids are in
     * selectedMember. Without a loaded meetingInfo nothing is sent and the user is asked to pull
     * to refresh.
     */
    private void commitMeetingInfo() {

        if (meetingInfo != null) {
            List<GroupUserBean> groupList = new ArrayList<>();
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isSelected() && !datas.get(i).isOri()) {
                        GroupUserBean userBean = new GroupUserBean();
                        userBean.setUserName(datas.get(i).getUserName());
                        userBean.setUserId(datas.get(i).getUserId());
                        groupList.add(userBean);
                    }
                }
            }

            Map<String, Object> meetingMap = new HashMap<>();

            // Type codes sent to the server: audio is "1" and video is "2".
            if (type == RongCallCommon.CallMediaType.AUDIO.getValue()) {
                meetingMap.put("type", "1");
            } else if (type == RongCallCommon.CallMediaType.VIDEO.getValue()) {
                meetingMap.put("type", "2");
            }

            meetingMap.put("planStartTime", meetingInfo.getPlanStartTime());
            meetingMap.put("planDuration", meetingInfo.getPlanDuration());
            meetingMap.put("id", meetingInfo.getId());
            meetingMap.put("createUserId", meetingInfo.getCreateUserId());
            meetingMap.put("createUserName", meetingInfo.getCreateUserName());
            meetingMap.put("status", "1");
            // userList is sent as an array rather than as the List.
            meetingMap.put("userList", groupList.toArray(new GroupUserBean[groupList.size()]));
            meetingMap.put("title", meetingInfo.getTitle());

            new HttpRequestWithArgs<JSONObject>(MeetingCallSelectMemberActivity.this, "Yzw1602", meetingMap, true) {
                @Override
                protected void onSuccess(JSONObject jsStr) {
                    // Stores the submitted user ids with empty values in the application-wide map,
                    // then returns selectedMember as "invited" with RESULT_OK.
                    HashMap<String, String> meetingUsers = new HashMap<>();
                    for (GroupUserBean user : groupList) {
                        meetingUsers.put(user.getUserId(), "");
                    }
                    YzwApplication.getInstance().setMeetingUsers(meetingUsers);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("invited", selectedMember);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            };
        } else {
            AlertUtil.showToast(MeetingCallSelectMemberActivity.this, "请下拉重新获取会议数据");
        }
    }

    /**
     * Fetches the meeting detail by meetingId and replaces meetingInfo whenever meetingVO is
     * present, but builds the list only while datas is empty. Once rows exist, a pull-to-refresh
     * updates meetingInfo and leaves the rows and selections as they are.
     */
    private void getMeetingDetail() {
        Map<String, Object> meetingMap = new HashMap<>();
        meetingMap.put("id", meetingId);
        new HttpRequestWithArgs<com.alibaba.fastjson.JSONObject>(MeetingCallSelectMemberActivity.this, "Yzw1604", meetingMap) {
            @Override
            protected void onSuccess(com.alibaba.fastjson.JSONObject jsStr) {
                //关闭刷新动画
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                String resultStr = jsStr.getString("meetingVO");
                Log.e("resultStr", String.valueOf(resultStr));
                // An empty meetingVO keeps the previous meetingInfo and list.
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                meetingInfo = JSON.parseObject(resultStr, MeetingDetailInfo.class);
                if (datas == null || datas.size() <= 0) {
                    if (meetingInfo == null) {
                        return;
                    }
                    //关闭刷新动画
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.finishRefresh();
                    }
                    String allUser = meetingInfo.getAllUserVOList();
                    // A meeting without a user list shows the empty view.
                    if (TextUtils.isEmpty(allUser)) {
                        if (datas == null || datas.size() <= 0) {
                            dealEmptyData();
                        }
                        return;
                    }
                    datas = JSON.parseArray(allUser, MeetingVideoAllUser.class);
                    if (datas != null && datas.size() > 0) {

                        // The nested match checks and locks invited users so item clicks ignore
                        // them; every parsed row also gets isOri, which commitMeetingInfo uses to
                        // leave it out of userList.
                        if (invitedMembers != null && invitedMembers.size() > 0) {
                            for (MeetingVideoAllUser temp1 : datas) {
                                for (String temp : invitedMembers) {
                                    if (temp1.getUserId().equals(temp)) {
                                        temp1.setSelected(true);
                                        temp1.setUnabled(true);
                                        break;
                                    }
                                }
                                temp1.setOri(true);
                            }
                        } else {
                            for (MeetingVideoAllUser temp1 : datas) {
                                temp1.setOri(true);
                            }
                        }
                        // After setNewData the adapter shows this same list object, so later
                        // in-place edits to datas only need notifyDataSetChanged.
                        adapter.setNewData(datas);
                    } else {
                        if (datas == null || datas.size() <= 0) {
                            dealEmptyData();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String statusMsg) {
                // A failure only stops the refresh animation and keeps whatever data was loaded
                // before.
                super.onFailure(statusMsg);
                //关闭刷新动画
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
            }
        };
    }


    /**
     * Clears the list and shows the shared empty view.
     */
    private void dealEmptyData() {
        adapter.setNewData(new ArrayList<MeetingVideoAllUser>());
        adapter.setEmptyView(emptyView);
    }


    protected void onDestroy() {
        super.onDestroy();
        if (null != receiveBroadCast) unregisterReceiver(receiveBroadCast);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        getMeetingDetail();
    }

    private RecyclerView cyc;
    private MeetingVideoAdapter adapter;
    private List<MeetingVideoAllUser> datas = new ArrayList<>();
    private String meetingId; //发起后的id
    private MeetingDetailInfo meetingInfo;
    private SmartRefreshLayout mRefreshLayout;
    ArrayList<String> selectedMember;
    private TextView tv_joiners;

    TextView txtvStart;

    RongCallCommon.CallMediaType mMediaType;
    private ArrayList<String> invitedMembers;//已呼叫成员列表,计入参会人员

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Merges users the picker returns as a JSON array in "value". An id already in datas is
        // checked and added to selectedMember if it was unchecked. An unknown id becomes a new
        // checked, unlocked row appended to datas without isOri, so commitMeetingInfo will send
        // it. No cap check is made here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ADD_GROUP_USER) {
            com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(data.getStringExtra("value"));
            if (jsonArray.size() > 0) {
                List<MeetingVideoAllUser> newDatas = new ArrayList<>();
                MeetingVideoAllUser meetingVideoAllUser;
                for (int i = 0; i < jsonArray.size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GroupUserInfo tagUser = new GroupUserInfo();
                    tagUser.setUserId(jsonObject.getString("userId"));
                    tagUser.setUserImg(jsonObject.getString("userImg"));
                    tagUser.setUserName(jsonObject.getString("userName"));
                    tagUser.setSelected(jsonObject.getString(""));
                    boolean isFound = false;
                    for (MeetingVideoAllUser m : datas) {
                        Log.e("www", tagUser.getUserName() + "***" + m.getUserName());
                        if (tagUser.getUserId().equals(m.getUserId())) {
                            Log.e("www", m.getUserName());
                            isFound = true;
                            // Rows that are already checked are skipped, so selectedMember gains
                            // no duplicate id.
                            if (!m.isSelected()) {
                                m.setSelected(true);
                                selectedMember.add(tagUser.getUserId());
                            }
                            break;
                        }
                    }
                    if (!isFound) {
                        meetingVideoAllUser = new MeetingVideoAllUser();
                        meetingVideoAllUser.setSelected(true);
                        meetingVideoAllUser.setUnabled(false);
                        meetingVideoAllUser.setUserId(tagUser.getUserId());
                        meetingVideoAllUser.setUserName(tagUser.getUserName());
                        meetingVideoAllUser.setUserImg(tagUser.getUserImg());
                        selectedMember.add(tagUser.getUserId());
                        newDatas.add(meetingVideoAllUser);
                    }
                }
                if (newDatas.size() > 0) {
                    datas.addAll(newDatas);
                }
                adapter.notifyDataSetChanged();
            }
            // The counter is refreshed even when the picker returned an empty array.
            if (type == RongCallCommon.CallMediaType.VIDEO.getValue()) {
                //视频
                tv_joiners.setText("参会人员" + (invitedMembers.size() + selectedMember.size()) + "/9");
            } else if (type == RongCallCommon.CallMediaType.AUDIO.getValue()) {
                tv_joiners.setText("参会人员" + (invitedMembers.size() + selectedMember.size()) + "/20");
            }
        }
    }
}
