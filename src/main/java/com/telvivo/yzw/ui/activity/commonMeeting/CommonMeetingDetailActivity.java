/*
 * Shows one meeting's details and lets the viewer answer the invitation, add attendees, add or
 * delete meeting records, open task creation, or cancel the meeting. Every server call passes
 * mHandler and a message code to HttpUtil, and handleMessage routes each reply by that code to an
 * update method. Loading starts in initView with the detail request. Its reply fills
 * mCommonMeetingDetailEntity, and refreshViews draws every section from that entity and requests
 * the follow-up lists. Local changes edit the entity and call refreshViews again, and EventBus
 * events tell other screens about attendance and cancellation.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingAttendEntity;
import com.telvivo.yzw.bean.CommonMeetingDetailEntity;
import com.telvivo.yzw.bean.CommonMeetingEntity;
import com.telvivo.yzw.bean.CommonMeetingOpRecordEntity;
import com.telvivo.yzw.bean.CommonMeetingRecordEntity;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.MeetingTask;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.common.CommonReceiverActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.common.data.GroupUserDataHolder;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingAttendChangeEvent;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingCancelEvent;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingPeopleChangeEvent;
import com.telvivo.yzw.ui.activity.commonMeeting.view.CommonMeetingMenuPopupWindow;
import com.telvivo.yzw.ui.activity.mark.MarkFileDispActivity;
import com.telvivo.yzw.ui.activity.meeting.AddMeetingRecordActivity;
import com.telvivo.yzw.ui.activity.meeting.MeetingRecordDetailActivity;
import com.telvivo.yzw.ui.adapter.CommonAttachmentAdapter;
import com.telvivo.yzw.ui.adapter.CommonMeetingOpRecordAdapter;
import com.telvivo.yzw.ui.adapter.CommonMeetingRecordAdapter;
import com.telvivo.yzw.ui.widget.CommonBigTextNextView;
import com.telvivo.yzw.ui.widget.CommonNextView;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.FaceUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own Handler callback, its own click listener and the record adapter's delete
 * listener, so replies, clicks and delete requests all end up in methods of this class.
 */
