/*
 * Drives the screen that creates a schedule entry or, when started with the edit flag and an id,
 * edits one whose detail JSON arrives in the intent. On open it seeds the leader list with the
 * current user and requests the full list (reply code 16), computes a default start and end inside
 * the 08:00–18:00 window, and then overlays the detail in edit mode. The start date and time come
 * from a date dialog followed by a time dialog, the end only from a time dialog on the start's
 * date, and the visible range from OpenRangeActivity through onActivityResult. submit validates
 * the fields and posts to one of two services (reply code 18), after which handleMessage
 * broadcasts an EventBus event, records the chosen range and finishes. mCalendar holds the opening
 * time and is the reference for every "not before now" check, while mIsSubmitting and the disabled
 * button keep one save in flight at a time.
 */
package com.telvivo.yzw.ui.activity.schedule;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonDeptEntity;
import com.telvivo.yzw.bean.CommonReceiveUserInfo;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.bean.ScheduleDetailEntity;
import com.telvivo.yzw.bean.ScheduleLeaderEntity;
import com.telvivo.yzw.bean.SingleChooseEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.attachChoose.CommonAttachChooseProcessedActivity;
import com.telvivo.yzw.ui.activity.schedule.event.ScheduleAddEvent;
import com.telvivo.yzw.ui.activity.schedule.event.ScheduleModifyEvent;
import com.telvivo.yzw.ui.widget.CommonNextView;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollRecyclerView;
import com.telvivo.yzw.ui.widget.SingleChoosePopupWindow;
import com.telvivo.yzw.ui.widget.SpecialTimePicker;
import com.telvivo.yzw.ui.widget.SpecialTimePickerDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建或编辑日程
 */

public class ScheduleEditActivity extends CommonAttachChooseProcessedActivity implements Handler.Callback, SingleChoosePopupWindow.OnItemSelectedListener, View.OnClickListener {
    private static final long TIME_SECOND = 1000;//一秒对应的毫秒数
    private static final long TIME_MINUTE = TIME_SECOND * 60;//一分钟对应的毫秒数
    /**
     * 15 × 60,000 = 900,000 ms; this is the step added in initTime when the current minute is
     * already a multiple of five.
     */
    private static final long TIME_HARF_HARF_HOUR = TIME_MINUTE * 15;//半半个小时对应的毫秒数
    private static final long TIME_HARF_HOUR = TIME_HARF_HARF_HOUR * 2;//半个小时对应的毫秒数
    /**
     * 3,600,000 ms, used for the default one-hour duration and for the 14-hour jump from 18:00 to
     * 08:00 the next morning in initTime.
     */
    private static final long TIME_HOUR = TIME_HARF_HOUR * 2;//一个小时对应的毫秒数
    private TitleBar mTitleBar;
    private MyEditText mViewContent, mViewAddress;
    private CommonNextView mViewChooseLeader, mAddAttach, mViewStartTime, mViewEndTime, mViewOpenRange;
    private NoScrollRecyclerView mViewAttachList;//附件列表
    private Handler mHttpHandler;
    private SingleChoosePopupWindow<ScheduleLeaderEntity> mSingleChoosePopupWindow;//选择领导弹出框
    private ScheduleLeaderEntity mSelectLeader;
    private DatePickerDialog mDatePickerDialog;
    private SpecialTimePickerDialog mStartTimePickerDialog, mEndTimePickerDialog;
    /**
     * Captured once when the activity object is built and never refreshed, so defaults, the date
     * picker's lower bound and every "not earlier than now" check measure against the moment the
     * screen opened.
     */
    private long mCurrentTimeMillis = System.currentTimeMillis();
    /**
     * Briefly holds the computed end time inside initTime, then is reset to mCurrentTimeMillis and
     * stays there.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private Calendar mCalendarStart = Calendar.getInstance();
    private Calendar mCalendarEnd = Calendar.getInstance();
    /**
     * Scratch calendar shared by the start and end time listeners; its seconds and milliseconds
     * are never reset, so they carry into each chosen time.
     */
    private Calendar mCalendarTemp = Calendar.getInstance();
    private Button mSubmit;
    private View mViewMain;
    /**
     * Set at the top of submit and cleared on every validation failure and on each code-18 reply,
     * together with re-enabling mSubmit.
     */
    private boolean mIsSubmitting = false;//是否正在提交数据
    private boolean mIsEditMode;//编辑模式
    private String mId;//变更id(编辑模式使用)
    /**
     * Compared with the ScheduleConfig type constants; it is set to all-people by initRange, then
     * possibly replaced from the edit detail or from the range screen result.
     */
    private String mRangeType;//开放范围：1 所有人 2 部分单位/科室可见 3 部分人可见
    private List<GroupUserInfo> mPeopleList;//部分人可见
    private List<CommonDeptEntity> mDepartList;//部分单位科室可见
    /**
     * Non-null only after refreshViewWithDetail parses the edit data; its deptIds and userIds are
     * sent unchanged by submit until the range screen returns and onActivityResult blanks them.
     */
    private ScheduleDetailEntity mScheduleDetailEntity;//日程详情实体
    /**
     * Always starts with the current user's entry; updateLeaderDisplay appends the server's other
     * leaders after it.
     */
    private List<ScheduleLeaderEntity> mLeadersData;

