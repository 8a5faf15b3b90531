/*
 * Binds MarkListEntity records to rows showing the sender name, content and send time, using the
 * BaseAdapter holder-in-tag pattern. The content text turns gray or black depending on the
 * entity's read-status string. Resources are fetched once in the constructor and reused for every
 * row's color lookup.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MarkListEntity;

import java.util.List;

public class MarkListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MarkListEntity> mDataList;
    private Resources mResources;

    public MarkListAdapter(Context context, List<MarkListEntity> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
        // Cached so that getView does not fetch the Resources object again for each row.
        mResources = mContext.getResources();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return (null != mDataList) ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (null != mDataList) ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_mark_item, parent, false);
            holder.markContent = (TextView) convertView.findViewById(R.id.mark_content_tv);
            holder.send_name_tv = (TextView) convertView.findViewById(R.id.send_name_tv);
            holder.sendTime = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.send_name_tv.setText(mDataList.get(position).getSendUserName());
        holder.markContent.setText(mDataList.get(position).getContent());
        holder.sendTime.setText(mDataList.get(position).getSendTime());
        // Only the exact string "1" selects gray text, and any other value gives black. equals is
        // called on the status itself, so it must not be null. Both colors are set explicitly
        // because a recycled row keeps its previous item's color.
        if(mDataList.get(position).getReadStatus().equals("1")){
            holder.markContent.setTextColor(mResources.getColor(R.color.text_color_gray));
        }  else{
            holder.markContent.setTextColor(mResources.getColor(R.color.black));
        }

        return convertView;
    }


    /**
     * Holder kept in the row's tag so recycled rows skip the view lookups.
     */
    class MyViewHolder {
        TextView send_name_tv;
        TextView markContent;
        TextView sendTime;
    }
}
