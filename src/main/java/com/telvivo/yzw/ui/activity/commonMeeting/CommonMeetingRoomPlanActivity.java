/*
 * Shows one meeting room's time-slot grid for a chosen day and lets the user pick a free span to
 * book. The calendar, a week strip and a month panel all pick the day, and each change ends in
 * initTime. initTime rebuilds the row list from an asset file, clears the cards laid over the grid
 * and asks the server for that day's bookings through setChooseDate and getMeetingRoomList. Booked
 * spans turn their rows to type 0 and get a detail card. Taps on a row's start and end areas move
 * rows through types 1, 2, 3 and 5, then place a choice card that sets the chosen start and end
 * times, which the confirm button sends to the edit screen.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingMonthBean;
import com.telvivo.yzw.bean.meetroom.MeetingRoomPlanBean;
import com.telvivo.yzw.bean.meetroom.MeetingTimeLineBean;
import com.telvivo.yzw.bean.meetroom.MeetingWeekBean;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.adapter.meetingroom.MeetingMonthAdapter;
import com.telvivo.yzw.ui.adapter.meetingroom.MeetingWeekAdapter;
import com.telvivo.yzw.ui.widget.meetingroom.MeetingChooseCardView;
import com.telvivo.yzw.ui.widget.meetingroom.MeetingDetailCardView;
import com.telvivo.yzw.ui.widget.meetingroom.MeetingDetailSimpleCardView;
import com.telvivo.yzw.ui.widget.meetingroom.TimeLineItemView;
import com.telvivo.yzw.ui.widget.meetingroom.TimeLineView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.DateUtils;
import com.telvivo.yzw.utils.DeviceUtil;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the calendar's select and month-change listener, the refresh layout's
 * listener and the confirm button's click listener; the grid is loaded for the calendar's selected
 * day.
 */
public class CommonMeetingRoomPlanActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener, OnRefreshListener, View.OnClickListener {

    private CalendarView mCalendarView;

    /**
     * Month chips for the panel; replaced as a whole in init, after which onMonthChange marks the
     * chips whose month matches the shown month.
     */
    private List<MeetingMonthBean> monthList = new ArrayList<>();
    /**
     * The seven days in the week strip; rebuilt from the calendar and replaced rather than edited,
     * so the adapter is handed the new list each time.
     */
    private List<MeetingWeekBean> weekList = new ArrayList<>();

    private TimeLineView timeLineView;
    private RelativeLayout contentRl;
    private RelativeLayout tipRl;

    private TextView cardTimeTv;
    private TextView cardTitleTv;
    private TextView cardPeopleTv;
    private TextView cardPhoneTv;
    private TextView cardMsgTv;
    private TextView cardCallTv;

    private ImageView cardCloseIv;

    private ImageView expand;
    private RecyclerView weekCyc, monthCyc;
    private RelativeLayout monthRl;

    /**
     * Chosen span as formatted by DateUtils.getTimeFromPlan; both are empty until an end tap runs
     * addCommonView, and initTime and the choice card's reset empty them again, so an empty start
     * means nothing is chosen.
     */
    private String chooseMeetingSTime;
    private String chooseMeetingETime;

    private TitleBar title_bar;
    private String title, meetingRoomId, meetingAddress;

    private MeetingMonthAdapter monthAdapter;
    private MeetingWeekAdapter weekAdapter;

    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout confirmRl;
    /**
     * Page counter; getMeetingRoomList sets it to 1 when a fresh load is asked for.
     */
    private int index;
    private final int pageSize = 10;
    /**
     * One entry per grid row, in display order, with each row 50 dp below the previous one in the
     * card-placing methods. mType holds the row's state: 0 for booked rows and rows compareTimeStr
     * rejects, 1 open, 4 for the last row, and 2, 3 or 5 during a selection, as traced in
     * initClicks.
     */
    private List<MeetingTimeLineBean> timeList = new ArrayList<>();
    /**
     * Time of the row last tapped, -1 before any tap; the end-tap branch overwrites these with the
     * end row's time.
     */
    private int startHour = -1;
    private int startMinute = -1;
    /**
     * Start time plus one 30-minute step, derived only when no later row became a candidate end
     * row.
     */
    private int endHour = -1;
    private int endMinute = -1;

