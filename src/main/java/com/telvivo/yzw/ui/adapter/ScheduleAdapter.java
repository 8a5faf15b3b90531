/*
 * Shows ScheduleEntity items in a list through AppBaseAdapter, each row giving the entry's content
 * and its time range. getViewImpl reuses recycled rows by keeping a ViewHolder in the row's tag
 * and reads items from the base class's mData.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.ScheduleEntity;
import com.telvivo.yzw.common.AppBaseAdapter;

import java.util.List;

public class ScheduleAdapter extends AppBaseAdapter<ScheduleEntity> {
    public ScheduleAdapter(Context context, List<ScheduleEntity> data) {
        super(context, data);
    }

    @Override
    protected View getViewImpl(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_schedule_list_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.content = convertView.findViewById(R.id.schedule_tv_content);
            viewHolder.time = convertView.findViewById(R.id.schedule_tv_time);
            // The holder is tagged only on new rows, so later calls with this view skip the
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ScheduleEntity item = mData.get(position);
        viewHolder.content.setText(item.getContent());
        // Joins the start and end times with a spaced dash, so "09:00" and "10:00" give "09:00 -
        // 10:00". String.format prints a null time as "null".
        viewHolder.time.setText(String.format("%s - %s", item.getStartTime(), item.getEndTime()));

        return convertView;
    }

    private class ViewHolder {
        TextView content;
        TextView time;
    }
}
