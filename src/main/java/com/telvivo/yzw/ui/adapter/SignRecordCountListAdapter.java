/*
 * Binds a list of per-day sign counts to ListView rows, one row per SignRecordDayCount. getView
 * inflates adapter_sign_record_count only for a view not yet recycled, caches its two TextViews in
 * a ViewHolder stored as the view's tag, then fills the count line from the totalDayCount format
 * string and the date line through TimeUtil.changeToChinese.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SignRecordDayCount;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.TimeUtil;

import java.util.List;

/**
 * 每日签到次数查询记录适配器
 */
public class SignRecordCountListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list reference as given, so a null list yields zero rows from getCount.
     */
    private List<SignRecordDayCount> mDataList;

    public SignRecordCountListAdapter(Context context, List<SignRecordDayCount> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mDataList != null ? mDataList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids do not stay with an item when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_sign_record_count, null);
            holder = new ViewHolder();
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            // A recycled row already carries the ViewHolder set as its tag when it was first
            // inflated.
            holder = (ViewHolder) view.getTag();
        }

        String dayTotal = mContext.getResources().getString(R.string.totalDayCount);//每日签到次数
        // The day total is substituted into the totalDayCount resource string; the formatted text
        // and the same total then go to setSpecifiedTextsSize together with blue_font_style.
        dayTotal = String.format(dayTotal, mDataList.get(position).getDayTotal());
        holder.tv_count.setText(dayTotal);
        ApiUtil.setSpecifiedTextsSize(mContext, holder.tv_count, dayTotal, mDataList.get(position).getDayTotal(), R.style.blue_font_style);
        holder.tv_time.setText(TimeUtil.changeToChinese(mDataList.get(position).getSignDate()));

        return view;
    }

    static class ViewHolder {
        TextView tv_count;
        TextView tv_time;
    }

}
