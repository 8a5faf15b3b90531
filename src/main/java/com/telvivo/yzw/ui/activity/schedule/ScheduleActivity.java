/*
 * Shows a leader's schedule on a month calendar with a list of that leader's entries for the
 * selected day, and lets the user switch leaders and save frequent contacts. On start it asks the
 * server for the signed-in user's own leader record. That reply sets mCurrentLeader and triggers a
 * month request. The month reply marks the days that have entries and, if the selected day is
 * among them, triggers a day request that fills the list. All replies come back as Handler
 * messages whose what-codes 16, 17, 18 and 19 pick the handler. Month and day requests do nothing
 * until mCurrentLeader is set.
 */
package com.telvivo.yzw.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.bean.CommonReceiveUserInfo;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.bean.ScheduleEntity;
import com.telvivo.yzw.bean.ScheduleUserInfoEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.schedule.event.ScheduleAddEvent;
import com.telvivo.yzw.ui.activity.schedule.event.ScheduleDeleteEvent;
import com.telvivo.yzw.ui.activity.schedule.event.ScheduleModifyEvent;
import com.telvivo.yzw.ui.activity.schedule.view.ScheduleChooseContactView;
import com.telvivo.yzw.ui.activity.schedule.view.ScheduleMenuPopupWindow;
import com.telvivo.yzw.ui.adapter.ScheduleAdapter;
import com.telvivo.yzw.ui.widget.CommonTipsPopupWindow;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 领导日程
 */
public class ScheduleActivity extends AppCommonActivity implements View.OnClickListener, CalendarView.OnMonthChangeListener, AdapterView.OnItemClickListener, Handler.Callback, ScheduleChooseContactView.OnContactSelectedListener, CalendarView.OnCalendarSelectListener {

    //领导变更选择
    private static final int ADD_GROUP_USER = 102;


    private CalendarLayout mCalendarLayout;
    private CalendarView mCalendarView;
    private TextView mViewDate;
    private TextView mViewToday;

    /**
     * Captured once when the activity is created; isToday compares against this instance, so
     * "today" stays the creation day for as long as the activity lives.
     */
    private Calendar mTodayCalendar = Calendar.getInstance();
    /**
     * Callback handler created on the thread that runs initAppView; every HttpUtil request passes
     * it together with a what-code, and replies arrive in handleMessage.
     */
    private Handler mHttpHandler;
    private ScheduleAdapter mAdapter;
    /**
     * The same list instance is handed to mAdapter, so it is always cleared and refilled in place
     * and then followed by notifyDataSetChanged, never replaced.
     */
    private List<ScheduleEntity> mData;
    private NoScrollListView mListView;
    /**
     * Date strings from the month reply, compared by exact string equality against formatted
     * selected days. It is null before the first month reply and after every leader or schedule
     * reset.
     */
    private List<String> mMonthData;

    //底部重要领导
    private View mViewBottomArea; //默认隐藏
    private CircleImageView mViewCurrentIcon;
    private TextView mViewCurrentName;
    private TextView mViewCurrentDept;

    private View mMainView;
    /**
     * Stays null until the leader reply or the leader picker sets it; getMonthSchedule and
     * getDayScheduleData return early while it is null.
     */
    private ScheduleUserInfoEntity mCurrentLeader;  //保存当前的领导
    private ScheduleMenuPopupWindow mMenuView;
    private ScheduleChooseContactView mScheduleChooseContactView;
    /**
     * Filled by saveContacts and read later by saveRecenterGroupList once the what-19 reply
     * succeeds, so it carries the list across the two requests.
     */
    private List<CommonReceiveUserInfo> mContacts; //常用人列表

    /**
     * Last date passed to onCalendarSelect, kept so that a repeated callback for the same date
     * does no work.
     */
    private com.haibin.calendarview.Calendar mCurrentDayCalendar; //当前选中日期
    private CommonTipsPopupWindow mCommonTipsPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_layout;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        // Registration here is paired with the unregister call in onDestroy; the three @Subscribe
        // handlers run only while the activity is registered.
        EventBus.getDefault().register(this);
        isBackEnable = false;

        // Uses the Handler.Callback constructor, so handleMessage on this activity receives every
        // reply.
        mHttpHandler = new Handler(this);


