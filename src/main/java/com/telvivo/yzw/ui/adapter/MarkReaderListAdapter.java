/*
 * Lists the readers of a mark, each row showing a round avatar, a user name and a receive time,
 * with row views cached through a holder in the view tag. When the parent is a NoScrollListView in
 * its measuring pass, getView returns the row without binding any data. Avatars load through
 * ImageUtil.loadRoundHead with a URL that changes on every bind.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MarkReaderInfo;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.utils.ImageUtil;

import java.util.List;

public class MarkReaderListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MarkReaderInfo> mDataList;
    private String title = "";

    public MarkReaderListAdapter(Context context, List<MarkReaderInfo> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
    }

    public void setTitle(String title) {
        this.title = title;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_mark_reader_item, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_receiver_head = (ImageView) convertView.findViewById(R.id.iv_receiver_head);
            mViewHolder.tv_receiver_name = (TextView) convertView.findViewById(R.id.tv_receiver_name);
            mViewHolder.tv_receiver_time = (TextView) convertView.findViewById(R.id.tv_receiver_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // While the parent measures, the row is returned as inflated or as last bound, so no text
        // is set and no image load starts during that pass.
        if (parent instanceof NoScrollListView && ((NoScrollListView) parent).isOnMeasure) {
            return convertView;
        }
        mViewHolder.tv_receiver_name.setText(mDataList.get(position).getUserName());
        mViewHolder.tv_receiver_time.setText(mDataList.get(position).getReceiveTime());
        // Appends "&d=" and the current time in milliseconds to the stored image URL, so each bind
        // passes a different URL string to ImageUtil.loadRoundHead.
        ImageUtil.loadRoundHead(mContext, 40, "", mDataList.get(position).getUserImage() + "&d=" + System.currentTimeMillis(), mViewHolder.iv_receiver_head);
        return convertView;
    }

    /**
     * Static because it needs no reference to the adapter; one instance lives in each row's tag.
     */
    static class ViewHolder {
        ImageView iv_receiver_head;
        TextView tv_receiver_name;
        TextView tv_receiver_time;
    }
}
