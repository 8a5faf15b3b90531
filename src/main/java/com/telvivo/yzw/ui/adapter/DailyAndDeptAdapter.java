/*
 * Binds daily-report or bulletin rows into adapter_mark_item with content, name and time. type
 * decides whether read rows are greyed, and isDaily decides which name field appears.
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
import com.telvivo.yzw.bean.DailyAndDeptInfo;

import java.util.List;

/**
 * 日报/信息简报列表：type "0" 收到的（已读置灰），"1" 发出的；日报显示发送人，简报显示发送单位
 */
public class DailyAndDeptAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<DailyAndDeptInfo> mDataList;
    private Resources mResources;
    /**
     * Only "0" enables the grey read styling. Any other value, including "1", always shows black
     * content.
     */
    private String type;
    /**
     * False until setIsDaily(true), so rows show department names by default. setIsDaily does not
     * refresh the list, so call it before rows are shown or follow it with notifyDataSetChanged.
     */
    private boolean isDaily;

    public DailyAndDeptAdapter(Context context, List<DailyAndDeptInfo> dataList, String type) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
        mResources = mContext.getResources();
        this.type = type;
    }

    public void setIsDaily(boolean isDaily) {
        this.isDaily = isDaily;
    }

    @Override
    public int getCount() {
        return (null != mDataList) ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getView reads mDataList directly and is reached only when getCount is above zero.
        return (null != mDataList) ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_mark_item, parent, false);
            holder.content = (TextView) convertView.findViewById(R.id.mark_content_tv);
            holder.name = (TextView) convertView.findViewById(R.id.send_name_tv);
            holder.time = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DailyAndDeptInfo info = mDataList.get(position);
        holder.name.setText(isDaily ? info.getCreateUserName() : info.getDeptNames());
        holder.content.setText(info.getContent());
        holder.time.setText(info.getCreateTime());
        // Both branches set the colour because a recycled row may still be grey from an earlier
        // read item.
        if ("0".equals(type) && "1".equals(info.getReadStatus())) {
            holder.content.setTextColor(mResources.getColor(R.color.text_color_gray));
        } else {
            holder.content.setTextColor(mResources.getColor(R.color.black));
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView content;
        TextView time;
    }
}
