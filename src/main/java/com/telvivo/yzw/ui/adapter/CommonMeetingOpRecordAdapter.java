/*
 * Fills an operation-record row with the record's content and its handle time, taking items from
 * the list handed to AppBaseAdapter. Views are found once when a row is first inflated and are
 * read back from the tag when the list recycles that row.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingOpRecordEntity;
import com.telvivo.yzw.common.AppBaseAdapter;

import java.util.List;

public class CommonMeetingOpRecordAdapter extends AppBaseAdapter<CommonMeetingOpRecordEntity> {

    public CommonMeetingOpRecordAdapter(Context context, List<CommonMeetingOpRecordEntity> list) {
        super(context, list);
    }

    @Override
    protected View getViewImpl(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_meeting_op_record_list_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.adpter_common_meeting_op_record_icon);
            holder.content = (TextView) convertView.findViewById(R.id.adpter_common_meeting_op_record_content);
            holder.time = (TextView) convertView.findViewById(R.id.adpter_common_meeting_op_record_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mData is the list passed to the constructor, held by the AppBaseAdapter parent.
        CommonMeetingOpRecordEntity commonMeetingOpRecordEntity = mData.get(position);
        // Both text fields are written on every bind, so a recycled row shows only the current
        // record's content and time.
        holder.content.setText(commonMeetingOpRecordEntity.getContent());
        holder.time.setText(commonMeetingOpRecordEntity.getHandleTime());
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView content;
        TextView time;
    }

}
