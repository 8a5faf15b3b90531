/*
 * Shows a month calendar limited to the range from the first day five months back up to tomorrow,
 * with arrow buttons that page between months. onCreate computes the range and writes it to shared
 * static fields in ConstantsConfig before setRange reads them. When the calendar reports a
 * selection that was not a click, as on a month switch, each day of the shown month gets a text in
 * its lunar slot and the month title is updated.
 */
package com.telvivo.yzw.ui.activity.signin;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.ConstantsConfig;
import com.telvivo.yzw.utils.DateUtils;

/**
 * 签到记录
 **/

public class SignRecordActivity extends BaseActivity implements
        CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    private CalendarView mCalendarView;
    private ImageView frontIv, nextIv;
    private TextView monthTv, retryTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_record);
        isBackEnable = false;//设置为不可返回
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        frontIv = findViewById(R.id.frontIv);
        nextIv = findViewById(R.id.nextIv);
        monthTv = findViewById(R.id.monthTv);
        retryTv = findViewById(R.id.retryTv);
        mCalendarView.setOnlyCurrentMode();
        // The start is five months back. Only its year and month are kept, and the day is forced
        // to 1. If the helper does not return three values, the static fields keep their earlier
        // values.
        int[] sy = DateUtils.plusMonth(-5);
        if (sy != null && sy.length == 3) {
            ConstantsConfig.STARTYEAR = sy[0];
            ConstantsConfig.STARTMONTH = sy[1];
            ConstantsConfig.STARTDAY = 1;
        }
        // The end is tomorrow, taken in full as year, month and day.
        int[] en = DateUtils.plusDay(1);
        if (en != null && en.length == 3) {
            ConstantsConfig.ENDYEAR = en[0];
            ConstantsConfig.ENDMONTH = en[1];
            ConstantsConfig.ENDDAY = en[2];
        }
        // The start day is passed as the literal 1, matching STARTDAY.
        mCalendarView.setRange(ConstantsConfig.STARTYEAR, ConstantsConfig.STARTMONTH, 1, ConstantsConfig.ENDYEAR, ConstantsConfig.ENDMONTH, ConstantsConfig.ENDDAY);
        mCalendarView.scrollToCurrent();
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        // Initial title only; later titles are set in onCalendarSelect, since onMonthChange does
        // nothing.
        monthTv.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");

        frontIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToPre();
            }
        });
        nextIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToNext();
            }
        });
        retryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Scrolls to today again one second after creation, in addition to the immediate
        // scrollToCurrent call above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCalendarView.scrollToCurrent();
            }
        }, 1000);
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        Log.e("www", "sss");
        // Only non-click selections relabel days; a user's tap changes nothing here.
        if (!isClick) {//月份切换过来
            for (Calendar c : mCalendarView.getCurrentMonthCalendars()) {//遍历日期
                // Days belonging to neighbouring months are skipped. Days 1 to 4 get fixed status
                // texts. Every other day gets the selected date's month, "SSR" and day, so month
                // 3, day 15 gives "3SSR15".
                if (c.isCurrentMonth()) {
                    if (c.getDay() == 1) {
                        c.setLunar("正常");
                    } else if (c.getDay() == 2) {
                        c.setLunar("异常");
                    } else if (c.getDay() == 3) {
                        c.setLunar("待打卡");
                    } else if (c.getDay() == 4) {
                        c.setLunar("未打卡");
                    } else {
                        c.setLunar(calendar.getMonth() + "SSR" + calendar.getDay());
                    }
                }
            }
            monthTv.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onMonthChange(int year, int month) {
    }
}
