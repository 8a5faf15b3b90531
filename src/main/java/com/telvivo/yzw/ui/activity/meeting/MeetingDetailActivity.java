/*
 * Shows one meeting's details and lets the user add minutes, add or open the meeting's task, and
 * start an audio or video call with its participants. onCreate binds the views, reads the
 * meetingId extra and sends the detail request. Each server reply comes back through mHandler to
 * handleMessage, keyed by the message's what value: 16 is the detail, 17 the minutes list, 19 a
 * delete. The detail reply fills meetingInfo and meetingTask, which the click handlers and
 * doAction read later. Child activities report back through onActivityResult. Starting a call goes
 * through a call-in-progress check and runtime permissions before doAction opens the chooser.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingOpRecordEntity;
import com.telvivo.yzw.bean.CommonMeetingRecordEntity;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MeetingDetailInfo;
import com.telvivo.yzw.bean.MeetingRecordItem;
import com.telvivo.yzw.bean.MeetingTask;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.UserGridBean;
import com.telvivo.yzw.bean.meetingvideo.MeetingVideoAllUser;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.commonMeeting.view.CommonMeetingVideoMenuPopupWindow;
import com.telvivo.yzw.ui.activity.meetingCenter.view.MeetingStartChooseView;
import com.telvivo.yzw.ui.adapter.CommonMeetingOpRecordAdapter;
import com.telvivo.yzw.ui.adapter.CommonMeetingRecordAdapter;
import com.telvivo.yzw.ui.adapter.MeetingRecordListAdapter;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.FaceUtil;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;
import com.telvivo.yzw.utils.network.HttpUtil;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own Handler callback and its own click listener for tv_add, mAddMeetingTask,
 * rl_meeting_task and the title bar's second right image. It is also the delete listener for the
 * minutes adapter.
 */
public class MeetingDetailActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, CommonMeetingRecordAdapter.OnMeetingRecordOperateListener {
    /**
     * Request code for AddMeetingRecordActivity, whose results go to updateRecordData. In
     * onActivityResult, request 21 is task creation, and any other code falls to the meetingRecord
     * branch.
     */
    private static final int ADD_RECORD = 111;
    public NoScrollGridView accept_gridview;
    public RelativeLayout detail_rl_area_meeting_task;
    public LinearLayout ll_all;
    public TextView mAddMeetingTask;
    private CommonMeetingOpRecordAdapter mCommonMeetingOpRecordAdapter;
    private CommonMeetingRecordAdapter mCommonMeetingRecordAdapter;
    private Handler mHandler;
    /**
     * A second inflation of the same layout, used only as the anchor view for the call menu popup
     * in showMenu.
     */
    private View mMainView;
    private MeetingStartChooseView mMeetingStartChooseView;
    private CommonMeetingVideoMenuPopupWindow mMenuView;
    /**
     * Lists of operation records and minutes. Each is the instance handed to its adapter in
     * onCreate, so replies refill it in place and then notify the adapter.
     */
    private List<CommonMeetingOpRecordEntity> mOpRecordList;
    private List<CommonMeetingRecordEntity> mRecordList;

    //待删除的会议记录id，删除成功后用于刷新会议记录列表
    private String mTempRecordId;
    public NoScrollListView mViewMeetingRecordList;
    View mViewOpRecordArea;
    TextView mViewOpRecordAreaAmount;
    NoScrollListView mViewOpRecordList;
    public LinearLayout nodata;

    public NoScrollGridView noresp_gridview;

    public TextView tv_add;
    public RelativeLayout rl_record;

