/*
 * ListView adapter that shows one row per department. Each row has the department name, the
 * completed count with its number in red, the last update time, the total count, and a progress
 * bar of completed over total. getView reuses convertView when the ListView supplies one and keeps
 * the holder in its tag. Both counts arrive as strings and are parsed on every bind.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.KeyWorkDeptListInfo;
import com.telvivo.yzw.utils.ApiUtil;

import java.util.List;

public class KeyworkDeptListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private Resources mResources;
    private List<KeyWorkDeptListInfo> mDataList;

    public KeyworkDeptListAdapter(Context mContext, List<KeyWorkDeptListInfo> list) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        this.mDataList = list;
        mResources = this.mContext.getResources();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never reads the list in that case.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null. An index outside the list throws from List.get.
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the data changes. BaseAdapter reports
        // hasStableIds as false by default.
        return position;
    }

    class MyViewHolder {

        TextView dept_name;

        TextView finish_num;

        TextView last_update_time;

        TextView all_num;

        ProgressBar progressBar;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // The row is inflated and its views looked up only when no recycled view is supplied. The
        // holder stored in the tag lets later binds skip findViewById.
        if (convertView == null) {
            holder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_keywork_home_item, parent, false);
            holder.dept_name = (TextView) convertView.findViewById(R.id.tv_dept_name);
            holder.finish_num = (TextView) convertView.findViewById(R.id.tv_finish_num);
            holder.last_update_time = (TextView) convertView.findViewById(R.id.tv_update_time);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.all_num = (TextView) convertView.findViewById(R.id.tv_all_num);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.dept_name.setText(mDataList.get(position).getDeptName());
        // Integer.parseInt throws NumberFormatException when either count is null, empty or not a
        // number, and that stops the bind.
        int finishNum = Integer.parseInt(mDataList.get(position).getFinishNum());
        int all_num = Integer.parseInt(mDataList.get(position).getAllNum());
        String str = "已完成" + finishNum + "项";
        // The parsed number, turned back into a string, is the part passed to be coloured. For
        // example, a finish count of "07" parses to 7, so the label reads 已完成7项 and "7" is the
        // coloured part.
        ApiUtil.setSpecifiedTextsColor(holder.finish_num, str, String.valueOf(finishNum), mResources.getColor(R.color.red));
        holder.last_update_time.setText("上次更新：" + mDataList.get(position).getLastUpdateTime());
        // A department without any items shows no progress
        int percent = all_num > 0 ? (finishNum * 100) / all_num : 0;
        // Integer division truncates the percentage. For example, 3 finished out of 8 gives 300 /
        // 8 = 37.
        holder.progressBar.setProgress(percent);
        // The total label uses the raw string from the entity, not the parsed value.
        holder.all_num.setText("总计" + mDataList.get(position).getAllNum() + "项");
        return convertView;
    }


}