    /**
     * Reads the intent extras, wires the views and click listeners, and then runs the initializers
     * in an order the edit overlay depends on.
     */
    @Override
    protected void initAppView(Bundle savedInstanceState) {
        super.initAppView(savedInstanceState);
        mIsEditMode = getIntent().getBooleanExtra("edit", false);
        mId = getIntent().getStringExtra("id");
        // Handler(Callback) delivers replies to handleMessage on the looper of the thread running
        // this method.
        mHttpHandler = new Handler(this);
        mTitleBar = findViewById(R.id.title_bar);
        mViewMain = findViewById(R.id.mainView);
        mViewContent = findViewById(R.id.et_content);
        mViewChooseLeader = findViewById(R.id.ctv_add_leader);
        mViewAttachList = findViewById(R.id.attach_list);
        mAddAttach = findViewById(R.id.cnv_add_attach);
        mViewAddress = findViewById(R.id.et_address);
        mViewStartTime = findViewById(R.id.tv_start_time);
        mViewEndTime = findViewById(R.id.tv_end_time);
        mViewStartError = findViewById(R.id.iv_start_error);
        mViewEndError = findViewById(R.id.iv_end_error);
        mViewOpenRange = findViewById(R.id.cnv_open_range);
        mSubmit = findViewById(R.id.btn_submit);
        if (mIsEditMode) {
            mTitleBar.setTitle("修改日程");
        } else {
            mTitleBar.setTitle("新建日程");
        }
        // Time error markers start hidden; they are only turned on by a 1002 reply to a save.
        updateTimeErrorToast(false);
        // mDataUpload is the inherited list of chosen attachments, empty at this point unless the
        // base class filled it.
        updateAddAttachStatus();
        mViewStartTime.setOnClickListener(this);
        mViewEndTime.setOnClickListener(this);
        mViewOpenRange.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        //发送选择的附件列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mViewAttachList.setLayoutManager(layoutManager);
        mViewAttachList.setItemAnimator(new DefaultItemAnimator());
        mViewAttachList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mViewAttachList.setNestedScrollingEnabled(false);
        // mAdapterAttaUpload is inherited and renders mDataUpload; nested scrolling is disabled so
        // the list scrolls with the page.
        mViewAttachList.setAdapter(mAdapterAttaUpload);

        // The order matters: the leader list must hold the current user before
        // refreshViewWithDetail matches the detail's leader, and the default times and range must
        // exist before the detail overwrites them.
        initLeaders();
        initTime();//初始化时间
        initRange();//初始化范围

        //如果是编辑模式，刷新页面数据
        if (mIsEditMode && !TextUtils.isEmpty(mId)) {
            refreshViewWithDetail(getIntent().getStringExtra("data"));
        }
    }

    /**
     * Error icons beside the two time rows, toggled only through updateTimeErrorToast.
     */
    private ImageView mViewStartError, mViewEndError;

    /**
     * Paints both time messages red (0xffff0000) and shows the icons on error, or restores gray
     * (0xff808080) and hides them; every start or end display update calls this with false.
     */
    private void updateTimeErrorToast(boolean isError) {
        if (isError) {
            mViewStartTime.setMsgColor(0xffff0000);
            mViewEndTime.setMsgColor(0xffff0000);
            mViewStartError.setVisibility(View.VISIBLE);
            mViewEndError.setVisibility(View.VISIBLE);
        } else {
            mViewStartTime.setMsgColor(0xff808080);
            mViewEndTime.setMsgColor(0xff808080);
            mViewStartError.setVisibility(View.GONE);
            mViewEndError.setVisibility(View.GONE);
        }
    }

    /**
     * 更新添加领导显示信息
     */
    private void updateLeaderViewDisplay(ScheduleLeaderEntity leader) {
        // mSelectLeader is what submit sends as leaderId and leaderName; the label shown was
        // assigned earlier by updateLeaderViewStatus.
        this.mSelectLeader = leader;
        mViewChooseLeader.setMessage(leader.getLabel());
    }

    private void updateAddAttachStatus() {
        // Caps attachments at nine: at nine or more the row is cleared, its arrow hidden and its
        // click listener removed, and onUploadDataChanged re-evaluates this after every change.
        if (mDataUpload.size() >= 9) {
            mAddAttach.setOnClickListener(null);
            mAddAttach.setMessage("");
            mAddAttach.showNext(false);
        } else {
            mAddAttach.setOnClickListener(this);
            mAddAttach.setMessage("添加附件");
            mAddAttach.showNext(true);
        }
    }

    private void initLeaders() {
        mLeadersData = new ArrayList<>();
        ScheduleLeaderEntity scheduleLeaderEntity = new ScheduleLeaderEntity();
        // The current user is seeded as a leader so a default selection exists before the server
        // list arrives.
        scheduleLeaderEntity.setLeaderId(YzwApplication.getInstance().getUserId_2());
        scheduleLeaderEntity.setLeaderName(YzwApplication.getInstance().getName());
        mLeadersData.add(scheduleLeaderEntity);
        // Labels and selects the seeded entry now; the leader request sent below has empty
        // arguments and its reply comes back as what 16 to updateLeaderDisplay.
        updateLeaderViewStatus();//更新页面状态
        //获取领导列表
        HttpUtil.requestWithArgs(mContext, "Yzw1146", new HashMap<>(), mHttpHandler, 16, SysCode.REQUEST_POST);
    }