    /**
     * Row of the current start tap; the end tap marks rows from here, so a start tap must come
     * first. -1 until then.
     */
    private int startIndex = -1;
    /**
     * User id of the booker shown on the open tip card, used as the chat target and cleared with
     * the card.
     */
    private String cardPeopleId;
    /**
     * Day the grid was last loaded for; onCalendarSelect compares the selection against it to skip
     * a duplicate reload.
     */
    private Calendar shownCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before initTime, which reads confirmRl, contentRl and the calendar's
        // selection, all looked up there; initClicks then wires the grid and card buttons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_meeting_room_plan);
        isBackEnable = false;
        init();
        initTime(true);
        initClicks();
    }

    private void init() {
        timeLineView = findViewById(R.id.timeLineView);
        contentRl = findViewById(R.id.contentRl);
        title_bar = findViewById(R.id.title_bar);
        tipRl = findViewById(R.id.tipRl);

        cardTimeTv = findViewById(R.id.cardTimeTv);
        cardTitleTv = findViewById(R.id.cardTitleTv);
        cardPeopleTv = findViewById(R.id.cardPeopleTv);
        cardPhoneTv = findViewById(R.id.cardPhoneTv);
        cardMsgTv = findViewById(R.id.cardMsgTv);
        cardCallTv = findViewById(R.id.cardCallTv);

        cardCloseIv = findViewById(R.id.cardCloseIv);
        confirmRl = findViewById(R.id.confirmRl);
        // The room id goes with each booking request and on to the detail and edit screens; the
        // address is only passed on to the edit screen.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        meetingRoomId = intent.getStringExtra("meetingRoomId");
        meetingAddress = intent.getStringExtra("meetingAddress");
        if (!TextUtils.isEmpty(title)) {
            title_bar.setTitle(title);
        }
        title_bar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(meetingRoomId)) {
                    Intent intent = new Intent(CommonMeetingRoomPlanActivity.this, CommonMeetingRoomDetailActivity.class);
                    intent.putExtra("meetingRoomId", meetingRoomId);
                    startActivity(intent);
                } else {
                    AlertUtil.showToast(CommonMeetingRoomPlanActivity.this, "会议id为空");
                }

            }
        });
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Without the refresh view, init returns here and the calendar, lists and buttons below
        // stay unset.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setOnRefreshListener(this);

        // Sets the shared calendar end limit from DateUtils.plusMonth(5); the values are taken
        // only when it returns exactly year, month and day, otherwise ConstantsConfig keeps what
        // it held.
        int[] plus = DateUtils.plusMonth(5);
        if (plus != null && plus.length == 3) {
            ConstantsConfig.ENDYEAR = plus[0];
            ConstantsConfig.ENDMONTH = plus[1];
            ConstantsConfig.ENDDAY = plus[2];
        }

        monthCyc = findViewById(R.id.mothCyc);
        weekCyc = findViewById(R.id.weekCyc);
        monthRl = findViewById(R.id.monthRl);
        // Six columns for month chips and seven for the days of a week; both adapters start on
        // empty lists and get real data through setNewData below.
        GridLayoutManager mothManager = new GridLayoutManager(this, 6);
        GridLayoutManager weekManager = new GridLayoutManager(this, 7);
        monthCyc.setLayoutManager(mothManager);
        weekCyc.setLayoutManager(weekManager);
        monthAdapter = new MeetingMonthAdapter(R.layout.adapter_meetingmonth, monthList);
        weekAdapter = new MeetingWeekAdapter(R.layout.adapter_meetingweek, weekList);
        monthCyc.setAdapter(monthAdapter);
        weekCyc.setAdapter(weekAdapter);
        mCalendarView = findViewById(R.id.calendarView);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        expand = findViewById(R.id.expand);

        mCalendarView.setOnlyCurrentMode();
        // The selectable range runs from today to the end limit above, so earlier days can't be
        // picked.
        mCalendarView.setRange(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay(), ConstantsConfig.ENDYEAR, ConstantsConfig.ENDMONTH, ConstantsConfig.ENDDAY);
        int yearStart = intent.getIntExtra("year", -1);
        int monthStart = intent.getIntExtra("month", -1);
        int dayStart = intent.getIntExtra("day", -1);
        // A start day from the intent is used only when all three extras are present; any missing
        // one falls back to today.
        if (yearStart != -1 && monthStart != -1 && dayStart != -1) {
            mCalendarView.scrollToCalendar(yearStart, monthStart, dayStart);
        } else {
            mCalendarView.scrollToCurrent();
        }

        //月份处理
        monthList = DateUtils.getMonthBetween(new Date(), new Date(mCalendarView.getMaxRangeCalendar().getTimeInMillis()));
        // Month chips span today to the calendar's maximum day; the first chip, the current month,
        // starts selected.
        if (monthList != null && monthList.size() > 0) {
            monthList.get(0).setSelected(true);
            monthAdapter.setNewData(monthList);
        }
        weekList = DateUtils.getCurSevenDays(mCalendarView);
        // Marks the strip day whose day of month matches the selected one; only the day number is
        // compared, as a string, so a selected 7 matches a bean day "7".
        if (weekList != null && weekList.size() > 0) {
            for (MeetingWeekBean bean : weekList) {
                bean.setSelected(false);
                if (bean.getDay().equals(mCalendarView.getSelectedCalendar().getDay() + "")) {
                    bean.setSelected(true);
                }
            }
            weekAdapter.setNewData(weekList);
        }
        // Toggles the month panel open or closed.
        findViewById(R.id.expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthRl.getVisibility() == View.VISIBLE) {
                    monthRl.setVisibility(View.GONE);
                } else {
                    monthRl.setVisibility(View.VISIBLE);
                }
            }
        });
        // Jumps to today and reloads the grid; the week strip is rebuilt only if the panel was
        // open, and the panel is closed before the reload.
        findViewById(R.id.todayTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
                if (monthRl.getVisibility() == View.VISIBLE) {
                    weekList = DateUtils.getCurSevenDays(mCalendarView);
                    if (weekList != null && weekList.size() > 0) {
                        for (MeetingWeekBean bean : weekList) {
                            bean.setSelected(false);
                            if (bean.getDay().equals(mCalendarView.getSelectedCalendar().getDay() + "")) {
                                bean.setSelected(true);
                            }
                        }
                        weekAdapter.setNewData(weekList);
                    }
                }
                if (monthRl.getVisibility() == View.VISIBLE) {
                    monthRl.setVisibility(View.GONE);
                }
                initTime(true);
            }
        });
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first closes the month panel and finishes only when it is already closed.
                if (monthRl.getVisibility() == View.VISIBLE) {
                    monthRl.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.otherRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap outside the panel closes it.
                if (monthRl.getVisibility() == View.VISIBLE) {
                    monthRl.setVisibility(View.GONE);
                }
            }
        });

        monthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Chip 0 is the current month; day 1 of it would fall before the range's start at
                // today, so it scrolls to today instead. Later chips scroll to day 1 of their
                // month.
                if (position == 0) {
                    mCalendarView.scrollToCurrent();
                } else {
                    MeetingMonthBean item = (MeetingMonthBean) monthAdapter.getItem(position);
                    int year = Integer.parseInt(item.getYear());
                    int month = Integer.parseInt(item.getMonth());
                    mCalendarView.scrollToCalendar(year, month, 1);
                }

            }
        });


        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every day's mark before marking the tapped one so a single day stays
                // selected, then scrolls the calendar there and reloads the grid.
                for (MeetingWeekBean bean : weekList) {
                    bean.setSelected(false);
                }
                MeetingWeekBean item = (MeetingWeekBean) weekAdapter.getItem(position);
                item.setSelected(true);
                int year = Integer.parseInt(item.getYear());
                int month = Integer.parseInt(item.getMonth());
                int day = Integer.parseInt(item.getDay());
                if (mCalendarView != null) {
                    mCalendarView.scrollToCalendar(year, month, day);
                }
                weekAdapter.notifyDataSetChanged();
                initTime(true);
            }
        });


    }

    /**
     * Resets the grid for the selected day and starts loading its bookings; the chosen span and
     * confirm button are cleared first so a reload never keeps an old selection.
     */
    private void initTime(boolean isShowDialog) {
        chooseMeetingSTime = "";
        chooseMeetingETime = "";
        confirmRl.setEnabled(false);
        confirmRl.setVisibility(View.GONE);
        Log.e("viewzz", contentRl.getChildCount() + "");
        // Keeps the first child and drops every card laid over the grid by earlier loads; new
        // booking cards are added when the request returns.
        if (contentRl.getChildCount() > 1) {
            contentRl.removeViews(1, contentRl.getChildCount() - 1);
        }
        timeList.clear();
        // Records the day being loaded for onCalendarSelect's duplicate check.
        shownCalendar = mCalendarView.getSelectedCalendar();
        int year = mCalendarView.getSelectedCalendar().getYear();
        int month = mCalendarView.getSelectedCalendar().getMonth();
        int day = mCalendarView.getSelectedCalendar().getDay();
        // Row times come from an asset file; the booking request is made only when the file yields
        // a list.
        String time_str = FileUtil.readContentFromAssetsFile(this, "time_list/time.txt");
        if (!TextUtils.isEmpty(time_str)) {
            timeList = (JSON.parseArray(time_str, MeetingTimeLineBean.class));
            if (timeList != null) {
                for (int i = 0; i < timeList.size(); i++) {
                    // Every row but the last gets 1 or 0 from DateUtils.compareTimeStr for the day
                    // and row time. The last row gets 4; its time still closes spans ending on the
                    // row before it, in addCommonView and in the booking match.
                    if (i != timeList.size() - 1) {
                        boolean compareTimeStr = DateUtils.compareTimeStr(year, month, day, timeList.get(i).getHour(), timeList.get(i).getMinute());
                        timeList.get(i).setmType(compareTimeStr ? 1 : 0);
                    } else {
                        timeList.get(i).setmType(4);
                    }
                }
                // isEmpty true asks for a fresh load; isShowDialog comes from the caller and is
                // false only for pull-to-refresh.
                this.setChooseDate(true, isShowDialog);
            }
        }
    }

    private void initClicks() {
        // Grid taps arrive as the row index and the tapped area; a start tap followed by an end
        // tap builds a span.
        timeLineView.setClick(new TimeLineItemView.ChildClick() {
            @Override
            public void onChildClick(int index, int resId) {
                switch (resId) {
                    case R.id.startRl:
                        // Tapping the selected start again undoes it: rows marked 2 or 5 go back
                        // to 1 and the confirm button hides.
                        if (timeList.get(index).isSelected()) {
                            timeList.get(index).setSelected(false);
                            for (int i = 0; i < timeList.size(); i++) {
                                if (timeList.get(i).getmType() == 2 || timeList.get(i).getmType() == 5) {
                                    timeList.get(i).setmType(1);
                                }
                            }
                            timeLineView.setDatas(timeList);
                            confirmRl.setEnabled(false);
                            confirmRl.setVisibility(View.GONE);
                        } else {

                            // New start: every open row becomes 5, then the tapped row is set back
                            // to 1 and marked selected.
                            for (int i = 0; i < timeList.size(); i++) {
                                if (timeList.get(i).getmType() == 1) {
                                    timeList.get(i).setmType(5);
                                }
                            }
                            endHour = -1;
                            endMinute = -1;
                            startIndex = index;
                            startHour = timeList.get(index).getHour();
                            startMinute = timeList.get(index).getMinute();
                            timeList.get(index).setmType(1);
                            timeList.get(index).setSelected(true);
                            int otherIndex = -1;
                            // Walks forward from the start up to the first type 0 row, turning
                            // each 5 in that run into 2. With rows 3 to 6 open and row 7 booked, a
                            // start at 3 turns rows 4 to 6 into 2. The last row's 4 is neither 0
                            // nor 5, so it is passed over unchanged.
                            for (int i = index + 1; i < timeList.size(); i++) {
                                if (timeList.get(i).getmType() != 0) {
                                    if (timeList.get(i).getmType() == 5) {
                                        timeList.get(i).setmType(2);
                                        otherIndex = index;
                                    }
                                } else {
                                    break;
                                }
                            }

                            // otherIndex stays -1 when no row after the start turned 2; the end is
                            // then the start plus 30 minutes, so 9:30 gives 10:00 and 9:00 gives
                            // 9:30. Both branches show confirm disabled until an end is picked.
                            if (otherIndex == -1) {
                                if (startMinute == 30) {
                                    endHour = startHour + 1;
                                    endMinute = 0;
                                } else {
                                    endHour = startHour;
                                    endMinute = 30;
                                }
                                confirmRl.setEnabled(false);
                                confirmRl.setVisibility(View.VISIBLE);
                            } else {
                                confirmRl.setEnabled(false);
                                confirmRl.setVisibility(View.VISIBLE);
                            }
                            timeLineView.setDatas(timeList);
                        }
                        break;
                    case R.id.endRl:

                        // End tap: marks rows from startIndex through the tapped row as type 3,
                        // the chosen span, and enables confirm. startIndex is the loop's first
                        // row, so a start tap must have set it.
                        startHour = timeList.get(index).getHour();
                        startMinute = timeList.get(index).getMinute();
                        for (int i = startIndex; i <= index; i++) {
                            timeList.get(i).setSelected(false);
                            timeList.get(i).setmType(3);
                        }
                        confirmRl.setEnabled(true);
                        confirmRl.setVisibility(View.VISIBLE);
                        // Candidate rows from the end onward that were 2 go back to 5.
                        for (int i = index; i < timeList.size(); i++) {
                            if (timeList.get(i).getmType() == 2) {
                                timeList.get(i).setSelected(false);
                                timeList.get(i).setmType(5);
                            }
                        }
                        timeLineView.setDatas(timeList);
                        //添加选中时段的view
                        addCommonView(startIndex, index);
                        break;

                }
            }
        });
        // Confirm taps are handled in onClick.
        confirmRl.setOnClickListener(this);
        cardCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the tip card also empties its fields.
                if (tipRl.getVisibility() == View.VISIBLE) {
                    tipRl.setVisibility(View.GONE);
                    clearCardInfo();
                }
            }
        });
        cardMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipRl.getVisibility() == View.VISIBLE) {

                    // The chat title is the booker text with its label prefix removed; the target
                    // is cardPeopleId, stored by the card listener.
                    String cardPeopleTvStr = cardPeopleTv.getText().toString();
                    String title = cardPeopleTvStr.replace("预订人：", "");
                    RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE,
                            cardPeopleId, title);
                }
            }
        });
        cardCallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipRl.getVisibility() == View.VISIBLE) {
                    // Passes the phone text view's full text to AppUtils.startDial.
                    String cardPhoneTvStr = cardPhoneTv.getText().toString();
                    AppUtils.startDial(CommonMeetingRoomPlanActivity.this, cardPhoneTvStr);
                }
            }
        });
    }

    /**
     * Empties the tip card's text and resets cardPeopleId, so the chat button no longer carries
     * the previous booker's id.
     */
    private void clearCardInfo() {
        cardTimeTv.setText("");
        cardTitleTv.setText("");
        cardPeopleTv.setText("");
        cardPhoneTv.setText("");
        cardPeopleId = "";
    }


    /**
     * Lays a booking card over rows startIndex to endIndex: top at startIndex*50+5 dp, height 50
     * dp per covered row. Rows 4 to 5 give a card 205 dp down and 100 dp tall.
     */
    private void addDetailView(final int startIndex, int endIndex, String dateStr, String startTime, String endTime, String title, String phone, final String userId, final String userName) {
        final MeetingDetailCardView detailView = new MeetingDetailCardView(this);
        detailView.setData(title, userName, dateStr + " " + startTime + "~" + endTime, phone, userId);
        detailView.setY(DeviceUtil.dp2px(this, startIndex * 50 + 5));
        int height = DeviceUtil.dp2px(this, (endIndex - startIndex + 1) * 50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        contentRl.addView(detailView, params);
        // Tapping the card opens the tip panel with the values the card passes back and keeps its
        // user id for the message button.
        detailView.setOnBtnClickListener(new MeetingDetailCardView.BtnClick() {

            @Override
            public void onBtnClick(String name, String phone, String dateTime, String title, String userId) {
                tipRl.setVisibility(View.VISIBLE);
                cardTimeTv.setText("时间：" + dateTime);
                cardTitleTv.setText("主题：" + name);
                cardPeopleTv.setText("预订人：" + phone);
                cardPhoneTv.setText("电话：" + title);
                cardPeopleId = userId;
            }
        });
    }

    /**
     * Same placement as addDetailView with the compact card; getMeetingRoomList uses it for
     * bookings that cover a single row.
     */
    private void addSimpleDetailView(final int startIndex, int endIndex, String dateStr, String startTime, String endTime, String title, String phone, final String userId, final String userName) {
        final MeetingDetailSimpleCardView detailView = new MeetingDetailSimpleCardView(this);
        detailView.setData(title, userName, dateStr + " " + startTime + "~" + endTime, phone, userId);
        detailView.setY(DeviceUtil.dp2px(this, startIndex * 50 + 5));
        int height = DeviceUtil.dp2px(this, (endIndex - startIndex + 1) * 50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        contentRl.addView(detailView, params);
        detailView.setOnBtnClickListener(new MeetingDetailSimpleCardView.BtnClick() {

            @Override
            public void onBtnClick(String name, String phone, String dateTime, String title, String userId) {
                tipRl.setVisibility(View.VISIBLE);
                cardTimeTv.setText("时间：" + dateTime);
                cardTitleTv.setText("主题：" + name);
                cardPeopleTv.setText("预订人：" + phone);
                cardPhoneTv.setText("电话：" + title);
                cardPeopleId = userId;
            }
        });
    }

    /**
     * Places the choice card over the chosen rows and sets the times the confirm button sends. The
     * end time is read from row endIndex+1, the row after the span, so endIndex must be below the
     * last index; with rows at 9:00, 9:30 and 10:00, choosing the first two gives 9:00 to 10:00.
     */
    private void addCommonView(int startIndex, int endIndex) {
        chooseMeetingSTime = DateUtils.getTimeFromPlan(mCalendarView.getSelectedCalendar().getYear(), mCalendarView.getSelectedCalendar().getMonth(), mCalendarView.getSelectedCalendar().getDay(), timeList.get(startIndex).getHour(), timeList.get(startIndex).getMinute());
        int year = mCalendarView.getSelectedCalendar().getYear();
        int month = mCalendarView.getSelectedCalendar().getMonth();
        int day = mCalendarView.getSelectedCalendar().getDay();
        chooseMeetingETime = DateUtils.getTimeFromPlan(year, month, day, timeList.get(endIndex + 1).getHour(), timeList.get(endIndex + 1).getMinute());
        final MeetingChooseCardView chooseView = new MeetingChooseCardView(this);
        chooseView.setData(timeList.get(startIndex).getHour(), timeList.get(startIndex).getMinute(), timeList.get(endIndex + 1).getHour(), timeList.get(endIndex + 1).getMinute(), startIndex, endIndex);
        chooseView.setY(DeviceUtil.dp2px(this, startIndex * 50 + 5));
        chooseView.setTag(startIndex);
        int height = DeviceUtil.dp2px(this, (endIndex - startIndex + 1) * 50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        contentRl.addView(chooseView, params);
        // Reset empties the chosen times and reopens the span: a one-row span sets its row to 1, a
        // longer span sets its rows of type 2 or 3 to 1. In both cases every type 5 row in the
        // grid becomes 1 and confirm hides.
        chooseView.setOnBtnClickListener(new MeetingChooseCardView.BtnClick() {
            @Override
            public void onResetClick(int startIndex, int endIndex) {
                chooseMeetingSTime = "";
                chooseMeetingETime = "";
                if (startIndex == endIndex) {
                    timeList.get(startIndex).setmType(1);
                    timeList.get(startIndex).setSelected(false);
                    contentRl.removeView(chooseView);
                    for (int i = 0; i < timeList.size(); i++) {
                        if (timeList.get(i).getmType() == 5) {
                            timeList.get(i).setmType(1);
                            timeList.get(i).setSelected(false);
                        }
                    }
                    timeLineView.setDatas(timeList);
                } else {
                    for (int i = startIndex; i <= endIndex; i++) {
                        if (timeList.get(i).getmType() == 2 || timeList.get(i).getmType() == 3) {
                            timeList.get(i).setmType(1);
                            timeList.get(i).setSelected(false);
                        }
                    }
                    for (int i = 0; i < timeList.size(); i++) {
                        if (timeList.get(i).getmType() == 5) {
                            timeList.get(i).setmType(1);
                            timeList.get(i).setSelected(false);
                        }
                    }
                    contentRl.removeView(chooseView);
                    timeLineView.setDatas(timeList);
                }
                confirmRl.setEnabled(false);
                confirmRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Only closes the month panel; nothing is reloaded.
        if (monthRl.getVisibility() == View.VISIBLE) {
            monthRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Selections with isClick true reload the day here. The week strip and the today button
        // call initTime themselves after scrolling; any other selection (a month chip, a swipe)
        // reloads once its caller is done, if the grid still shows another day.
        if (isClick) {
            // With the panel open, the week strip is rebuilt around the clicked day before the
            // panel closes.
            if (monthRl.getVisibility() == View.VISIBLE) {
                weekList = DateUtils.getCurSevenDays(mCalendarView);
                if (weekList != null && weekList.size() > 0) {
                    for (MeetingWeekBean bean : weekList) {
                        bean.setSelected(false);
                        if (bean.getDay().equals(mCalendarView.getSelectedCalendar().getDay() + "")) {
                            bean.setSelected(true);
                        }
                    }
                    weekAdapter.setNewData(weekList);
                }
            }
            if (monthRl.getVisibility() == View.VISIBLE) {
                monthRl.setVisibility(View.GONE);
            }
            initTime(true);
        } else {
            // post queues the check on the view's message queue, behind the handler now running;
            // shownCalendar is set by initTime, so a day already loaded there is not fetched
            // again.
            mCalendarView.post(new Runnable() {
                @Override
                public void run() {
                    if (!mCalendarView.getSelectedCalendar().equals(shownCalendar)) {
                        initTime(true);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes layers from the top: the month panel, then the tip card, clearing it, then
        // the screen.
        if (monthRl != null && monthRl.getVisibility() == View.VISIBLE) {
            monthRl.setVisibility(View.GONE);
            return;
        }
        if (tipRl != null && tipRl.getVisibility() == View.VISIBLE) {
            tipRl.setVisibility(View.GONE);
            clearCardInfo();
            return;
        }
        finish();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh reloads the same day without the loading dialog; the request callbacks
        // end the refresh header.
        initTime(false);
    }

    /**
     * Formats the selected day as yyyy-MM-dd for the request; if that yields nothing, no request
     * goes out and a running refresh is ended here, since no callback would end it.
     */
    private void setChooseDate(boolean isEmpty, boolean isShowDialog) {
        if (mCalendarView != null) {
            long time = mCalendarView.getSelectedCalendar().getTimeInMillis();
            String dateStr = DateUtils.getCurDate(new SimpleDateFormat("yyyy-MM-dd"), time);
            if (!TextUtils.isEmpty(dateStr)) {
                getMeetingRoomList(isEmpty, dateStr, isShowDialog);
            } else {
                if (isEmpty && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
            }
        }
    }

    /**
     * Requests one day's bookings for the room under the service name Yzw2206, with the date and
     * room id as arguments and isShowDialog deciding on the loading dialog.
     */
    private void getMeetingRoomList(boolean isEmpty, String date, boolean isShowDialog) {
        Log.e("viewzzx", "xxx1");
        if (isEmpty) index = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("date", date);
        map.put("meetingRoomId", meetingRoomId);
        new HttpRequestWithArgs<JSONObject>(this, "Yzw2206", map, isShowDialog, "加载中...") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                Log.e("viewzzx", "xxx");
                // Ends the refresh header first, so it closes even when no bookings come back.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh(0, true);
                }
                String list_str = jsonObject.getString("list");
                if (!TextUtils.isEmpty(list_str)) {
                    List<MeetingRoomPlanBean> meetingList = JSON.parseArray(list_str, MeetingRoomPlanBean.class);
                    if (meetingList != null && meetingList.size() > 0) {
                        for (MeetingRoomPlanBean meeting : meetingList) {
                            String startDate = meeting.getStartDate();
                            String endDate = meeting.getEndDate();
                            String title = meeting.getMeetingContent();
                            String phone = meeting.getMobile();
                            String userId = meeting.getCreateUserId();
                            String name = meeting.getCreateUserName();
                            String timeStr = meeting.getDate();
                            // Bookings without a start or end time are skipped.
                            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                                continue;
                            }
                            String startTime = DateUtils.parseDateStr("yyyy-MM-dd HH:mm", "HH:mm", startDate);
                            String endTime = DateUtils.parseDateStr("yyyy-MM-dd HH:mm", "HH:mm", endDate);
                            // The booking's own date is reformatted for display on its card.
                            String dateStr = DateUtils.parseDateStr("yyyy-MM-dd", "yyyy年MM月dd日", timeStr);
                            int startIndex = -1;
                            int endIndex = -1;
                            // Scans every row, so with a booking from 09:00 to 10:00 and rows
                            // 09:00, 09:30, 10:00 at indices 4, 5, 6, the start matches 4 and the
                            // end matches 6, giving endIndex 5.
                            for (int i = 0; i < timeList.size(); i++) {
                                int hour = timeList.get(i).getHour();
                                int minute = timeList.get(i).getMinute();
                                // Rebuilds each row's time as "HH:mm" so it can be matched against
                                // the booking strings: 9:30 gives "09:30", and 14:0 gives "14:00".
                                String time = (hour < 10 ? ("0" + hour) : ("" + hour)) + ":" + (minute < 10 ? ("0" + minute) : ("" + minute));
                                if (startTime.equals(time)) {
                                    startIndex = i;
                                }
                                if (endTime.equals(time)) {
                                    endIndex = i - 1;//结束时间所在的格子不计入
                                }
                            }
                            // A booking whose start or end lands on no row time is skipped and its
                            // rows stay open; matched rows become type 0, and a one-row booking
                            // gets the compact card.
                            if (startIndex != -1 && endIndex != -1) {
                                for (int i = startIndex; i <= endIndex; i++) {
                                    timeList.get(i).setmType(0);
                                }
                                if (startIndex == endIndex) {
                                    addSimpleDetailView(startIndex, endIndex, dateStr, startTime, endTime, title, phone, userId, name);
                                } else {
                                    addDetailView(startIndex, endIndex, dateStr, startTime, endTime, title, phone, userId, name);
                                }
                            }

                        }
                    }
                }
                // Pushes the row states to the grid even when no bookings came back, so the types
                // set by initTime are shown.
                timeLineView.setDatas(timeList);
                Log.e("viewzzx", "xxx");
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }

            }
        };
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Marks the chip whose month string equals the new month, so 3 matches "3"; the year is
        // not compared.
        for (int i = 0; i < monthList.size(); i++) {
            monthList.get(i).setSelected(false);
            if ((month + "").equals(monthList.get(i).getMonth())) {
                monthList.get(i).setSelected(true);
            }
        }
        monthAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Confirm needs a chosen start, set only by an end tap through addCommonView, and refuses
        // a start earlier than now. It then opens the edit screen with the room and the chosen
        // times under request code 1001.
        switch (v.getId()) {
            case R.id.confirmRl:
                if (TextUtils.isEmpty(chooseMeetingSTime)) {
                    AlertUtil.showToast(this, "请选择开始时间");
                    return;
                }
                long chooseSTime = TimeUtil.formatTimeStringToDate(chooseMeetingSTime);
                if (chooseSTime < new Date().getTime()) {
                    AlertUtil.showToast(mContext, "开始时间不能早于当前时间");
                    return;
                }
                Log.e("start,end", chooseMeetingSTime + "~" + chooseMeetingETime);
                Intent intent = new Intent(mContext, CommonMeetingEditActivity.class);
                intent.putExtra("isFromMeetingRoom", true);
                intent.putExtra("meetingRoomId", meetingRoomId);
                intent.putExtra("meetingAddress", meetingAddress);
                intent.putExtra("chooseMeetingSTime", chooseMeetingSTime);
                intent.putExtra("chooseMeetingETime", chooseMeetingETime);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the edit screen with this code, whatever its result code, reloads the
        // day and drops the choice.
        if (requestCode == 1001) {
            initTime(true);
        }
    }
}