        mMainView = findViewById(R.id.mainView);
        mViewDate = (TextView) findViewById(R.id.schedule_tv_date);
        mViewToday = (TextView) findViewById(R.id.schedule_tv_today);
        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mListView = (NoScrollListView) findViewById(R.id.listview);
        View emptyView = findViewById(R.id.emptyview);

        //标题部分 初始化
        findViewById(R.id.schedule_ll_title).setOnClickListener(this);

        //默认情况当前是今天时，隐藏右上角 “今”
        updateViewDateStatus(mCalendarView.getSelectedCalendar());
        // getSelectedCalendar may return null this early, and both update methods return without
        // changes in that case.
        updateViewTodayVisibility(mCalendarView.getSelectedCalendar());

        //添加按钮
        findViewById(R.id.schedule_iv_add).setOnClickListener(this);

        // The list view shows emptyView while the adapter has no rows, which is the state until a
        // day reply fills mData.
        mListView.setEmptyView(emptyView);
        mData = new ArrayList<>();
        mAdapter = new ScheduleAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();

        //底部重要领导
        mViewBottomArea = findViewById(R.id.rl_bottom_area);
        mViewBottomArea.setOnClickListener(this);
        // Kept hidden until updateUserDisplay has a leader to show.
        mViewBottomArea.setVisibility(View.GONE);
        mViewCurrentIcon = (CircleImageView) findViewById(R.id.civ_icon);
        mViewCurrentName = (TextView) findViewById(R.id.tv_name);
        mViewCurrentDept = (TextView) findViewById(R.id.tv_dept_name);

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);

        //加载默认的领导信息
        getCurrentUserInfo(YzwApplication.getInstance().getUserId_2());

        // Posting runs showGuide from the main view's message queue after initAppView returns;
        // showAtLocation needs mMainView to be attached to a window first.
        mMainView.post(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        });
    }


    /**
     * 显示引导图
     */
    private void showGuide() {
        // The flag is written only in onTipsFinish, so the guide appears again on later launches
        // until the user has gone through all five images.
        boolean isShow = DefaultPreference.getBoolean(mContext, "KEY_GUIDE_V_1_17_0_SCHEDULE", false);

        if (!isShow) {
            if (mCommonTipsPopupWindow == null) {
                mCommonTipsPopupWindow = new CommonTipsPopupWindow(mContext, new int[]{
                        R.mipmap.guide_1_17_0_1,
                        R.mipmap.guide_1_17_0_2,
                        R.mipmap.guide_1_17_0_3,
                        R.mipmap.guide_1_17_0_4,
                        R.mipmap.guide_1_17_0_5
                });
                // Clearing the field on finish means any later call would build a new popup,
                // although the saved flag stops that from happening.
                mCommonTipsPopupWindow.setOnTipsFinishListener(new CommonTipsPopupWindow.OnTipsFinishListener() {
                    @Override
                    public void onTipsFinish() {
                        DefaultPreference.putBoolean(mContext, "KEY_GUIDE_V_1_17_0_SCHEDULE", true);
                        mCommonTipsPopupWindow = null;
                    }
                });
            }
            // Stops a second call from showing the same popup twice.
            if (!mCommonTipsPopupWindow.isShowing()) {
                mCommonTipsPopupWindow.showAtLocation(mMainView, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * Fetches one user's leader record; the reply comes back as what 18 and goes to
     * updateBottomViewByData, which replaces the current leader.
     */
    private void getCurrentUserInfo(String userId) {

        Map<String, Object> args = new HashMap<>();
        args.put("userId", userId);

        String methodCode = "Yzw070";
        HttpUtil.request(mContext, methodCode, args, mHttpHandler, 18, SysCode.REQUEST_POST, true, "加载中...");
    }


    //更新领导用户显示
    private void updateUserDisplay() {
        // The bottom bar stays hidden until a leader exists, because this method is the only place
        // that makes it visible.
        if (mCurrentLeader == null) {
            return;
        }

        mViewBottomArea.setVisibility(View.VISIBLE);
        ImageDisplay.displayImage(mContext, mViewCurrentIcon, CommUtils.formatImageUrl(mCurrentLeader.getUserImg()), R.mipmap.default_head);
        // When the leader is the signed-in user, "我" (me) is substituted for the name in the
        // formatted label.
        if (mCurrentLeader.getUserId().equals(YzwApplication.getInstance().getUserId_2())) {
            mViewCurrentName.setText(Html.fromHtml(String.format(mContext.getString(R.string.schedule_label_current_leader), "我")));
        } else {
            mViewCurrentName.setText(Html.fromHtml(String.format(mContext.getString(R.string.schedule_label_current_leader), mCurrentLeader.getName())));
        }

        mViewCurrentDept.setText(mCurrentLeader.getDwNames());
    }

    /**
     * 获取老板的日程，默认加载当前老板当前月的
     */
    private void getLeaderSchedule() {
        // Loads only the month that contains the selected date. The day list is then loaded as a
        // follow-up from updateMonthViewByData.
        if (mCalendarView.getSelectedCalendar() == null) {
            return;
        }
        getMonthSchedule(mCalendarView.getSelectedCalendar().getYear(), mCalendarView.getSelectedCalendar().getMonth());
    }

    /**
     * 通过自己构造的calendar,判断登陆人的当前日期是否是今天
     *
     * @param calendar
     * @return
     */
    private boolean isToday(com.haibin.calendarview.Calendar calendar) {
        // The library Calendar month is 1-based and java.util.Calendar.MONTH is 0-based, so March
        // is 3 on the left side and 2 on the right, which is why the month is reduced by one
        // before comparing.
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        int currentYear = mTodayCalendar.get(Calendar.YEAR);
        int currentMonth = mTodayCalendar.get(Calendar.MONTH);
        int currentDay = mTodayCalendar.get(Calendar.DAY_OF_MONTH);
        return year == currentYear && (month - 1) == currentMonth && day == currentDay;
    }

    /**
     * 通过用户点击日历时，更新顶部TableTitle的显示
     *
     * @param calendar
     */
    private void updateViewDateStatus(com.haibin.calendarview.Calendar calendar) {
        if (calendar == null) {
            return;
        }
        // Only year and month are shown in the title; the day is not part of it.
        mViewDate.setText(String.format(mContext.getString(R.string.schedule_label_year_month), calendar.getYear(), calendar.getMonth()));
    }

    /**
     * 通过用户点击日历时，更新顶部 “今“ Button的显示
     *
     * @param calendar
     */
    private void updateViewTodayVisibility(com.haibin.calendarview.Calendar calendar) {
        if (calendar == null) {
            return;
        }
        // The today button is hidden exactly when the selected date matches mTodayCalendar.
        if (isToday(calendar)) {
            mViewToday.setVisibility(View.GONE);
        } else {
            mViewToday.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取月份日程,月份变化时加载
     *
     * @param year
     * @param month
     */
    private void getMonthSchedule(int year, int month) {

        // Without a leader there is no leaderId to send, so month changes made before the leader
        // reply are dropped and never retried.
        if (mCurrentLeader == null) { //如果当前老板是空的
            return;
        }
        // Year and month joined by a dash in the yyyy-MM form that the server expects for the
        // month request.
        String dateTime = String.format("%s-%s", TimeUtil.formatTimeIntToString(year), TimeUtil.formatTimeIntToString(month));
        Map<String, Object> args = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("yearMonth", dateTime); //yyyy-MM
        object.put("leaderId", mCurrentLeader.getUserId());
        args.put("args", object.toJSONString());

        // Reply arrives as what 16 and goes to updateMonthViewByData.
        HttpUtil.request(mContext, "Yzw1140", args, mHttpHandler, 16, SysCode.REQUEST_POST, false, "加载中...");
    }

    /**
     * 获取指定日期的日程列表
     *
     * @param calendar
     */
    private void getDayScheduleData(com.haibin.calendarview.Calendar calendar) {
        if (mCurrentLeader == null || calendar == null) {
            return;
        }

        // Built with the same formatting as judgeDayHaveSchedule, so the date sent matches the
        // strings stored in mMonthData.
        String dateTime = String.format("%s-%s-%s", TimeUtil.formatTimeIntToString(calendar.getYear()), TimeUtil.formatTimeIntToString(calendar.getMonth()), TimeUtil.formatTimeIntToString(calendar.getDay()));
        Map<String, Object> args = new HashMap<>();
        JSONObject object = new JSONObject();
        // The key is still named yearMonth even though the value here is a full day.
        object.put("yearMonth", dateTime); //yyyy-MM-dd
        object.put("leaderId", mCurrentLeader.getUserId());
        args.put("args", object.toJSONString());

        // Reply arrives as what 17 and goes to updateDayViewByData.
        HttpUtil.request(mContext, "Yzw1141", args, mHttpHandler, 17, SysCode.REQUEST_POST, false, "加载中...");
    }

    /**
     * 显示菜单
     */
    private void showMenu() {
        // Created lazily on the first tap and then reused for every later show.
        if (mMenuView == null) {
            mMenuView = new ScheduleMenuPopupWindow(mContext, new MenuClickListener());
        }
        mMenuView.showAtLocation(mMainView, Gravity.TOP, 0, 0);
    }

    /**
     * Handles taps inside the popup menu; each branch dismisses the menu before it starts the next
     * screen.
     */
    private class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menu_add_schedule: //创建日程
                {
                    mMenuView.dismiss();
                    Intent intent = new Intent(mContext, ScheduleEditActivity.class);
                    AppUtils.startActivity(mContext, intent);
                }
                break;
                case R.id.menu_config_secretary: //秘书配置
                {
                    mMenuView.dismiss();
                    Intent intent = new Intent(mContext, ScheduleConfigActivity.class);
                    AppUtils.startActivity(mContext, intent);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title, the add button and the bottom leader bar, told apart by
        // view id.
        if (v.getId() == R.id.schedule_ll_title) {
            // A null selection would fail inside isToday, which reads fields from the calendar
            // without checking it.
            if (isToday(mCalendarView.getSelectedCalendar())) { //如果当前是今天，左上角的就是返回
                onBackPressed();
            } else {
                // After scrolling back to today, the day request is sent without checking
                // mMonthData. updateDayViewByData still clears the list if today has no entry in
                // the month data.
                mCalendarView.scrollToCurrent();
                com.haibin.calendarview.Calendar selectedCalendar = mCalendarView.getSelectedCalendar();
                if (selectedCalendar == null) {
                    return;
                }
                getDayScheduleData(selectedCalendar);
            }
        } else if (v.getId() == R.id.schedule_iv_add) {
            showMenu();
        } else if (v.getId() == R.id.rl_bottom_area) { //底部领导的显示栏
            // Opens the picker; its result comes back through onContactSelected.
            showChooseContact();
        }
    }

    /**
     * 选择联系人
     */
    private void showChooseContact() {
        if (mScheduleChooseContactView == null) {
            mScheduleChooseContactView = ScheduleChooseContactView.newInstance(this, mCurrentLeader);
            mScheduleChooseContactView.setOnContactSelectedListener(this);
        }
        // Skips the show while the dialog is already visible, so a second tap does not add it
        // twice.
        if (!mScheduleChooseContactView.isVisible()) {
            mScheduleChooseContactView.setSelectedScheduleUserInfoEntity(mCurrentLeader);
            mScheduleChooseContactView.show(getSupportFragmentManager(), "contactChoose");
        }
    }

    @Override
    public void onMonthChange(int year, int month) { //月份改变，获取
        // The calendar reports a 1-based month, which matches what getMonthSchedule formats.
        getMonthSchedule(year, month);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mData directly, which is the same list the adapter shows.
        ScheduleEntity scheduleEntity = mData.get(position);
        if (scheduleEntity == null) {
            return;
        }
        Intent intent = new Intent(mContext, ScheduleDetailActivity.class);
        intent.putExtra("id", scheduleEntity.getId());
        AppUtils.startActivity(mContext, intent);
    }

    /**
     * Nothing is done when a date outside the calendar's range is picked.
     */
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every request made here puts a SoapResult in msg.obj, and the handlers each return early
        // on null.
        SoapResult soapResult = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16: //获取日程
                updateMonthViewByData(soapResult);
                return true;
            case 17: //获取天级别日程
                updateDayViewByData(soapResult);
                return true;
            case 18: //获取指定领导
                updateBottomViewByData(soapResult);
                return true;
            case 19: //保存常用联系人
                updateContactsData(soapResult);
                return true;
        }
        // Returning false lets the Handler fall through to its own handleMessage for other codes,
        // including the 34 sent by saveRecenterGroupList.
        return false;
    }

    //更新指定领导
    private void updateBottomViewByData(SoapResult result) {
        if (result == null) {
            return;
        }
        //数据处理
        if (!result.getResultCode().equals("0000")) {
            AlertUtil.showToast(mContext, result.getResultMsg());
        } else { //加载正常
            // On success the new leader replaces the old one and all data from the previous leader
            // is thrown away before the new month is loaded.
            mCurrentLeader = JsonUtil.parseObject(result.getResult(), ScheduleUserInfoEntity.class);
            // Order matters here. Marks and list are cleared first, and the calendar then scrolls
            // to today so that getLeaderSchedule reads today's month from the selection.
            mMonthData = null;
            updateMonthScheduleList(); //清空月列表
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mCalendarView.scrollToCurrent();

            updateUserDisplay();
            // Starts the chain of month request, month reply and optional day request for the new
            // leader.
            getLeaderSchedule();
        }
    }

    //更新月视图
    private void updateMonthViewByData(SoapResult result) {
        if (result == null) {
            return;
        }
        //数据处理
        if (!result.getResultCode().equals("0000")) {
            AlertUtil.showToast(mContext, result.getResultMsg());
        } else { //加载正常
            // Reads the list field of the result as an array of date strings. If the field is
            // missing, the empty default is passed to parseArray.
            mMonthData = JsonUtil.parseArray(JSONUtils.getString(result.getResult(), "list", ""), String.class);
            updateMonthScheduleList();

            //如果选中的日期有日程，则更新日期显示并加载当天日程
            com.haibin.calendarview.Calendar selectedCalendar = mCalendarView.getSelectedCalendar();
            // The day list is loaded automatically only when the selected date is one of the
            // returned dates. Otherwise mData keeps whatever it held before.
            if (mMonthData != null && !mMonthData.isEmpty() && selectedCalendar != null) {
                int year = selectedCalendar.getYear();
                int month = selectedCalendar.getMonth();
                int day = selectedCalendar.getDay();
                String formatSelectedDay = String.format("%s-%s-%s", TimeUtil.formatTimeIntToString(year), TimeUtil.formatTimeIntToString(month), TimeUtil.formatTimeIntToString(day));
                // Exact string match: for a selected date of year 2020, month 3 and day 5, the
                // formatted string must equal an entry in the list character for character.
                for (String monthScheduleDay : mMonthData) {
                    if (monthScheduleDay.equals(formatSelectedDay)) {
                        updateViewDateStatus(selectedCalendar);
                        updateViewTodayVisibility(selectedCalendar);
                        getDayScheduleData(selectedCalendar);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新月日程列表,有日程的时间需要显示一个brownSmall的Dot
     */
    private void updateMonthScheduleList() {
        // An empty map is still passed on when there is no month data, which clears every existing
        // mark, so resets rely on it.
        Map<String, com.haibin.calendarview.Calendar> calendarMap = new HashMap<>();
        if (mMonthData == null || mMonthData.isEmpty()) {

        } else {
            for (String oneDay : mMonthData) {
                com.haibin.calendarview.Calendar calendar = dateToCalendar(oneDay);
                if (calendar != null) {
                    // Keyed by the library calendar's string form; a repeated date string replaces
                    // the earlier entry instead of adding a second one.
                    calendarMap.put(calendar.toString(), calendar);
                }
            }
        }
        mCalendarView.setSchemeDate(calendarMap);
    }

    private com.haibin.calendarview.Calendar dateToCalendar(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // Parsing uses the default locale. A string that cannot be parsed is skipped by
            // returning null, which updateMonthScheduleList ignores.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(simpleDateFormat.parse(date));

            com.haibin.calendarview.Calendar u_calendar = new com.haibin.calendarview.Calendar();
            u_calendar.setYear(calendar.get(Calendar.YEAR));
            // java.util.Calendar.MONTH is 0-based, so a January date gives 0 and is stored as
            // month 1 in the library calendar.
            u_calendar.setMonth(calendar.get(Calendar.MONTH) + 1);
            u_calendar.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            // The original date string is kept as the scheme text for the marked day.
            u_calendar.setScheme(date);
            return u_calendar;
        } catch (ParseException e) {

        }
        // Reached only when parsing throws; the caller treats null as a date with no mark.
        return null;
    }

    private void updateDayViewByData(SoapResult result) {
        if (result == null) {
            return;
        }
        //数据处理
        if (!result.getResultCode().equals("0000")) {
            AlertUtil.showToast(mContext, result.getResultMsg());
        } else { //加载正常
            // The selection is checked again when the reply arrives. If the selected day is no
            // longer in mMonthData, for example after a reset set it to null, the reply is ignored
            // and the list is emptied.
            com.haibin.calendarview.Calendar selectedCalendar = mCalendarView.getSelectedCalendar();
            boolean isDayHaveSchedule = judgeDayHaveSchedule(selectedCalendar);
            if (!isDayHaveSchedule) { //这一天没有日程
                if (!mData.isEmpty()) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                return;
            }

            // An empty or unparseable list still clears mData, so the empty view is shown.
            List<ScheduleEntity> scheduleList = JsonUtil.parseArray(JSONUtils.getString(result.getResult(), "list", ""), ScheduleEntity.class);
            mData.clear();
            if (scheduleList != null && !scheduleList.isEmpty()) {
                mData.addAll(scheduleList);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断这一天是否有日程
     *
     * @param calendar
     * @return
     */
    private boolean judgeDayHaveSchedule(com.haibin.calendarview.Calendar calendar) {
        // Null or empty month data counts as no schedule, so every day is treated as empty until a
        // month reply arrives.
        if (mMonthData == null || mMonthData.isEmpty() || calendar == null) {
            return false;
        }
        // Formatted the same way as in updateMonthViewByData and getDayScheduleData, which keeps
        // the three comparisons consistent.
        String formatSelectedDay = String.format("%s-%s-%s", TimeUtil.formatTimeIntToString(calendar.getYear()), TimeUtil.formatTimeIntToString(calendar.getMonth()), TimeUtil.formatTimeIntToString(calendar.getDay()));
        for (String day : mMonthData) {
            if (day.equals(formatSelectedDay)) {
                return true;
            }
        }
        return false;
    }

    //更新常用联系人
    private void updateContactsData(SoapResult result) {
        if (result == null) {
            return;
        }
        // Only a successful contact save leads on to the second request, which syncs the group.
        if (!result.getResultCode().equals("0000")) {
            AlertUtil.showToast(mContext, result.getResultMsg());
        } else {
            //同步到服务端
            saveRecenterGroupList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return here, before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Contact picker result: the current user and entries without a userId are removed,
            // then the rest is saved.
            case 27: { //通用选人回调
                String value = data.getStringExtra("value");
                List<CommonReceiveUserInfo> contacts = parseReceiveUserArray(value);
                saveContacts(contacts);
            }
            break;

            // Leader picker result: this applies the same reset as updateBottomViewByData, but the
            // leader comes from the picker's JSON instead of a server reply.
            case ADD_GROUP_USER: { //选择领导
                String value = data.getStringExtra("value");
                List<ScheduleUserInfoEntity> optContact = parseJsonArray(value);
                if (optContact == null || optContact.isEmpty()) {
                    return;
                }

                // Only the first picked user becomes the leader; any further entries are ignored.
                mCurrentLeader = optContact.get(0);
                mMonthData = null;
                updateMonthScheduleList(); //清空月列表
                mData.clear();
                mAdapter.notifyDataSetChanged();
                mCalendarView.scrollToCurrent();
                updateUserDisplay();
                getLeaderSchedule();
            }
            break;
        }
    }

    private List<ScheduleUserInfoEntity> parseJsonArray(String json) {
        // Null is returned when the JSON cannot be parsed as an array, and an empty list when the
        // array is empty. The caller returns early in both cases.
        JSONArray jsonArray = JsonUtil.parseArray(json);
        if (jsonArray == null) {
            return null;
        }

        List<ScheduleUserInfoEntity> user = new ArrayList<>();
        if (jsonArray.isEmpty()) {
            return user;
        }

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);

            ScheduleUserInfoEntity entity = new ScheduleUserInfoEntity();
            // departmentId fills both department fields and deptName fills the names field, which
            // updateUserDisplay later shows under the name.
            entity.setDeptId(object.getString("departmentId"));
            entity.setDeptIds(object.getString("departmentId"));
            entity.setDeptNames(object.getString("deptName"));
            entity.setUserId(object.getString("userId"));
            entity.setUserImg(object.getString("userImg"));
            entity.setName(object.getString("userName"));

            user.add(entity);
        }
        return user;
    }

    /**
     * 解析回调结果
     *
     * @param json
     * @return
     */
    private List<CommonReceiveUserInfo> parseReceiveUserArray(String json) {
        JSONArray userArray = JsonUtil.parseArray(json);
        if (userArray == null) {
            return null;
        }

        List<CommonReceiveUserInfo> user = new ArrayList<>();
        if (userArray.isEmpty()) {
            return user;
        }

        for (int i = 0; i < userArray.size(); i++) {
            JSONObject userObject = userArray.getJSONObject(i);
            String userId = userObject.getString("userId");
            // Entries whose userId is empty, or equal to the signed-in user's id, are left out. If
            // every entry is dropped, saveContacts receives an empty list and shows its error
            // toast.
            if (TextUtils.isEmpty(userId) || userId.equals(YzwApplication.getInstance().getUserId_2())) { //如果是自己，就不插入了
                continue;
            }

            CommonReceiveUserInfo one = new CommonReceiveUserInfo();
            one.setDeptId(userObject.getString("departmentId"));
            one.setDeptName(userObject.getString("deptName"));
            one.setUserName(userObject.getString("userName"));
            one.setUserId(userId);
            user.add(one);
        }

        return user;
    }

    /**
     * 将解析到的常用联系人通知到服务端
     *
     * @param contact 联系人列表
     */
    private void saveContacts(List<CommonReceiveUserInfo> contact) {
        // Null or empty input stops here with a toast, so mContacts is never set to an empty list.
        if (contact == null || contact.isEmpty()) {
            AlertUtil.showToast(mContext, "常用联系人不可为空");
            return;
        }

        // Stored before sending so that saveRecenterGroupList can reuse the same list after the
        // what-19 reply.
        mContacts = contact;
        Map<String, Object> args = new HashMap<>();
        args.put("userList", mContacts);
        HttpUtil.requestWithArgs(mContext, "Yzw2005", args, mHttpHandler, 19, SysCode.REQUEST_POST, true, "保存中...");
    }

    /**
     * 同步常用联系人分组到服务端 Yzw1530
     */
    private void saveRecenterGroupList() {
        // This guards against being called without a prior successful saveContacts.
        if (mContacts == null || mContacts.isEmpty()) {
            return;
        }

        Map<String, Object> args = new HashMap<>();
        // The list is sent with type set to the fixed value "10".
        args.put("type", "10");
        args.put("list", mContacts);
        // Unlike the other requests, this one passes no loading flag or text.
        HttpUtil.requestWithArgs(mContext, "Yzw1530", args, mHttpHandler, 34, SysCode.REQUEST_POST);
    }

    //***********************Event 事件处理*******************************************************

    //新增日程
    @Subscribe
    public void onEvent(ScheduleAddEvent event) {
        // Refetches only the month marks and lets the month reply reload the selected day. The
        // current list is not cleared first.
        getLeaderSchedule();
    }

    //修改日程: mMonthData置为空 --> mData清空 --> 刷新mAdapter --> 回到今天 --> 重新加载领导的日程
    @Subscribe
    public void onEvent(ScheduleModifyEvent event) {
        // Same reset sequence as after a leader change, keeping the current leader.
        mMonthData = null;
        updateMonthScheduleList(); //清空月列表
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mCalendarView.scrollToCurrent();
        getLeaderSchedule();
    }

    //删除日程
    @Subscribe
    public void onEvent(ScheduleDeleteEvent event) {
        mMonthData = null;
        updateMonthScheduleList(); //清空月列表
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mCalendarView.scrollToCurrent();
        getLeaderSchedule();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //**************************ContactView 事件处理****************************************************

    @Override
    public void onContactSelected(GroupUserInfo selectedContact) {
        // Only the chosen user's id is used; the full leader record is fetched again and applied
        // in updateBottomViewByData.
        if (selectedContact == null) {
            return;
        }
        getCurrentUserInfo(selectedContact.getUserId());
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Relies on the library Calendar's equals to spot a repeated callback for the date that is
        // already selected.
        if (mCurrentDayCalendar != null && mCurrentDayCalendar.equals(calendar)) { //如果是同一个Calendar,是不需要重复设置的
            return;
        }
        mCurrentDayCalendar = calendar;

        //更新日期的显示
        updateViewDateStatus(calendar);
        updateViewTodayVisibility(calendar);

        // Days not listed in mMonthData skip the network request. The list is cleared only when it
        // has rows, which avoids a needless adapter refresh.
        boolean isDayHaveSchedule = judgeDayHaveSchedule(calendar);
        if (!isDayHaveSchedule) { //这一天没有日程
            if (!mData.isEmpty()) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        getDayScheduleData(calendar);
    }
}