    private void updateLeaderViewStatus() {
        // With no leaders the row is blank and not clickable, leaving mSelectLeader unchanged.
        if (mLeadersData == null || mLeadersData.isEmpty()) {
            mViewChooseLeader.setMessage("");
            mViewChooseLeader.showNext(false);
            mViewChooseLeader.setOnClickListener(null);
        } else {
            // Each entry gets a label, "我" for the current user and its name otherwise, and the
            // later of two matching entries wins the selection. Example: list [me, A] with a
            // detail leader of A selects me at index 0, then A at index 1, so A ends up selected;
            // without a detail, or if A is missing, me stays selected.
            for (ScheduleLeaderEntity scheduleLeaderEntity : mLeadersData) {
                //设置领导显示名称
                if (scheduleLeaderEntity.getLeaderId().equals(YzwApplication.getInstance().getUserId_2())) {
                    scheduleLeaderEntity.setLabel("我");
                } else {
                    scheduleLeaderEntity.setLabel(scheduleLeaderEntity.getLeaderName());
                }
                //处理默认选中状态
                if (mScheduleDetailEntity != null && mScheduleDetailEntity.getLeaderId().equals(scheduleLeaderEntity.getLeaderId())) {
                    updateLeaderViewDisplay(scheduleLeaderEntity);
                } else {
                    if (scheduleLeaderEntity.getLeaderId().equals(YzwApplication.getInstance().getUserId_2())) {
                        updateLeaderViewDisplay(scheduleLeaderEntity);
                    }
                }
            }
            // A single entry means only the current user is available, so the chooser arrow and
            // click are disabled.
            if (mLeadersData.size() == 1) {
                mViewChooseLeader.showNext(false);
                mViewChooseLeader.setOnClickListener(null);
            } else {
                mViewChooseLeader.showNext(true);
                mViewChooseLeader.setOnClickListener(this);
            }
        }
    }

