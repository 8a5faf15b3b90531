/*
 * Builds a strip of day cells, each showing a weekday character and either the day number or "今天"
 * for the current date, coloured by whether the day is enabled and selected. Today is recognised
 * by comparing DateUtils.getCurDate with the bean's year, month and day strings joined directly,
 * so both sides must use the same format. The outer weekRl view carries the selected and enabled
 * states for any state-based background in the layout.
 */
package com.telvivo.yzw.ui.adapter.meetingroom;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingWeekBean;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.DateUtils;

import java.util.List;

public class MeetingWeekAdapter extends BaseQuickAdapter<MeetingWeekBean, BaseViewHolder> {
    public MeetingWeekAdapter(int layoutResId, List<MeetingWeekBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingWeekBean item) {
        helper.setText(R.id.weekTv, getHanziWeek(item.getWeek()));
        TextView dayTv = helper.getView(R.id.dayTv);
        TextView weekTv = helper.getView(R.id.weekTv);
        String date = DateUtils.getCurDate();
        // Colour rules: a selected enabled day is white; an unselected enabled day is orange when
        // it is today and black otherwise; a disabled day uses the hint colour whether or not it
        // is selected.
        if (date.equals(item.getYear() + item.getMonth() + item.getDay())) {
            helper.setText(R.id.dayTv, "今天");
            if (item.isEnabled()) {
                if(item.isSelected()){
                    dayTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.white));
                    weekTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.white));

                }else{
                    dayTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.main_orange_bg));
                    weekTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.main_orange_bg));
                }
            }else{
                dayTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.text_color_hint));
                weekTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.text_color_hint));
            }
        } else {
            helper.setText(R.id.dayTv, item.getDay());
            if(item.isEnabled()){
                if(item.isSelected()){
                    dayTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.white));
                    weekTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.white));

                }else{
                    dayTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.text_color_black));
                    weekTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.text_color_black));
                }
            }else{
                dayTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.text_color_hint));
                weekTv.setTextColor(YzwApplication.getInstance().getResources().getColor(R.color.text_color_hint));
            }
        }
        // Both states are reset on each bind so a recycled cell does not keep another day's look.
        helper.getView(R.id.weekRl).setSelected(item.isSelected());
        helper.getView(R.id.weekRl).setEnabled(item.isEnabled());
    }

    /**
     * Maps "0" through "6" to the weekday characters, with "0" as Sunday; any other string yields
     * an empty label.
     */
    private String getHanziWeek(String week) {
        switch (week) {
            case "0":
                return "日";
            case "1":
                return "一";
            case "2":
                return "二";
            case "3":
                return "三";
            case "4":
                return "四";
            case "5":
                return "五";
            case "6":
                return "六";
        }
        return "";
    }


}
