/*
 * Shows a sign-in calendar from the first day of the month two months back through tomorrow, marks
 * each day from server records, and shows cumulative and continuous counts. initView writes the
 * range into static ConstantsConfig fields that getCalander and onCalendarSelect read later, so it
 * must run before either of them. Data loads only through getData, which is started by doSearch
 * after 200 ms, by the retry text or by a SignSuccessEvent. getCalander fills datas, dealmData
 * flags runs in it, and dealAllData stores a status code from parseLunar in each day's lunar
 * field, which onCalendarSelect reads back when a day is tapped.
 */
package com.telvivo.yzw.ui.fragment.signhealth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.BaseMonthView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthViewPager;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.sign.HealthRecordBean;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.ui.activity.signin.SignSingleActivity;
import com.telvivo.yzw.ui.activity.signin.event.SignSuccessEvent;
import com.telvivo.yzw.utils.DateUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class SignRecordFragment extends SignBaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener {


    private View rootView;
    private CalendarView mCalendarView;
    private TextView monthTv;
    private ImageView frontIv;
    private ImageView nextIv;
    private TextView retryTv;

    /**
     * Show ContinuousCount (lxTv) and CumulativeCount (ljTv) from getNumber, each followed by 天.
     */
    private TextView lxTv;
    private TextView ljTv;


    private String mType;


    /**
     * Replaced as a whole on each successful getCalander response, then flagged in place by
     * dealmData before dealAllData matches it to calendar days by date string.
     */
    private List<HealthRecordBean> datas = new ArrayList<>();


    public static SignRecordFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        SignRecordFragment fragment = new SignRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (rootView == null) {
            if (getArguments() != null) {
                mType = getArguments().getString("type");
            }
            rootView = inflater.inflate(R.layout.fragment_sign_record, container, false);
            initView();
        } else {
            // A reused view may still be attached to its old container and has to be detached
            // first, because Android will not add a view that already has a parent.
            ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {


        mCalendarView = rootView.findViewById(R.id.calendarView);
        frontIv = rootView.findViewById(R.id.frontIv);
        nextIv = rootView.findViewById(R.id.nextIv);
        monthTv = rootView.findViewById(R.id.monthTv);
        retryTv = rootView.findViewById(R.id.retryTv);
        lxTv = rootView.findViewById(R.id.lxTv);
        ljTv = rootView.findViewById(R.id.ljTv);


        mCalendarView.setOnlyCurrentMode();
        // Only the year and month of the result are kept, so the range passed to setRange always
        // starts on day 1 of that month.
        int[] temptTime = DateUtils.plusMonth(-2);

        if (temptTime != null && temptTime.length == 3) {
            // These static fields are shared state: getCalander builds startDate from them and
            // onCalendarSelect compares against STARTMONTH and ENDMONTH. If the helper returns
            // null, the earlier values stay in place.
            ConstantsConfig.STARTYEAR = temptTime[0];
            ConstantsConfig.STARTMONTH = temptTime[1];
            ConstantsConfig.STARTDAY = 1;
        }


        int[] temptTime2 = DateUtils.plusDay(1);

        if (temptTime2 != null && temptTime2.length == 3) {
            ConstantsConfig.ENDYEAR = temptTime2[0];
            ConstantsConfig.ENDMONTH = temptTime2[1];
            ConstantsConfig.ENDDAY = temptTime2[2];
        }

        //范围：两个月前的1号至明天
        mCalendarView.setRange(ConstantsConfig.STARTYEAR, ConstantsConfig.STARTMONTH, 1, ConstantsConfig.ENDYEAR, ConstantsConfig.ENDMONTH, ConstantsConfig.ENDDAY);
        mCalendarView.scrollToCurrent();
        mCalendarView.setOnCalendarSelectListener(this);//设置日历点击事件
        mCalendarView.setOnMonthChangeListener(this);
        //获取当前月份
        monthTv.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");

        frontIv.setOnClickListener(v -> mCalendarView.scrollToPre());

        nextIv.setOnClickListener(v -> mCalendarView.scrollToNext());

        retryTv.setOnClickListener(v -> getData(true));

        rootView.findViewById(R.id.backIv).setOnClickListener(v -> getActivity().finish());


    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month) {

    }

    /**
     * 选择后的
     *
     * @param calendar
     * @param isClick
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        Log.e("mC", "onCalendarSelect");
        // Only the month number is compared with the range ends. On ENDMONTH the next arrow is
        // deselected, on STARTMONTH the previous arrow is deselected, and in any other month both
        // are selected.
        if (calendar.getMonth() == ConstantsConfig.ENDMONTH) {
            nextIv.setSelected(false);
            frontIv.setSelected(true);
        } else if (calendar.getMonth() == ConstantsConfig.STARTMONTH) {
            frontIv.setSelected(false);
            nextIv.setSelected(true);
        } else {
            nextIv.setSelected(true);
            frontIv.setSelected(true);
        }


        Log.e("www", "sss");
        if (isClick) {

            // The lunar field holds the status code written by dealAllData, not lunar text, and
            // only a "weibu" day reacts to a tap.
            String lunarStr = calendar.getLunar();
            if (!TextUtils.isEmpty(lunarStr)) {
                if ("weibu".equals(lunarStr)) {
                    String tempStr = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();

                    String curDateStr = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
                    // Day count from today's unpadded date string to the tapped date. A result of
                    // 0 calls listener.onJumpClick(0), 1 through 7 opens SignSingleActivity with
                    // the tapped day as yyyy-MM-dd, and negative values or values above 7 do
                    // nothing.
                    int length = DateUtils.getDayLength(curDateStr, tempStr);
                    if (length <= 0) {
                        if (length == 0 && listener != null) {
                            listener.onJumpClick(0);
                        }
                    } else {
                        if (length <= 7) {
                            long timeStamp = calendar.getTimeInMillis();
                            Date date = new Date(timeStamp);
                            String dateStr = DateUtils.getDate(date, "yyyy-MM-dd");
                            Intent intent = new Intent(getActivity(), SignSingleActivity.class);
                            intent.putExtra("dateStr", dateStr);
                            getActivity().startActivity(intent);
                        }
                    }


                }

            }


        }

        // Every selection, tapped or not, replaces the 年/月 title set in initView with a year/month
        // form.
        monthTv.setText(calendar.getYear() + "/" + calendar.getMonth());


    }

    @Subscribe
    public void onEvent(SignSuccessEvent event) {
        getData(true);
    }

    private void getData(boolean isFirst) {
        getCalander(isFirst);
        getNumber();
    }


    /**
     * The counts are requested with an empty parameter map, and a null response leaves both views
     * unchanged. A missing key prints as "null" followed by 天, because string concatenation writes
     * out null values.
     */
    private void getNumber() {
        Map<String, Object> map = new HashMap<>();
        new HttpRequestWithArgs<JSONObject>(getContext(), "Yzw2308", map) {
            @Override
            protected void onSuccess(JSONObject object) {
                if (object != null) {
                    String ljStr = object.getString("CumulativeCount");
                    String lxStr = object.getString("ContinuousCount");

                    ljTv.setText(ljStr + "天");
                    lxTv.setText(lxStr + "天");

                }
            }


            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
            }
        };
    }


    /**
     * startDate is zero-padded, so month 3 and day 1 become 03 and 01, while endDate uses today's
     * numbers unpadded. If DateUtils.curDay() returns nothing usable, endDate is left out.
     */
    private void getCalander(boolean isFirst) {
        Map<String, Object> map = new HashMap<>();
        String monthSt = ConstantsConfig.STARTMONTH < 10 ? ("0" + ConstantsConfig.STARTMONTH) : ("" + ConstantsConfig.STARTMONTH);
        String daySt = ConstantsConfig.STARTDAY < 10 ? ("0" + ConstantsConfig.STARTDAY) : ("" + ConstantsConfig.STARTDAY);
        map.put("startDate", ConstantsConfig.STARTYEAR + "-" + monthSt + "-" + daySt);
        int[] todayDate = DateUtils.curDay();
        if (todayDate != null && todayDate.length == 3) {
            map.put("endDate", todayDate[0] + "-" + todayDate[1] + "-" + todayDate[2]);
        }

        new HttpRequestWithArgs<JSONObject>(getContext(), "Yzw2307", map) {
            @Override
            protected void onSuccess(JSONObject object) {
                if (object != null) {
                    String str = object.getString("data");
                    datas = JSON.parseArray(str, HealthRecordBean.class);
                    dealmData(isFirst);

                } else {
                    // A null body or a failure shows the retry text, whose click runs getData
                    // again.
                    retryTv.setVisibility(View.VISIBLE);
                }

            }


            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                retryTv.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Walks datas in list order and counts runs of records where both isPatch and health are "1".
     * Every record in a run gets lianxu, and only the 14th gets jiangli. A run of one is undone,
     * either when the next record breaks it or when it is the last record in the list. Trace for
     * ok, break: at i=0, curSign=1 and tempIndex=0; at i=1, 1-0==1 and curSign==1, so record 0
     * loses lianxu. For ok, ok, break, both records keep it.
     */
    private void dealmData(boolean isFirst) {
        Log.e("mC", "dealmData");
        int tempIndex = -1;
        int curSign = 0;
        for (int i = 0; i < datas.size(); i++) {

            if ("1".equals(datas.get(i).getIsPatch())) {
                if ("1".equals(datas.get(i).getHealth())) {
                    datas.get(i).setLianxu(true);
                    curSign++;
                    if (curSign == 14) {
                        datas.get(i).setJiangli(true);
                    }
                    if (i == datas.size() - 1 && curSign == 1) {
                        datas.get(i).setLianxu(false);
                        datas.get(i).setJiangli(false);
                    } else {
                        tempIndex = i;
                    }
                } else {

                    if ((i - tempIndex == 1) && curSign == 1) { //前一点为孤立的单次签到，不算连续
                        datas.get(tempIndex).setLianxu(false);
                    }
                    tempIndex = -1;
                    curSign = 0;
                }
            } else {
                if ((i - tempIndex == 1) && curSign == 1) { //前一点为孤立的单次签到，不算连续
                    datas.get(tempIndex).setLianxu(false);
                }
                tempIndex = -1;
                curSign = 0;
            }

        }


        // The calendar is painted only when isFirst is true, and every caller in this class passes
        // true; scrollToCurrent then brings today's month back into view.
        if (isFirst) {
            dealAllData();
            mCalendarView.scrollToCurrent();
        }


    }

    private void dealAllData() {

        //遍历各月视图，为每天设置签到状态
        Log.e("mC", "dealAllData");
        // Month pages are found by a tag equal to their index, and raising the offscreen limit
        // keeps more pages attached so that findViewWithTag can reach them.
        MonthViewPager monthViewPager = mCalendarView.getMonthViewPager();
        int count = monthViewPager.getAdapter().getCount();

        monthViewPager.setOffscreenPageLimit(5);

        for (int i = 0; i < count; i++) {
            BaseMonthView baseMonthView = monthViewPager.findViewWithTag(i);
            // The walk stops completely at the first page that is not attached or has no items,
            // and pages after it stay unmarked.
            if (baseMonthView == null) return;
            List<Calendar> mItems = baseMonthView.getmItems();
            if (mItems == null) {
                return;
            }

            for (Calendar mCalendar : mItems) {
                //只处理本月的日期
                boolean curM = mCalendar.isCurrentMonth();
                if (curM == true) {
                    boolean needBreak = false;
                    for (HealthRecordBean bean : datas) {

                        String dateStr = bean.getDateTime();

                        // Each day is formatted as yyyy-MM-dd and compared with the record's
                        // dateTime string, so only records in exactly that format match, and the
                        // first match wins.
                        if (DateUtils.getDate("yyyy-MM-dd", mCalendar.getTimeInMillis()).equals(dateStr)) {

                            needBreak = true;
                            bean.setDay("" + mCalendar.getDay());

                            mCalendar.setLunar(parseLunar(bean));
                            break;

                        }

                    }
                    // A current-month day without a record gets an empty code, the same value
                    // parseLunar returns for isPatch or health values it does not recognise.
                    if (!needBreak) {
                        mCalendar.setLunar("");

                    }

                }


            }

        }


    }

    //是否正常;1正常; 0异常
    private String parseLunar(HealthRecordBean recordBean) {
        // With isPatch "1" and health "1" the result is "jl" if jiangli is set, otherwise "lx" if
        // lianxu is set, otherwise "normal"; health "0" gives "error". isPatch "0" gives "bu", and
        // isPatch "2" gives "weibu" when the day count from now to the record date is 0 to 7 and
        // "wei" otherwise.
        String str = "";
        if ("1".equals(recordBean.getIsPatch())) {

            if ("1".equals(recordBean.getHealth())) {

                if (recordBean.isLianxu()) {
                    if (recordBean.isJiangli()) {
                        str = "jl";
                    } else {
                        str = "lx";
                    }

                } else {
                    str = "normal";
                }
            } else if ("0".equals(recordBean.getHealth())) {
                str = "error";
            }
        } else {
            if ("0".equals(recordBean.getIsPatch())) {
                str = "bu";
            } else if ("2".equals(recordBean.getIsPatch())) {
                Date date = DateUtils.getDateFromFormatString(recordBean.getDateTime(), "yyyy-MM-dd");
                int day = DateUtils.getDayLength(new Date(), date);
                if (day <= 7 && day >= 0) {
                    str = "weibu";
                } else {
                    str = "wei";
                }

            }

        }

        return str;
    }


    @Override
    public void doSearch(String mKeyWord, int pos, boolean isFirst) {
        super.doSearch(mKeyWord, pos, isFirst);
        // A Handler bound to the calling thread's looper runs the reload 200 ms after the base
        // class has handled the search.
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> getData(true), 200);

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
