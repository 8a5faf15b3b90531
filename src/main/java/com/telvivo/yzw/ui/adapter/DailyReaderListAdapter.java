/*
 * Binds reader rows from DailyReadInfo into adapter_mark_reader_item, showing avatar, user name
 * and read time. Rows are recycled through ViewHolder.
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
import com.telvivo.yzw.bean.DailyReadInfo;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.utils.ImageUtil;

import java.util.List;

/**
 * 日报/简报接收人：头像、姓名、阅读时间
 */
public class DailyReaderListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DailyReadInfo> mDataList;

    public DailyReaderListAdapter(Context context, List<DailyReadInfo> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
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
        // While the NoScrollListView reports isOnMeasure, the row is returned unbound, which skips
        // text updates and avatar loads during measurement. A recycled row is then measured with
        // whatever it last showed.
        if (parent instanceof NoScrollListView && ((NoScrollListView) parent).isOnMeasure) {
            return convertView;
        }
        mViewHolder.tv_receiver_name.setText(mDataList.get(position).getUserName());
        mViewHolder.tv_receiver_time.setText(mDataList.get(position).getReadTime());
        // getUserImage() gets "&d=" and the current time appended as it is, so every bind asks for
        // a new URL.
        ImageUtil.loadRoundHead(mContext, 40, "", mDataList.get(position).getUserImage() + "&d=" + System.currentTimeMillis(), mViewHolder.iv_receiver_head);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_receiver_head;
        TextView tv_receiver_name;
        TextView tv_receiver_time;
    }
}
