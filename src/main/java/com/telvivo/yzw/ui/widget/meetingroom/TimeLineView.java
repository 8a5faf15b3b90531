/*
 * Shows a fixed row of slot views taken from the inflated layout, not created in code. setDatas
 * fills them by index from a list of beans. The click callback must be set with setClick before
 * setDatas, because setDatas copies it into each slot.
 */
package com.telvivo.yzw.ui.widget.meetingroom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingTimeLineBean;

import java.util.ArrayList;
import java.util.List;

public class TimeLineView extends LinearLayout {
    private LinearLayout timeLl;
    /**
     * Holds one entry per child of timeLl, in child order. Every child must be a TimeLineItemView,
     * or the cast in initView throws.
     */
    private List<TimeLineItemView> items = new ArrayList<>();
    private TimeLineItemView.ChildClick click;

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_time_line_view, this, true);
        timeLl = view.findViewById(R.id.timeLl);
        Log.e("dd", timeLl.getChildCount() + "**");
        for (int i = 0; i < timeLl.getChildCount(); i++) {
            items.add((TimeLineItemView) timeLl.getChildAt(i));
        }
    }

    /**
     * The list must not be longer than the number of slots, or items.get(i) throws. Slots past the
     * end of a shorter list keep whatever they showed before. A null or empty list only makes this
     * view visible.
     */
    public void setDatas(List<MeetingTimeLineBean> ds) {
        setVisibility(VISIBLE);
        if (ds != null && ds.size() > 0) {
            for (int i = 0; i < ds.size(); i++) {
                MeetingTimeLineBean timeLineBean = ds.get(i);
                // The callback is copied at this point, so a setClick made after setDatas does not
                // reach the slots until the next setDatas call.
                items.get(i).setClick(click);
                items.get(i).setPosition(i);
                items.get(i).setDatas(timeLineBean.getHour(), timeLineBean.getMinute(),
                        timeLineBean.getItemType(), timeLineBean.isSelected());
            }
        }

    }

    public void setClick(TimeLineItemView.ChildClick click) {
        this.click = click;
    }
}