public class CommonMeetingDetailActivity extends BaseActivity implements Handler.Callback, CommonMeetingRecordAdapter.OnMeetingRecordOperateListener,
        View.OnClickListener {

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000. compareTime refuses a cancellation
     * when the start is closer than this.
     */
    private static final long FIVE_MIN_TIME = 5 * 60 * 1000;

    /**
     * Built in onCreate with this activity as its callback. The replies to all requests made here
     * arrive in handleMessage on the thread that created it.
     */
    private Handler mHandler;

    private View mMainView;

    private TitleBar mTitleBar;
    private CommonNextView roomNameTv;
    private CommonBigTextNextView roomRequirementTv;
    private ImageView mMenuAdd;
    private View mEmptyView;
    private TextView mEmptyMessage;

    private View mAttendChangeArea; // 是否参会状态变更区域
    private View mChangeNoJoin; // 不参会按钮
    private View mChangeJoin; // 参会按钮

    private View mContentView; // 主内容区域

    private CircleImageView mViewIcon; // 头像
    private TextView mViewName; // 姓名
    private TextView mViewCreateTime; // 创建时间
    private TextView mViewDept; // 部门
    private TextView mViewContent; // 主题内容
    private TextView mViewMeetingTime; // 会议时间
    private TextView mViewAddress; // 地址
    private TextView mViewAttendStatus; // 参会状态
    private ImageView mViewMeetingStatus; // 会议结束标记

    private LinearLayout mViewReadJoinArea; // 已读参会区域
    private TextView mViewUnRead; // 未读人数
    private TextView mViewJoin; // 参会人数

    private View mViewAttachArea; // 附件区域
    private NoScrollListView mViewAttachList; // 附件列表

    private CommonNextView mViewSignStatus; // 签到状态
    private TextView mViewIsSign; // 签到按钮

    private View mViewMeetingRecord; // 会议记录区域
    private TextView mViewAddMeetingRecord; // 添加会议记录按钮
    private NoScrollListView mViewMeetingRecordList; // 会议记录列表

    private View mViewOpRecordArea; // 操作记录区域
    private TextView mViewOpRecordAreaAmount; // 操作记录个数
    private NoScrollListView mViewOpRecordList; // 操作记录列表

    private TextView mAddMeetingTask;
    private RelativeLayout rl_meeting_task;
    private TextView tv_task_content;
    private TextView tv_task_status;
    private RelativeLayout detail_rl_area_meeting_task;

    /**
     * Created on the first showMenu and reused afterwards. Its creator flag, status and attend
     * type are set again before each show.
     */
    private CommonMeetingMenuPopupWindow mMenuView;

    /**
     * Meeting id read from the "id" extra in initView and sent with every meeting request made
     * here.
     */
    private String mId;
    /**
     * Id of the record whose deletion was last requested. doMeetingRecordDelete sets it, and
     * updateMeetingRecordForDelete matches rows against it when the 0x13 reply arrives.
     */
    private String mTempRecordId;

    /**
     * Latest parsed detail. It stays null until the first successful 0x10 reply, which is why most
     * click handlers check it before use.
     */
    private CommonMeetingDetailEntity mCommonMeetingDetailEntity;

    /**
     * These lists are each created once and handed to an adapter. Updates clear and refill them in
     * place instead of replacing them, because a new list would leave the adapter showing the old
     * one.
     */
    private List<MarkAtta> mMarkAttaList;
    private List<CommonMeetingRecordEntity> mRecordList;
    private List<CommonMeetingOpRecordEntity> mOpRecordList;

    /**
     * Task shown in the task row, either the first task from the detail or the one returned by the
     * task page. Clicking the row opens a detail page only when this is set.
     */
    private MeetingTask meetingTask;

    private CommonMeetingRecordAdapter mCommonMeetingRecordAdapter;
    private CommonMeetingOpRecordAdapter mCommonMeetingOpRecordAdapter;
    private CommonAttachmentAdapter mCommonAttachmentAdapter;

    /**
     * Set by refreshViews only when both the room name and the room id are present. The room row
     * click opens the room page with this id, or shows a toast when it is empty.
     */
    private String meetingRoomId;

    /**
     * Inflates the layout into mMainView so that showMenu can anchor the popup to it. It then
     * registers for EventBus events, which onDestroy unregisters, and builds the views, which
     * starts the load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.activity_common_meeting_detail, null);

        setContentView(mMainView);
        mHandler = new Handler(this);

        EventBus.getDefault().register(this);

        initView();
    }

    /**
     * Looks up every view and routes its clicks to this activity. The screen starts with the empty
     * view shown and the content and attendance bar hidden until the detail arrives. The null
     * checks mean the lists and adapters are built only once. The method ends by reading the id
     * extra and requesting the detail.
     */
    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        roomNameTv = findViewById(R.id.roomNameTv);
        roomRequirementTv = findViewById(R.id.roomRequirementTv);
        mMenuAdd = findViewById(R.id.right_function_image_2);

        mEmptyView = findViewById(R.id.rl_nodata);
        mEmptyMessage = findViewById(R.id.tv_nodata);

        mAttendChangeArea = findViewById(R.id.detail_tv_attend_change_area);
        mChangeNoJoin = findViewById(R.id.detail_btn_attend_no_join);
        mChangeJoin = findViewById(R.id.detail_btn_attend_join);

        mContentView = findViewById(R.id.content_panel);

        mViewIcon = findViewById(R.id.detail_iv_icon);
        mViewName = findViewById(R.id.detail_tv_name);
        mViewCreateTime = findViewById(R.id.detail_tv_create_time);
        mViewDept = findViewById(R.id.detail_tv_department);
        mViewContent = findViewById(R.id.detail_tv_conent);
        mViewMeetingTime = findViewById(R.id.detail_tv_time);
        mViewAddress = findViewById(R.id.detail_tv_address);
        mViewAttendStatus = findViewById(R.id.detail_tv_attend_status);
        mViewMeetingStatus = findViewById(R.id.detail_iv_meeting_status);

        mViewReadJoinArea = findViewById(R.id.detail_ll_area_read_status);
        mViewUnRead = findViewById(R.id.detail_tv_un_read);
        mViewJoin = findViewById(R.id.detail_tv_have_read);

        mViewAttachArea = findViewById(R.id.detail_ll_attach_area);
        mViewAttachList = findViewById(R.id.detail_list_attach);

        mViewSignStatus = findViewById(R.id.detail_cnv_sign_status);
        mViewIsSign = findViewById(R.id.detail_tv_is_sign);

        mViewMeetingRecord = findViewById(R.id.detail_rl_area_meeting_record);
        mViewAddMeetingRecord = findViewById(R.id.detail_tv_add_record);
        mViewMeetingRecordList = findViewById(R.id.detail_list_meeting_record);

        mViewOpRecordArea = findViewById(R.id.detail_ll_area_op_record);
        mViewOpRecordAreaAmount = findViewById(R.id.detail_tv_op_record_amount);
        mViewOpRecordList = findViewById(R.id.detail_list_op_record);

        mAddMeetingTask = findViewById(R.id.detail_tv_add_task);
        rl_meeting_task = findViewById(R.id.rl_meeting_task);
        tv_task_content = findViewById(R.id.tv_task_content);
        tv_task_status = findViewById(R.id.tv_task_status);
        detail_rl_area_meeting_task = findViewById(R.id.detail_rl_area_meeting_task);

        rl_meeting_task.setOnClickListener(this);
        mMenuAdd.setOnClickListener(this);
        mChangeNoJoin.setOnClickListener(this);
        mChangeJoin.setOnClickListener(this);
        mViewReadJoinArea.setOnClickListener(this);
        mViewAddMeetingRecord.setOnClickListener(this);
        mAddMeetingTask.setOnClickListener(this);
        roomNameTv.setOnClickListener(this);

        mTitleBar.setTitle("会议详情");

        mEmptyView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mAttendChangeArea.setVisibility(View.GONE);

        if (mRecordList == null) {
            mRecordList = new ArrayList<>();
        }

        if (mCommonMeetingRecordAdapter == null) {
            mCommonMeetingRecordAdapter = new CommonMeetingRecordAdapter(mContext, mRecordList);
            mCommonMeetingRecordAdapter.setOnMeetingRecordOperateListener(this);
            mViewMeetingRecordList.setAdapter(mCommonMeetingRecordAdapter);
            // The list position indexes mRecordList directly because the adapter is bound to that
            // same list. The click opens the record page with the record id and type 1.
            mViewMeetingRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    CommonMeetingRecordEntity entity = mRecordList.get(position);
                    if (entity == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, MeetingRecordDetailActivity.class);
                    intent.putExtra("meetingRecordId", entity.getId());
                    intent.putExtra("type", 1);
                    AppUtils.startActivity(mContext, intent);
                }
            });
        }

        if (mOpRecordList == null) {
            mOpRecordList = new ArrayList<>();
        }

        if (mCommonMeetingOpRecordAdapter == null) {
            mCommonMeetingOpRecordAdapter = new CommonMeetingOpRecordAdapter(mContext, mOpRecordList);
            mViewOpRecordList.setAdapter(mCommonMeetingOpRecordAdapter);
        }

        mId = getIntent().getStringExtra("id");
        getDetailData();
    }

    /**
     * Without an id nothing can load, so the method shows a toast and closes the screen. Otherwise
     * it sends {"id": mId} as the args string under Yzw1614, and the reply comes back as 0x10.
     * Adding people and people-change events call this again, which reloads the whole screen.
     */
    private void getDetailData() {
        if (TextUtils.isEmpty(mId)) {
            CommUtils.showShortToast(mContext, "参数异常");
            finish();
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", mId);

        params.put("args", jsonObject.toJSONString());
        HttpUtil.request(mContext, "Yzw1614", params, mHandler, 0x10, SysCode.REQUEST_POST, true, "加载中");
    }

    /**
     * Each message carries a SoapResult in obj, and its what value is the code given when the
     * request was made. Known codes return true to mark them handled; any other code returns
     * false. Every update method returns early on a null result.
     */
    @Override
    public boolean handleMessage(Message message) {
        final SoapResult result = (SoapResult) message.obj;
        switch (message.what) {
            case 0x10:
                updateViewByData(result);
                return true;

            case 0x11:
                updateMeetingRecordByData(result);
                return true;

            case 0x12:
                updateMeetingOpRecordByData(result);
                return true;

            case 0x13:
                updateMeetingRecordForDelete(result);
                return true;

            case 0x22: // 确认参会
                updateMeetingAttendForJoin(result);
                return true;

            case 0x23: // 不参会
                updateMeetingAttendForNoJoin(result);
                return true;

            case 0x24: // 取消会议
                updateMeetingCancel(result);
                return true;

            case 0x25: // 添加参会人
                getMeetingPeopleData(result);
                return true;

            case 0x26:
                updateMeetingPeopleData(result);
                return true;

            default:
                break;
        }
        return false;
    }

    // 获取会议人员列表
    private void getMeetingPeopleData(SoapResult result) {
        if (result == null) {
            return;
        }
        // Any result code other than "0000" is treated as a failure: its message appears as a
        // toast and nothing else changes. Every update method here follows this pattern.
        if (!result.getResultCode().equals("0000")) {
            CommUtils.showShortToast(mContext, result.getResultMsg());
        } else {
            String resultJson = result.getResult();

            // The attendee array sits under "list" in the result JSON. A missing key yields ""
            // here.
            String jsonList = JSONUtils.getString(resultJson, "list", "");
            List<CommonMeetingAttendEntity> list = JsonUtil.parseArray(jsonList, CommonMeetingAttendEntity.class);
            if (list == null || list.isEmpty()) {
                GroupUserDataHolder.getInstance().setUserInfoList(null);
            } else {
                List<GroupUserInfo> userInfoList = new ArrayList<GroupUserInfo>();
                for (CommonMeetingAttendEntity entity : list) {
                    GroupUserInfo groupUserInfo = new GroupUserInfo();
                    groupUserInfo.setDepartmentId(entity.getDeptId());
                    groupUserInfo.setDeptName(entity.getDeptName());

                    groupUserInfo.setUserId(entity.getUserId());
                    groupUserInfo.setUserName(entity.getUserName());
                    groupUserInfo.setUserImg(entity.getUserImage());
                    groupUserInfo.setCanceled("1");

                    userInfoList.add(groupUserInfo);
                }

                GroupUserDataHolder.getInstance().setUserInfoList(userInfoList);
            }

            Intent intent = new Intent(mContext, CommonReceiverActivity.class);
            intent.putExtra("max", 999);
            intent.putExtra("useHolder", true);
            intent.putExtra("canCancel", false);
            intent.putExtra("type", "4");
            AppUtils.startActivityForResult(this, intent, 0x70);
        }
    }

    // 修改会议人员
    private void updateMeetingPeopleData(SoapResult result) {
        if (result == null) {
            return;
        }
        if (!result.getResultCode().equals("0000")) {
            CommUtils.showShortToast(mContext, result.getResultMsg());
        } else {
            AlertUtil.showToast(mContext, "添加成功");
            getDetailData();
        }
    }

    /**
     * Handles 0x10. When parsing yields null, the empty view stays up with the meeting-not-found
     * message. Otherwise the content appears, and the attachment, record and operation areas are
     * hidden first so that refreshViews and the later replies decide again whether each one shows.
     */
    private void updateViewByData(SoapResult result) {
        if (result == null) {
            return;
        }
        if (!result.getResultCode().equals("0000")) {
            CommUtils.showShortToast(mContext, result.getResultMsg());
        } else {
            String resultJson = result.getResult();

            mCommonMeetingDetailEntity = JsonUtil.parseObject(resultJson, CommonMeetingDetailEntity.class);
            if (mCommonMeetingDetailEntity == null) {
                // 占位
                mEmptyView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                mEmptyMessage.setText("会议不存在");
                return;
            }

            mEmptyView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
            mViewAttachArea.setVisibility(View.GONE);
            mViewMeetingRecord.setVisibility(View.GONE);
            mViewOpRecordArea.setVisibility(View.GONE);

            refreshViews();
        }
    }

    // 参会
    private void updateMeetingAttendForJoin(SoapResult result) {
        if (result == null) {
            return;
        }
        if (!result.getResultCode().equals("0000")) {
            CommUtils.showShortToast(mContext, result.getResultMsg());
        } else {
            CommUtils.showShortToast(mContext, "已确认参会");
            mCommonMeetingDetailEntity.setAttendType(MeetingConfig.ATTEND_STATUS_CONFIRMED);
            int attendCount = 0;
            try {
                attendCount = Integer.valueOf(mCommonMeetingDetailEntity.getAttendCount());
            } catch (NumberFormatException e) {

            }
            attendCount++;
            mCommonMeetingDetailEntity.setAttendCount(String.valueOf(attendCount));
            refreshViews();

            CommonMeetingEntity entity = new CommonMeetingEntity();
            entity.setId(mId);
            entity.setAttendType(mCommonMeetingDetailEntity.getAttendType());
            CommonMeetingAttendChangeEvent event = new CommonMeetingAttendChangeEvent(entity);
            EventBus.getDefault().post(event);
        }
    }

    // 不参会
    private void updateMeetingAttendForNoJoin(SoapResult result) {
        if (result == null) {
            return;
        }
        if (!result.getResultCode().equals("0000")) {
            CommUtils.showShortToast(mContext, result.getResultMsg());
        } else {
            CommUtils.showShortToast(mContext, "已拒绝参会");
            String oldType = mCommonMeetingDetailEntity.getAttendType();
            mCommonMeetingDetailEntity.setAttendType(MeetingConfig.ATTEND_STATUS_NO_JOIN);

            if (oldType.equals(MeetingConfig.ATTEND_STATUS_CONFIRMED)) {
                int attendCount = 0;
                try {
                    attendCount = Integer.valueOf(mCommonMeetingDetailEntity.getAttendCount());
                } catch (NumberFormatException e) {

                }
                attendCount--;

                mCommonMeetingDetailEntity.setAttendCount(String.valueOf(attendCount));
            }
            refreshViews();

            CommonMeetingEntity entity = new CommonMeetingEntity();
            entity.setId(mId);
            entity.setAttendType(mCommonMeetingDetailEntity.getAttendType());
            CommonMeetingAttendChangeEvent event = new CommonMeetingAttendChangeEvent(entity);
            EventBus.getDefault().post(event);
        }
    }

    // 取消会议
    private void updateMeetingCancel(SoapResult result) {
        if (result == null) {
            return;
        }
        if (!result.getResultCode().equals("0000")) {
            CommUtils.showShortToast(mContext, result.getResultMsg());
        } else {
            AlertUtil.showToast(mContext, "取消成功");
            mCommonMeetingDetailEntity.setMeetingtype(MeetingConfig.MEETING_STATUS_CANCELED);
            refreshViews();

            CommonMeetingEntity entity = new CommonMeetingEntity();
            entity.setId(mId);
            entity.setAttendType(mCommonMeetingDetailEntity.getAttendType());
            entity.setCreateDate(mCommonMeetingDetailEntity.getCreateDate());
            entity.setCreateUserId(mCommonMeetingDetailEntity.getCreateUserId());
            entity.setCreateUserName(mCommonMeetingDetailEntity.getCreateUserName());
            entity.setMeetingAddress(mCommonMeetingDetailEntity.getMeetingAddress());
            entity.setMeetingContent(mCommonMeetingDetailEntity.getMeetingContent());
            entity.setMeetingDate(mCommonMeetingDetailEntity.getMeetingDate());
            entity.setReadStatus(MeetingConfig.USER_READ_STATUS_READED);

            CommonMeetingCancelEvent event = new CommonMeetingCancelEvent(entity);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Redraws every section from mCommonMeetingDetailEntity. It runs after each local change as
     * well as after loading. Each call also requests the operation records, and the meeting
     * records when the meeting is finished, so every redraw sends those requests again.
     */
    private void refreshViews() {
        initMenuView();

        // 会议室
        if (!TextUtils.isEmpty(mCommonMeetingDetailEntity.getMeetingRoomName())
                && !TextUtils.isEmpty(mCommonMeetingDetailEntity.getMeetingRoomId())) {
            roomNameTv.setVisibility(View.VISIBLE);
            roomNameTv.setMessage(mCommonMeetingDetailEntity.getMeetingRoomName());
            meetingRoomId = mCommonMeetingDetailEntity.getMeetingRoomId();
        } else {
            roomNameTv.setVisibility(View.GONE);
            roomNameTv.setMessage("");
        }

        // 提前签到时间
        String signStatusStr;
        // Maps the sign-in setting: empty gives "--", "0" gives no sign-in, "1" gives fifteen
        // minutes before, and any other value gives thirty minutes before.
        if (TextUtils.isEmpty(mCommonMeetingDetailEntity.getMeetingSign())) {
            signStatusStr = "--";
        } else if ("0".equals(mCommonMeetingDetailEntity.getMeetingSign())) {
            signStatusStr = "无签到";
        } else if ("1".equals(mCommonMeetingDetailEntity.getMeetingSign())) {
            signStatusStr = "会前15分钟";
        } else {
            signStatusStr = "会前30分钟";
        }
        mViewSignStatus.setMessage(signStatusStr);

        String roomRequirement;
        if (TextUtils.isEmpty(mCommonMeetingDetailEntity.getMeetingRequire())) {
            roomRequirement = "--";
        } else {
            roomRequirement = mCommonMeetingDetailEntity.getMeetingRequire();
        }
        roomRequirementTv.setMessage(roomRequirement);

        // 发起人
        ImageDisplay.displayImage(mContext, mViewIcon, CommUtils.formatImageUrl(mCommonMeetingDetailEntity.getCreateUserImage()),
                R.mipmap.default_head);
        // The viewer counts as the creator when the creator id equals the current user id. For the
        // creator, the name reads "me" and both the add-task button and the task area are shown.
        if (mCommonMeetingDetailEntity.getCreateUserId().equals(YzwApplication.getInstance().getUserId_2())
                && !TextUtils.isEmpty(mCommonMeetingDetailEntity.getCreateUserId())) {
            mAddMeetingTask.setVisibility(View.VISIBLE);
            detail_rl_area_meeting_task.setVisibility(View.VISIBLE);
            mViewName.setText("我");
        } else {
            mAddMeetingTask.setVisibility(View.GONE);
            mViewName.setText(mCommonMeetingDetailEntity.getCreateUserName());
        }
        // Only the first task is shown. When one exists, the add-task button is hidden again, even
        // for the creator, so no second task can be added from here.
        List<MeetingTask> meetingTasks = mCommonMeetingDetailEntity.getMeetingTask();
        if (meetingTasks != null && meetingTasks.size() > 0) {
            rl_meeting_task.setVisibility(View.VISIBLE);
            mAddMeetingTask.setVisibility(View.GONE);
            meetingTask = meetingTasks.get(0);
            tv_task_status.setText(FaceUtil.changeStatusToString(meetingTask.getStatus()));
            tv_task_content.setText(meetingTask.getContent());

            // For a finished meeting that has a task, the task area is shown to every viewer, not
            // only the creator.
            if (mCommonMeetingDetailEntity.getMeetingtype().equals(MeetingConfig.MEETING_STATUS_FINISHED)) {
                detail_rl_area_meeting_task.setVisibility(View.VISIBLE);
            }
        }

        mViewCreateTime.setText(mCommonMeetingDetailEntity.getCreateDate());

        // 部门
        mViewDept.setText(mCommonMeetingDetailEntity.getDeptNames());

        // 主题内容
        mViewContent.setText(mCommonMeetingDetailEntity.getMeetingContent());

        // 会议时间
        mViewMeetingTime.setText(String.format(mContext.getString(R.string.meeting_label_time), mCommonMeetingDetailEntity.getMeetingDate()));

        // 地点
        if (TextUtils.isEmpty(mCommonMeetingDetailEntity.getMeetingAddress())) {
            mViewAddress.setText(String.format(mContext.getString(R.string.meeting_label_address), "——"));
        } else {
            mViewAddress.setText(String.format(mContext.getString(R.string.meeting_label_address), mCommonMeetingDetailEntity.getMeetingAddress()));
        }

        // The attend label handles three known types. Any other type hides the label.
        if (mCommonMeetingDetailEntity.getAttendType().equals(MeetingConfig.ATTEND_STATUS_CONFIRMED)) {
            mViewAttendStatus.setText("已确认");
            mViewAttendStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            mViewAttendStatus.setBackgroundResource(R.drawable.bg_shape_rectangle_green);

        } else if (mCommonMeetingDetailEntity.getAttendType().equals(MeetingConfig.ATTEND_STATUS_NO_JOIN)) {
            mViewAttendStatus.setText("不参加");
            mViewAttendStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            mViewAttendStatus.setBackgroundResource(R.drawable.bg_shape_rectangle_red);

        } else if (mCommonMeetingDetailEntity.getAttendType().equals(MeetingConfig.ATTEND_STATUS_NO_RESPONSE)) {
            mViewAttendStatus.setText("未响应");
            mViewAttendStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            mViewAttendStatus.setBackgroundResource(R.drawable.bg_shape_rectangle_grey);

        } else {
            mViewAttendStatus.setVisibility(View.GONE);
        }

        // The stamp marks canceled or finished meetings and is hidden for any other status.
        if (mCommonMeetingDetailEntity.getMeetingtype().equals(MeetingConfig.MEETING_STATUS_CANCELED)) {
            // 已取消
            mViewMeetingStatus.setVisibility(View.VISIBLE);
            mViewMeetingStatus.setImageResource(R.mipmap.ic_com_meet_cancel);
        } else if (mCommonMeetingDetailEntity.getMeetingtype().equals(MeetingConfig.MEETING_STATUS_FINISHED)) {
            // 已结束
            mViewMeetingStatus.setVisibility(View.VISIBLE);
            mViewMeetingStatus.setImageResource(R.mipmap.ic_com_meet_finish);
        } else {
            mViewMeetingStatus.setVisibility(View.GONE);
        }

        // 已读、参会
        mViewUnRead.setText(Html.fromHtml(String.format(mContext.getString(R.string.meeting_label_unread), mCommonMeetingDetailEntity.getReceiveUserCount())));
        mViewJoin.setText(Html.fromHtml(String.format(mContext.getString(R.string.meeting_label_join), mCommonMeetingDetailEntity.getAttendCount())));

        // 附件列表
        List<MarkAtta> list = mCommonMeetingDetailEntity.getAttachmentList();
        if (mMarkAttaList == null) {
            mMarkAttaList = new ArrayList<>();
        }

        // Cleared and refilled in place because the attachment adapter holds this same list.
        mMarkAttaList.clear();
        if (list != null && !list.isEmpty()) {
            for (MarkAtta entity : list) {
                // A numeric byte count is replaced on the entity itself with
                // Formatter.formatFileSize text. Text that is not a plain number throws
                // NumberFormatException in Long.valueOf, and the catch keeps it as it is.
                String size = entity.getSize();
                if (!TextUtils.isEmpty(size)) {
                    try {
                        entity.setSize(Formatter.formatFileSize(mContext, Long.valueOf(size)));
                    } catch (NumberFormatException e) {
                        entity.setSize(size);
                    }
                }

                mMarkAttaList.add(entity);
            }
        }

        if (mMarkAttaList.isEmpty()) {
            mViewAttachArea.setVisibility(View.GONE);
        } else {
            mViewAttachArea.setVisibility(View.VISIBLE);
            mViewAttachList.setVisibility(View.VISIBLE);
            // The adapter and its click listener are created on the first non-empty attachment
            // list. Later refreshes only notify the adapter.
            if (mCommonAttachmentAdapter == null) {
                mCommonAttachmentAdapter = new CommonAttachmentAdapter(mContext, mMarkAttaList, false);
                mViewAttachList.setAdapter(mCommonAttachmentAdapter);
                mViewAttachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The file page receives the attachment id, the original file name and the
                        // type.
                        MarkAtta entity = mMarkAttaList.get(position);
                        if (entity == null) {
                            return;
                        }
                        // 打开文件详情页面
                        Intent intent = new Intent(mContext, MarkFileDispActivity.class);
                        intent.putExtra("fileId", entity.getAttachmentId());
                        intent.putExtra("fileName", entity.getOriginalfilename());
                        intent.putExtra("fileType", entity.getType());

                        AppUtils.startActivity(mContext, intent);
                    }
                });
            }

            mCommonAttachmentAdapter.notifyDataSetChanged();
        }

        // 签到状态
        if (mCommonMeetingDetailEntity.getMeetingtype().equals(MeetingConfig.MEETING_STATUS_UNFINISHED)) {
            // 未开始的
            mViewMeetingRecord.setVisibility(View.GONE); // 未开始的没有会议记录
            mViewMeetingRecordList.setVisibility(View.GONE);

            if (!mCommonMeetingDetailEntity.getSignStatus().equals(MeetingConfig.SIGN_STATUS_UNSTARTED)) {
                if (mCommonMeetingDetailEntity.getSignStatus().equals(MeetingConfig.SIGN_STATUS_PRICESSING)) {
                    // 需要签到
                    mCommonMeetingDetailEntity.getUserSignStatus().equals(MeetingConfig.USER_SIGN_STATUS_SIGNED);
                } else if (mCommonMeetingDetailEntity.getSignStatus().equals(MeetingConfig.SIGN_STATUS_FINISHED)) {
                    // 签退
                    mCommonMeetingDetailEntity.getUserSignStatus().equals(MeetingConfig.USER_SIGN_STATUS_SIGNED);
                }
            }
        } else if (mCommonMeetingDetailEntity.getMeetingtype().equals(MeetingConfig.MEETING_STATUS_FINISHED)) {
            // 已结束的
            mViewMeetingRecord.setVisibility(View.VISIBLE);

            mCommonMeetingDetailEntity.getUserSignStatus().equals(MeetingConfig.USER_SIGN_STATUS_SIGNED);

            getMeetingRecord();

        } else if (mCommonMeetingDetailEntity.getMeetingtype().equals(MeetingConfig.MEETING_STATUS_CANCELED)) {
            // 已取消的没有会议记录
            mViewMeetingRecord.setVisibility(View.GONE);
            mViewMeetingRecordList.setVisibility(View.GONE);

            mCommonMeetingDetailEntity.getUserSignStatus().equals(MeetingConfig.USER_SIGN_STATUS_SIGNED);
        }

        // Operation records are fetched whatever the meeting status.
        getMeetingOpRecord();

        // 底部参会状态控制：非发布者自己、未响应的、会议未开始时显示
        if (!mCommonMeetingDetailEntity.getCreateUserId().equals(YzwApplication.getInstance().getUserId_2())
                && mCommonMeetingDetailEntity.getAttendType().equals(MeetingConfig.ATTEND_STATUS_NO_RESPONSE)
                && mCommonMeetingDetailEntity.getMeetingtype().equals(MeetingConfig.MEETING_STATUS_UNFINISHED)) {
            // These are the same viewers for whom initMenuView disables the menu, so a pending
            // invitee answers from this bar. Once they answer, the attend type changes, the bar
            // hides on the redraw and the menu becomes available.
            mAttendChangeArea.setVisibility(View.VISIBLE);
        } else {
            mAttendChangeArea.setVisibility(View.GONE);
        }
    }

    /**
     * The title-bar menu is disabled for any status other than unfinished. For a pending meeting
     * it is enabled with the contact icon for the creator and for invitees who have already
     * answered.
     */
    private void initMenuView() {
        // 非未开始的
        if (!mCommonMeetingDetailEntity.getMeetingtype().equals(MeetingConfig.MEETING_STATUS_UNFINISHED)) {
            mTitleBar.setRightFunctionEnable(false);
            return;
        }

        // 未开始的
        // 发起者与参会者菜单不同
        if (mCommonMeetingDetailEntity.getMeetingtype().equals(MeetingConfig.MEETING_STATUS_UNFINISHED)
                && !mCommonMeetingDetailEntity.getCreateUserId().equals(YzwApplication.getInstance().getUserId_2())
                && mCommonMeetingDetailEntity.getAttendType().equals(MeetingConfig.ATTEND_STATUS_NO_RESPONSE)) {
            mTitleBar.setRightFunctionEnable(false);
        } else {
            mTitleBar.setRightFunctionEnable(true);
            mTitleBar.setRightImage2(R.mipmap.contact);
        }
    }

    /**
     * Fetches the meeting records for mId under Yzw1620, and the reply comes back as 0x11. It
     * passes false where the detail load passes true.
     */
    private void getMeetingRecord() {
        Map<String, Object> params = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", mId);

        params.put("args", jsonObject.toJSONString());
        HttpUtil.request(mContext, "Yzw1620", params, mHandler, 0x11, SysCode.REQUEST_POST, false, "加载中");
    }

    /**
     * Same request shape under Yzw1619, with the reply coming back as 0x12. It runs after every
     * redraw and after each record or task change, so the operation log reflects those actions.
     */
    private void getMeetingOpRecord() {
        Map<String, Object> params = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", mId);

        params.put("args", jsonObject.toJSONString());
        HttpUtil.request(mContext, "Yzw1619", params, mHandler, 0x12, SysCode.REQUEST_POST, false, "加载中");
    }

    /**
     * The result is a bare JSON array. The list is refilled in place, and a null parse leaves it
     * empty, which hides the list view.
     */
    private void updateMeetingRecordByData(SoapResult result) {
        if (result == null) {
            return;
        }
        if (!result.getResultCode().equals("0000")) {
            CommUtils.showShortToast(mContext, result.getResultMsg());
        } else {
            String resultJson = result.getResult();

            List<CommonMeetingRecordEntity> list = JsonUtil.parseArray(resultJson, CommonMeetingRecordEntity.class);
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

    /**
     * Works like the record reply, except that an empty result hides the whole area rather than
     * just the list. The count label shows the list size, so three records put 3 into the
     * meeting_label_record_amount format.
     */
    private void updateMeetingOpRecordByData(SoapResult result) {
        if (result == null) {
            return;
        }
        if (!result.getResultCode().equals("0000")) {
            CommUtils.showShortToast(mContext, result.getResultMsg());
        } else {
            String resultJson = result.getResult();

            List<CommonMeetingOpRecordEntity> list = JsonUtil.parseArray(resultJson, CommonMeetingOpRecordEntity.class);
            mOpRecordList.clear();
            if (list != null && !list.isEmpty()) {
                mOpRecordList.addAll(list);
            }
            if (mOpRecordList.isEmpty()) {
                mViewOpRecordArea.setVisibility(View.GONE);
            } else {
                mViewOpRecordArea.setVisibility(View.VISIBLE);
                mViewOpRecordAreaAmount.setText(Html.fromHtml(String.format(mContext.getString(R.string.meeting_label_record_amount),
                        mOpRecordList.size())));
            }
            mCommonMeetingOpRecordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles 0x13. The method removes the row whose id matches mTempRecordId, notifies the
     * adapter, shows a toast and refreshes the operation log. The loop breaks right after removing
     * because size was read beforehand, and continuing would index past the shortened list. When
     * nothing matches, nothing changes and no toast appears.
     */
    private void updateMeetingRecordForDelete(SoapResult result) {
        if (result == null) {
            return;
        }
        if (!result.getResultCode().equals("0000")) {
            CommUtils.showShortToast(mContext, result.getResultMsg());
        } else {
            if (TextUtils.isEmpty(mTempRecordId) || mRecordList == null) {
                return;
            }
            int size = mRecordList.size();
            for (int i = 0; i < size; i++) {
                String id = mRecordList.get(i).getId();
                if (id.equals(mTempRecordId)) {
                    mRecordList.remove(i);
                    mCommonMeetingRecordAdapter.notifyDataSetChanged();

                    CommUtils.showShortToast(mContext, "会议记录删除成功");

                    getMeetingOpRecord();
                    break;
                }
            }
        }
    }

    /**
     * Opens the record editor for this meeting with type 1 and request code 0x6F. updateRecordData
     * adds the returned record locally.
     */
    private void addMeetingRecord() {
        Intent intent = new Intent(mContext, AddMeetingRecordActivity.class);
        intent.putExtra("meetingId", mCommonMeetingDetailEntity.getId());
        intent.putExtra("type", 1);
        AppUtils.startActivityForResult(this, intent, 0x6F);
    }

    /**
     * Before each show, the popup gets the creator flag, the meeting state and the attend type, so
     * it reflects the latest local changes. It is anchored to the top of mMainView.
     */
    private void showMenu() {
        if (mMenuView == null) {
            mMenuView = new CommonMeetingMenuPopupWindow(mContext, new MenuClickListener());
        }

        if (mCommonMeetingDetailEntity.getCreateUserId().equals(YzwApplication.getInstance().getUserId_2())) {
            mMenuView.setIsCreater(true);
        } else {
            mMenuView.setIsCreater(false);
        }

        mMenuView.setMeetingStatus(mCommonMeetingDetailEntity.getMeetingState());

        // 设置参会状态
        mMenuView.setAttendType(mCommonMeetingDetailEntity.getAttendType());

        mMenuView.showAtLocation(mMainView, Gravity.TOP, 0, 0);
    }

    /**
     * Each menu action dismisses the popup before running. Attendance changes go through a
     * confirmation dialog first.
     */
    private class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.detail_ll_add_attend: // 添加参会人
                    mMenuView.dismiss();
                    addMeetingPeople();
                    break;

                case R.id.detail_ll_sign_qr_code: // 签到二维码
                    mMenuView.dismiss();
                    goQrCode();
                    break;

                case R.id.detail_ll_change_attend: // 更改参会
                    mMenuView.dismiss();
                    changeAttendStatus(true, "确定要改为参加吗？");
                    break;

                case R.id.detail_ll_change_no_attend: // 更改不参会
                    mMenuView.dismiss();
                    changeAttendStatus(false, "确定要改为不参加吗？");
                    break;

                case R.id.detail_ll_cancel: // 取消会议
                    mMenuView.dismiss();
                    cancelMeeting();
                    break;
            }
        }

        /**
         * The QR page receives the meeting id, the start date and the sign status.
         */
        private void goQrCode() {
            Intent intent = new Intent(mContext, CommonMeetingQrcodeActivity.class);
            intent.putExtra("id", mId);
            intent.putExtra("start", mCommonMeetingDetailEntity.getStartDate());
            intent.putExtra("status", mCommonMeetingDetailEntity.getSignStatus());

            AppUtils.startActivity(mContext, intent);
        }
    }

    // 参会、不参会
    private void changeAttendStatus(boolean isJoin, String message) {
        if (isJoin) {
            AlertUtil.showAlertDialog(mContext, message, new AlertUtil.AlertClickListener() {
                @Override
                public void onDialogClick() {
                    doChangeAttendStatusJoin();
                }
            });
        } else {
            AlertUtil.showAlertDialog(mContext, message, new AlertUtil.AlertClickListener() {
                @Override
                public void onDialogClick() {
                    doChangeAttendStatusNoJoin();
                }
            });
        }
    }

    // 确定参会
    private void doChangeAttendStatusJoin() {
        Map<String, Object> params = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", mId);
        jsonObject.put("attendType", "0");

        params.put("args", jsonObject.toJSONString());
        HttpUtil.request(mContext, "Yzw1624", params, mHandler, 0x22, SysCode.REQUEST_POST, false, "正在修改");
    }

    // 不参会
    private void doChangeAttendStatusNoJoin() {
        Map<String, Object> params = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", mId);
        jsonObject.put("attendType", "1");

        params.put("args", jsonObject.toJSONString());
        HttpUtil.request(mContext, "Yzw1624", params, mHandler, 0x23, SysCode.REQUEST_POST, false, "正在修改");
    }

    /**
     * Only RESULT_OK results are handled. Request 0x70 returns the picked users as JSON under
     * "value", 0x6F returns a new meeting record, and 21 returns the task page's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x70: // 人员列表
                    String value = data.getStringExtra("value");
                    List<GroupUserInfo> list = JsonUtil.parseArray(value, GroupUserInfo.class);

                    doAddMeetingPeople(list);
                    break;
                case 0x6F: // 添加会议记录
                    updateRecordData(data);
                    break;
                // After the task page returns, the log is refreshed. When the returned JSON has a
                // "data" object, its name, status and id become the shown task, and the add-task
                // button is hidden.
                case 21: //跳转任务创建页面后返回
                    getMeetingOpRecord();
                    JSONObject object = JSON.parseObject(data.getStringExtra("value"));
                    if (null != object.getJSONObject("data")) {
                        rl_meeting_task.setVisibility(View.VISIBLE);
                        mAddMeetingTask.setVisibility(View.GONE);
                        meetingTask = new MeetingTask();
                        meetingTask.setContent(object.getJSONObject("data").getString("name"));
                        meetingTask.setStatus(object.getJSONObject("data").getString("status"));
                        meetingTask.setTaskId(object.getJSONObject("data").getString("id"));
                        tv_task_content.setText(meetingTask.getContent());
                        tv_task_status.setText(FaceUtil.changeStatusToString(meetingTask.getStatus()));
                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 添加会议记录后返回
     *
     * @param data
     */
    private void updateRecordData(Intent data) {

        if (data == null) {
            return;
        }

        String newRecord = data.getStringExtra("meetingRecordId"); // 带创建时间
        String title = data.getStringExtra("meetingRecordTitle"); // 主题

        JSONObject recordObject = JsonUtil.parseObject(newRecord);
        if (recordObject == null) {
            return;
        }

        CommonMeetingRecordEntity entity = new CommonMeetingRecordEntity();
        entity.setId(recordObject.getString("id"));
        entity.setCreateDate(recordObject.getString("createDate"));
        entity.setCreateUserId(YzwApplication.getInstance().getUserId_2());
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
     * Drops picked users whose id already appears in the holder list built by
     * getMeetingPeopleData, and sends nothing when no one remains. For example, a holder of {A, B}
     * and picks of {B, C} leave {C}. The remaining users go to Yzw1616 with the current user's
     * name, and the reply comes back as 0x26.
     */
    private void doAddMeetingPeople(List<GroupUserInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<GroupUserInfo> userInfoList = GroupUserDataHolder.getInstance().getUserInfoList();

        if (userInfoList != null && !userInfoList.isEmpty()) {
            List<GroupUserInfo> temp = new ArrayList<>();
            for (GroupUserInfo entity : list) {
                // 删除新的列表中的旧数据存在项
                String userId = entity.getUserId();
                for (GroupUserInfo baseEntity : userInfoList) {
                    if (userId.equals(baseEntity.getUserId())) {
                        temp.add(entity);
                    }
                }
            }

            // temp holds objects taken from list itself, so removeAll drops those picks, including
            // a pick that matched more than once.
            list.removeAll(temp);
        }

        if (list.isEmpty()) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", mId);
        jsonObject.put("userList", formatUserData(list));
        jsonObject.put("currentUserName", YzwApplication.getInstance().getName());

        params.put("args", jsonObject.toJSONString());
        HttpUtil.request(mContext, "Yzw1616", params, mHandler, 0x26, SysCode.REQUEST_POST, true, "正在添加参会人");
    }

    // 格式化传出的人员数据
    private JSONArray formatUserData(List<GroupUserInfo> list) {
        JSONArray array = new JSONArray();
        for (GroupUserInfo entity : list) {
            JSONObject object = new JSONObject();

            object.put("userId", entity.getUserId());
            object.put("userName", entity.getUserName());
            object.put("deptId", entity.getDepartmentId());
            String deptName = entity.getDeptName();
            if (!TextUtils.isEmpty(deptName) && deptName.contains(",")) {
                String[] str = deptName.split(",");
                if (str != null && str.length > 1) {
                    deptName = str[1];
                }
            }

            object.put("deptName", deptName);

            array.add(object);
        }
        return array;
    }

    @Override
    public void onMeetingRecordDelete(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        AlertUtil.showAlertDialog(mContext, "确定删除此会议记录？", new AlertUtil.AlertClickListener() {
            @Override
            public void onDialogClick() {
                doMeetingRecordDelete(id);
            }
        });
    }

    // 删除会议记录
    private void doMeetingRecordDelete(String id) {
        // Stored before the request goes out so that the 0x13 handler knows which row to remove.
        mTempRecordId = id;

        Map<String, Object> params = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("meetingId", mId);
        jsonObject.put("currentUserName", YzwApplication.getInstance().getName());

        params.put("args", jsonObject.toJSONString());
        HttpUtil.request(mContext, "Yzw1623", params, mHandler, 0x13, SysCode.REQUEST_POST, true, "正在删除");
    }

    // 取消会议
    private void cancelMeeting() {
        // Asks for confirmation before doCancelMeeting runs with mId.
        AlertUtil.showAlertDialog(mContext, "确定要取消会议？", new AlertUtil.AlertClickListener() {
            @Override
            public void onDialogClick() {
                doCancelMeeting(mId);
            }
        });
    }

    // 执行取消会议
    private void doCancelMeeting(String id) {

        // 会议开始前5分钟禁止取消
        String start = mCommonMeetingDetailEntity.getStartDate();
        // The start-time check runs only after the user confirms. When compareTime refuses, a
        // toast appears and no request is sent; otherwise Yzw1615 is called and the reply comes
        // back as 0x24.
        if (compareTime(start)) {
            // 可以取消
            Map<String, Object> params = new HashMap<String, Object>();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("currentUserName", YzwApplication.getInstance().getName());

            params.put("args", jsonObject.toJSONString());
            HttpUtil.request(mContext, "Yzw1615", params, mHandler, 0x24, SysCode.REQUEST_POST, true, "正在取消");

        } else {
            // 禁止取消
            AlertUtil.showToast(mContext, "禁止取消！");
        }
    }

    /**
     * Parses start as "yyyy-MM-dd HH:mm" and returns false when the start is less than
     * FIVE_MIN_TIME away. A start 3 minutes ahead gives 180000 < 300000, so false. A start 10
     * minutes ahead gives 600000, so true. A past start gives a negative difference, so also
     * false. Text that fails to parse returns true.
     */
    private boolean compareTime(String start) {
        long startMillis = 0;
        long nowMillis = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date leftDate = sdf.parse(start);
            Date rightDate = new Date();
            startMillis = leftDate.getTime();
            nowMillis = rightDate.getTime();
            if (startMillis - nowMillis < FIVE_MIN_TIME) {
                return false;
            } else {
                return true;
            }
        } catch (ParseException ex) {
        }

        return true;
    }

    // 添加参会人
    private void addMeetingPeople() {
        // Records a named event through FlowerCollector, then loads the current attendees so the
        // picker can compare against them.
        FlowerCollector.onEvent(mContext, "添加参会人");
        requestMeetingPeopleData();
    }

    // 获取会议人员列表
    private void requestMeetingPeopleData() {
        // An empty attendType asks for attendees of every type, in one page of up to 999, matching
        // the picker's max. The reply comes back as 0x25.
        Map<String, Object> params = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", mId);
        jsonObject.put("attendType", "");

        params.put("args", jsonObject.toJSONString());
        params.put("pageNo", "1");
        params.put("pageSize", "999");

        HttpUtil.request(mContext, "Yzw1617", params, mHandler, 0x25, SysCode.REQUEST_POST, true, "加载中");
    }

    /**
     * Any attendee change posted elsewhere reloads the whole detail.
     */
    @Subscribe
    public void onEvent(CommonMeetingPeopleChangeEvent event) {
        getDetailData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the finished screen no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Most cases return early while the detail is not loaded yet. The bottom no-join button
        // asks for confirmation, while the join button sends its request at once.
        switch (v.getId()) {
            case R.id.right_function_image_2:
                if (mCommonMeetingDetailEntity == null) {
                    return;
                }

                showMenu();

                break;

            case R.id.detail_btn_attend_no_join:
                if (mCommonMeetingDetailEntity == null) {
                    return;
                }
                changeAttendStatus(false, "确定不参加该会议吗？");
                break;

            case R.id.detail_btn_attend_join:
                if (mCommonMeetingDetailEntity == null) {
                    return;
                }
                doChangeAttendStatusJoin();
                break;

            case R.id.detail_tv_add_record:
                if (mCommonMeetingDetailEntity == null) {
                    return;
                }

                addMeetingRecord();
                break;

            case R.id.detail_ll_area_read_status:
                if (mCommonMeetingDetailEntity == null) {
                    return;
                }
                // Opens the attendee list with the meeting id and the meeting type.
                Intent intent = new Intent(mContext, CommonMeetingAttendActivity.class);
                intent.putExtra("id", mCommonMeetingDetailEntity.getId());
                intent.putExtra("meetStatus", mCommonMeetingDetailEntity.getMeetingtype());
                AppUtils.startActivity(mContext, intent);
                break;
            case R.id.detail_tv_add_task://添加任务
                if (mCommonMeetingDetailEntity == null) {
                    return;
                }
                // Opens the web page with jumpUrl "new" and JSON that links the new task to this
                // meeting by its content and id. Request code 21 brings the created task back to
                // onActivityResult.
                Intent taskIntent = new Intent(this, CommonJumpHtmlActivity.class);
                taskIntent.putExtra("jumpUrl", "new");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("fromMeeting", "3");
                jsonObject.put("sourcefrom", mCommonMeetingDetailEntity.getMeetingContent());
                jsonObject.put("sourcefromid", mCommonMeetingDetailEntity.getId());
                jsonObject.put("sourceFromType", "3");
                taskIntent.putExtra("jumpData", jsonObject.toString());
                startActivityForResult(taskIntent, 21);
                break;
            case R.id.rl_meeting_task:
                if (null != meetingTask) {
                    Intent detailIntent = new Intent(this, CommonJumpHtmlActivity.class);
                    // The task detail path is "mission/detail/" followed by the stored task id.
                    detailIntent.putExtra("jumpUrl", "mission/detail/" + meetingTask.getTaskId());
                    startActivity(detailIntent);
                }
                break;
            case R.id.roomNameTv:
                if (!TextUtils.isEmpty(meetingRoomId)) {
                    Intent meetingRoomDetailIntent =new Intent(this,CommonMeetingRoomDetailActivity.class);
                    meetingRoomDetailIntent.putExtra("meetingRoomId",meetingRoomId);
                    startActivity(meetingRoomDetailIntent);
                } else {
                    AlertUtil.showToast(this, "会议id为空");
                }
                break;
        }
    }
}
