/*
 * Binds MarkRecenterInfo items to rows that show a user name and a count in parentheses; a count
 * of 5 shows as "(5个)". The context and data list come from AppBaseAdapter.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MarkRecenterInfo;
import com.telvivo.yzw.common.AppBaseAdapter;

import java.util.List;

public class CmmonRecenterDeptAdapter extends AppBaseAdapter<MarkRecenterInfo> {
    public CmmonRecenterDeptAdapter(Context context, List<MarkRecenterInfo> data) {
        super(context, data);
    }

    @Override
    protected View getViewImpl(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their two text views are cached in a ViewHolder tag; recycled
        // rows reuse that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mark_recenter_item, parent, false);
            holder = new ViewHolder();
            holder.tv_group_name = convertView.findViewById(R.id.tv_group_name);
            holder.tv_group_count = convertView.findViewById(R.id.tv_group_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_group_name.setText(mData.get(position).getUserName());
        holder.tv_group_count.setText(String.format("(%s个)", mData.get(position).getCount()));
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_group_name;
        private TextView tv_group_count;
    }

}
