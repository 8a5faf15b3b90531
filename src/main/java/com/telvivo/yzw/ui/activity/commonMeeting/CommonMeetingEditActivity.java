/*
 * Lets the user book a meeting by filling in a subject, a meeting room or a free-text address,
 * start and end times, a sign-in option, requirements, attachments and participants, and sends
 * them all as one JSON request. initView reads the launch extras. When the screen is opened from a
 * meeting room, the room and both times are fixed; otherwise initTime computes rounded default
 * times and the date and time pickers or the room and participant screens change them.
 * mCalendarStart, mCalendarEnd, mReceiverList and meetingRoomId are the shared state that the
 * pickers and result callbacks write and that submitMeeting reads. submitMeeting validates,
 * disables the button and sends request 17, and handleMessage re-enables it or, on success, saves
 * recent contacts, posts events and closes the screen.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonReceiveUserInfo;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.CommonReceiverActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.service.event.MeetingCreateSuccessEvent;
import com.telvivo.yzw.ui.activity.attachChoose.CommonAttachChooseProcessedActivity;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingAddEvent;
import com.telvivo.yzw.ui.adapter.CommonReceiverAdapter;
import com.telvivo.yzw.ui.widget.CommonNextView;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.NoScrollRecyclerView;
import com.telvivo.yzw.ui.widget.SpecialTimePicker;
import com.telvivo.yzw.ui.widget.SpecialTimePickerDialog;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DateUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.network.HttpUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议预约/修改界面
 */
