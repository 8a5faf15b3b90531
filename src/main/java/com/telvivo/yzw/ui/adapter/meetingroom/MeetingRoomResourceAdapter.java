/*
 * Lists each meeting-room service as a CommonBigTextNextView row, with the service name as its
 * label and the bean's sub names as its message.
 */
package com.telvivo.yzw.ui.adapter.meetingroom;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingRoomResourceBean;
import com.telvivo.yzw.ui.widget.CommonBigTextNextView;

import java.util.List;

public class MeetingRoomResourceAdapter extends BaseQuickAdapter<MeetingRoomResourceBean, BaseViewHolder> {
    public MeetingRoomResourceAdapter(List<MeetingRoomResourceBean> data) {
        super(R.layout.adapter_meetingroom_resource, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingRoomResourceBean item) {
        // The row is a custom view, so label and message are set through its own setters rather
        // than helper.setText.
        CommonBigTextNextView resourceTv = helper.getView(R.id.resourceTv);
        resourceTv.setLabel(item.getServiceName());
        resourceTv.setMessage(item.getSubNames());
    }
}
