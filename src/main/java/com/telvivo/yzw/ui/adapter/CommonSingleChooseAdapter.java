/*
 * Lists choices of any SingleChooseEntity subtype. Each row is the platform's simple_list_item_1
 * with its text set to the item's getLabel().
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvivo.yzw.bean.SingleChooseEntity;

import java.util.List;

/**
 * 单选弹出窗列表，每行显示选项的label
 */
public class CommonSingleChooseAdapter<T extends SingleChooseEntity> extends BaseAdapter {

    private Context mContext;
    private List<T> mData;

    public CommonSingleChooseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem is never reached with it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only its text is rewritten.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getLabel());
        return convertView;
    }
}
