/*
 * Shows each SelectTypeInfo as a one-line row with its name, for ListView-style widgets. Rows are
 * recycled by keeping a MyViewHolder in the row's tag. A null list yields an empty list rather
 * than an error.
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
import com.telvivo.yzw.bean.SelectTypeInfo;

import java.util.List;

public class SelectTypeListAdapter extends BaseAdapter {

    private Context mContext;
    private Resources mResources;
    private LayoutInflater mInflater;
    private List<SelectTypeInfo> mDataList;

    public SelectTypeListAdapter(Context context, List<SelectTypeInfo> dataList) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
        mResources = mContext.getResources();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called for it.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mDataList != null) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        if (convertView == null) {
            // A new holder is created only together with a new row. Recycled rows reuse the holder
            // from their tag, so the findViewById lookup runs once per inflated row.
            myViewHolder = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_select_type_item, parent, false);
            myViewHolder.markContent = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        // Items are read by position from the caller's list, which is held by reference, so
        // removals need notifyDataSetChanged before the next draw.
        myViewHolder.markContent.setText(mDataList.get(position).getName());

        return convertView;
    }

    class MyViewHolder {
        TextView markContent;
    }
}
