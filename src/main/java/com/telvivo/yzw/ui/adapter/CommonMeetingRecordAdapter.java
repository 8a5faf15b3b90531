/*
 * Shows meeting record rows with a title, the name of the last user to update the record and its
 * creation date. A delete icon appears only on records whose creator id matches the current user
 * id from YzwApplication. Tapping it passes the record id to the registered operate listener. The
 * adapter removes nothing itself, so the listener's owner must change the data and refresh.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingRecordEntity;
import com.telvivo.yzw.common.AppBaseAdapter;
import com.telvivo.yzw.common.YzwApplication;

import java.util.List;

public class CommonMeetingRecordAdapter extends AppBaseAdapter<CommonMeetingRecordEntity> {
    /**
     * Optional; while it is null, delete taps do nothing.
     */
    private OnMeetingRecordOperateListener mOnMeetingRecordOperateListener;

    public void setOnMeetingRecordOperateListener(OnMeetingRecordOperateListener l) {
        this.mOnMeetingRecordOperateListener = l;
    }


    public CommonMeetingRecordAdapter(Context context, List<CommonMeetingRecordEntity> data) {
        super(context, data);
    }

    @Override
    protected View getViewImpl(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_meeting_record_list_item, parent, false);
            holder.delete = (ImageView) convertView.findViewById(R.id.adpter_common_meeting_record_delete);
            holder.title = (TextView) convertView.findViewById(R.id.adpter_common_meeting_record_title);
            holder.name = (TextView) convertView.findViewById(R.id.adpter_common_meeting_record_name);
            holder.time = (TextView) convertView.findViewById(R.id.adpter_common_meeting_record_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommonMeetingRecordEntity commonMeetingRecordEntity = mData.get(position);
        // Example: with current user id "u1", a record created by "u1" gets the visible icon and a
        // click handler, while one created by "u2" has the icon hidden.
        if (commonMeetingRecordEntity.getCreateUserId().equals(YzwApplication.getInstance().getUserId_2())) {
            holder.delete.setVisibility(View.VISIBLE);
            // The listener captures this row's entity, so a recycled row reports the id of the
            // record it shows now.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMeetingRecordOperateListener != null) {
                        mOnMeetingRecordOperateListener.onMeetingRecordDelete(commonMeetingRecordEntity.getId());
                    }
                }
            });
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        holder.title.setText(commonMeetingRecordEntity.getTitle());
        holder.name.setText(commonMeetingRecordEntity.getLastUpdateUserName());
        holder.time.setText(commonMeetingRecordEntity.getCreateDate());
        return convertView;
    }

    private class ViewHolder {
        ImageView delete;
        TextView title;
        TextView name;
        TextView time;
    }

    /**
     * Receives the id of the record whose delete icon was tapped.
     */
    public interface OnMeetingRecordOperateListener {
        void onMeetingRecordDelete(String mrId);
    }
}
