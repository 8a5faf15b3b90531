/*
 * Adapts a list of MinzuEntity items for a ListView-style widget, showing each item's name and an
 * arrow icon that is visible only for items marked as chosen. getView reuses recycled rows through
 * a ViewHolder kept in the row's tag. getCount reads the list size directly, so the list given to
 * the constructor has to be non-null.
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
import com.telvivo.yzw.bean.MinzuEntity;

import java.util.List;

public class MinzuAdapter extends BaseAdapter{
    private Context mContext;

    private LayoutInflater mInflater;
    /**
     * Scratch slot for getView only; it is reassigned on every call and means nothing between
     * calls.
     */
    private ViewHolder mViewHolder;
    /**
     * Kept by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<MinzuEntity> mDataList;

    public MinzuAdapter(Context context,List<MinzuEntity> dataList) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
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
        // The position doubles as the id, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_minzu_item, parent,false);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            mViewHolder.tv_minzu = (TextView) convertView.findViewById(R.id.tv_minzu);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.tv_minzu.setText(mDataList.get(position).getName());
        // Visibility is set in both branches because a recycled row may still show the arrow from
        // the item it displayed before.
        if (mDataList.get(position).isChoiced()){
            mViewHolder.iv_arrow.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.iv_arrow.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_minzu;
        ImageView iv_arrow;
    }

}
