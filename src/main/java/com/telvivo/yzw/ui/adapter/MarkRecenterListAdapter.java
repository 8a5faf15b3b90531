/*
 * Binds a list of MarkRecenterInfo groups, one row per entry, each showing a name and a member
 * count. Like the receiver adapter, it skips binding while a NoScrollListView parent is measuring
 * and reuses child views through a tagged ViewHolder.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MarkRecenterInfo;
import com.telvivo.yzw.ui.widget.NoScrollListView;

import java.util.List;

public class MarkRecenterListAdapter extends BaseAdapter {
    private List<MarkRecenterInfo> mDataList;

    private LayoutInflater mInflater;
    private Context mContext;

    public MarkRecenterListAdapter(Context mContext, List<MarkRecenterInfo> mDataList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDataList != null ? mDataList.size() : 0  ;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null  ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The two text views are looked up once per inflated row and cached in the tag.
            convertView = mInflater.inflate(R.layout.adapter_mark_recenter_item, parent, false);
            holder = new ViewHolder();
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.tv_group_count = (TextView) convertView.findViewById(R.id.tv_group_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row is returned unbound while the parent's measure pass is running.
        if (parent instanceof NoScrollListView){
            if (((NoScrollListView) parent).isOnMeasure){
                return convertView;
            }
        }

        // The row title comes from getUserName. The count is wrapped as "(%s人)", so a count of 5
        // shows "(5人)".
        holder.tv_group_name.setText(mDataList.get(position).getUserName());
        holder.tv_group_count.setText(String.format("(%s人)",mDataList.get(position).getCount()));

        return convertView;
    }

    static class ViewHolder {
        TextView tv_group_name;
        TextView tv_group_count;
    }
}
