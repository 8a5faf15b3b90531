/*
 * Shows a paged list of meeting rooms for a date picked through a calendar, a collapsible month
 * strip and a seven-day strip. Date changes from the calendar, the week strip or the today button,
 * pull-to-refresh and a MeetingCreateSuccessEvent all go through setChooseDate, which formats the
 * selected calendar day as yyyy-MM-dd and passes it to getMeetingRoomList. Load-more takes the
 * same path with isRefresh false. The shared page counter mPage is reset on refresh, raised before
 * a load-more request and lowered again when that page comes back empty or fails. Tapping a room
 * opens its plan screen with the selected year, month and day.
 */
package com.telvivo.yzw.ui.fragment.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingMonthBean;
import com.telvivo.yzw.bean.meetroom.MeetingRoomListBean;
import com.telvivo.yzw.bean.meetroom.MeetingWeekBean;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.service.event.MeetingCreateSuccessEvent;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingRoomPlanActivity;
import com.telvivo.yzw.ui.adapter.meetingroom.MeetingMonthAdapter;
import com.telvivo.yzw.ui.adapter.meetingroom.MeetingRoomListAdapter;
import com.telvivo.yzw.ui.adapter.meetingroom.MeetingWeekAdapter;
import com.telvivo.yzw.ui.widget.SmartXYProgressDialog;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.DateUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own calendar-select, month-change and pull-to-refresh listener; onCreateView
 * registers it for all three.
 */
public class AllMeetingRoomFragment extends Fragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener, OnRefreshListener {

