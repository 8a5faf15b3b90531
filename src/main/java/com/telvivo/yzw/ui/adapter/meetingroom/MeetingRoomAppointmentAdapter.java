/*
 * Fills a row for each meeting-room booking with its topic, address, date badge, time span and a
 * status icon. Month, day and start hour all come from the start date string, and only the end
 * hour comes from the end date; both are read with the "yyyy-MM-dd HH:mm" pattern.
 */
package com.telvivo.yzw.ui.adapter.meetingroom;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingRoomAppointmentBean;
import com.telvivo.yzw.utils.DateUtils;

import java.util.List;

public class MeetingRoomAppointmentAdapter extends BaseQuickAdapter<MeetingRoomAppointmentBean, BaseViewHolder> {

    public MeetingRoomAppointmentAdapter(List<MeetingRoomAppointmentBean> data) {
        super(R.layout.adapter_meetingroom_appointment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingRoomAppointmentBean item) {
        helper.setText(R.id.titleTv, item.getMeetingContent());
        helper.setText(R.id.locationTv, "地点：" + item.getMeetingAddress());

        String startStr = item.getStartDate();
        String endStr = item.getEndDate();
        // Month and day use the unpadded "M" and "d" patterns, so the badge shows single digits
        // without a leading zero.
        String month = DateUtils.parseDateStr("yyyy-MM-dd HH:mm", "M", startStr);
        String day = DateUtils.parseDateStr("yyyy-MM-dd HH:mm", "d", startStr);
        String startTime = DateUtils.parseDateStr("yyyy-MM-dd HH:mm", "HH:mm", startStr);
        String endTime = DateUtils.parseDateStr("yyyy-MM-dd HH:mm", "HH:mm", endStr);
        helper.setText(R.id.timeTv, "时间：" + startTime + "~" + endTime);
        helper.setText(R.id.monthTv, month + "月");
        helper.setText(R.id.dayTv, day);

        String status = item.getStatus();
        ImageView statusIv = helper.getView(R.id.statusIv);
        // An empty status hides the icon, and any non-empty status shows it: "0" and "1" share the
        // success icon, "2" uses the cancel icon, and other values get a transparent image that
        // keeps the icon's space.
        if (!TextUtils.isEmpty(status)) {
            statusIv.setVisibility(View.VISIBLE);
            if ("0".equals(status) || "1".equals(status)) {
                statusIv.setImageResource(R.mipmap.ic_mine_appointment_success);
            } else if ("2".equals(status)) {
                statusIv.setImageResource(R.mipmap.ic_mine_appointment_cancel);
            } else {
                statusIv.setImageResource(R.drawable.transparent);
            }
        } else {
            statusIv.setVisibility(View.GONE);
        }
    }
}