public class CommonMeetingEditActivity extends CommonAttachChooseProcessedActivity
        implements Handler.Callback,
        CommonReceiverAdapter.OnAddReceiverClickListener,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * One second in milliseconds. It is subtracted from the date picker's minimum so that the
     * current day stays selectable.
     */
    private static final long TIME_SECOND = 1000L;

    /**
     * Request code for the room chooser, matched in onActivityResult next to the participant
     * chooser's code 27.
     */
    private final int CHOOSE_ROOM = 8080;

    /**
     * Receives the HTTP replies passed to HttpUtil.request and dispatches them to handleMessage by
     * message code.
     */
    private Handler mHandler;

    private boolean mIsEditMode; // true=修改会议；false=新建会议；

    private TitleBar mTitleBar;
    private MyEditText et_content;
    private NoScrollRecyclerView mViewAttaList;
    private CommonNextView mAddAttach;
    private MyEditText et_address;
    private CommonNextView tv_start_time;
    private CommonNextView tv_end_time;
    private NoScrollGridView mViewReceiver;
    private Button mSubmit;

    private SpecialTimePickerDialog mStartTimePickerDialog;
    private SpecialTimePickerDialog mEndTimePickerDialog;
    private DatePickerDialog startDialog;
    /**
     * Scratch calendar that collects the date from the date dialog and then the time from a time
     * dialog before either is accepted.
     */
    private Calendar mCalendarTemp = Calendar.getInstance();

    /**
     * Only the initial date of the start date dialog is read from these five fields when the
     * dialog is first built; initTime also uses them as scratch values.
     */
    private int mYearStart;
    private int mMonthStart;
    private int mDayStart;
    private int mHourStart;
    private int mMinuteStart;
    /**
     * Scratch values written by initTime while it computes the default end time.
     */
    private int mYearEnd;
    private int mMonthEnd;
    private int mDayEnd;
    private int mHourEnd;
    private int mMinuteEnd;
    private TextView tv_joiner_count;
    private TextView noneTv;
    private TextView fifteenTv;
    private TextView thirtyTv;

    /**
     * The three sign-in options, kept in this order; chooseSign and submitMeeting scan it to find
     * the single selected view.
     */
    private List<TextView> signTvs = new ArrayList<>();

    private CommonReceiverAdapter mReceiverAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, followed by
     * notifyDataSetChanged, rather than reassigned.
     */
    private List<GroupUserInfo> mReceiverList; // 参会人员

    /**
     * After each time selection this is reset to mCurrentTimeMillis, and the start time picker
     * uses it as the earliest allowed start.
     */
    private Calendar mCalendar = Calendar.getInstance();

    /**
     * Captured once when the activity object is created, so every default and every picker bound
     * is measured from that moment rather than the live clock.
     */
    private long mCurrentTimeMillis = System.currentTimeMillis();

    private LinearLayout et_ll;
    /**
     * The room chooser and the et_ll address block are shown one at a time, as driven by et_check.
     */
    private CommonNextView et_choose; // 选择的会议室；默认必须选择，如果et_check未选中，则需要填会议地址；
    private CheckBox et_check; // true=会议室；false=非会议室；
    private MyEditText et_requirement; // 会议要求
    /**
     * Empty or null means no room is chosen; submitMeeting rejects that while et_check is checked.
     */
    private String meetingRoomId;
    private String meetingAddress;
    /**
     * Start and end strings passed in when the screen is opened from a meeting room, expected in
     * "yyyy-MM-dd HH:mm" form.
     */
    private String chooseMeetingSTime;
    private String chooseMeetingETime;
    /**
     * The start and end times actually sent; every picker and default writes to these, and their
     * text display is refreshed from them.
     */
    private Calendar mCalendarStart = Calendar.getInstance();
    private Calendar mCalendarEnd = Calendar.getInstance();
    /**
     * When true, the room, the checkbox and both times are locked, and the click handlers return
     * early.
     */
    private boolean isFromMeetingRoom; // true=从会议室进入；false=正常流程；

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_meeting_edit;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        super.initAppView(savedInstanceState);
        // In the shown code edit mode only picks the title; submission sends the same Yzw1611
        // request either way.
        mIsEditMode = getIntent().getBooleanExtra("editMode", false);
        // Built on the thread that runs initAppView, so replies are handled by handleMessage on
        // that thread.
        mHandler = new Handler(this);
        initView();
    }


    private void initView() {
        Intent intent = getIntent();
        // Each extra is read only if present, so missing ones leave the fields null.
        isFromMeetingRoom = intent.getBooleanExtra("isFromMeetingRoom",false);
        if(intent.hasExtra("meetingRoomId")) {
            meetingRoomId = intent.getStringExtra("meetingRoomId");
        }
        if(intent.hasExtra("meetingAddress")) {
            meetingAddress = intent.getStringExtra("meetingAddress");
        }
        if(intent.hasExtra("chooseMeetingSTime")) {
            chooseMeetingSTime = intent.getStringExtra("chooseMeetingSTime");
        }
        if(intent.hasExtra("chooseMeetingETime")) {
            chooseMeetingETime = intent.getStringExtra("chooseMeetingETime");
        }
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        et_content = (MyEditText) findViewById(R.id.et_content);
        mViewAttaList = (NoScrollRecyclerView) findViewById(R.id.attach_list);
        mAddAttach = (CommonNextView) findViewById(R.id.edit_cnv_add_attach);
        et_address = (MyEditText) findViewById(R.id.et_address);
        tv_start_time = (CommonNextView) findViewById(R.id.tv_start_time);
        tv_end_time = (CommonNextView) findViewById(R.id.tv_end_time);
        // The arrow on the time rows is hidden when the times come fixed from a meeting room,
        // matching the early returns in onClick.
        tv_start_time.showNext(!isFromMeetingRoom);
        tv_end_time.showNext(!isFromMeetingRoom);
        tv_joiner_count = (TextView) findViewById(R.id.tv_joiner_count);
        mViewReceiver = (NoScrollGridView) findViewById(R.id.gv_receiver);
        mSubmit = (Button) findViewById(R.id.btn_submit);
        noneTv = (TextView) findViewById(R.id.noneTv);
        fifteenTv = (TextView) findViewById(R.id.fifteenTv);
        thirtyTv = (TextView) findViewById(R.id.thirtyTv);
        signTvs.add(noneTv);
        signTvs.add(fifteenTv);
        signTvs.add(thirtyTv);
        et_ll = findViewById(R.id.et_ll);
        et_choose = findViewById(R.id.et_choose);
        et_check = findViewById(R.id.et_check);
        et_requirement = findViewById(R.id.et_requirement);
        // Sets the add-attachment row's click listener and label for the current attachment count,
        // so that row is not wired below with the others.
        updateAddAttachStatus();

        et_choose.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // Registered before the setChecked calls below, so a state change there already runs
        // onCheckedChanged.
        et_check.setOnCheckedChangeListener(this);

        noneTv.setOnClickListener(this);
        fifteenTv.setOnClickListener(this);
        thirtyTv.setOnClickListener(this);

        // Title only; the rest of the form is built the same way in both modes.
        if (!mIsEditMode) { // 新建
            mTitleBar.setTitle("会议预约");
        } else { // 修改
            mTitleBar.setTitle("修改会议");
        }
        // Both flags are needed: the room is preset and locked only when an id was passed. Because
        // onCheckedChanged returns early in this mode, the visibility is set here by hand.
        if (isFromMeetingRoom && !TextUtils.isEmpty(meetingRoomId)) {
            et_choose.showNext(false);
            et_check.setChecked(true);
            et_check.setEnabled(false);
            et_choose.setMessage(meetingAddress);
            et_ll.setVisibility(View.GONE);
            et_choose.setVisibility(View.VISIBLE);
        } else {
            // Room booking is the default. If the checkbox was unchecked, the listener runs and
            // switches to the room chooser; if it was already checked, nothing fires and the
            // layout's own visibility stands.
            et_check.setChecked(true);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mViewAttaList.setLayoutManager(layoutManager);
        mViewAttaList.setItemAnimator(new DefaultItemAnimator());
        mViewAttaList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mViewAttaList.setNestedScrollingEnabled(false);
        // mAdapterAttaUpload and mDataUpload are supplied by the attachment superclass; this list
        // only displays them.
        mViewAttaList.setAdapter(mAdapterAttaUpload);
        // With fixed times, the display shows the passed strings unchanged, and the calendars are
        // parsed from the same strings so that validation in submitMeeting sees them.
        if(isFromMeetingRoom) {
            tv_start_time.setMessage(chooseMeetingSTime);
            tv_end_time.setMessage(chooseMeetingETime);
            // If a string does not parse, the matching calendar keeps the instant at which the
            // activity was created.
            Date startDate = DateUtils.getDateFromFormatString(chooseMeetingSTime, "yyyy-MM-dd HH:mm");
            Date endDate = DateUtils.getDateFromFormatString(chooseMeetingETime, "yyyy-MM-dd HH:mm");
            if(startDate != null) {
                mCalendarStart.setTime(startDate);
            }

            if(endDate != null) {
                mCalendarEnd.setTime(endDate);
            }
        } else {
            // Only this path rounds the times, so a screen opened from a room keeps the exact
            // passed minutes.
            initTime();
        }

        // Starts empty; the participant chooser fills it through onActivityResult.
        mReceiverList = new ArrayList<>();
        mReceiverAdapter = new CommonReceiverAdapter(mContext, mReceiverList, true);
        mReceiverAdapter.setOnAddReceiverClickListener(this);
        mViewReceiver.setAdapter(mReceiverAdapter);
    }

    /**
     * Computes default start and end times from mCurrentTimeMillis, rounded up to the next quarter
     * hour, and shows them. After 22:30 it picks 00:00 and 01:00 of the next day instead. It
     * leaves mCalendar back at the creation time for the start picker's bound.
     */
    private void initTime() {
        Calendar calendar= Calendar.getInstance();
        // The time of day is tested on a fresh calendar, but the normal branch builds from
        // mCurrentTimeMillis; both are taken at creation, so they normally agree.
        if ((calendar.get(Calendar.HOUR_OF_DAY) == 22 && calendar.get(Calendar.MINUTE) > 30) || calendar.get(Calendar.HOUR_OF_DAY) > 22) { // 如果当前时间超过了22:30则选择第二天
            mCalendar.setTimeInMillis(calendar.getTimeInMillis());
            mCalendar.add(Calendar.DATE, 1);
            mCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mCalendar.set(Calendar.MINUTE, 0);
        } else {
            // Default start is 30 minutes from now, rounded up below. For example, 10:07 becomes
            // 10:37, then 10:45.
            mCalendar.setTimeInMillis(mCurrentTimeMillis + 30 * 60 * 1000);
            mYearStart = mCalendar.get(Calendar.YEAR);
            mMonthStart = mCalendar.get(Calendar.MONTH);
            mDayStart = mCalendar.get(Calendar.DAY_OF_MONTH);
            mHourStart = mCalendar.get(Calendar.HOUR_OF_DAY);
            mMinuteStart = mCalendar.get(Calendar.MINUTE);
            // A minute of 0 is already on a quarter hour and stays as it is; other minutes move up
            // to 15, 30 or 45.
            if (mMinuteStart == 0) {
            } else if (mMinuteStart<=15){
                mCalendar.add(Calendar.MINUTE, 15-mMinuteStart);
            } else if (mMinuteStart>15 && mMinuteStart<=30){
                mCalendar.add(Calendar.MINUTE, 30-mMinuteStart);
            } else if (mMinuteStart>30 && mMinuteStart<=45){
                mCalendar.add(Calendar.MINUTE, 45-mMinuteStart);
            } else if (mMinuteStart<=60){
                mCalendar.add(Calendar.MINUTE, 60-mMinuteStart);
            }
        }
        // Read back after rounding, so these fields hold the final start that is copied into
        // mCalendarStart.
        mYearStart = mCalendar.get(Calendar.YEAR);
        mMonthStart = mCalendar.get(Calendar.MONTH);
        mDayStart = mCalendar.get(Calendar.DAY_OF_MONTH);
        mHourStart = mCalendar.get(Calendar.HOUR_OF_DAY);
        mMinuteStart = mCalendar.get(Calendar.MINUTE);
        mCalendarStart.set(mYearStart, mMonthStart, mDayStart,
                mHourStart, mMinuteStart);
        // Same late-night test as above; in that case the end is 01:00 of the next day, one hour
        // after the 00:00 start.
        if ((calendar.get(Calendar.HOUR_OF_DAY) == 22 && calendar.get(Calendar.MINUTE) > 30) || calendar.get(Calendar.HOUR_OF_DAY) > 22) { // 如果当前时间超过了22:30则选择第二天
            mCalendar.setTimeInMillis(calendar.getTimeInMillis());
            mCalendar.add(Calendar.DATE, 1);
            mCalendar.set(Calendar.HOUR_OF_DAY, 1);
            mCalendar.set(Calendar.MINUTE, 0);
        } else {
            // 结束时间默认为60或90分钟后的时间
            if(calendar.get(Calendar.HOUR_OF_DAY) >= 22 && calendar.get(Calendar.MINUTE) > 0) {
                mCalendar.setTimeInMillis(mCurrentTimeMillis + 60 * 60 * 1000);
            } else {
                mCalendar.setTimeInMillis(mCurrentTimeMillis + 90 * 60 * 1000);
            }
            mYearEnd = mCalendar.get(Calendar.YEAR);
            mMonthEnd = mCalendar.get(Calendar.MONTH);
            mDayEnd = mCalendar.get(Calendar.DAY_OF_MONTH);
            mHourEnd = mCalendar.get(Calendar.HOUR_OF_DAY);
            mMinuteEnd = mCalendar.get(Calendar.MINUTE);
            if (mMinuteEnd == 0) {
            } else if (mMinuteEnd<=15){
                mCalendar.add(Calendar.MINUTE, 15-mMinuteEnd);
            } else if (mMinuteEnd>15 && mMinuteEnd<=30){
                mCalendar.add(Calendar.MINUTE, 30-mMinuteEnd);
            } else if (mMinuteEnd>30 && mMinuteEnd<=45){
                mCalendar.add(Calendar.MINUTE, 45-mMinuteEnd);
            } else if (mMinuteEnd<=60){
                mCalendar.add(Calendar.MINUTE, 60-mMinuteEnd);
            }
        }
        // The final end after rounding, copied into mCalendarEnd. For the 10:07 example, 11:37
        // rounds to 11:45.
        mYearEnd = mCalendar.get(Calendar.YEAR);
        mMonthEnd = mCalendar.get(Calendar.MONTH);
        mDayEnd = mCalendar.get(Calendar.DAY_OF_MONTH);
        mHourEnd = mCalendar.get(Calendar.HOUR_OF_DAY);
        mMinuteEnd = mCalendar.get(Calendar.MINUTE);
        mCalendarEnd.set(mYearEnd, mMonthEnd, mDayEnd,
                mHourEnd, mMinuteEnd);
        // Restores mCalendar, which was used as scratch above, to the creation time that the start
        // picker compares against.
        mCalendar.setTimeInMillis(mCurrentTimeMillis);
        updateStartDisplay();
        updateEndDisplay();
    }

    /**
     * 更新开始日期
     */
    private void updateStartDisplay() {
        // The text shown here is also what submitMeeting sends as startDate, so its format is what
        // the server receives.
        tv_start_time.setMessage(TimeUtil.formatTimeStringToString(mCalendarStart.getTimeInMillis()));
    }

    /**
     * 更新结束日期
     */
    private void updateEndDisplay() {
        // Like the start row, this text is sent unchanged as endDate.
        tv_end_time.setMessage(TimeUtil.formatTimeStringToString(mCalendarEnd.getTimeInMillis()));
    }

    /**
     * 格式化设定时间的字符串
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @return
     */
    private String formatTimeDisplay(int year, int month, int day, int hour,
                                     int minute) {
        LogUtil.e("month=" + month + " day=" + day);
        // The month is zero-based as in Calendar, so 1 is added. Each part is padded to two
        // digits; for example month 2, day 5, hour 9, minute 7 give the year followed by "-03-05
        // 09:07".
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        sb.append(month + 1 < 10 ? "0" + (month + 1) : (month + 1)).append(
                "-");
        sb.append(day < 10 ? "0" + day : day).append(" ");
        sb.append(hour<10 ? "0"+hour: hour).append(":").append(minute<10 ? "0"+minute:minute);
        return sb.toString();
    }

    /**
     * 更新添加附件按钮显示状态
     */
    private void updateAddAttachStatus() {
        // At nine or more attachments the row stops accepting clicks and drops its label and
        // arrow; below nine it is re-armed.
        if (mDataUpload.size()>=9) {
            mAddAttach.setOnClickListener(null);
            mAddAttach.setMessage("");
            mAddAttach.showNext(false);
            return;
        }
        mAddAttach.setOnClickListener(this);
        mAddAttach.setMessage("添加附件");
        mAddAttach.showNext(true);
    }

    @Override
    public void onClick(View v) {
        // Routes every click registered in initView; views not listed here are ignored.
        switch (v.getId()) {
            case R.id.edit_cnv_add_attach:
                AppUtils.hideInputMethod(mContext, this);
                doActionWithCheckPermissions();
                break;
            case R.id.btn_submit:
                submitMeeting();
                break;
            case R.id.et_choose:
                // A room and times opened from a meeting room cannot be changed, so these rows
                // ignore clicks.
                if(isFromMeetingRoom) {
                    return;
                }
                Intent choose = new Intent(this, CommonMeetingChooseActivity.class);
                // The current room id is passed on so the chooser can mark it; the result comes
                // back as CHOOSE_ROOM.
                if(!TextUtils.isEmpty(meetingRoomId)) {
                    choose.putExtra("chooseId", meetingRoomId);
                }
                startActivityForResult(choose, CHOOSE_ROOM);
                break;
            case R.id.tv_start_time:
                if(isFromMeetingRoom) {
                    return;
                }
                chooseStartTime();
                break;
            case R.id.tv_end_time:
                if(isFromMeetingRoom) {
                    return;
                }
                chooseEndTime();
                break;
            case R.id.noneTv:
            case R.id.fifteenTv:
            case R.id.thirtyTv:
                chooseSign(v.getId());
                break;
        }
    }

    /**
     * Keeps the three sign-in views mutually exclusive: only the clicked one stays selected. If
     * none is ever clicked, none is selected.
     */
    private void chooseSign(int id) {
        for(TextView tv: signTvs) {
            tv.setSelected(false);
            if(tv.getId() == id) {
                tv.setSelected(true);
            }
        }
    }

    private void chooseStartTime() {
        // Both dialogs are built once and reused. The listener is bound then, and each later call
        // only moves the date dialog to the current start.
        if (startDialog == null) {
            startDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                // 设置年、月、日
                public void onDateSet(DatePicker dp, int year,
                                      int month, int day) {
                    // Only the date is set here, and the hour and minute stay from earlier use.
                    // The time dialog then overwrites them, so the pair forms one candidate start.
                    mCalendarTemp.set(year, month, day);
                    if (mStartTimePickerDialog == null) {
                        mStartTimePickerDialog = new SpecialTimePickerDialog(
                                mContext, true);
                        mStartTimePickerDialog
                                .setOnTimeSetListener(new SpecialTimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(SpecialTimePicker v,
                                                          int hourOfDay, int minute) {
                                        mCalendarTemp.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        mCalendarTemp.set(Calendar.MINUTE, minute);
                                        // The start is checked against the creation time with ten
                                        // seconds of slack, so a start in the same minute as
                                        // opening the screen still passes. Rejected picks leave
                                        // mCalendarStart unchanged.
                                        if(compareTime(mCalendarTemp, mCalendar) < 0) {
                                            AlertUtil.showToast(mContext, "开始时间不能早于当前时间");
                                            return;
                                        }
                                        mCalendarStart.set(mCalendarTemp.get(Calendar.YEAR),
                                                mCalendarTemp.get(Calendar.MONTH),
                                                mCalendarTemp.get(Calendar.DAY_OF_MONTH),
                                                hourOfDay, minute);
                                        // Only the end's date is moved to the new start day; its
                                        // hour and minute stay. The end can therefore fall before
                                        // the new start, and submitMeeting checks for that.
                                        mCalendarEnd.set(mCalendarTemp.get(Calendar.YEAR),
                                                mCalendarTemp.get(Calendar.MONTH),
                                                mCalendarTemp.get(Calendar.DAY_OF_MONTH));
                                        // Resets the start picker's comparison point to the
                                        // creation time.
                                        mCalendar.setTimeInMillis(mCurrentTimeMillis);
                                        updateStartDisplay();
                                        updateEndDisplay();
                                    }
                                });
                    }
                    mStartTimePickerDialog
                            .updateTime(
                                    mCalendarStart.get(Calendar.HOUR_OF_DAY),
                                    mCalendarStart.get(Calendar.MINUTE));
                    mStartTimePickerDialog.show();
                }
            }, mYearStart, mMonthStart, mDayStart);
            // 不能早于当前时间
            startDialog.getDatePicker().setMinDate(mCurrentTimeMillis - TIME_SECOND);

        }
        // Moves the reused dialog to the current start each time, because the constructor's date
        // is only the first default.
        startDialog.updateDate(mCalendarStart.get(Calendar.YEAR),
                mCalendarStart.get(Calendar.MONTH),
                mCalendarStart.get(Calendar.DAY_OF_MONTH));
        startDialog
                .show();
    }

    private void chooseEndTime() {
        // Only the end time of day is chosen; its date always follows the start date set in
        // chooseStartTime or initTime.
        if (mEndTimePickerDialog == null) {
            mEndTimePickerDialog = new SpecialTimePickerDialog(
                    mContext, true);
            mEndTimePickerDialog
                    .setOnTimeSetListener(new SpecialTimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(SpecialTimePicker v, int hourOfDay,
                                              int minute) {
                            // Ends after 23:30 are refused; 23:30 itself is accepted.
                            if(hourOfDay == 23 && minute > 30) {
                                AlertUtil.showToast(mContext, "结束时间不能晚于23:30");
                                return;
                            }
                            // The candidate is built in mCalendarTemp so that a rejected pick
                            // leaves mCalendarEnd unchanged.
                            mCalendarTemp.set(
                                    mCalendarEnd.get(Calendar.YEAR),
                                    mCalendarEnd.get(Calendar.MONTH),
                                    mCalendarEnd.get(Calendar.DAY_OF_MONTH),
                                    hourOfDay,
                                    minute);
                            // The end must be more than ten seconds after the start; equal times
                            // count as too early.
                            if(compareTime(mCalendarTemp, mCalendarStart) <= 0) {
                                AlertUtil.showToast(mContext, "结束时间不能早于开始时间");
                                return;
                            }
                            mCalendarEnd.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            mCalendarEnd.set(Calendar.MINUTE, minute);
                            mCalendar.setTimeInMillis(mCurrentTimeMillis);
                            updateEndDisplay();
                        }
                    });
        }
        mEndTimePickerDialog
                .updateTime(mCalendarEnd.get(Calendar.HOUR_OF_DAY), mCalendarEnd.get(Calendar.MINUTE));
        mEndTimePickerDialog.show();
    }

    /**
     * 提交会议
     */
    private void submitMeeting() {
        // Blocks a second submit while a request is pending. Every early return below resets the
        // flag and the button, and handleMessage resets them after the reply.
        if(mIsSubmitting) {
            return;
        }
        mIsSubmitting = true;
        // The button is disabled before validation, so every failing branch must re-enable it.
        mSubmit.setEnabled(false);
        if(TextUtils.isEmpty(et_content.getText().toString().trim())) {
            CommUtils.showShortToast(mContext, "会议主题不能为空");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        } else if(et_check.isChecked()) {
            if(TextUtils.isEmpty(meetingRoomId)) {
                CommUtils.showShortToast(mContext, "会议室不能为空");
                mIsSubmitting = false;
                mSubmit.setEnabled(true);
                return;
            }
        } else if(TextUtils.isEmpty(et_address.getText().toString().trim())) {
            CommUtils.showShortToast(mContext, "会议地址不能为空");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        }
        // Unlike the pickers, this check uses the live clock with no slack, so a start that has
        // passed while the form was open is rejected.
        if(mCalendarStart.compareTo(Calendar.getInstance()) < 0) {
            CommUtils.showShortToast(mContext, "开始时间不能早于当前时间");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        }
        // The end can land before the start when a later start day keeps the old end hour, and
        // this catches that case.
        if(mCalendarStart.compareTo(mCalendarEnd) >= 0) {
            CommUtils.showShortToast(mContext, "会议结束时间不能早于开始时间");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        }
        // A minimum of 30 minutes; for example 10:00 to 10:15 is 15 minutes and is rejected.
        if(mCalendarEnd.getTimeInMillis() - mCalendarStart.getTimeInMillis() < 30 * 60 * 1000) {
            CommUtils.showShortToast(mContext, "会议时长不能小于半个小时");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        }

        // At least one participant is required; the list is filled only by the participant
        // chooser.
        if(mReceiverList.isEmpty()) {
            CommUtils.showShortToast(mContext, "参会人员不能为空");
            mIsSubmitting = false;
            mSubmit.setEnabled(true);
            return;
        }
        // Stays empty if no option was selected, and that empty value is what gets sent.
        String sign = ""; // 0=不需要签到；1=15分钟签到；2=30分钟签到
        for(TextView t: signTvs) {
            if(t.isSelected()) {
                if(t.getId() == R.id.noneTv) {
                    sign = "0";
                } else if (t.getId() == R.id.fifteenTv) {
                    sign = "1";
                } else if(t.getId() == R.id.thirtyTv) {
                    sign = "2";
                }
                break;
            }
        }

        List<CommonReceiveUserInfo> receiveUserList = new ArrayList<>();
        for(GroupUserInfo member: mReceiverList) {
            CommonReceiveUserInfo receiveUser = new CommonReceiveUserInfo();
            receiveUser.setDeptId(member.getDepartmentId());

            // Only the second comma-separated part is kept: "A,B" and "A,B,C" both give "B". With
            // no comma the name is unchanged, and "A," stays as is because split drops the
            // trailing empty part.
            String deptName = member.getDeptName();
            if(!TextUtils.isEmpty(deptName)) {
                    final String regex = ",";
                    if(deptName.contains(regex)) {
                        final String[] strings = deptName.split(regex);
                        if(strings != null && strings.length > 1) {
                            deptName = strings[1];
                        }
                    }
            }

            receiveUser.setDeptName(deptName);
            receiveUser.setUserId(member.getUserId());
            receiveUser.setUserName(member.getUserName());
            receiveUserList.add(receiveUser);
        }

        // 预约会议（Yzw1611）
        Map<String, Object> postMap = new HashMap<>();
        JSONObject jsonData = new JSONObject();
        jsonData.put("meetingContent", et_content.getText().toString().trim());
        jsonData.put("meetingAddress", et_address.getText().toString().trim());
        jsonData.put("meetingRoomId", TextUtils.isEmpty(meetingRoomId)? "":meetingRoomId);
        // Dates are taken from the displayed text rather than the calendars, so the display and
        // the calendars must be kept in step by the update methods.
        jsonData.put("startDate", tv_start_time.getMessage());
        jsonData.put("endDate", tv_end_time.getMessage());
        jsonData.put("userList", JsonUtil.parseArray(JsonUtil.toJsonString(receiveUserList)));
        // Attachment ids are joined with commas and the trailing comma is cut; for example ids a
        // and b give "a,b", and no attachments give "".
        if (!mDataUpload.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i<mDataUpload.size(); i++) {
                sb.append(mDataUpload.get(i).getId());
                sb.append(",");
            }
            jsonData.put("attachmentIds", sb.toString().substring(0, sb.toString().length()-1));
        } else {
            jsonData.put("attachmentIds", "");
        }
        jsonData.put("currentUserName", YzwApplication.getInstance().getName());
        jsonData.put("meetingSign", sign); // 0=不需要签到；1=15分钟签到；2=30分钟签到
        jsonData.put("meetingRequire", et_requirement.getText().toString().trim());
        postMap.put("args", jsonData.toJSONString());
        // The reply comes back to handleMessage as code 17; the true flag and the text are passed
        // with the request.
        HttpUtil.request(mContext, "Yzw1611", postMap, mHandler, 17, SysCode.REQUEST_POST, true, "加载中");
    }

    /**
     * 保存最近联系人接口
     */
    private void saveRecenterGroupList() {
        // Builds the same participant records as submitMeeting, including the department-name
        // rule, and sends them as a type "4" list.
        List<CommonReceiveUserInfo> receiveUserList = new ArrayList<>();
        for(GroupUserInfo member: mReceiverList) {
            CommonReceiveUserInfo receiveUser = new CommonReceiveUserInfo();
            receiveUser.setDeptId(member.getDepartmentId());

            String deptName = member.getDeptName();
            if(!TextUtils.isEmpty(deptName)) {
                final String regex = ",";
                if(deptName.contains(regex)) {
                    final String[] strings = deptName.split(regex);
                    if(strings != null && strings.length > 1) {
                        deptName = strings[1];
                    }
                }
            }

            receiveUser.setDeptName(deptName);
            receiveUser.setUserId(member.getUserId());
            receiveUser.setUserName(member.getUserName());
            receiveUserList.add(receiveUser);
        }

        // Yzw1530
        Map<String, Object> postMap = new HashMap<>();
        JSONObject jsonData = new JSONObject();
        jsonData.put("type", "4");
        jsonData.put("list", JsonUtil.parseArray(JsonUtil.toJsonString(receiveUserList)));
        postMap.put("args", jsonData.toJSONString());
        // Sent with code 18 and false for the flag that submitMeeting sets true; handleMessage has
        // no case for 18, so that reply goes to the default branch.
        HttpUtil.request(mContext, "Yzw1530", postMap, mHandler, 18, SysCode.REQUEST_POST, false, "加载中");
    }

    /**
     * Declared here but shared by submitMeeting and handleMessage; it is true only between a
     * passing validation and the reply.
     */
    private boolean mIsSubmitting = false; // 是否正在提交；防止多点；

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled choosers change nothing, so the previous participants and room stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 27: // 参会人员
                    // The chooser returns the full selection each time, so the list is replaced
                    // rather than merged.
                    List<GroupUserInfo> receiver = parseJsonArray(data.getStringExtra("value"));
                    // Cleared even when parsing returns null, so unreadable data leaves no
                    // participants.
                    mReceiverList.clear();
                    if (receiver != null && !receiver.isEmpty()) {
                            mReceiverList.addAll(receiver);
                    }
                    if(mReceiverList.isEmpty()) {
                        tv_joiner_count.setText("");
                    } else {
                        tv_joiner_count.setText(String.format(mContext.getString(R.string.meeting_label_people_amount), String.valueOf(mReceiverList.size())));
                    }
                    mReceiverAdapter.notifyDataSetChanged();
                    break;
                case CHOOSE_ROOM: // 选择会议室
                    String room = data.getStringExtra("meetingRoomId");
                    String name = data.getStringExtra("meetingRoomName");
                    // A room counts only when both the id and the name come back; otherwise the
                    // choice is cleared and the required prompt is shown again.
                    if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(room)) {
                        meetingRoomId = room;
                        et_choose.setMessage(name);
                    } else {
                        meetingRoomId = "";
                        et_choose.setMessage("点击选择（必填）");
                    }
                    break;
            }
        }
    }

    /**
     * 解析人员列表
     *
     * @param value
     * @return
     */
    private List<GroupUserInfo> parseJsonArray(String value) {
        // Returns null when JsonUtil.parseArray gives null and an empty list for an empty array.
        // Otherwise each element is copied field by field into a new GroupUserInfo.
        JSONArray jsonArray = JsonUtil.parseArray(value);
        if (jsonArray == null) {
            return null;
        }
        List<GroupUserInfo> users = new ArrayList<>();
        // The same empty list would come from the loop; this just returns early.
        if (jsonArray.isEmpty()) {
            return users;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            GroupUserInfo user = new GroupUserInfo();
            user.setDepartmentId(jsonObject.getString("departmentId"));
            user.setDeptName(jsonObject.getString("deptName"));
            user.setUserInitial(jsonObject.getString("userInitial"));
            user.setUserId(jsonObject.getString("userId"));
            user.setUserImg(jsonObject.getString("userImg"));
            user.setUserName(jsonObject.getString("userName"));
            users.add(user);
        }
        return users;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is cast to SoapResult before its code is checked.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 17: // 预约会议
                // A null result restores the submit button and returns false.
                if(result == null) {
                    mIsSubmitting = false;
                    mSubmit.setEnabled(true);
                    return false;
                }
                // Only "0000" counts as success. It posts both events, saves the participants as
                // recent contacts, returns RESULT_OK and finishes. Any other code shows the
                // server's message and keeps the form.
                if ("0000".equals(result.getResultCode())) {
                    EventBus.getDefault().post(new MeetingCreateSuccessEvent());
                    saveRecenterGroupList();
                    AlertUtil.showToast(mContext, "会议预约成功");
                    EventBus.getDefault().post(new CommonMeetingAddEvent());
                    AppUtils.hideInputMethod(mContext, this);;
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
                // Reached on both success and failure, so the guard from submitMeeting is always
                // lifted once a reply arrives.
                mIsSubmitting = false;
                mSubmit.setEnabled(true);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onAddReceiverClick() {
        // Opens the chooser with the current participants as JSON so they appear preselected, up
        // to 999; the result returns as request 27.
        Intent intent = new Intent(mContext, CommonReceiverActivity.class);
        intent.putExtra("max", 999);
        intent.putExtra("userList", JsonUtil.toJsonString(mReceiverList));
        intent.putExtra("type", "4");
        startActivityForResult(intent, 27);
    }

    @Override
    public void onUploadDataChanged() {
        // Re-applies the nine-attachment limit whenever the attachment list changes.
        updateAddAttachStatus();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isFromMeetingRoom){ // true=从会议室进入；false=正常流程；
            return;
        }
        // Switching between room and address discards both the typed address and the chosen room,
        // so only the visible option can be sent.
        et_address.setText("");
        meetingRoomId = "";
        et_choose.setMessage("点击选择（必填）");
        // Checked shows the room chooser and unchecked shows the address input, matching the rule
        // that submitMeeting applies.
        if(isChecked) {
            et_ll.setVisibility(View.GONE);
            et_choose.setVisibility(View.VISIBLE);
        } else {
            et_ll.setVisibility(View.VISIBLE);
            et_choose.setVisibility(View.GONE);
        }
    }

    /**
     * 时间比较，误差控制在10秒
     * @param t1
     * @param t2
     * @return
     */
    private int compareTime(Calendar t1, Calendar t2) {
        // Times within ten seconds of each other count as equal and return 0; otherwise the sign
        // of Calendar.compareTo is returned. For example, t1 five seconds before t2 gives 0, while
        // a minute before gives a negative value.
        final long diff = Math.abs(t1.getTimeInMillis() - t2.getTimeInMillis());
        if(diff <= 1000 * 10) { // 误差控制在10秒
            return 0;
        }
        return t1.compareTo(t2);
    }
}