    /**
     * Replaced in onCreateView by the result of DateUtils.getMonthBetween and handed to
     * monthAdapter through setNewData; onMonthChange then flips selection flags on its entries.
     */
    private List<MeetingMonthBean> monthList = new ArrayList<>();
    private List<MeetingWeekBean> weekList = new ArrayList<>();
    private RecyclerView monthCyc;
    private RecyclerView weekCyc;
    private RecyclerView meetingRoomCyc;
    private MeetingWeekAdapter weekAdapter;
    private MeetingMonthAdapter monthAdapter;
    private CalendarView mCalendarView;
    private ImageView expand;
    private RelativeLayout monthRl;
    /**
     * Sent as pageNo. It is set to 1 on refresh, raised before each load-more request, and lowered
     * again by dealEmptyData so that a retry asks for the same page.
     */
    protected int mPage = 1;
    /**
     * A page holding exactly this many rooms is taken to mean more may follow (see
     * dealRefreshEnd).
     */
    protected int mPageSize = 10;
    private View emptyView;
    private SmartRefreshLayout mRefreshLayout;
    private MeetingRoomListAdapter meetingRoomListAdapter;
    private List<MeetingRoomListBean> listBeans = new ArrayList<>();
    /**
     * Milliseconds of the selected calendar day, written by setChooseDate before the date is
     * formatted.
     */
    private long curMils;
    /**
     * Shown when a room is tapped and dismissed in onStop once the fragment leaves the screen.
     */
    private SmartXYProgressDialog mLoadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allmeeting, container, false);
        // Inflated without a parent; dealEmptyData attaches it as the room adapter's empty view
        // after an empty refresh.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.meeting_empty_view, null);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(this );
        // Expected to return {year, month, day}. The shared ConstantsConfig end fields are
        // overwritten only when exactly three values come back; otherwise they keep their previous
        // values. Those fields bound the calendar range below.
        int[] yearMonthDay = DateUtils.plusMonth(5);
        if (yearMonthDay != null && yearMonthDay.length == 3) {
            ConstantsConfig.ENDYEAR = yearMonthDay[0];
            ConstantsConfig.ENDMONTH = yearMonthDay[1];
            ConstantsConfig.ENDDAY = yearMonthDay[2];
        }

        monthCyc = view.findViewById(R.id.mothCyc);
        weekCyc = view.findViewById(R.id.weekCyc);
        meetingRoomCyc = view.findViewById(R.id.meetingRoomCyc);
        monthRl = view.findViewById(R.id.monthRl);
        // Six columns for the month strip, seven for the week strip and a single column for the
        // room list.
        GridLayoutManager glmMoth = new GridLayoutManager(getActivity(), 6);
        GridLayoutManager glmWeek = new GridLayoutManager(getActivity(), 7);
        GridLayoutManager glmRoom = new GridLayoutManager(getActivity(), 1);
        monthCyc.setLayoutManager(glmMoth);
        weekCyc.setLayoutManager(glmWeek);
        meetingRoomCyc.setLayoutManager(glmRoom);
        meetingRoomListAdapter = new MeetingRoomListAdapter(listBeans, getActivity());
        meetingRoomCyc.setAdapter(meetingRoomListAdapter);
        monthAdapter = new MeetingMonthAdapter(R.layout.adapter_meetingmonth, monthList);
        weekAdapter = new MeetingWeekAdapter(R.layout.adapter_meetingweek, weekList);
        monthCyc.setAdapter(monthAdapter);
        weekCyc.setAdapter(weekAdapter);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        expand = (ImageView) view.findViewById(R.id.expand);
        mCalendarView.setOnlyCurrentMode();
        // Selectable range runs from today to the ConstantsConfig end date, so no earlier day can
        // be chosen.
        mCalendarView.setRange(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay(),
                ConstantsConfig.ENDYEAR, ConstantsConfig.ENDMONTH, ConstantsConfig.ENDDAY);
        mCalendarView.scrollToCurrent();
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        // Months run from today through the calendar's maximum range date. The first entry, the
        // current month, starts selected, and its tap handler scrolls to today.
        monthList = DateUtils.getMonthBetween(new Date(), new Date(mCalendarView.getMaxRangeCalendar().getTimeInMillis()));
        if (monthList != null && monthList.size() > 0) {
            monthList.get(0).setSelected(true);
            monthAdapter.setNewData(monthList);
        }
        // Selection matching compares strings, so getDay must use the same unpadded form as the
        // int: day 5 matches "5" but not "05".
        weekList = DateUtils.getCurSevenDays(mCalendarView);
        if (weekList != null && weekList.size() > 0) {
            for (MeetingWeekBean week : weekList) {
                week.setSelected(false);
                if (week.getDay().equals("" + mCalendarView.getCurDay())) {
                    week.setSelected(true);
                }
            }
            weekAdapter.setNewData(weekList);
        }
        // Toggles the month panel between shown and hidden.
        view.findViewById(R.id.expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthRl.getVisibility() == View.VISIBLE) {
                    monthRl.setVisibility(View.GONE);
                } else {
                    monthRl.setVisibility(View.VISIBLE);
                }
            }
        });
        // Jumps back to today. The week strip is rebuilt only while the month panel is open, the
        // panel is then closed, and the list is reloaded for the selected day.
        view.findViewById(R.id.todayTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
                if (monthRl.getVisibility() == View.VISIBLE) {
                    weekList = DateUtils.getCurSevenDays(mCalendarView);
                    if (weekList != null && weekList.size() > 0) {
                        for (MeetingWeekBean week : weekList) {
                            week.setSelected(false);
                            if (week.getDay().equals("" + mCalendarView.getSelectedCalendar().getDay())) {
                                week.setSelected(true);
                            }
                        }
                        weekAdapter.setNewData(weekList);
                    }
                }
                if (monthRl.getVisibility() == View.VISIBLE) {
                    monthRl.setVisibility(View.GONE);
                }

                setChooseDate(true);
            }
        });
        // Tapping outside the panel area closes the month panel if it is open.
        view.findViewById(R.id.otherRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthRl.getVisibility() == View.VISIBLE) {
                    monthRl.setVisibility(View.GONE);
                }
            }
        });
        monthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The current month scrolls to today rather than to day 1, because the range
                // starts today and day 1 could lie before it.
                if (position == 0) {
                    mCalendarView.scrollToCurrent();
                } else {
                    MeetingMonthBean monthBean = monthAdapter.getItem(position);
                    // Year and month are parsed from strings, so a non-numeric value would throw
                    // NumberFormatException here.
                    int year = Integer.parseInt(monthBean.getYear());
                    int month = Integer.parseInt(monthBean.getMonth());
                    mCalendarView.scrollToCalendar(year, month, 1);
                }

            }
        });
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before marking the tapped day, so only one day stays
                // highlighted.
                for (MeetingWeekBean weekBean : weekList) {
                    weekBean.setSelected(false);
                }
                MeetingWeekBean bean = weekAdapter.getItem(position);
                bean.setSelected(true);
                int chooseYear = Integer.parseInt(bean.getYear());
                int chooseMonth = Integer.parseInt(bean.getMonth());
                int chooseDay = Integer.parseInt(bean.getDay());
                if (null != mCalendarView) {
                    // Moves the calendar's selection to the tapped day so that setChooseDate below
                    // reads that date.
                    mCalendarView.scrollToCalendar(chooseYear, chooseMonth, chooseDay);
                }
                weekAdapter.notifyDataSetChanged();
                setChooseDate(true);
            }
        });
        // Load-more goes through the same date path as a refresh, but with isRefresh false.
        meetingRoomListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                setChooseDate(false);
            }
        }, meetingRoomCyc);
        meetingRoomListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MeetingRoomListBean roomListBean = meetingRoomListAdapter.getItem(position);
                if (null != roomListBean) {
                    // The dialog is shown before the plan screen starts and is dismissed by onStop
                    // when this fragment is hidden.
                    showLoadingDialog();
                    String meetingRoomId = roomListBean.getId();
                    String meetingAddress = roomListBean.getName();
                    Intent intent = new Intent(getActivity(), CommonMeetingRoomPlanActivity.class);
                    intent.putExtra("meetingRoomId", meetingRoomId);
                    intent.putExtra("meetingAddress", meetingAddress);
                    intent.putExtra("title", roomListBean.getName());
                    // The selected date is passed as three ints rather than a formatted string.
                    int year = mCalendarView.getSelectedCalendar().getYear();
                    int month = mCalendarView.getSelectedCalendar().getMonth();
                    int day = mCalendarView.getSelectedCalendar().getDay();
                    intent.putExtra("year", year);
                    intent.putExtra("month", month);
                    intent.putExtra("day", day);
                    startActivity(intent);
                }
            }
        });
        // Initial load for the day the calendar selected while scrolling to today.
        setChooseDate(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lasts from view creation to onDestroyView, so meeting-created events are
        // handled only while the view exists.
        EventBus.getDefault().register(this);
    }

    /*
    设置选中日期
     */
    private void setChooseDate(boolean isRefresh) {
        if (mCalendarView == null) {
            return;
        }
        curMils = mCalendarView.getSelectedCalendar().getTimeInMillis();
        // If the date cannot be formatted, no request is made. The refresh spinner is stopped, or
        // load-more is marked failed, so the list does not stay in a loading state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = DateUtils.getCurDate(simpleDateFormat, curMils);
        if (!TextUtils.isEmpty(dateTime)) {
            getMeetingRoomList(isRefresh, dateTime);
        } else {
            if (isRefresh) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
            } else {
                meetingRoomListAdapter.loadMoreFail();
            }
        }

    }

    @Override
    public void onMonthChange(int year, int month) {
        // Matches by month number only, ignoring the year. For example, month 3 selects the entry
        // whose getMonth is "3".
        Log.e("month", year + "**" + month);
        for (int i = 0; i < monthList.size(); i++) {
            monthList.get(i).setSelected(false);
            if ((month + "").equals(monthList.get(i).getMonth())) {
                monthList.get(i).setSelected(true);
            }
        }
        monthAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Closes the month panel when the user reaches a date outside the set range.
        if (monthRl.getVisibility() == View.VISIBLE) {
            monthRl.setVisibility(View.GONE);
        }
        Log.e("outOfRnage", "out");
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only user clicks reload here. The week strip and today button move the calendar
        // themselves and then call setChooseDate directly.
        if (isClick) {
            if (monthRl.getVisibility() == View.VISIBLE) {
                weekList = DateUtils.getCurSevenDays(mCalendarView);
                if (weekList != null && weekList.size() > 0) {
                    for (MeetingWeekBean week : weekList) {
                        week.setSelected(false);
                        if (week.getDay().equals("" + mCalendarView.getSelectedCalendar().getDay())) {
                            week.setSelected(true);
                        }
                    }
                    weekAdapter.setNewData(weekList);
                }
            }
            if (monthRl.getVisibility() == View.VISIBLE) {
                monthRl.setVisibility(View.GONE);
            }
            setChooseDate(true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        setChooseDate(true);
    }

    private void getMeetingRoomList(boolean isRefresh, String date) {
        // A refresh always restarts at page 1. A load-more is dropped while a pull refresh is
        // running; otherwise the page is raised first, so from page 2 it requests pageNo 3.
        if (isRefresh) {
            mPage = 1;
        } else {
            if (mRefreshLayout.isRefreshing()) {
                return;
            } else {
                mPage++;
            }
        }
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNo", String.valueOf(mPage));
        reqMap.put("pageSize", String.valueOf(mPageSize));
        reqMap.put("date", date);
        reqMap.put("status", "1");
        new HttpRequestWithArgs<JSONObject>(getActivity(), "Yzw2202", reqMap, true, "加载中...") {
            @Override
            protected void onSuccess(JSONObject response) {
                // The spinner is stopped on success as well as on failure.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                // The response's "list" field holds a JSON array string, which is parsed into room
                // beans.
                String dataStr = response.getString("list");
                if (!TextUtils.isEmpty(dataStr)) {
                    List<MeetingRoomListBean> roomListBeanList = JSON.parseArray(dataStr, MeetingRoomListBean.class);
                    if (roomListBeanList != null && roomListBeanList.size() > 0) {
                        // A refresh replaces the data and checks for a full page. A load-more
                        // appends and only marks itself complete, even when short. For example, if
                        // a load-more returns 7 of 10 rooms, the next request returns nothing, and
                        // dealEmptyData then ends loading.
                        if (isRefresh) {
                            meetingRoomListAdapter.setNewData(roomListBeanList);
                            dealRefreshEnd(roomListBeanList.size());
                        } else {
                            meetingRoomListAdapter.addData(roomListBeanList);
                            meetingRoomListAdapter.loadMoreComplete();
                        }
                    } else {
                        dealEmptyData(isRefresh, true);
                    }
                } else {
                    dealEmptyData(isRefresh, true);
                }
            }

            @Override
            protected void onFailure(String response) {
                super.onFailure(response);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                // Passing end as false makes a failed load-more show as failed rather than
                // finished.
                dealEmptyData(isRefresh, false);
            }
        };
    }

    private void dealRefreshEnd(int size) {
        // Worked example: with mPageSize 10, a refresh returning 10 rooms keeps load-more enabled,
        // while one returning 7 ends it at once.
        boolean isHasMore = size == mPageSize ? true : false;
        if (!isHasMore) {
            meetingRoomListAdapter.loadMoreEnd();
        }
    }

    /**
     * A refresh clears the list and shows the empty view. A load-more undoes its page increment,
     * then shows no more data when end is true or a failure when it is false.
     */
    private void dealEmptyData(boolean isRefresh, boolean end) {
        if (isRefresh) {
            meetingRoomListAdapter.setNewData(new ArrayList<MeetingRoomListBean>());
            meetingRoomListAdapter.setEmptyView(emptyView);
        } else {
            mPage--;
            if (end) {
                meetingRoomListAdapter.loadMoreEnd();
            } else {
                meetingRoomListAdapter.loadMoreFail();
            }
        }
    }

    /*
    隐藏日历布局
     */
    public boolean closeCalendarView() {
        // Returns true only when it actually closed the panel, so a caller can tell whether the
        // action was used up.
        if (monthRl.getVisibility() == View.VISIBLE) {
            monthRl.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses the month panel whenever the fragment pauses, so it is closed when the user
        // comes back.
        if (monthRl.getVisibility() == View.VISIBLE) {
            monthRl.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(MeetingCreateSuccessEvent event) {
        // Reloads the room list for the current date after a meeting has been created.
        setChooseDate(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the loading dialog opened when a room was tapped.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void showLoadingDialog() {
        try {
            // Shows the dialog only on the main thread and not while the host activity is
            // finishing or destroyed. Any exception is printed and swallowed.
            if (AppUtils.isMainThread()) {
                if (getActivity() != null && getActivity() instanceof Activity) {
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    if (getActivity().isDestroyed()) {
                        return;
                    }
                }
                mLoadingDialog = new SmartXYProgressDialog(getActivity(), "正在加载中...");
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoadingDialog() {
        try {
            // Dismisses only a dialog that exists and is still showing. Errors are printed, not
            // thrown.
            if (null != mLoadingDialog && mLoadingDialog.isShow()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
