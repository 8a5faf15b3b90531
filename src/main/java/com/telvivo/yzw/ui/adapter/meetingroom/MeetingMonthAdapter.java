/*
 * Binds each month entry to a list row, showing its month number followed by the month character
 * and marking the row selected when the bean is selected.
 */
package com.telvivo.yzw.ui.adapter.meetingroom;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingMonthBean;

import java.util.List;

public class MeetingMonthAdapter extends BaseQuickAdapter<MeetingMonthBean, BaseViewHolder> {
    public MeetingMonthAdapter(int layoutResId, List<MeetingMonthBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingMonthBean item) {
        helper.setText(R.id.monthTv, item.getMonth() + "月");
        // Selection is set on every bind, so a recycled row never keeps another month's highlight.
        helper.getView(R.id.monthTv).setSelected(item.isSelected());
    }
}
