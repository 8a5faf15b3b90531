/*
 * Feeds a grid of receivers with one avatar-and-name cell per GroupUserInfo. When isShowAdd is
 * true it adds a trailing "点击添加" cell, and tapping that cell's avatar calls
 * OnAddReceiverClickListener. Cells are recycled through ViewHolder, so getView resets the click
 * state and the delete icon on every bind.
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
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.utils.ImageUtil;

import java.util.List;

/**
 * 接收人九宫格：头像+姓名，isShowAdd时最后一格为"点击添加"
 */
public class CommonReceiverAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference: callers change it and then call notifyDataSetChanged.
     */
    private List<GroupUserInfo> list;
    private boolean isShowAdd;
    private OnAddReceiverClickListener mOnAddReceiverClickListener;

    public interface OnAddReceiverClickListener {
        void onAddReceiverClick();
    }

    public CommonReceiverAdapter(Context context, List<GroupUserInfo> list, boolean isShowAdd) {
        this.mContext = context;
        this.list = list;
        this.isShowAdd = isShowAdd;
    }

    public void setIsShowAdd(boolean isShowAdd) {
        this.isShowAdd = isShowAdd;
        notifyDataSetChanged();
    }

    public void setOnAddReceiverClickListener(OnAddReceiverClickListener listener) {
        this.mOnAddReceiverClickListener = listener;
    }

    @Override
    public int getCount() {
        // With 3 receivers and isShowAdd on, the count is 4 and position 3 is the add cell.
        return isShowAdd ? list.size() + 1 : list.size();
    }

    @Override
    public GroupUserInfo getItem(int position) {
        // Valid only below list.size(). getView never calls it for the add cell.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mark_receved_item, parent, false);
            holder = new ViewHolder();
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // While the NoScrollGridView reports isOnMeasure, the cell is returned unbound, so
        // measuring neither sets text nor loads avatars.
        if (parent instanceof NoScrollGridView && ((NoScrollGridView) parent).isOnMeasure) {
            return convertView;
        }
        // A recycled cell may still carry the add cell's listener, so the delete icon, listener
        // and clickability are reset before either branch binds.
        holder.iv_delete.setVisibility(View.GONE);
        holder.iv_avatar.setOnClickListener(null);
        holder.iv_avatar.setClickable(false);
        if (isShowAdd && position == getCount() - 1) {
            holder.tv_username.setText("点击添加");
            holder.iv_avatar.setImageResource(R.mipmap.add_group_user);
            holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddReceiverClickListener != null) {
                        mOnAddReceiverClickListener.onAddReceiverClick();
                    }
                }
            });
        } else {
            GroupUserInfo item = getItem(position);
            holder.tv_username.setText(item.getUserName());
            // Appending "&d=" and the current time makes every bind request a different URL for
            // the same avatar.
            ImageUtil.loadRoundHead(mContext, 40, "", item.getUserImg() + "&d=" + System.currentTimeMillis(), holder.iv_avatar);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_username;
        ImageView iv_avatar;
        ImageView iv_delete;
    }
}