    /**
     * 初始化时间
     */
    private void initTime() {
        // Default start rule: before 08:00 it is 08:00 today, after 17:29 it is 08:00 tomorrow,
        // and otherwise the current time is pushed forward to a later five-minute mark. Hour and
        // minute are the only fields set, so seconds and milliseconds come from the
        // Calendar.getInstance call.
        mCalendar.setTimeInMillis(mCurrentTimeMillis);//系统当期时间
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mCalendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, mCalendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, mCalendar.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);//将当前时间置为当天早晨的8：00
        long startTime = mCurrentTimeMillis;
        if (mCalendar.before(calendar)) {//早于8:00
            startTime = calendar.getTimeInMillis();
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 17);
            calendar.set(Calendar.MINUTE, 29);
            if (mCalendar.after(calendar)) {//晚于17:29
                calendar.set(Calendar.HOUR_OF_DAY, 18);//将当前时间调整为当日18:00
                calendar.set(Calendar.MINUTE, 0);
                startTime = calendar.getTimeInMillis();
                // 18:00 plus 14 hours is 08:00 on the next day, e.g. 17:45 today gives a start of
                // 08:00 tomorrow.
                startTime += TIME_HOUR * 14;//在18:00的基础上+14小时
            } else {//没有早于8:00，也没有晚于17:29，那么就是在8:00到17:29之间
                //分钟数是5的整数倍时往后推15分钟，否则往后推到10分钟之后最近的5分钟整点
                int mod = mCalendar.get(Calendar.MINUTE) % 5;
                // Example: 10:07 gives mod 2 and an offset of 13 minutes, so 10:20; 10:05 gives
                // mod 0 and an offset of 15 minutes, also 10:20.
                long offset = mod == 0 ? TIME_HARF_HARF_HOUR : TIME_MINUTE * (15 - mod);
                startTime = startTime + offset;
            }
        }
        // The end is one hour after the start and is clamped to 18:00 of that day. Example: now
        // 17:25 gives a start of 17:40 and an end of 18:40, clamped to 18:00; a next-day 08:00
        // start ends at 09:00, so start and end always fall on the same day.
        long endTime = startTime + TIME_HOUR;
        mCalendar.setTimeInMillis(endTime);
        calendar.setTimeInMillis(endTime);
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        if (mCalendar.after(calendar)) {//如果计算完之后的结束时间晚于18:00，就讲结束时间置为18:00
            endTime = calendar.getTimeInMillis();
        }
        // From here on mCalendar holds the creation time again; the "not earlier than current
        // time" checks in the start picker and in submit compare against this value.
        mCalendar.setTimeInMillis(mCurrentTimeMillis);
        // The display strings written here are what submit sends as startTime and endTime, so the
        // displays must be refreshed whenever these calendars change.
        mCalendarStart.setTimeInMillis(startTime);
        mCalendarEnd.setTimeInMillis(endTime);
        updateStartDisplay();
        updateEndDisplay();
    }

    /**
     * 更新开始时间显示
     */
    private void updateStartDisplay() {
        // The formatted text set here is read back by submit as the startTime value.
        mViewStartTime.setMessage(TimeUtil.formatTimeStringToString(mCalendarStart.getTimeInMillis()));
        updateTimeErrorToast(false);
    }

    /**
     * 更新结束时间显示信息
     */
    private void updateEndDisplay() {
        // Likewise, this text is the endTime value submit sends.
        mViewEndTime.setMessage(TimeUtil.formatTimeStringToString(mCalendarEnd.getTimeInMillis()));
        updateTimeErrorToast(false);
    }

    private void initRange() {
        // New entries default to visible to everyone; edit mode overwrites this from the detail.
        mRangeType = ScheduleConfig.TYPE_ALL;//默认所有人
        updateRangeDisplay();
    }

    private void updateRangeDisplay() {
        // An empty or unrecognized type leaves the previous range text unchanged.
        if (TextUtils.isEmpty(mRangeType)) {
            return;
        }
        //1 所有人 2 部分单位/科室可见 3 部分人可见
        if (mRangeType.equals(ScheduleConfig.TYPE_ALL)) {
            mViewOpenRange.setMessage("所有人");
        } else if (mRangeType.equals(ScheduleConfig.TYPE_DEPART)) {
            mViewOpenRange.setMessage("部分单位/科室可见");
        } else if (mRangeType.equals(ScheduleConfig.TYPE_PEOPLE)) {
            mViewOpenRange.setMessage("部分人可见");
        }
    }

    /**
     * Overlays the JSON from the "data" extra onto the fields; a parse failure shows a toast and
     * finishes the activity.
     */
    private void refreshViewWithDetail(String data) {
        mScheduleDetailEntity = JsonUtil.parseObject(data, ScheduleDetailEntity.class);
        if (mScheduleDetailEntity == null) {
            AlertUtil.showToast(mContext, "参数异常");
            finish();
        } else {
            mViewContent.setText(mScheduleDetailEntity.getContent());//内容
            // Puts the cursor after the loaded text.
            mViewContent.setSelection(mViewContent.getText().length());//输入指针
            if (mLeadersData == null || mLeadersData.isEmpty()) {
            } else {
                // Only entries already in mLeadersData can match here; when the server list
                // arrives updateLeaderViewStatus repeats the match against mScheduleDetailEntity.
                for (ScheduleLeaderEntity scheduleLeaderEntity : mLeadersData) {
                    if (scheduleLeaderEntity.getLeaderId().equals(mScheduleDetailEntity.getLeaderId())) {
                        updateLeaderViewDisplay(scheduleLeaderEntity);
                    }
                }
            }
            // Loaded times are not checked against the opening time here, so a past start loads
            // but is rejected by submit.
            mCalendarStart.setTimeInMillis(TimeUtil.formatTimeStringToDate(mScheduleDetailEntity.getStartTime()));
            mCalendarEnd.setTimeInMillis(TimeUtil.formatTimeStringToDate(mScheduleDetailEntity.getEndTime()));
            updateStartDisplay();
            updateEndDisplay();
            mRangeType = mScheduleDetailEntity.getRangeType();
            updateRangeDisplay();
            mViewAddress.setText(mScheduleDetailEntity.getAddress());
            mViewAddress.setSelection(mViewAddress.getText().length());
            List<MarkAtta> attaList = mScheduleDetailEntity.getAttachmentList();
            if (attaList == null || attaList.isEmpty()) {
                //****没有附件
            } else {
                for (MarkAtta markAtta : attaList) {
                    // A purely numeric size is treated as bytes and turned into readable text;
                    // anything non-numeric, including an already formatted size, is kept as is.
                    String size = markAtta.getSize();
                    if (!TextUtils.isEmpty(size)) {
                        try {
                            markAtta.setSize(Formatter.formatFileSize(mContext, Long.valueOf(size)));//将字节数格式化为可读的文件大小
                        } catch (NumberFormatException e) {
                            markAtta.setSize(size);
                        }
                    }
                    // Existing attachments join the inherited upload list, so their ids are sent
                    // again by submit and they count toward the nine-attachment cap.
                    mDataUpload.add(markAtta);
                }
                mAdapterAttaUpload.notifyDataSetChanged();
                updateAddAttachStatus();
            }
        }
    }

    /**
     * Handles the leader list reply (16) and the save reply (18); any other code, including the
     * range-recording reply 34, falls to default and returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16://获取领导
                updateLeaderDisplay(result);
                break;
            case 18://保存
                // A null reply only re-enables the button and shows nothing.
                if (result == null) {
                    mIsSubmitting = false;
                    mSubmit.setEnabled(true);
                    return false;
                }
                String resultCode = result.getResultCode();
                // "0000" is the success code. The event type tells listeners whether an entry was
                // modified or added.
                if ("0000".equals(resultCode)) {
                    if (mIsEditMode && !TextUtils.isEmpty(mId)) {
                        AlertUtil.showToast(mContext, "修改成功");
                        EventBus.getDefault().post(new ScheduleModifyEvent());
                    } else {
                        AlertUtil.showToast(mContext, "新建成功");
                        EventBus.getDefault().post(new ScheduleAddEvent());
                    }
                    //隐藏键盘
                    AppUtils.hideInputMethod(mContext, this);
                    //保存最近选择的可见范围
                    saveRecenterChooseData();
                    // The button is still re-enabled below after finish is requested, the same way
                    // as on failure.
                    finish();
                } else {
                    // Code 1002 marks both time rows red instead of showing the server message.
                    if (resultCode.equals("1002")) {
                        updateTimeErrorToast(true);
                    } else {
                        AlertUtil.showToast(mContext, result.getResultMsg());
                    }
                }
                mIsSubmitting = false;
                mSubmit.setEnabled(true);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 更新领导显示
     */
    private void updateLeaderDisplay(SoapResult result) {
        // Rebuilds mLeadersData from the server reply. A null reply is ignored and a non-"0000"
        // reply only shows its message, keeping the seeded list.
        if (result == null) {
            return;
        }
        if (!result.getResultCode().equals("0000")) {//获取失败
            AlertUtil.showToast(mContext, result.getResultMsg());
        } else {//错误码为0000代表成功，获取到领导列表
            // The leader array sits under "list" in the result JSON and defaults to an empty
            // string when absent.
            String res = JSONUtils.getString(result.getResult(), "list", "");//取所有的领导的数据
            List<ScheduleLeaderEntity> data = JsonUtil.parseArray(res, ScheduleLeaderEntity.class);
            int size = mLeadersData.size();
            ScheduleLeaderEntity item = null;
            String id = YzwApplication.getInstance().getUserId_2();
            for (int i = 0; i < size; i++) {
                item = mLeadersData.get(i);
                if (item != null && !item.getLeaderId().equals(id)) {//删除不是当前用户的领导
                    mLeadersData.remove(item);
                }
            }
            if (data == null || data.isEmpty()) {
            } else {
                // Server entries for the current user are skipped, so the seeded "me" entry stays
                // first and is not duplicated; null entries are skipped too.
                for (ScheduleLeaderEntity scheduleLeaderEntity : data) {
                    if (scheduleLeaderEntity != null  && !scheduleLeaderEntity.getLeaderId().equals(id)) {//其次添加id不为当前user的领导
                        mLeadersData.add(scheduleLeaderEntity);
                    }
                }
            }
            // Relabels every entry and redoes the default or edit-mode selection against the new
            // list.
            updateLeaderViewStatus();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ctv_add_leader) {//添加领导
            showAddLeader();
        } else if (v.getId() == R.id.tv_start_time) {//开始时间
            chooseStartTime();
        } else if (v.getId() == R.id.tv_end_time) {//结束时间
            chooseEndTime();
        } else if (v.getId() == R.id.cnv_add_attach) {//添加附件
            // doActionWithCheckPermissions is inherited; attachments it adds come back through
            // onUploadDataChanged.
            doActionWithCheckPermissions();
        } else if (v.getId() == R.id.cnv_open_range) {//选择可见范围
            chooseOpenRange();
        } else if (v.getId() == R.id.btn_submit) {//提交
            submit();
        }
    }

    /**
     * 添加领导
     */
    private void showAddLeader() {
        // Nothing to show until at least one leader exists.
        if (mLeadersData == null || mLeadersData.isEmpty()) {
            return;
        }
        // The popup is built once around mLeadersData and reused; a selection arrives in
        // onItemSelected.
        if (mSingleChoosePopupWindow == null) {
            mSingleChoosePopupWindow = new SingleChoosePopupWindow<>(mContext, mLeadersData);
            mSingleChoosePopupWindow.setOnItemSelectedListener(this);//设置监听
        }
        if (!mSingleChoosePopupWindow.isShowing()) {
            mSingleChoosePopupWindow.showAtLocation(mViewMain, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 选择开始时间
     */
    private void chooseStartTime() {
        // Start selection is two steps, a date dialog and then a time dialog, both created once
        // and reused.
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Only year, month and day are set, so hour, minute and seconds left over from
                    // earlier use stay until the time step overwrites hour and minute.
                    mCalendarTemp.set(year, month, dayOfMonth);//用来保存临时当前被选定的时间
                    if (mStartTimePickerDialog == null) {
                        mStartTimePickerDialog = new SpecialTimePickerDialog(mContext);
                        mStartTimePickerDialog.setOnTimeSetListener(new SpecialTimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(SpecialTimePicker view, int hourOfDay, int minute) {
                                // Range check first: a time outside 08:00–18:00 shows a toast and
                                // leaves mCalendarStart and mCalendarEnd untouched.
                                mCalendarTemp.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                mCalendarTemp.set(Calendar.MINUTE, minute);
                                //首先看这个时间是否在8：00到18：00之间，如果不在，那么就提示不能选择
                                if (!judgeTimeLegal(mCalendarTemp)) {
                                    AlertUtil.showToast(mContext, "日程时间超出08:00-18:00");
                                    return;
                                }
                                // judgeTimeLegal moves its argument to 18:00, so the chosen hour
                                // and minute are written back before comparing.
                                mCalendarTemp.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                mCalendarTemp.set(Calendar.MINUTE, minute);
                                // Compared with the opening time, not the live clock, with the
                                // 10-second tolerance of compareTime.
                                int compareResult = compareTime(mCalendarTemp, mCalendar);//是否早于当前时间
                                if (compareResult < 0) {
                                    AlertUtil.showToast(mContext, "开始时间不能早于当前时间");
                                } else {
                                    mCalendarStart.set(mCalendarTemp.get(Calendar.YEAR), mCalendarTemp.get(Calendar.MONTH),
                                            mCalendarTemp.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);//开始时间应该是选择时间的y，m，d，以及设定的时间
                                    // The end takes the chosen date but keeps its own hour and
                                    // minute. Example: end 09:00 and a new start of 16:00 give an
                                    // end earlier than the start, which the end-after-start check
                                    // in submit rejects until a new end time is chosen.
                                    mCalendarEnd.set(mCalendarTemp.get(Calendar.YEAR), mCalendarTemp.get(Calendar.MONTH),
                                            mCalendarTemp.get(Calendar.DAY_OF_MONTH));//结束时间的y，m，d和当前选择的时间相同
                                    updateStartDisplay();
                                    updateEndDisplay();//显示开始和结束时间
                                }
                            }
                        });
                    }
                    // The time dialog opens at the current start time rather than at the chosen
                    // date's previous value.
                    mStartTimePickerDialog.updateTime(mCalendarStart.get(Calendar.HOUR_OF_DAY), mCalendarStart.get(Calendar.MINUTE));
                    mStartTimePickerDialog.show();
                }
            }, mCalendarStart.get(Calendar.YEAR), mCalendarStart.get(Calendar.MONTH), mCalendarStart.get(Calendar.DAY_OF_MONTH));
            // Dates before the day the screen opened cannot be picked.
            mDatePickerDialog.getDatePicker().setMinDate(mCurrentTimeMillis - 1000);//设置日期控件最小时间为：当前系统时间-1秒
        }
        // Reopening the dialog shows the current start date.
        mDatePickerDialog.updateDate(mCalendarStart.get(Calendar.YEAR), mCalendarStart.get(Calendar.MONTH), mCalendarStart.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show();
    }

    /**
     * 选择结束时间
     */
    private void chooseEndTime() {
        // Only the hour and minute of the end change; its date stays the one set by initTime or by
        // the last start selection.
        if (mEndTimePickerDialog == null) {
            mEndTimePickerDialog = new SpecialTimePickerDialog(mContext);
            mEndTimePickerDialog.setOnTimeSetListener(new SpecialTimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(SpecialTimePicker view, int hourOfDay, int minute) {
                    // The candidate is built on the end's date; seconds and milliseconds are left
                    // over from mCalendarTemp's last use.
                    mCalendarTemp.set(mCalendarEnd.get(Calendar.YEAR), mCalendarEnd.get(Calendar.MONTH),
                            mCalendarEnd.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);

                    if (!judgeTimeLegal(mCalendarTemp)) {
                        AlertUtil.showToast(mContext, "日程时间超出08:00-18:00");
                        return;
                    }

                    // Restores the chosen hour and minute, which judgeTimeLegal replaced with
                    // 18:00.
                    mCalendarTemp.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mCalendarTemp.set(Calendar.MINUTE, minute);

                    int compareResult = compareTime(mCalendarTemp, mCalendarStart);//是否晚于开始时间
                    // An end within 10 seconds of the start counts as equal and is rejected just
                    // like an earlier one.
                    if (compareResult <= 0) {
                        AlertUtil.showToast(mContext, "结束时间不能早于开始时间");
                    } else {
                        // Only the hour and minute are copied, so the end's seconds stay as they
                        // were.
                        mCalendarEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mCalendarEnd.set(Calendar.MINUTE, minute);
                        updateEndDisplay();
                    }
                }
            });
        }
        mEndTimePickerDialog.updateTime(mCalendarEnd.get(Calendar.HOUR_OF_DAY), mCalendarEnd.get(Calendar.MINUTE));
        mEndTimePickerDialog.show();
    }

    //判断时间是否在8.00到18.00之间
    private boolean judgeTimeLegal(Calendar time) {
        // Returns true when the time lies between 08:00 and 18:00 of its own date, both ends
        // included. It overwrites the argument's hour and minute with 18:00 as a side effect, and
        // a null argument returns false.
        if (time == null) {
            return false;
        }
        long timeLong = time.getTimeInMillis();

        // The bounds keep the argument's seconds and milliseconds, so 18:00 itself passes, while
        // 18:01 and 07:59 fail.
        time.set(Calendar.HOUR_OF_DAY, 8);
        time.set(Calendar.MINUTE, 0);
        long timeStart = time.getTimeInMillis();

        time.set(Calendar.HOUR_OF_DAY, 18);
        time.set(Calendar.MINUTE, 0);
        long timeEnd = time.getTimeInMillis();

        if (timeLong < timeStart || timeLong > timeEnd) {
            return false;
        }
        return true;
    }

    /**
     * 比较两个时间，相差在十秒内视为相同
     *
     * @param c1
     * @param c2
     * @return
     */
    private int compareTime(Calendar c1, Calendar c2) {
        // Returns 0 when the two instants differ by at most 10,000 ms, e.g. 10:20:05 against
        // 10:20:00; otherwise it returns the sign of Calendar.compareTo.
        long time1 = c1.getTimeInMillis();
        long time2 = c2.getTimeInMillis();
        if (Math.abs(time1 - time2) <= 10000) {
            return 0;
        } else {
            return c1.compareTo(c2);//c1早于c2返回<0，晚于返回>0，相同返回0
        }
    }

    /**
     * 选择可见范围
     */
    private void chooseOpenRange() {
        // Passes the current type and any existing selection as JSON under "dept" or "user" so the
        // range screen can preselect them; its answer returns to onActivityResult.
        Intent intent = new Intent(mContext, OpenRangeActivity.class);
        if (!TextUtils.isEmpty(mRangeType)) {
            intent.putExtra("type", mRangeType);
            //1 所有人 2 部分单位/科室可见 3 部分人可见
            if (mRangeType.equals(ScheduleConfig.TYPE_DEPART)) {
                if (mDepartList != null && !mDepartList.isEmpty()) {
                    intent.putExtra("dept", JsonUtil.toJsonString(mDepartList));
                }
            } else if (mRangeType.equals(ScheduleConfig.TYPE_PEOPLE)) {
                if (mPeopleList != null && !mPeopleList.isEmpty()) {
                    intent.putExtra("user", JsonUtil.toJsonString(mPeopleList));
                }
            }
        }
        AppUtils.startActivityForResult(this, intent, ScheduleConfig.REQUEST_OPEN_RANGE);
    }

    /**
     * 提交
     */
    private void submit() {
        // Guards against a second tap while a save is pending. Every validation exit below must
        // undo both the flag and the disabled button.
        if (mIsSubmitting) {
            return;
        }
        mIsSubmitting = true;
        mSubmit.setEnabled(false);
        //校验
        String content = mViewContent.getText().toString().trim();//内容不能为空
        if (TextUtils.isEmpty(content)) {
            AlertUtil.showToast(mContext, "内容不能为空");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        }
        if (mSelectLeader == null) {//领导不能为空
            AlertUtil.showToast(mContext, "请选择领导");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        }
        // The start may not be more than 10 seconds before the opening time held in mCalendar.
        int compareResult = compareTime(mCalendarStart, mCalendar);//开始时间不能早于当期时间对比10s内
        if (compareResult < 0) {
            AlertUtil.showToast(mContext, "开始时间不能早于当前时间");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        }
        if (compareTime(mCalendarEnd, mCalendarStart) <= 0) {//结束时间必须晚于开始时间
            AlertUtil.showToast(mContext, "结束时间不能早于开始时间");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        }
        //请求
        Map<String, Object> map = new HashMap<>();
        // startTime and endTime are sent as the displayed strings, not as epoch values.
        map.put("content", mViewContent.getText().toString().trim());
        map.put("address", mViewAddress.getText().toString().trim());
        map.put("leaderId", mSelectLeader.getLeaderId());
        map.put("leaderName", mSelectLeader.getLeaderName());
        map.put("startTime", mViewStartTime.getMessage());
        map.put("endTime", mViewEndTime.getMessage());
        map.put("rangeType", mRangeType);
        //1 所有人 2 部分单位/科室可见 3 部分人可见
        if (mRangeType.equals(ScheduleConfig.TYPE_DEPART)) {
            // In edit mode the server's existing deptIds string is reused until a new range is
            // picked, because mDepartList stays null until the range screen returns. Otherwise ids
            // are joined with commas, e.g. departments 11 and 12 give "11,12", and an empty
            // selection sends an empty string.
            if (mIsEditMode && mScheduleDetailEntity != null && !TextUtils.isEmpty(mScheduleDetailEntity.getDeptIds())) {
                map.put("deptIds", mScheduleDetailEntity.getDeptIds());
            } else {
                if (mDepartList != null && !mDepartList.isEmpty()) {
                    StringBuilder deptIds = new StringBuilder();
                    int size = mDepartList.size();
                    for (int i = 0; i < size; i++) {
                        deptIds.append(mDepartList.get(i).getDeptId());
                        if (i < size - 1) {
                            deptIds.append(",");
                        }
                    }
                    map.put("deptIds", deptIds.toString());
                } else {
                    map.put("deptIds", "");
                }
            }
        } else if (mRangeType.equals(ScheduleConfig.TYPE_PEOPLE)) {
            // Same rule for people: the detail's userIds are reused in edit mode, and otherwise
            // the selected user ids are joined with commas or sent as an empty string.
            if (mIsEditMode && mScheduleDetailEntity != null && !TextUtils.isEmpty(mScheduleDetailEntity.getUserIds())) {
                map.put("userIds", mScheduleDetailEntity.getUserIds());
            } else {
                if (mPeopleList != null && !mPeopleList.isEmpty()) {
                    StringBuilder userIds = new StringBuilder();
                    int size = mPeopleList.size();
                    for (int i = 0; i < size; i++) {
                        userIds.append(mPeopleList.get(i).getUserId());
                        if (i < size - 1) {
                            userIds.append(",");
                        }
                    }
                    map.put("userIds", userIds.toString());
                } else {
                    map.put("userIds", "");
                }
            }
        }
        // Attachment ids are joined the same way, e.g. ids 5, 6 and 9 give "5,6,9"; with no
        // attachments an empty string is sent.
        if (!mDataUpload.isEmpty()) {//传递附件
            StringBuilder attachmentIds = new StringBuilder();
            int size = mDataUpload.size();
            for (int i = 0; i < size; i++) {
                attachmentIds.append(mDataUpload.get(i).getId());
                if (i < size - 1) {
                    attachmentIds.append(",");
                }
            }
            map.put("attachmentIds", attachmentIds.toString());
        } else {
            map.put("attachmentIds", "");
        }
        // Modify (Yzw1149, with the id) and create (Yzw1143) both reply with what 18, so
        // handleMessage treats them alike apart from the toast and event.
        if (mIsEditMode && !TextUtils.isEmpty(mId)) {
            map.put("id", mId);
            HttpUtil.requestWithArgs(mContext, "Yzw1149", map, mHttpHandler, 18, SysCode.REQUEST_POST, true, "正在提交");
        } else {
            HttpUtil.requestWithArgs(mContext, "Yzw1143", map, mHttpHandler, 18, SysCode.REQUEST_POST, true, "正在提交");
        }
    }

    /**
     * 保存最近选择的可见范围数据
     */
    private void saveRecenterChooseData() {
        //1 所有人 2 部分单位/科室可见 3 部分人可见
        if (mRangeType != null && mRangeType.equals(ScheduleConfig.TYPE_DEPART)) {//部分单位
            // Records the chosen range through Yzw1530 after a successful save: type "8" for
            // departments and "6" for people. Nothing is sent for the all-people range or for an
            // empty list, so an edit that kept the server's ids without reopening the range screen
            // records nothing.
            if (mDepartList == null || mDepartList.isEmpty()) {
                return;
            } else {
                List<CommonReceiveUserInfo> receiveUserInfos = new ArrayList<>();
                CommonReceiveUserInfo receiveUserInfo = null;
                for (CommonDeptEntity commonDeptEntity : mDepartList) {
                    receiveUserInfo = new CommonReceiveUserInfo();
                    // Each department goes into the user fields and its parent into the dept
                    // fields.
                    receiveUserInfo.setDeptId(commonDeptEntity.getParentId());
                    receiveUserInfo.setDeptName(commonDeptEntity.getParentName());
                    receiveUserInfo.setUserId(commonDeptEntity.getDeptId());
                    receiveUserInfo.setUserName(commonDeptEntity.getDeptName());
                    receiveUserInfos.add(receiveUserInfo);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", "8");
                map.put("list", receiveUserInfos);
                // The reply comes back as what 34, which handleMessage does not handle.
                HttpUtil.requestWithArgs(mContext, "Yzw1530", map, mHttpHandler, 34, SysCode.REQUEST_POST);
            }
        } else if (mRangeType != null && mRangeType.equals(ScheduleConfig.TYPE_PEOPLE)) {
            if (mPeopleList == null || mPeopleList.isEmpty()) {
                return;
            } else {
                List<CommonReceiveUserInfo> receiveUserInfos = new ArrayList<>();
                CommonReceiveUserInfo receiveUserInfo = null;
                // Each person keeps their own department as the dept fields.
                for (GroupUserInfo groupUserInfo : mPeopleList) {
                    receiveUserInfo = new CommonReceiveUserInfo();
                    receiveUserInfo.setDeptId(groupUserInfo.getDepartmentId());
                    receiveUserInfo.setDeptName(groupUserInfo.getDeptName());
                    receiveUserInfo.setUserId(groupUserInfo.getUserId());
                    receiveUserInfo.setUserName(groupUserInfo.getUserName());
                    receiveUserInfos.add(receiveUserInfo);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", "6");
                map.put("list", receiveUserInfos);
                HttpUtil.requestWithArgs(mContext, "Yzw1530", map, mHttpHandler, 34, SysCode.REQUEST_POST);
            }
        }
    }

    @Override
    public <T extends SingleChooseEntity> void onItemSelected(T singleChooseEntity) {
        // The cast holds because the popup is only built with mLeadersData.
        updateLeaderViewDisplay((ScheduleLeaderEntity) singleChooseEntity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_edit;
    }

    @Override
    public void onUploadDataChanged() {
        // The base class updates the attachment list first; the cap check then uses the new size.
        super.onUploadDataChanged();
        updateAddAttachStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so results for inherited requests such as attachment picking are still
        // handled there; only RESULT_OK is processed here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // REQUEST_OPEN_RANGE is the range screen opened by chooseOpenRange.
            if (requestCode == ScheduleConfig.REQUEST_OPEN_RANGE) {
                // An empty or unparsable result leaves the range and lists unchanged.
                String resultJson = data.getStringExtra("data");
                if (TextUtils.isEmpty(resultJson)) {
                    return;
                }
                JSONObject jsonObject = JsonUtil.parseObject(resultJson);
                if (jsonObject == null) {
                    return;
                }
                // A new range invalidates the ids loaded with the edit detail, so submit builds
                // deptIds or userIds from the fresh lists.
                if (mIsEditMode && mScheduleDetailEntity != null) {
                    mScheduleDetailEntity.setDeptIds("");
                    mScheduleDetailEntity.setUserIds("");
                }
                mRangeType = jsonObject.getString("type");
                //1 所有人 2 部分单位/科室可见 3 部分人可见
                if (!TextUtils.isEmpty(mRangeType) && mRangeType.equals(ScheduleConfig.TYPE_DEPART)) {
                    //应该去解析dept列表字段
                    //解析列表
                    mDepartList = JsonUtil.parseArray(jsonObject.getString("dept"), CommonDeptEntity.class);
                } else if (!TextUtils.isEmpty(mRangeType) && mRangeType.equals(ScheduleConfig.TYPE_PEOPLE)) {
                    // Only the list matching the new type is replaced; the other keeps its old
                    // value, which submit ignores for that type.
                    mPeopleList = JsonUtil.parseArray(jsonObject.getString("user"), GroupUserInfo.class);
                }
                // For the all-people type neither list is read, and the range text is refreshed in
                // every case.
                updateRangeDisplay();
            }
        }
    }
}