    public TitleBar title_bar;
    public TextView tv_acceptCount;
    public TextView tv_refuseCount;
    public TextView tv_meeting_count;
    public TextView tv_meeting_time;
    public TextView tv_norespCount;
    public TextView tv_task_content;
    public TextView tv_task_status;
    public TextView tv_title_name;
    public TextView tv_zhuchi;
    public RelativeLayout rl_meeting_task;
    public NoScrollGridView refuse_gridview;
    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult
     * to decide between audio ("1") and video ("2").
     */
    protected static final int PERMISSION_REQUEST_CODE_AUDIO = 1;
    protected static final int PERMISSION_REQUEST_CODE_VIDEO = 2;
    /**
     * The video array asks for both the microphone and the camera. The grant check compares the
     * number of results to these array lengths, so adding a permission here changes what counts as
     * fully granted.
     */
    private final String[] PERMISSIONS_AUDIO = {android.Manifest.permission.RECORD_AUDIO};
    private final String[] PERMISSIONS_VIDEO = {android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA};
    /**
     * Replaced in onCreate by the "meetingId" intent extra, which is null when the caller did not
     * set it. The detail, minutes and delete requests all send this value.
     */
    private String meetingId = "";
    private MeetingDetailInfo meetingInfo;
    private MeetingTask meetingTask;
    private MeetingRecordListAdapter recordListAdapter;
    /**
     * Data for the three participant grids. Only the detail reply fills them, appending entries
     * without clearing first.
     */
    private List<UserGridBean> accept_list = new ArrayList<UserGridBean>();
    private List<UserGridBean> accept_refuse = new ArrayList<UserGridBean>();
    private List<UserGridBean> accept_noresp = new ArrayList<UserGridBean>();
    /**
     * Replaced by the parsed summary list when the detail reply is handled. The fallback branch of
     * onActivityResult appends new items to it.
     */
    private List<MeetingRecordItem> meetingRecord = new ArrayList<MeetingRecordItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because the binder looks views up in
        // the activity's content and fails on any missing id.
        setContentView(R.layout.activity_meetingdetail);
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.activity_meetingdetail, null);
        mHandler = new Handler(this);
        ButterKnife.bind(this);
        app.addActivity(this);
        meetingId = getIntent().getStringExtra("meetingId");
        // The detail request is sent here, before the listeners and adapters below are set up. Its
        // reply is handled in handleMessage case 16.
        loadMeetingDetail();

        tv_add.setOnClickListener(this);
        mAddMeetingTask.setOnClickListener(this);
        rl_meeting_task.setOnClickListener(this);
        // The title bar's second right image has the view id right_function_image_2. onClick
        // handles it by opening the call menu.
        title_bar.setRightFunctionEnable(true);
        title_bar.setRightImage2(R.mipmap.contact);
        title_bar.setRightImage2ClickListener(this);

        //会议记录
        if (mRecordList == null) {
            mRecordList = new ArrayList<>();
        }
        if (mCommonMeetingRecordAdapter == null) {
            // The adapter gets mRecordList itself. Replies and local additions change this same
            // list and then call notifyDataSetChanged, so the list must never be reassigned.
            mCommonMeetingRecordAdapter = new CommonMeetingRecordAdapter(mContext, mRecordList);
            mCommonMeetingRecordAdapter.setOnMeetingRecordOperateListener(this);
            mViewMeetingRecordList.setAdapter(mCommonMeetingRecordAdapter);
            mViewMeetingRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mRecordList directly, so the list and what the adapter
                    // shows must stay in step. A null entry opens nothing.
                    CommonMeetingRecordEntity record = mRecordList.get(position);
                    if (record == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, MeetingRecordDetailActivity.class);
                    intent.putExtra("meetingRecordId", record.getId());
                    intent.putExtra("type", 2);
                    AppUtils.startActivity(mContext, intent);
                }
            });
        }
        //操作记录
        if (mOpRecordList == null) {
            mOpRecordList = new ArrayList<>();
        }
        if (mCommonMeetingOpRecordAdapter == null) {
            // The operation-record adapter shares mOpRecordList in the same way the minutes
            // adapter shares mRecordList.
            mCommonMeetingOpRecordAdapter = new CommonMeetingOpRecordAdapter(mContext, mOpRecordList);
            mViewOpRecordList.setAdapter(mCommonMeetingOpRecordAdapter);
        }
    }

    private void showMenu(String type) {
        // The popup and its listener are built on the first call only. Later calls reuse the same
        // window and show it again at the top of mMainView.
        if (null == mMenuView) {
            mMenuView = new CommonMeetingVideoMenuPopupWindow(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.detail_ll_change_no_attend: {
                            //发起语音会议
                            startMeeting("1");
                            break;
                        }
                        case R.id.detail_ll_change_attend: {
                            //发起视频会议
                            startMeeting("2");
                            break;
                        }
                    }
                    // Runs after every click the popup forwards, including ids that match neither
                    // case, so any forwarded click closes the menu.
                    mMenuView.dismiss();
                }
            });
        }
        mMenuView.showAtLocation(mMainView, Gravity.TOP, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add: {
                // Opens AddMeetingRecordActivity with the meeting id and type 2. The result comes
                // back with ADD_RECORD and is applied by updateRecordData.
                Intent intent = new Intent(this, AddMeetingRecordActivity.class);
                intent.putExtra("meetingId", meetingId);
                intent.putExtra("type", 2);
                startActivityForResult(intent, ADD_RECORD);
                break;
            }
            // Opens task creation. The reply comes back as request 21 in onActivityResult. This
            // dereferences meetingInfo, so it needs the detail response to have loaded first.
            case R.id.detail_tv_add_task: {
                Intent intent = new Intent(this,
                        CommonJumpHtmlActivity.class);
                intent.putExtra("jumpUrl", "new");
                JSONObject map = new JSONObject();
                // fromMeeting and sourceFromType both carry the meeting type. The whole map is
                // passed as a JSON string in the "jumpData" extra.
                map.put("fromMeeting", meetingInfo.getType());
                map.put("sourcefrom", meetingInfo.getTitle());
                map.put("sourcefromid", meetingInfo.getId());
                map.put("sourceFromType", meetingInfo.getType());
                intent.putExtra("jumpData", map.toString());
                startActivityForResult(intent, 21);
                break;
            }
            case R.id.rl_meeting_task: {
                // The task page opens only when a task is already known, either from the detail
                // reply or from a task-creation result.
                if (meetingTask != null) {
                    Intent intent = new Intent(this,
                            CommonJumpHtmlActivity.class);
                    intent.putExtra("jumpUrl", "mission/detail/" + meetingTask.getTaskId());
                    startActivity(intent);
                }
                break;
            }
            case R.id.right_function_image_2:
                if (meetingInfo != null) {
                    RongCallSession session = RongCallClient.getInstance().getCallSession();
                    // A session whose active time is positive blocks the menu with a toast. The
                    // same check runs again in startMeeting when a menu item is chosen.
                    if (session == null || session.getActiveTime() <= 0) {
                    } else {
                        AlertUtil.showToast(mContext, "当前正处于音视频通话中，请稍后再召开会议!");
                        return;
                    }
                    showMenu(meetingInfo.getType());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled child activity, are ignored for every
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_RECORD) {
                updateRecordData(data);
            } else if (requestCode == 21) {
                getMeetingOpRecord();
                // Expects the result Intent to carry a "value" extra holding JSON. The task row is
                // shown and the add link hidden only when that JSON has a "data" object.
                JSONObject json = JSON.parseObject(data.getStringExtra("value"));
                if (json.getJSONObject("data") != null) {
                    rl_meeting_task.setVisibility(View.VISIBLE);
                    mAddMeetingTask.setVisibility(View.GONE);
                    meetingTask = new MeetingTask();
                    meetingTask.setContent(json.getJSONObject("data").getString("name"));
                    // The status string is shown exactly as returned. For example, a data object
                    // with name "Review", status "1" and id "42" shows "Review" and "1". The
                    // detail reply, by contrast, passes its status through
                    // FaceUtil.changeStatusToString.
                    meetingTask.setStatus(json.getJSONObject("data").getString("status"));
                    meetingTask.setTaskId(json.getJSONObject("data").getString("id"));
                    tv_task_content.setText(meetingTask.getContent());
                    tv_task_status.setText(meetingTask.getStatus());
                }
            } else {
                // Handles any request code other than ADD_RECORD and 21. It builds an item from
                // the two record extras, appends it to meetingRecord and notifies
                // recordListAdapter, which is created while the detail reply is handled.
                MeetingRecordItem item = new MeetingRecordItem();
                item.setId(data.getStringExtra("meetingRecordId"));
                item.setCreateUserId(app.getUserId_2());
                item.setTitle(data.getStringExtra("meetingRecordTitle"));
                meetingRecord.add(item);
                recordListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast to SoapResult for every what value. The helpers for 17, 18 and 19 return
        // early on null, but case 16 reads the result without a null check.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16: //加载会议详情
                // Both sections are hidden up front. The minutes row is shown again below only for
                // status "2", and the operation area only when operation records arrive.
                rl_record.setVisibility(View.GONE);
                mViewOpRecordArea.setVisibility(View.GONE);
                if ("0000".equals(result.getResultCode())) {
                    // Reads the "meetingVO" string from the result, with "" as the default when it
                    // is missing. The same text is parsed twice: into MeetingDetailInfo here, and
                    // as a generic object below.
                    String data = JSONUtils.getString(result.getResult(), "meetingVO", "");
                    meetingInfo = JSON.parseObject(data, MeetingDetailInfo.class);
                    // When nothing is parsed into meetingInfo, the whole page is hidden and the
                    // no-data view is shown.
                    if (meetingInfo == null) {
                        ll_all.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Any exception in this block is logged and stops the rest of the page from
                    // filling, while views already set keep their values. Examples are a
                    // non-numeric count, a missing array key or a null creator id.
                    try {
                        tv_title_name.setText(meetingInfo.getTitle());
                        // The total is the numeric sum of the three counts. For example, "3", "1"
                        // and "2" give "6人". The per-group labels below show the strings as
                        // received.
                        tv_meeting_count.setText(Integer.parseInt(meetingInfo.getAcceptUserCount()) + Integer.parseInt(meetingInfo.getRejectUserCount()) + Integer.parseInt(meetingInfo.getNoanswerUserCount()) + "人");
                        tv_meeting_time.setText(meetingInfo.getStartDate());
                        tv_zhuchi.setText(meetingInfo.getCreateUserName());
                        tv_norespCount.setText(meetingInfo.getNoanswerUserCount() + "人");
                        tv_acceptCount.setText(meetingInfo.getAcceptUserCount() + "人");
                        tv_refuseCount.setText(meetingInfo.getRejectUserCount() + "人");
                        JSONObject object = JSON.parseObject(data);
                        JSONArray noanswerUserList = object.getJSONArray("noanswerUserList");
                        JSONArray jsonArr = object.getJSONArray("meetingTask");
                        // The task area is shown when the current user created the meeting. It is
                        // also shown below whenever a task already exists.
                        if (meetingInfo.getCreateUserId().equals(app.getUserId_2())) {
                            detail_rl_area_meeting_task.setVisibility(View.VISIBLE);
                        }
                        // Only the first task in the array is used. Its task row replaces the add
                        // link.
                        if (jsonArr.size() > 0) {
                            detail_rl_area_meeting_task.setVisibility(View.VISIBLE);
                            rl_meeting_task.setVisibility(View.VISIBLE);
                            mAddMeetingTask.setVisibility(View.GONE);
                            meetingTask = new MeetingTask();
                            meetingTask.setContent(jsonArr.getJSONObject(0).getString("content"));
                            meetingTask.setStatus(jsonArr.getJSONObject(0).getString("status"));
                            meetingTask.setTaskId(jsonArr.getJSONObject(0).getString("taskId"));
                            tv_task_status.setText(FaceUtil.changeStatusToString(meetingTask.getStatus()));
                            tv_task_content.setText(meetingTask.getContent());
                        }
                        for (int i = 0; i < noanswerUserList.size(); i++) {
                            // Each entry is turned back into a string and re-parsed, and only
                            // userName, userImg and userId are copied into the grid item.
                            JSONObject jobect = JSON.parseObject(noanswerUserList.get(i).toString());
                            UserGridBean item = new UserGridBean();
                            item.setUserName(jobect.getString("userName"));
                            item.setUserImg(jobect.getString("userImg"));
                            item.setUserId(jobect.getString("userId"));
                            accept_noresp.add(item);
                        }
                        noresp_gridview.setAdapter(new GridAdapter(this, accept_noresp));
                        // A tap opens the contact page for the user at that position, so the grid
                        // and accept_noresp must list users in the same order.
                        noresp_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.setClass(MeetingDetailActivity.this, CommonJumpHtmlActivity.class);
                                intent.putExtra("jumpUrl", "contact/detail/" + accept_noresp.get(position).getUserId());
                                MeetingDetailActivity.this.startActivity(intent);
                            }
                        });
                        JSONArray rejectUserList = object.getJSONArray("rejectUserList");
                        for (int i = 0; i < rejectUserList.size(); i++) {
                            JSONObject jobect = JSON.parseObject(rejectUserList.get(i).toString());
                            UserGridBean item = new UserGridBean();
                            item.setUserName(jobect.getString("userName"));
                            item.setUserImg(jobect.getString("userImg"));
                            item.setUserId(jobect.getString("userId"));
                            accept_refuse.add(item);
                        }
                        refuse_gridview.setAdapter(new GridAdapter(this, accept_refuse));
                        refuse_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.setClass(MeetingDetailActivity.this, CommonJumpHtmlActivity.class);
                                intent.putExtra("jumpUrl", "contact/detail/" + accept_refuse.get(position).getUserId());
                                MeetingDetailActivity.this.startActivity(intent);
                            }
                        });
                        // The accept grid is filled from meetingUserVOList, not from a list keyed
                        // by acceptance.
                        JSONArray meetingUserVOList = object.getJSONArray("meetingUserVOList");
                        for (int i = 0; i < meetingUserVOList.size(); i++) {
                            JSONObject jobect = JSON.parseObject(meetingUserVOList.get(i).toString());
                            UserGridBean item = new UserGridBean();
                            item.setUserName(jobect.getString("userName"));
                            item.setUserImg(jobect.getString("userImg"));
                            item.setUserId(jobect.getString("userId"));
                            accept_list.add(item);
                        }
                        accept_gridview.setAdapter(new GridAdapter(this, accept_list));
                        accept_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.setClass(MeetingDetailActivity.this, CommonJumpHtmlActivity.class);
                                intent.putExtra("jumpUrl", "contact/detail/" + accept_list.get(position).getUserId());
                                MeetingDetailActivity.this.startActivity(intent);
                            }
                        });
                        // meetingRecord is replaced by the parsed summary list, and the
                        // onActivityResult fallback later appends to this new list.
                        meetingRecord = JSON.parseArray(meetingInfo.getMeetingSummaryList(), MeetingRecordItem.class);
                        recordListAdapter = new MeetingRecordListAdapter(this, meetingRecord, app.getUserId_2());
                        // Status "2" shows the minutes row and requests the minutes list, whose
                        // reply comes back as what 17. Any other status hides both the row and the
                        // list.
                        if (meetingInfo.getStatus().equals("2")) {
                            rl_record.setVisibility(View.VISIBLE);
                            getMeetingRecord();
                        } else {
                            rl_record.setVisibility(View.GONE);
                            mViewMeetingRecordList.setVisibility(View.GONE);
                        }
                        getMeetingOpRecord();
                    } catch (Exception e) {
                        LogUtil.e("-----------MeetingDetailActivity------------" + e.getMessage());
                    }
                } else {
                    // Any result code other than "0000" shows the server's message and leaves the
                    // page as laid out.
                    CommUtils.showShortToast(this, result.getResultMsg());
                }
                break;
            case 17: //加载会议记录列表
                updateMeetingRecordByData(result);
                return true;
            case 18: //加载会议操作记录
                updateMeetingOpRecordByData(result);
                return true;
            case 19: //删除会议记录
                updateMeetingRecordForDelete(result);
                return true;
            default:
                break;
        }
        // Case 16 and unknown codes return false. For a Handler built with only a callback, that
        // lets Handler's own handleMessage run, which does nothing by default.
        return false;
    }

    private void loadMeetingDetail() {
        // The request body is built in layers. The meeting id goes into an args JSON, which is
        // wrapped under "args" and turned into a list by CommUtils.changeToList. That list is
        // wrapped by sendRequestData with the service code and serialized by Gson into "data",
        // next to an empty "key". The reply comes back to mHandler as what 16.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject args = new JSONObject();
        args.put("id", meetingId);
        map.put("args", args.toJSONString());
        List<Map<String, String>> paramList = CommUtils.changeToList(map);
        Map<String, String> param = new HashMap<String, String>();
        param.put("key", "");
        RequestData requestData = CommUtils.sendRequestData("Yzw1604", new Gson().toJson(paramList));
        param.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", param, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
    }

    //召开会议
    private void startMeeting(String type) {
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session == null || session.getActiveTime() <= 0) {
        } else {
            AlertUtil.showToast(mContext, "当前正处于音视频通话中，请稍后再召开会议!");
            return;
        }
        // A type other than "1" or "2" leaves hasPermission false and requests nothing, so the
        // call does nothing.
        boolean hasPermission = false;
        if (type.equals("1")) {
            hasPermission = checkForHavePermissions(PERMISSIONS_AUDIO);
        } else if (type.equals("2")) {
            hasPermission = checkForHavePermissions(PERMISSIONS_VIDEO);
        }
        if (hasPermission) {
            this.doAction(type);
        } else {
            // Below API 23, checkForHavePermissions always returns true, so this request branch
            // only runs on 23 and above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (type.equals("1")) {
                    this.requestPermissions(PERMISSIONS_AUDIO, PERMISSION_REQUEST_CODE_AUDIO);
                } else if (type.equals("2")) {
                    this.requestPermissions(PERMISSIONS_VIDEO, PERMISSION_REQUEST_CODE_VIDEO);
                }
            }
        }
    }

    private boolean checkForHavePermissions(String[] permissions) {
        boolean hasPermission = true;
        // Before API 23 permissions are granted at install time, so the method returns true
        // without checking. Otherwise it stops at the first permission that is not granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Access counts as granted only when the number of results equals the number requested and
        // every result is granted. An empty array, as from an interrupted request, leads to the
        // settings dialog. Unknown request codes do nothing.
        boolean hasAllGranted = false;
        if (requestCode == PERMISSION_REQUEST_CODE_AUDIO) {
            if (grantResults.length == PERMISSIONS_AUDIO.length) {
                hasAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                        break;
                    }
                }
            }
            if (hasAllGranted) {
                doAction("1");
            } else {
                onRejectPermissions();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_VIDEO) {
            if (grantResults.length == PERMISSIONS_VIDEO.length) {
                hasAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;
                        break;
                    }
                }
            }
            if (hasAllGranted) {
                doAction("2");
            } else {
                onRejectPermissions();
            }
        }
    }

    protected void onRejectPermissions() {
        try {
            // The dialog cannot be dismissed by tapping outside it. Cancel just closes it, and the
            // settings button closes it and opens the app's settings page. Any failure while
            // building or showing the dialog is logged instead of thrown.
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

    private static final String PACKAGE_URL_SCHEME = "package:";

    protected void goPermissionsSettings() {
        try {
            // Builds a "package:" URI from this app's package name, so the system opens this app's
            // details screen. If starting that screen fails, the exception is logged.
            Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.parse(PACKAGE_URL_SCHEME + mContext.getPackageName()));
            startActivity(localIntent);
        } catch (Exception e) {
            LogUtil.e("--------AppCommonPermissionActivity-------goPermissionsSettings------" + e.getMessage());
        }
    }

    /**
     * Opens the meeting start chooser. The fragment is created once, and its participant list is
     * rebuilt from meetingInfo on every call.
     */
    private void doAction(String type) {
        if (mMeetingStartChooseView == null) {
            mMeetingStartChooseView = MeetingStartChooseView.newInstance(mContext);
        }
        mMeetingStartChooseView.setStartAgain(true);
        if (meetingInfo != null) {
            String allUser = meetingInfo.getAllUserVOList();
            List<GroupUserInfo> allData = new ArrayList<GroupUserInfo>();
            // An empty or null user JSON string gives an empty participant list. If meetingInfo is null,
            // the list set on an earlier call is kept.
            if (!TextUtils.isEmpty(allUser)) {
                List<MeetingVideoAllUser> allList = JSON.parseArray(
                        allUser, MeetingVideoAllUser.class);
                for (MeetingVideoAllUser user : allList) {
                    GroupUserInfo info = new GroupUserInfo();
                    info.setUserId(user.getUserId());
                    info.setUserImg(user.getUserImg());
                    info.setUserName(user.getUserName());
                    allData.add(info);
                }
            }
            mMeetingStartChooseView.setAddList(allData);
        }
        // The chooser is shown only when it is not already visible, and the type is set only then.
        // A call while it is visible updates the participant list but keeps the earlier type.
        if (!mMeetingStartChooseView.isVisible()) {
            mMeetingStartChooseView.setType(type);
            mMeetingStartChooseView.show(getSupportFragmentManager(), "meetingStart");
        }
    }

    private void updateMeetingRecordByData(SoapResult dataResult) {
        // A null result is ignored, and a code other than "0000" shows a toast. On success,
        // mRecordList is cleared and refilled in place, and the list view is hidden when the list
        // ends up empty, including when parsing yields null.
        if (dataResult == null) {
            return;
        }
        String resultCode = dataResult.getResultCode();
        if (!resultCode.equals("0000")) {
            CommUtils.showShortToast(mContext, dataResult.getResultMsg());
        } else {
            List<CommonMeetingRecordEntity> list = JsonUtil.parseArray(dataResult.getResult(), CommonMeetingRecordEntity.class);
            mRecordList.clear();
            if (list != null && !list.isEmpty()) {
                mRecordList.addAll(list);
            }
            if (mRecordList.isEmpty()) {
                mViewMeetingRecordList.setVisibility(View.GONE);
            } else {
                mViewMeetingRecordList.setVisibility(View.VISIBLE);
            }
            mCommonMeetingRecordAdapter.notifyDataSetChanged();
        }
    }

    private void updateMeetingRecordForDelete(SoapResult dataResult) {
        // On success, removes the first minutes entry whose id equals mTempRecordId, which
        // doMeetingRecordDelete stored before sending the request. When no id is pending, nothing
        // is removed.
        if (dataResult == null) {
            return;
        }
        String resultCode = dataResult.getResultCode();
        if (!resultCode.equals("0000")) {
            CommUtils.showShortToast(mContext, dataResult.getResultMsg());
        } else {
            if (TextUtils.isEmpty(mTempRecordId)) {
                return;
            }
            if (mRecordList != null) {
                int n = mRecordList.size();
                // n is read before any removal. The break right after remove ends the loop, so i
                // never reaches an index past the shortened list.
                for (int i = 0; i < n; ++i) {
                    if (mRecordList.get(i).getId()
                            .equals(mTempRecordId)) {
                        mRecordList.remove(i);
                        //更新会议记录列表
                        mCommonMeetingRecordAdapter.notifyDataSetChanged();
                        CommUtils.showShortToast(mContext, "会议记录删除成功");
                        //更新操作记录
                        getMeetingOpRecord();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds the new minutes entry locally from the returned extras instead of reloading the list,
     * and makes the list visible in case it was hidden while empty.
     */
    private void updateRecordData(Intent data) {
        if (data == null) {
            return;
        }
        String id = data.getStringExtra("meetingRecordId");
        String title = data.getStringExtra("meetingRecordTitle");
        CommonMeetingRecordEntity entity = new CommonMeetingRecordEntity();
        entity.setId(id);
        entity.setCreateUserId(YzwApplication.getInstance().getUserId_2());
        // The creator is the current user, and the last updater name is a fixed label rather than
        // a name from the server.
        entity.setLastUpdateUserName("我");
        entity.setTitle(title);
        if (mViewMeetingRecordList.getVisibility() != View.VISIBLE) {
            mViewMeetingRecordList.setVisibility(View.VISIBLE);
        }
        mRecordList.add(entity);
        mCommonMeetingRecordAdapter.notifyDataSetChanged();
        getMeetingOpRecord();
    }

    /**
     * Sends the meeting id. The reply comes back as what 17 and is applied by
     * updateMeetingRecordByData.
     */
    private void getMeetingRecord() {
        Map<String, Object> data = new HashMap<String, Object>();
        JSONObject args = new JSONObject();
        args.put("id", meetingId);
        data.put("args", args.toJSONString());
        HttpUtil.request(mContext, "Yzw2316", data, mHandler, 17, SysCode.REQUEST_POST, false, "加载中");
    }

    //会议记录删除
    @Override
    public void onMeetingRecordDelete(final String id) {
        // An empty id is ignored. Otherwise the delete request is sent only after the user
        // confirms the dialog.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String message = "确定删除此会议记录？";
        AlertUtil.showAlertDialog(mContext, message, new AlertUtil.AlertClickListener() {
            @Override
            public void onDialogClick() {
                doMeetingRecordDelete(id);
            }
        });
    }

    private void doMeetingRecordDelete(String id) {
        // Storing the id before sending lets the what 19 reply find the row to remove. The request
        // carries the record id, the meeting id and the current user's name.
        mTempRecordId = id;
        Map<String, Object> data = new HashMap<String, Object>();
        JSONObject args = new JSONObject();
        args.put("id", id);
        args.put("meetingId", meetingId);
        args.put("currentUserName", YzwApplication.getInstance().getName());
        data.put("args", args.toJSONString());
        HttpUtil.request(mContext, "Yzw1607", data, mHandler, 19, SysCode.REQUEST_POST, true, "正在删除");
    }

    private void updateMeetingOpRecordByData(SoapResult dataResult) {
        // Follows the same pattern as updateMeetingRecordByData, but for operation records. The
        // whole operation area, not just the list, is hidden when the list is empty.
        if (dataResult == null) {
            return;
        }
        String resultCode = dataResult.getResultCode();
        if (!resultCode.equals("0000")) {
            CommUtils.showShortToast(mContext, dataResult.getResultMsg());
        } else {
            List<CommonMeetingOpRecordEntity> list = JsonUtil.parseArray(dataResult.getResult(), CommonMeetingOpRecordEntity.class);
            mOpRecordList.clear();
            if (list != null && !list.isEmpty()) {
                mOpRecordList.addAll(list);
            }
            if (mOpRecordList.isEmpty()) {
                mViewOpRecordArea.setVisibility(View.GONE);
            } else {
                mViewOpRecordArea.setVisibility(View.VISIBLE);
                // The count is inserted into the meeting_label_record_amount string, and the
                // result is rendered as HTML. For example, three records insert 3.
                mViewOpRecordAreaAmount.setText(Html.fromHtml(String.format(mContext.getString(R.string.meeting_label_record_amount), mOpRecordList.size())));
            }
            mCommonMeetingOpRecordAdapter.notifyDataSetChanged();
        }
    }

    private void getMeetingOpRecord() {
    }


    /**
     * Adapter for the three participant grids. It reads the list it was given, so it shows that
     * list's current contents.
     */
    private class GridAdapter extends BaseAdapter {

        Context context;
        private List<UserGridBean> list;

        public GridAdapter(Context context, List<UserGridBean> str) {
            this.list = str;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null or empty list gives a count of 0, so the grid shows no cells.
            if (list != null && list.size() > 0) {
                return list.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, so ids are not stable across changes to the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when there is one. Otherwise it inflates a new cell against
            // the parent without attaching it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item,
                        parent, false);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            TextView usernameTextView = (TextView) convertView.findViewById(R.id.tv_username);
            usernameTextView.setTextColor(context.getResources().getColor(R.color.black));
            usernameTextView.setText(list.get(position).getUserName());
            // The image URL gets "&d=" and the current time in milliseconds appended, so it
            // differs on every bind.
            ImageUtil.loadRoundHead(MeetingDetailActivity.this.mContext, 40, "",
                    list.get(position).getUserImg() + "&d="
                            + System.currentTimeMillis(), avatar);
            return convertView;
        }
    }

}
