/*
 * Schedules a new voice or video meeting, or manages one that has not started yet, depending on
 * the launching Intent's action. A new booking prefills the title, a 30-minute duration and a
 * start time half an hour ahead, and seeds its members from jumpData's readList or from the
 * current user. The managing path fetches the meeting detail and lets only its creator edit,
 * cancel or start it. Every server call goes through VolleyUtils to one Handler, and handleMessage
 * dispatches on what 16 (save), 17 (detail) and 18 (status change). userList, readList and addList
 * are shared between the activity and GridAdapter, while the picker screens report back through
 * onActivityResult.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingEntity;
import com.telvivo.yzw.bean.GroupUserBean;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MeetingDetailInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.meetingvideo.MeetingVideoAllUser;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingAttendChangeEvent;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingCancelEvent;
import com.telvivo.yzw.ui.activity.commonMeeting.view.CommonMeetingVideoMenuPopupWindow;
import com.telvivo.yzw.ui.activity.meetingCenter.view.MeetingStartChooseView;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DateUtils;
import com.telvivo.yzw.utils.ImageUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import io.rong.callkit.RongCallKit;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 类的介绍:创建预约会议
 */
public class MeetingOrderActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Request code for the member picker opened from the grid's add tile; onActivityResult
     * rebuilds the member lists from its result.
     */
    private static final int ADD_GROUP_USER = 102;

    /**
     * Request code for SetMeetingLastTimeActivity; its lastTime extra replaces the duration text
     * when the result is OK.
     */
    private static final int CHOICE_MEETING_LAST = 103;

    /**
     * These fields are filled by MeetingOrderActivity$$ViewBinder when ButterKnife.bind runs in
     * onCreate, and the binder sets them back to null when it is unbound.
     */
    @BindView(R.id.et_content)
    public MyEditText et_content;
    @BindView(R.id.tv_joiners)
    public TextView tv_joiners;
    @BindView(R.id.gridview_user)
    public NoScrollGridView gridview;
    @BindView(R.id.btn_submit)
    public Button btn_submit;
    @BindView(R.id.rl_long)
    public RelativeLayout rl_long;
    @BindView(R.id.rl_time)
    public RelativeLayout rl_time;
    @BindView(R.id.tv_meetingTime)
    public TextView tv_meetingTime;          //会议时间
    @BindView(R.id.tv_long)
    public TextView tv_long;                 //会议时长
    @BindView(R.id.iv_arrow2)
    public ImageView iv_arrow2;
    @BindView(R.id.iv_arrow)
    public ImageView iv_arrow;
    /**
     * Title bar's right-hand text; only a successful detail load shows it as the cancel action,
     * and it is hidden again for non-creators.
     */
    @BindView(R.id.right_function_text_1)
    public TextView mRightText;
    @BindView(R.id.tv_notice)
    public TextView tv_notice;
    @BindView(R.id.title_bar)
    public TitleBar titleBar;

    /**
     * The same list object is handed to GridAdapter, so edits made here or inside the adapter
     * change what the grid shows without rebinding.
     */
    private List<GroupUserInfo> userList;           //创建会议的成员，全局使用最新集合
    private GridAdapter gridAdapter;

    /**
     * Built in onCreate with this activity as its callback, so every VolleyUtils reply is
     * delivered to handleMessage on the main thread.
     */
    private Handler mHandler;
    /**
     * Holds "audio" or "video" once set, and picks both the member cap (20 or 9) and the call
     * media type. While it is empty, no joiner label is written and none of GridAdapter's cap
     * checks match.
     */
    private String type = "";
    /**
     * 1 for a new booking, 2 for managing an existing meeting, and 0 if neither action matched. It
     * selects the toasts, the member check on submit and which member list orderMeeting sends.
     */
    private int fromWhere = 0;
    /**
     * Request codes for the permission requests made by the submit button in start-now mode: 2222
     * for video (audio and camera) and 1111 for audio only.
     */
    private static final int CAMERA_REQUEST_CODE = 2222;
    private static final int READ_PHONE_STATE_REQUEST_CODE = 1111;

    /**
     * 日期选择
     */
    private int mYear;
    /**
     * Month index is zero-based, as Calendar and DatePicker both deliver it; 1 is added only when
     * the date is formatted.
     */
    private int mMonth;
    private int mDay;
    /**
     * Picked date as zero-padded yyyy-MM-dd; comparing it with now_nianyueri decides whether the
     * earlier-than-now time check applies.
     */
    private String nianyueri = "";
    private String now_nianyueri = "";

    /**
     * Hour is on the 24-hour clock, matching the TimePickerDialog opened with is24HourView true.
     */
    private int mHour;
    private int mMinute;

    /**
     * Each flag is set after the first onDateSet or onTimeSet of a dialog session, so later
     * callbacks in the same session do nothing; showChoiceTimeDialog resets both.
     */
    private boolean isShowDateDialog;
    private boolean isShowTimeDialog;

    /**
     * Set from the Intent only on the managing path; a new booking keeps it empty, so orderMeeting
     * sends an empty id.
     */
    private String meetingId = "";                                      //会议Id

    /**
     * Text from the detail reply. A minus sign or a value of 5 or less blocks cancelling, and the
     * same value decides which rows and labels the creator gets. It must be empty or an integer
     * string, because Integer.parseInt reads it.
     */
    private String surplus_time = "0";        //判断会议是否能取消

    /**
     * Compared with app.getUserId_2() after a detail load; a mismatch turns the screen read-only.
     */
    private String createUserId = "";                                   //判断当前是否是会议创建人

    /**
     * Status most recently sent to Yzw1609, "3" to cancel or "1" to start now. handleMessage reads
     * it when what 18 arrives to choose the follow-up.
     */
    private String updateType = "";

    /**
     * Members passed in through jumpData. When present, they seed all three lists, and GridAdapter
     * keeps grid position 0 fixed instead of starting deletion at readList.size().
     */
    private List<GroupUserInfo> readFrontList = new ArrayList<>();

    /**
     * Ids of every detail member except the current user. They become the invitees of
     * RongCallKit.startMultiCall and are only ever appended to, in case 17.
     */
    private ArrayList<String> meetingUserIds = new ArrayList<>();

    /**
     * Every detail member's id mapped to an empty string; startMeeting hands this map to
     * app.setMeetingUsers.
     */
    private HashMap<String, String> userStatus = new HashMap<>();

    /**
     * Null until a detail load succeeds; doAction takes its member list from here when set and
     * from userList otherwise.
     */
    private MeetingDetailInfo meetingInfo;

    /**
     * Members that are fixed before any pick, from the seed or the detail. They go to the picker
     * as readList and stay ahead of picks when userList is rebuilt.
     */
    private List<GroupUserInfo> readList = new ArrayList<>();
    /**
     * Members chosen in the picker (or seeded non-creators). Whether it is empty decides if the
     * grid shows a delete tile and whether a new booking can be submitted.
     */
    private List<GroupUserInfo> addList = new ArrayList<>();

    //动态申请
    private final String[] PERMISSIONS_AUDIO = new String[]{
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Order matters: onRequestPermissionsResult only checks that every entry is granted, while the
     * 2222 path elsewhere relies on the audio-then-camera order.
     */
    private final String[] PERMISSIONS_VIDEO = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };
    /**
     * Request codes for the menu-driven start path; their results open the start chooser only if
     * every requested permission is granted.
     */
    protected static final int PERMISSION_REQUEST_CODE_AUDIO = 1;
    protected static final int PERMISSION_REQUEST_CODE_VIDEO = 2;
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * Created on first use in doAction and reused for every later start.
     */
    private MeetingStartChooseView mMeetingStartChooseView;

    /**
     * Created on first use in showMenu and kept, so its click handler is built once.
     */
    private CommonMeetingVideoMenuPopupWindow mMenuView;

    /**
     * A second inflation of the screen layout, separate from the content view; showMenu uses it as
     * the popup anchor.
     */
    private View mMainView;

    /**
     * Views must be bound before either branch touches them, and readFrontList must be parsed
     * before initView, which seeds the member lists from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_create);
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.activity_meeting_create, null);
        ButterKnife.bind(this);

        mHandler = new Handler(this);

        if (getIntent().hasExtra("jumpData")) {
            String jumpData = getIntent().getStringExtra("jumpData");
            Log.e("jumpData", jumpData);
            if (!TextUtils.isEmpty(jumpData)) {
                // readList inside jumpData becomes readFrontList; later code checks it for null as
                // well as for emptiness.
                String readListJson = JsonUtil.getString(jumpData, "readList");
                readFrontList = JSON.parseArray(readListJson, GroupUserInfo.class);
                Log.e("readFrontList", (readFrontList == null ? 0 : readFrontList.size()) + "");
            }
        }

        // The Intent action picks the mode. Any other action sets neither mode, leaving fromWhere
        // at 0 and the form unfilled.
        if (getIntent().getAction().equals("from_commonJump")) {                            //普通预约会议进来传递过来的type
            fromWhere = 1;
            type = getIntent().getStringExtra("type");
            initView();
        } else if (getIntent().getAction().equals("unstart_meeting")) {                     //未开始的会议，请求详情并判断当前成员能否操作
            fromWhere = 2;
            // Managing mode starts locked: fixed title, hidden notice and submit button, and a
            // disabled subject field, until the detail reply decides what the creator may change.
            titleBar.setTitle("会议管理");
            et_content.setEnabled(false);
            tv_notice.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
            initUnstartMeeting();
        }
    }

    /**
     * userList must exist before the detail reply arrives, because case 17 clears and refills it
     * in place.
     */
    private void initUnstartMeeting() {
        userList = new ArrayList<>();

        meetingId = getIntent().getStringExtra("meetingId");

        loadMeetingDetail();
    }

    private void initView() {
        et_content.setText(app.getName() + "召开的会议");
        et_content.setSelection(et_content.getText().length());

        tv_long.setText("30分钟");

        // Default start is now plus 30 minutes in yyyy-MM-dd HH:mm; at 23:50 the Calendar rolls
        // over to 00:20 of the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 30);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = dateFormat.format(calendar.getTimeInMillis());
        tv_meetingTime.setText(date);

        userList = new ArrayList<>();

        // With a seed, every member goes into userList and readList, and those other than the
        // current user into addList, so submit passes its member check without a pick. Example: a
        // seed of [me, B, C] gives addList [B, C].
        if (readFrontList != null && readFrontList.size() > 0) {
            userList.addAll(readFrontList);
            readList.addAll(readFrontList);
            for (int i = 0; i < readFrontList.size(); i++) {                           //循环寻找不是创建人的成员
                if (!readFrontList.get(i).getUserId().equals(app.getUserId_2())) {
                    addList.add(readFrontList.get(i));
                }
            }
        } else {
            // Without a seed, the current user is the only fixed member, and addList stays empty
            // until the picker returns.
            GroupUserInfo userInfo = new GroupUserInfo();
            userInfo.setDepartmentId(app.getDeptId());               //部门Id/企业Id
            userInfo.setUserInitial(app.getUserInitial());           //首字母
            userInfo.setUserId(app.getUserId_2());                   //成员Id
            userInfo.setUserImg(app.getUserImg());                   //成员头像
            userInfo.setUserName(app.getName());                     //成员名称

            userList.add(userInfo);
            readList.add(userInfo);
        }

        // true shows the add tile; the adapter receives userList itself rather than a copy.
        gridAdapter = new GridAdapter(mContext, userList, true);
        gridview.setAdapter(gridAdapter);

        // Label shows member count over the cap: two members in a video meeting read 2/9. If type
        // is neither value, the label is left unchanged.
        if (type.equals("audio")) {
            tv_joiners.setText("参会人员    " + userList.size() + "/20");
        } else if (type.equals("video")) {
            tv_joiners.setText("参会人员    " + userList.size() + "/9");
        }
    }

    private void loadMeetingDetail() {                                 //加载会议详细信息
        // Request envelope: {"id": meetingId} becomes the args string, CommUtils turns the map
        // into a list, it is wrapped as RequestData for Yzw1604, and the result is Gson-serialized
        // into data. The reply comes back as what 17.
        Map<String, String> map = new HashMap<>();
        JSONObject paramJson = new JSONObject();
        paramJson.put("id", meetingId);
        map.put("args", paramJson.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(map);

        RequestData requestData = CommUtils.sendRequestData("Yzw1604", new Gson().toJson(list));

        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));

        VolleyUtils volleyUtils = new VolleyUtils(this, "", params, mHandler, 17, SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    /**
     * Every reply shares this callback. Only result code "0000" reaches the per-what branches; any
     * other code re-enables the submit button that handleClick disabled and shows the server
     * message. Returning false also lets the Handler's own empty handleMessage run.
     */
    @Override
    public boolean handleMessage(Message msg) {
        SoapResult soapResult = (SoapResult) msg.obj;
        if ("0000".equals(soapResult.getResultCode())) {
            switch (msg.what) {
                case 16:                         //预约会议成功
                    if (fromWhere == 1) {
                        CommUtils.showShortToast(mContext, "创建预约会议成功！");
                    } else if (fromWhere == 2) {
                        CommUtils.showShortToast(mContext, "修改会议信息成功！");
                    }
                    // An event with an empty entity is posted so that listeners refresh, and the
                    // screen then closes after both a create and an edit.
                    EventBus.getDefault().post(new CommonMeetingAttendChangeEvent(new CommonMeetingEntity()));
                    finish();
                    break;
                case 17:
                    String json = soapResult.getResult();
                    // Meeting fields are read from the meetingVO object inside the result JSON.
                    String meetingJson = JSONUtils.getString(json, "meetingVO", "");

                    meetingInfo = JSON.parseObject(meetingJson, MeetingDetailInfo.class);

                    tv_meetingTime.setText(meetingInfo.getPlanStartTime());              //会议开始时间
                    tv_long.setText(meetingInfo.getPlanDuration());                      //会议预计时长
                    et_content.setText(meetingInfo.getTitle());                          //会议主题
                    // Server type "1" maps to audio and "2" to video; any other value keeps the
                    // previous type.
                    if (meetingInfo.getType().equals("1")) {                             //语音会议  视频会议
                        type = "audio";
                    } else if (meetingInfo.getType().equals("2")) {
                        type = "video";
                    }
                    et_content.setSelection(et_content.getText().length());       //游标置于文字末尾

                    surplus_time = meetingInfo.getSurplus_time();
                    mRightText.setVisibility(View.VISIBLE);
                    mRightText.setText("取消会议");

                    final String meetingIdValue = meetingInfo.getId();
                    createUserId = meetingInfo.getCreateUserId();

                    mRightText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling is refused when surplus_time contains a minus sign or
                            // parses to 5 or less: "3" and "-4" are refused, while "12" sends
                            // status "3". An empty value goes straight to cancelling.
                            if (!TextUtils.isEmpty(surplus_time) && (surplus_time.contains("-") || Integer.parseInt(surplus_time) <= 5)) {            //会议即将开始 无法取消
                                CommUtils.showShortToast(mContext, "会议即将开始无法取消！");
                            } else {
                                updateType = "3";                                               //取消
                                updateMeetingStatus(meetingIdValue, updateType);                //取消
                            }
                        }
                    });

                    // Both lists are cleared in place, so the adapter that shares userList shows
                    // the server's members.
                    userList.clear();
                    readList.clear();

                    JSONObject object = JSON.parseObject(meetingJson);
                    JSONArray array = object.getJSONArray("allUserVOList");
                    // Each allUserVOList entry adds one member to userList and readList and
                    // registers it in userStatus; unless it is the current user, its id also goes
                    // into meetingUserIds.
                    for (int i = 0; i < array.size(); i++) {
                        GroupUserInfo userInfo = new GroupUserInfo();
                        JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
                        userInfo.setUserId(jsonObject.getString("userId"));
                        userInfo.setUserName(jsonObject.getString("userName"));
                        userInfo.setUserImg(jsonObject.getString("userImg"));
                        userStatus.put(userInfo.getUserId(), "");                      //初始化用户状态  空为未加入
                        if (!app.getUserId_2().equals(userInfo.getUserId())) {
                            meetingUserIds.add(userInfo.getUserId());
                        }
                        userList.add(userInfo);
                        readList.add(userInfo);
                    }

                    // Non-creators get a view-only screen: cancel, submit and both arrows are
                    // hidden, the rows and subject are disabled, and the adapter has no add tile.
                    if (!createUserId.equals(app.getUserId_2())) {
                        mRightText.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        iv_arrow.setVisibility(View.INVISIBLE);
                        iv_arrow2.setVisibility(View.INVISIBLE);
                        rl_long.setEnabled(false);
                        rl_time.setEnabled(false);
                        et_content.setEnabled(false);

                        gridAdapter = new GridAdapter(mContext, userList, false);
                    } else {
                        btn_submit.setVisibility(View.VISIBLE);
                        boolean isShowAdd = true;
                        // For the creator, surplus_time picks the mode. Empty or <= 0 relabels
                        // submit to start now and drops the add tile; above 5 enables the time and
                        // duration rows; 1 to 5 disables them but keeps the add tile and button
                        // text. Example: "3" locks both rows and still allows picks.
                        if (TextUtils.isEmpty(surplus_time)) {
                            btn_submit.setText("立即召开");
                            isShowAdd = false;
                        } else if (Integer.parseInt(surplus_time) > 0) {
                            if (Integer.parseInt(surplus_time) > 5) {
                                rl_long.setEnabled(true);
                                rl_time.setEnabled(true);
                            } else {
                                rl_long.setEnabled(false);
                                rl_time.setEnabled(false);
                            }
                        } else {
                            btn_submit.setText("立即召开");
                            isShowAdd = false;
                        }
                        gridAdapter = new GridAdapter(mContext, userList, isShowAdd);
                    }

                    // A new adapter is set in both branches, because isShowAdd is fixed at
                    // construction.
                    gridview.setAdapter(gridAdapter);

                    if (type.equals("audio")) {
                        tv_joiners.setText("参会人员    " + userList.size() + "/20");
                    } else if (type.equals("video")) {
                        tv_joiners.setText("参会人员    " + userList.size() + "/9");
                    }
                    break;
                // updateType still holds what the cancel listener or the start-now path last set,
                // so this reply is routed by the request that was sent.
                case 18:                              //修改会议状态成功
                    if (updateType.equals("3")) {
                        CommUtils.showShortToast(mContext, "取消成功！");

                        // Before closing after a cancel, a broadcast carries an empty value and
                        // the jsMethod extra this screen was started with, and a cancel event is
                        // posted.
                        Intent intent = new Intent("com.telvivo.yzw.setvalue");
                        intent.putExtra("value", "");
                        intent.putExtra("jsMethod", getIntent().getStringExtra("jsMethod"));
                        sendBroadcast(intent);
                        CommonMeetingEntity cancelledEntity = new CommonMeetingEntity();
                        EventBus.getDefault().post(new CommonMeetingCancelEvent(cancelledEntity));
                        finish();
                    } else if (updateType.equals("1")) {
                        // The call is launched from this activity before it finishes.
                        startMeeting();
                        finish();
                    }
                    break;
            }
        } else {
            btn_submit.setClickable(true);
            CommUtils.showShortToast(mContext, soapResult.getResultMsg());
        }
        return false;
    }

    /**
     * Reached through the binder's debounced listeners for the duration row, the time row and the
     * submit button.
     */
    public void handleClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_long:
                intent = new Intent(mContext, SetMeetingLastTimeActivity.class);
                intent.putExtra("choiced_time", tv_long.getText().toString());
                startActivityForResult(intent, CHOICE_MEETING_LAST);
                break;
            case R.id.rl_time:
                showChoiceTimeDialog();
                break;
            case R.id.btn_submit:
                // Checks run in order: duration, start time, subject (whitespace only is
                // rejected), then members for new bookings. Any failure returns before the button
                // is disabled.
                if (tv_long.getText().toString().equals("")) {
                    CommUtils.showShortToast(mContext, "请选择会议预估时长！");
                    return;
                }

                if (tv_meetingTime.getText().toString().equals("")) {
                    CommUtils.showShortToast(mContext, "请选择会议开始时间！");
                    return;
                }

                if (et_content.getText().toString().trim().length() == 0) {
                    CommUtils.showShortToast(mContext, "请输入会议主题！");
                    return;
                }

                // A new booking needs at least one non-creator, either seeded or picked; managing
                // mode skips this check.
                if (addList != null && addList.size() == 0) {
                    if (fromWhere != 2) {
                        CommUtils.showShortToast(mContext, "请添加会议成员！");
                        return;
                    }
                }

                if (fromWhere == 1) {
                    orderMeeting(meetingId);
                } else if (fromWhere == 2) {
                    // In managing mode the button's text decides the action: "确认" saves through
                    // orderMeeting, and "立即召开" starts the meeting.
                    if (btn_submit.getText().equals("确认")) {
                        orderMeeting(meetingId);
                    } else if (btn_submit.getText().equals("立即召开")) {
                        // Missing permissions are requested first, and the status change is sent
                        // from onRequestPermissionsResult only if they are granted.
                        if (type.equals("audio")
                                && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {          //语音会议
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, READ_PHONE_STATE_REQUEST_CODE);
                        } else if (type.equals("video")
                                && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {     //视频会议
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                        } else {
                            updateType = "1";
                            updateMeetingStatus(meetingId, "1");           //立即召开  修改状态
                        }
                    }
                }
                // Runs on every path that passed validation, including a permission request; only
                // the non-"0000" branch of handleMessage makes the button clickable again.
                btn_submit.setClickable(false);
                break;
        }
    }

    /**
     * Handles two request families: 1111/2222 from the submit button, which send status "1" when
     * granted, and 1/2 from the menu, which open the start chooser or the settings prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == READ_PHONE_STATE_REQUEST_CODE)             //语音权限
        {
            // Audio needs only its single result granted; an empty results array, as from an
            // interrupted request, does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {        //权限成功
                updateType = "1";
                updateMeetingStatus(meetingId, "1");           //立即召开  修改状态
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // Video needs both results granted, in the RECORD_AUDIO, CAMERA order of the request.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {        //权限成功
                updateType = "1";
                updateMeetingStatus(meetingId, "1");           //立即召开  修改状态
            }
        }

        /* =======================================动态权限申请 START================================== */
        boolean isHavePermission = false;
        // Every result must be granted and the count must match the requested array. Example: for
        // video, audio granted with camera denied falls through to onRejectPermissions.
        if (requestCode == PERMISSION_REQUEST_CODE_AUDIO) {  //语音
            if (grantResults.length == PERMISSIONS_AUDIO.length) {
                isHavePermission = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {       //只要有没授权  都不行
                        isHavePermission = false;
                        break;
                    }
                }
            }
            if (isHavePermission) {
                doAction("1");
            } else {
                onRejectPermissions();
            }
            return;
        } else if (requestCode == PERMISSION_REQUEST_CODE_VIDEO) {  //视频
            if (grantResults.length == PERMISSIONS_VIDEO.length) {
                isHavePermission = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {       //只要有没授权  都不行
                        isHavePermission = false;
                        break;
                    }
                }
            }
            if (isHavePermission) {
                doAction("2");
            } else {
                onRejectPermissions();
            }
        }
        /* =======================================动态权限申请 END================================== */
    }

    /**
     * 权限被拒绝时提示前往设置
     */
    protected void onRejectPermissions() {
        // The dialog cannot be dismissed by back or outside taps; its positive button opens this
        // app's settings page, and any failure while building it is logged instead of thrown.
        try {
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setTitle("帮助").setMessage("当前应用缺少必要权限，请点击“设置”-“权限”-打开所需权限")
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
            // package:<this app's package name> makes the system open this app's details screen;
            // if no activity can handle it, the exception is caught and logged.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse(PACKAGE_URL_SCHEME + mContext.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("--------AppCommonPermissionActivity-------goPermissionsSettings------" + e.getMessage());
        }
    }

    /**
     * Same envelope as loadMeetingDetail, but for Yzw1609 with args {id, status}, and the reply
     * arrives as what 18. The parameter hides the field, so callers set the field themselves
     * before calling.
     */
    private void updateMeetingStatus(String meetingId, String updateType) {
        Map<String, String> map = new HashMap<>();

        JSONObject paramJson = new JSONObject();
        paramJson.put("id", meetingId);
        paramJson.put("status", updateType);

        map.put("args", paramJson.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(map);

        RequestData requestData = CommUtils.sendRequestData("Yzw1609", new Gson().toJson(list));

        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));

        VolleyUtils volleyUtils = new VolleyUtils(this, "", params, mHandler, 18, SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    private void orderMeeting(String meetingId) {
        // Members are copied with only name and id. A new booking sends all of userList, while
        // managing mode sends only addList. Example: userList [me, B] sends both; managing with
        // addList [C] sends just C.
        List<GroupUserBean> userListAdapter = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            GroupUserBean groupUserBean = new GroupUserBean();
            groupUserBean.setUserName(userList.get(i).getUserName());
            groupUserBean.setUserId(userList.get(i).getUserId());
            userListAdapter.add(groupUserBean);
        }
        List<GroupUserBean> userListAdapterReserver = new ArrayList<>();
        if (addList != null && addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                GroupUserBean groupUserBean = new GroupUserBean();
                groupUserBean.setUserName(addList.get(i).getUserName());
                groupUserBean.setUserId(addList.get(i).getUserId());
                userListAdapterReserver.add(groupUserBean);
            }
        }

        Map<String, String> map = new HashMap<>();
        JSONObject paramJson = new JSONObject();
        // An empty type leaves the type key out of the request.
        if (type.equals("audio")) {
            paramJson.put("type", "1");                                                   //语音
        } else if (type.equals("video")) {
            paramJson.put("type", "2");                                                   //视频
        }

        paramJson.put("planStartTime", tv_meetingTime.getText().toString());                //计划开始时间
        paramJson.put("planDuration", tv_long.getText().toString());                        //预计时长
        paramJson.put("id", meetingId);
        paramJson.put("createUserId", app.getUserId_2());
        paramJson.put("createUserName", app.getName());
        // Every save sends status "0" and the current user as creator, along with the time and
        // duration text exactly as shown.
        paramJson.put("status", "0");

        if (fromWhere == 1) {
            paramJson.put("userList", userListAdapter.toArray(new GroupUserBean[userListAdapter.size()]));      // 参与人员
        } else if (fromWhere == 2) {
            paramJson.put("userList", userListAdapterReserver.toArray(new GroupUserBean[userListAdapterReserver.size()]));      // 参与人员
        }

        paramJson.put("title", et_content.getText().toString());                            //会议主题

        map.put("args", paramJson.toJSONString());
        List<Map<String, String>> list = CommUtils.changeToList(map);

        RequestData requestData = CommUtils.sendRequestData("Yzw1602", new Gson().toJson(list));

        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));

        // The reply arrives as what 16, which toasts, posts the change event and closes the
        // screen.
        VolleyUtils volleyUtils = new VolleyUtils(this, "", params, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...");
        volleyUtils.sendRequest();
    }

    private void startMeeting() {
        // userStatus is handed to app even when the active-call check below stops the start.
        app.setMeetingUsers(userStatus);

        RongCallSession profile = RongCallClient.getInstance().getCallSession();
        // A session with a positive active time means a call is under way, so nothing is started.
        if (profile != null && profile.getActiveTime() > 0) {                                       //通话中
            CommUtils.showShortToast(this, "当前正处于音视频通话中，请稍后再召开会议!");
            return;
        }

        app.setMeetingId(meetingId);
        if (type.equals("audio")) {       //语音会议
            // meetingId is the group target of the call, and the invitees are meetingUserIds,
            // which is empty unless a detail load filled it.
            RongCallKit.startMultiCall(this, Conversation.ConversationType.GROUP, meetingId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, meetingUserIds);
        } else if (type.equals("video")) {//视频会议
            RongCallKit.startMultiCall(this, Conversation.ConversationType.GROUP, meetingId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, meetingUserIds);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOICE_MEETING_LAST) {
                // lastTime is shown exactly as the duration screen returns it, and orderMeeting
                // later sends that text.
                String lastTime = data.getStringExtra("lastTime");                         //预计会议时长
                tv_long.setText(lastTime);

            } else if (requestCode == ADD_GROUP_USER) {
                // value is a JSON array of picked members. An empty array changes no list, but the
                // grid and label are still refreshed below.
                String json = data.getStringExtra("value");
                JSONArray jsonArray = JSON.parseArray(json);
                if (jsonArray.size() > 0) {
                    // userList is rebuilt in place from readList first, then the picks, while
                    // addList is replaced by the picks alone.
                    userList.clear();
                    addList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        GroupUserInfo userInfo = new GroupUserInfo();
                        userInfo.setDepartmentId(object.getString("departmentId"));               //部门Id/企业Id
                        userInfo.setUserInitial(object.getString("userInitial"));                 //首字母
                        userInfo.setUserId(object.getString("userId"));                           //成员Id
                        userInfo.setUserImg(object.getString("userImg"));                         //成员头像
                        userInfo.setUserName(object.getString("userName"));                       //成员名称

                        addList.add(userInfo);
                    }

                    userList.addAll(readList);
                    // With a seed, picks already present in userList are left out. Example:
                    // readList [me, B] and picks [B, C] give userList [me, B, C], while addList
                    // keeps [B, C].
                    if (readFrontList != null && readFrontList.size() > 0) {         //屏蔽已有人员
                        List<GroupUserInfo> readNewList = new ArrayList<>();
                        for (GroupUserInfo addInfo : addList) {
                            boolean isExist = false;
                            for (GroupUserInfo readInfo : userList) {
                                if (addInfo.getUserId().equals(readInfo.getUserId())) {
                                    isExist = true;
                                    break;
                                }
                                isExist = false;
                            }
                            if (!isExist) {
                                readNewList.add(addInfo);
                            }
                        }
                        userList.addAll(readNewList);
                    } else {
                        // Without a seed, all picks are appended as returned.
                        userList.addAll(addList);
                    }
                }
                // gridAdapter holds userList itself, so notifying is enough to redraw the new
                // members.
                gridAdapter.notifyDataSetChanged();

                if (type.equals("audio")) {
                    tv_joiners.setText("参会人员    " + userList.size() + "/20");
                } else if (type.equals("video")) {
                    tv_joiners.setText("参会人员    " + userList.size() + "/9");
                }
            }
        }
    }

    /**
     * 展示会议时间选择
     */
    private void showChoiceTimeDialog() {
        // Both once-flags are reset, and the pickers open at the current date and time.
        isShowDateDialog = false;
        isShowTimeDialog = false;

        mYear = Calendar.getInstance().get(Calendar.YEAR);
        mMonth = Calendar.getInstance().get(Calendar.MONTH);
        mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        mHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        mMinute = Calendar.getInstance().get(Calendar.MINUTE);

        // Today as zero-padded yyyy-MM-dd: month index 2 becomes 03 and day 7 becomes 07.
        now_nianyueri = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1 < 10 ?
                "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) : (Calendar.getInstance().get(Calendar.MONTH) + 1)) + "-" +
                (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 10 ? "0" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) :
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        if (!isShowDateDialog) {
                            mYear = year;
                            mMonth = month;
                            mDay = dayOfMonth;

                            // Same format as now_nianyueri, so the two strings compare equal
                            // exactly when today is picked.
                            nianyueri = mYear + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + (mDay < 10 ? "0" + mDay : mDay);
                            // The time dialog opens only after a date is set, on the 24-hour
                            // clock, starting at the time captured when the date dialog opened.
                            TimePickerDialog timePickerDialog = new TimePickerDialog(MeetingOrderActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    if (!isShowTimeDialog) {
                                        mHour = hourOfDay;
                                        mMinute = minute;

                                        //如果选择的是今天  不能选择小时之前的

                                        if (now_nianyueri.equals(nianyueri)) {
                                            if (mHour < Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                                                CommUtils.showShortToast(mContext, "预约会议时间应大于当前时间！");
                                                return;
                                            } else {
                                                if (mHour == Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                                                    if (mMinute < Calendar.getInstance().get(Calendar.MINUTE)) {
                                                        CommUtils.showShortToast(mContext, "预约会议时间应大于当前时间！");
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                        // Written as yyyy-MM-dd HH:mm, the same format initView
                                        // uses and orderMeeting sends.
                                        tv_meetingTime.setText(nianyueri + " " + (mHour < 10 ? "0" + mHour : mHour) + ":" + (mMinute < 10 ? "0" + mMinute : mMinute));
                                    }

                                    isShowTimeDialog = true;
                                }
                            }, mHour, mMinute, true);
                            timePickerDialog.show();
                        }
                        isShowDateDialog = true;
                    }
                }, mYear, mMonth, mDay);
        // Earliest selectable date is today, as DateUtils.getDateLong converts now_nianyueri.
        datePickerDialog.getDatePicker().setMinDate(DateUtils.getDateLong(now_nianyueri));
        datePickerDialog.show();
    }

    /**
     * Renders the shared member list followed by up to two action tiles, add and delete.
     * isShowDelete turns on a delete mode in which tapping a deletable member removes it from the
     * lists and refreshes the grid.
     */
    private class GridAdapter extends BaseAdapter {
        private List<GroupUserInfo> list;
        Context context;
        boolean isShowAdd;
        boolean isShowDelete;

        public GridAdapter(Context context, List<GroupUserInfo> list, boolean isShowAdd) {
            this.list = list;
            this.context = context;
            this.isShowAdd = isShowAdd;
        }

        /**
         * Cap is 20 for audio and 9 for video. With isShowAdd, no picks gives size + 1 for the add
         * tile, unless full; with picks it gives size + 2 for add and delete, or size + 1 for
         * delete alone when full. Example: audio, 5 members, 2 picks returns 7; audio, 20 members,
         * 2 picks returns 21; video, 9 members, no picks returns 9.
         */
        @Override
        public int getCount() {
            if (isShowAdd) {
                if (type.equals("audio") && list.size() == 20 && addList.size() == 0)
                    return 20;

                if (type.equals("video") && list.size() == 9 && addList.size() == 0)
                    return 9;

                if (addList.size() > 0) {
                    if (type.equals("audio") && list.size() == 20)
                        return 21;

                    if (type.equals("video") && list.size() == 9)
                        return 10;

                    return list.size() + 2;
                } else {
                    return list.size() + 1;
                }
            }
            // Without isShowAdd there are no action tiles, only members.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Valid only for member positions below list.size(); the action tiles have no item.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHolder stored as the view's tag, so the three
            // lookups run only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item, parent, false);
                holder = new ViewHolder();
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //测量阶段不绑定数据
            if (((NoScrollGridView) parent).isOnMeasure) {
                return convertView;
            }

            if (isShowDelete) {
                // The condition excludes the action tiles: the last two when not full, the last
                // one when full. A tapped member that is in addList is removed from it, and with a
                // seed from readList too. It is then removed from the shared list and the label is
                // recounted.
                holder.iv_avatar.setOnClickListener(v -> {
                    if (position != getCount() - 2 && position != getCount() - 1 && (type.equals("audio") && list.size() != 20 || type.equals("video") && list.size() != 9) || position != getCount() - 1 && (type.equals("audio") && list.size() == 20 || type.equals("video") && list.size() == 9)) {
                        for (int i = 0; i < addList.size(); i++) {
                            if (list.get(position).getUserId().equals(addList.get(i).getUserId())) {     //只删除新添加的成员
                                addList.remove(i);
                                if (readFrontList != null && readFrontList.size() > 0) {
                                    List<GroupUserInfo> infoList = new ArrayList<>();
                                    for (GroupUserInfo info : readList) {
                                        if (info.getUserId().equals(list.get(position).getUserId())) {
                                            infoList.add(info);
                                            break;
                                        }
                                    }
                                    readList.removeAll(infoList);
                                }
                            }
                        }
                        list.remove(position);
                        notifyDataSetChanged();

                        if (type.equals("audio")) {
                            tv_joiners.setText("参会人员    " + list.size() + "/20");
                        } else if (type.equals("video")) {
                            tv_joiners.setText("参会人员    " + list.size() + "/9");
                        }
                    }
                });

                // With a seed, the delete badge runs from position 1 to just before the action
                // tiles, keeping position 0 fixed. Without a seed it starts at readList.size().
                // Example: no seed, 1 fixed member, 4 members, 3 picks, audio gives a count of 6
                // and badges at positions 1 to 3.
                if (readFrontList != null && readFrontList.size() > 0) {
                    if ((position >= 1 && position < getCount() - 2) && (type.equals("audio") && list.size() != 20 || type.equals("video") && list.size() != 9)) {
                        holder.iv_avatar.setClickable(true);
                        holder.iv_delete.setVisibility(View.VISIBLE);
                    } else if ((position >= 1 && position < getCount() - 1) && ((type.equals("audio") && list.size() == 20) || (type.equals("video") && list.size() == 9))) {
                        holder.iv_avatar.setClickable(true);
                        holder.iv_delete.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_avatar.setClickable(false);
                        holder.iv_delete.setVisibility(View.GONE);
                    }
                } else {
                    if ((position >= readList.size()) && position < getCount() - 2 && (type.equals("audio") && list.size() != 20 || type.equals("video") && list.size() != 9)) {
                        holder.iv_avatar.setClickable(true);
                        holder.iv_delete.setVisibility(View.VISIBLE);
                    } else if ((position >= readList.size()) && (position < getCount() - 1) && ((type.equals("audio") && list.size() == 20) || (type.equals("video") && list.size() == 9))) {
                        holder.iv_avatar.setClickable(true);
                        holder.iv_delete.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_avatar.setClickable(false);
                        holder.iv_delete.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.iv_avatar.setClickable(false);
                holder.iv_delete.setVisibility(View.GONE);
            }

            // Last tile when there are no picks: below the cap it becomes the add tile, and at the
            // cap it shows the last member.
            if (position == getCount() - 1 && isShowAdd && addList.size() == 0) {
                holder.iv_avatar.setClickable(true);
                if (type.equals("audio")) {
                    if (list.size() != 20) {
                        holder.tv_username.setText("添加成员");
                        holder.iv_avatar.setImageResource(R.mipmap.add_group_user);
                        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Delete mode is switched off before the picker opens, so
                                // returning shows plain tiles.
                                if (isShowDelete) {
                                    isShowDelete = false;
                                    notifyDataSetChanged();
                                }
                                Intent intent = new Intent(MeetingOrderActivity.this, CommonJumpHtmlActivity.class);
                                JSONObject paramJson = new JSONObject();
                                intent.putExtra("groupMeeting_add", "order_meeting");                               //会议  添加
                                if (type.equals("audio")) {
                                    intent.putExtra("groupMeeting", "audio");                                           //语音会议

                                    if (readFrontList != null && readFrontList.size() > 0) {                         //预约会议
                                        // limit is how many more members the picker allows: a
                                        // fixed 19 or 8 with a seed, otherwise the cap minus
                                        // readList, so audio with one fixed member also gets 19.
                                        paramJson.put("limit", "19");                             //1-20
                                    } else {
                                        paramJson.put("limit", (20 - readList.size()) + "");
                                    }

                                } else if (type.equals("video")) {
                                    intent.putExtra("groupMeeting", "video");                                           //视频会议

                                    if (readFrontList != null && readFrontList.size() > 0) {                         //预约会议
                                        paramJson.put("limit", "8");                             //1-9
                                    } else {
                                        paramJson.put("limit", (9 - readList.size()) + "");
                                    }
                                }

                                paramJson.put("enterType", "meetGroup");
                                // The picker receives the fixed members and current picks as JSON
                                // arrays, and its result returns as ADD_GROUP_USER.
                                paramJson.put("readList", JSON.parseArray(new Gson().toJson(readList)));
                                paramJson.put("selectList", JSON.parseArray(new Gson().toJson(addList)));

                                intent.putExtra("jumpUrl", "structure");
                                intent.putExtra("jumpData", paramJson.toString());
                                startActivityForResult(intent, ADD_GROUP_USER);
                            }
                        });
                    } else {
                        holder.tv_username.setText(list.get(position).getUserName());
                        ImageUtil.loadRoundHead(mContext, 40, "", list.get(position).getUserImg() + "&d=" + System.currentTimeMillis(), holder.iv_avatar);
                    }
                } else if (type.equals("video")) {
                    if (list.size() != 9) {
                        holder.tv_username.setText("添加成员");
                        holder.iv_avatar.setImageResource(R.mipmap.add_group_user);
                        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isShowDelete) {
                                    isShowDelete = false;
                                    notifyDataSetChanged();
                                }
                                Intent intent = new Intent(MeetingOrderActivity.this, CommonJumpHtmlActivity.class);
                                JSONObject paramJson = new JSONObject();
                                intent.putExtra("groupMeeting_add", "order_meeting");                               //会议  添加
                                if (type.equals("audio")) {
                                    intent.putExtra("groupMeeting", "audio");                                           //语音会议

                                    if (readFrontList != null && readFrontList.size() > 0) {                         //预约会议
                                        paramJson.put("limit", "19");                             //1-20
                                    } else {
                                        paramJson.put("limit", (20 - readList.size()) + "");
                                    }

                                } else if (type.equals("video")) {
                                    intent.putExtra("groupMeeting", "video");                                           //视频会议

                                    if (readFrontList != null && readFrontList.size() > 0) {                         //预约会议
                                        paramJson.put("limit", "8");                             //1-9
                                    } else {
                                        paramJson.put("limit", (9 - readList.size()) + "");
                                    }
                                }

                                paramJson.put("enterType", "meetGroup");
                                paramJson.put("readList", JSON.parseArray(new Gson().toJson(readList)));
                                paramJson.put("selectList", JSON.parseArray(new Gson().toJson(addList)));

                                intent.putExtra("jumpUrl", "structure");
                                intent.putExtra("jumpData", paramJson.toString());
                                startActivityForResult(intent, ADD_GROUP_USER);
                            }
                        });
                    } else {                               //list.size() = 9
                        if (list.size() == 8) {
                            holder.tv_username.setText(list.get(position - 1).getUserName());
                            ImageUtil.loadRoundHead(mContext, 40, "", list.get(position - 1).getUserImg() + "&d=" + System.currentTimeMillis(), holder.iv_avatar);
                        } else {
                            holder.tv_username.setText(list.get(position).getUserName());
                            ImageUtil.loadRoundHead(mContext, 40, "", list.get(position).getUserImg() + "&d=" + System.currentTimeMillis(), holder.iv_avatar);
                        }
                    }
                }
            } else if (isShowAdd && addList.size() > 0 && position == getCount() - 2 &&                        //已有添加成员且人数未满时，倒数第二项为添加按钮
                    (type.equals("audio") && list.size() != 20 || type.equals("video") && list.size() != 9)) {
                holder.iv_avatar.setClickable(true);
                holder.tv_username.setText("添加成员");
                holder.iv_avatar.setImageResource(R.mipmap.add_group_user);
                // Opens the same picker with the same limits as the add tile above, but from the
                // second-to-last position, because the delete tile occupies the last one.
                holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isShowDelete) {
                            isShowDelete = false;
                            notifyDataSetChanged();
                        }
                        Intent intent = new Intent(MeetingOrderActivity.this, CommonJumpHtmlActivity.class);
                        JSONObject paramJson = new JSONObject();
                        intent.putExtra("groupMeeting_add", "order_meeting");                               //会议  添加
                        if (type.equals("audio")) {
                            intent.putExtra("groupMeeting", "audio");                                           //语音会议

                            if (readFrontList != null && readFrontList.size() > 0) {                         //预约会议
                                paramJson.put("limit", "19");                             //1-20
                            } else {
                                paramJson.put("limit", (20 - readList.size()) + "");
                            }

                        } else if (type.equals("video")) {
                            intent.putExtra("groupMeeting", "video");                                           //视频会议

                            if (readFrontList != null && readFrontList.size() > 0) {                         //预约会议
                                paramJson.put("limit", "8");                             //1-9
                            } else {
                                paramJson.put("limit", (9 - readList.size()) + "");
                            }
                        }

                        paramJson.put("enterType", "meetGroup");
                        paramJson.put("readList", JSON.parseArray(new Gson().toJson(readList)));
                        paramJson.put("selectList", JSON.parseArray(new Gson().toJson(addList)));

                        intent.putExtra("jumpUrl", "structure");
                        intent.putExtra("jumpData", paramJson.toString());
                        startActivityForResult(intent, ADD_GROUP_USER);
                    }
                });
            } else if (isShowAdd && addList.size() > 0 && position == getCount() - 1) {
                holder.iv_avatar.setClickable(true);
                if (isShowDelete) {
                    holder.tv_username.setText("完成删除");
                } else {
                    holder.tv_username.setText("删除成员");
                }
                holder.iv_avatar.setImageResource(R.mipmap.delete_group_user);
                holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isShowDelete) {
                            isShowDelete = true;
                            notifyDataSetChanged();
                        } else {
                            isShowDelete = false;
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // In delete mode, the clickability set above is kept for member tiles.
                if (!isShowDelete) {
                    holder.iv_avatar.setClickable(false);
                }
                holder.tv_username.setText(list.get(position).getUserName());
                // Appending &d=<current millis> makes each bind's image URL distinct.
                ImageUtil.loadRoundHead(mContext, 40, "", list.get(position).getUserImg() + "&d=" + System.currentTimeMillis(), holder.iv_avatar);
            }

            return convertView;
        }

        /**
         * Caches the three child views of one grid row.
         */
        class ViewHolder {
            TextView tv_username;
            ImageView iv_avatar;
            ImageView iv_delete;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only right_function_image_2 is handled: during an active call it shows a toast,
        // otherwise it opens the start menu.
        if (id == R.id.right_function_image_2) {
            RongCallSession profile = RongCallClient.getInstance().getCallSession();
            if (profile != null && profile.getActiveTime() > 0) {                                       //通话中
                AlertUtil.showToast(mContext, "当前正处于音视频通话中，请稍后再召开会议!");
            } else {
                showMenu();
            }
        }
    }

    private void showMenu() {
        if (mMenuView == null) {
            // The two menu entries map to "1" and "2" for startMeeting, and the popup is dismissed
            // after any tap on it.
            mMenuView = new CommonMeetingVideoMenuPopupWindow(mContext, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.detail_ll_change_no_attend) {
                        startMeeting("1");
                    } else if (id == R.id.detail_ll_change_attend) {
                        startMeeting("2");
                    }
                    mMenuView.dismiss();
                }
            });
        }
        // Shown at the top of the screen, using mMainView as its anchor.
        mMenuView.showAtLocation(mMainView, Gravity.TOP, 0, 0);
    }

    /**
     * The parameter hides the field: "1" means audio and "2" video. An active call refuses the
     * start; with permissions granted it goes to doAction, otherwise it requests them with codes 1
     * or 2.
     */
    private void startMeeting(String type) {
        RongCallSession profile = RongCallClient.getInstance().getCallSession();
        if (profile != null && profile.getActiveTime() > 0) {                                       //通话中
            AlertUtil.showToast(mContext, "当前正处于音视频通话中，请稍后再召开会议!");
            return;
        }

        //          判断并加入音频权限
        boolean audioPermissionCheck = false;
        // Any other value leaves the check false, and no request matches below, so nothing
        // happens.
        if (type.equals("1"))
            audioPermissionCheck = checkForHavePermissions(PERMISSIONS_AUDIO);
        else if (type.equals("2"))
            audioPermissionCheck = checkForHavePermissions(PERMISSIONS_VIDEO);

        if (audioPermissionCheck) {                          //有权限 执行
            doAction(type);
        } else {                                                    //没有 获取权限
            // Below API 23 this branch cannot be reached, because checkForHavePermissions returns
            // true there.
            if (Build.VERSION.SDK_INT >= 23) {
                if (type.equals("1"))
                    requestPermissions(PERMISSIONS_AUDIO, PERMISSION_REQUEST_CODE_AUDIO);
                else if (type.equals("2")) {                        //视频会议
                    requestPermissions(PERMISSIONS_VIDEO, PERMISSION_REQUEST_CODE_VIDEO);
                }
            }
        }
    }

    /**
     * 校验权限
     *
     * @param permissions
     * @return
     */
    private boolean checkForHavePermissions(String[] permissions) {
        // Returns false at the first permission that is not granted; below API 23 it returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {  //校验是否含有单个权限
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @param type   1、语音 2、视频
     */
    private void doAction(String type) {
        // The chooser is created once, and setStartAgain(true) is applied before every show.
        if (mMeetingStartChooseView == null)
            mMeetingStartChooseView = MeetingStartChooseView.newInstance(mContext);
        mMeetingStartChooseView.setStartAgain(true);

        List<GroupUserInfo> list = new ArrayList<>();
        // After a detail load, members come from meetingInfo's allUserVOList text; empty text sets an empty
        // list.
        if (meetingInfo != null) {
            String str = meetingInfo.getAllUserVOList();
            if (!TextUtils.isEmpty(str)) {
                List<MeetingVideoAllUser> temp = JSON.parseArray(str, MeetingVideoAllUser.class);
                // Only id, image and name are copied into each member.
                for (MeetingVideoAllUser user : temp) {
                    GroupUserInfo info = new GroupUserInfo();
                    info.setUserId(user.getUserId());
                    info.setUserImg(user.getUserImg());
                    info.setUserName(user.getUserName());
                    list.add(info);
                }
            }
            mMeetingStartChooseView.setAddList(list);
        } else {
            // Without a detail load, the chooser receives the shared userList itself.
            mMeetingStartChooseView.setAddList(userList);
        }

        // The chooser is shown only if it is not already visible, so repeated starts don't stack
        // it; its type is updated only in that case too.
        if (!mMeetingStartChooseView.isVisible()) {
            mMeetingStartChooseView.setType(type);
            mMeetingStartChooseView.show(getSupportFragmentManager(), "meetingStart");
        }
    }
}
