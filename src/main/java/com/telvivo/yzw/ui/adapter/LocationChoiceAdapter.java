/*
 * Feeds a list with PoiInfo results from the Baidu map search library, each row showing the
 * entry's name and address. One row, chosen by index through setNotifyTip, shows an extra icon.
 * getView inflates a row only when no recycled view is offered, and it caches the row's views in a
 * holder stored in the view's tag.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.telvivo.yzw.R;

import java.util.List;

public class LocationChoiceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PoiInfo> mDataList;
    /**
     * Index of the row that shows the icon. It starts at 0, so the first row is marked until
     * setNotifyTip is called, and an index outside the list marks no row.
     */
    private int notifyTip;

    public LocationChoiceAdapter(Context context, List<PoiInfo> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
    }
    /**
     * Only stores the index; the caller must call notifyDataSetChanged for visible rows to change.
     */
    public void setNotifyTip(int index){
        notifyTip =index;
    }
    @Override
    public int getCount() {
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
        // A recycled view already carries its holder in its tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_location, parent, false);
            holder.messageTitle = (TextView) convertView.findViewById(R.id.message_title_tv);
            holder.messageTime = (TextView) convertView.findViewById(R.id.message_time_tv);
            holder.red = (ImageView)convertView.findViewById(R.id.red_icon);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.messageTitle.setText(mDataList.get(position).name);
        holder.messageTime.setText(mDataList.get(position).address);
        // Visibility is set in both branches because a recycled row may have shown the icon for
        // another position.
        if(notifyTip == position){
            holder.red.setVisibility(View.VISIBLE);
        }else{
            holder.red.setVisibility(View.GONE);
        }

        return convertView;
    }


    class MyViewHolder {
        TextView messageTitle;
        TextView messageTime;
        ImageView red;
    }
}
