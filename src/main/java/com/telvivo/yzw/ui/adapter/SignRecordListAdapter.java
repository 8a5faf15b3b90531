/*
 * Lists one day's sign-in records, each row showing a SignRecordDetailEntity's address and sign
 * time.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SignRecordDetailEntity;

import java.util.List;

/**
 * 某日签到记录适配器：签到时间、地点
 */
public class SignRecordListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SignRecordDetailEntity> mDataList;

    public SignRecordListAdapter(Context context, List<SignRecordDetailEntity> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getView never reads it.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mDataList != null ? mDataList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_sign_record_count, null);
            holder = new ViewHolder();
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // tv_count receives the address and tv_time the sign time.
        holder.tv_count.setText(mDataList.get(position).getAddress());
        holder.tv_time.setText(mDataList.get(position).getSignTime());
        return view;
    }

    static class ViewHolder {
        TextView tv_count;
        TextView tv_time;
    }
}
