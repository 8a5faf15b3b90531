/*
 * Draws a vertical time line for choosing a meeting's time, picking one of six layouts per entry
 * by the bean's item type and labelling every entry with its zero-padded "HH:mm" time. Only start
 * entries (type 1) and end entries (type 2) register child click listeners, so the hosting screen
 * receives their taps through the adapter's item child click callbacks. Start entries also report
 * long clicks.
 */
package com.telvivo.yzw.ui.adapter.meetingroom;

import android.util.Log;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingTimeLineBean;

import java.util.List;

public class MeetingTimeLineAdapter extends BaseMultiItemQuickAdapter<MeetingTimeLineBean, BaseViewHolder> {
    public MeetingTimeLineAdapter(List<MeetingTimeLineBean> data) {
        super(data);
        // The type numbers 0 to 5 are the keys that each entry's getItemType value is matched
        // against when a layout is chosen.
        addItemType(0, R.layout.adapter_meeting_time_unable);
        addItemType(1, R.layout.adapter_meeting_time_start);
        addItemType(2, R.layout.adapter_meeting_time_end);
        addItemType(3, R.layout.adapter_meeting_time_choose);
        addItemType(4, R.layout.adapter_meeting_time_empty);
        addItemType(5, R.layout.adapter_meeting_time_temp_unable);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingTimeLineBean item) {
        Log.e("hehe", item.getHour() + "*" + item.getMinute() + "*type=*" + item.getmType());
        int type = item.getItemType();
        int hour = item.getHour();
        int minute = item.getMinute();
        String hourStr;
        String minuteStr;
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = hour + "";
        }
        // The minute is padded to two digits: 9:00 shows "09:00" and 14:30 shows "14:30".
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = minute + "";
        }
        if (type == 0) {
            helper.setText(R.id.timeLineTv, hourStr + ":" + minuteStr);
        } else if (type == 1) {

            helper.setText(R.id.timeLineTv, hourStr + ":" + minuteStr);
            // A selected start entry shows the chosen start time after its label, while an
            // unselected one shows only the prompt text.
            if (item.isSelected()) {
                helper.setText(R.id.startTv, "会议开始时间 " + hourStr + ":" + minuteStr);
            } else {
                helper.setText(R.id.startTv, "开始时间");
            }
            helper.addOnClickListener(R.id.startRl);
            helper.addOnLongClickListener(R.id.startRl);
        } else if (type == 2) {
            // End entries always show the fixed prompt whatever their selected state, and they
            // register only short clicks.
            helper.setText(R.id.timeLineTv, hourStr + ":" + minuteStr);
            helper.setText(R.id.endTv, "结束时间");
            helper.addOnClickListener(R.id.endRl);
        } else if (type == 3) {
            helper.setText(R.id.timeLineTv, hourStr + ":" + minuteStr);
        } else if (type == 4) {
            helper.setText(R.id.timeLineTv, hourStr + ":" + minuteStr);
        } else if (type == 5) {
            helper.setText(R.id.timeLineTv, hourStr + ":" + minuteStr);
        }
    }
}
