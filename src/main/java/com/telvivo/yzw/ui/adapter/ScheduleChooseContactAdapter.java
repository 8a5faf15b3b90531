/*
 * Lists GroupUserInfo members for choosing schedule contacts, each row showing an avatar, name,
 * department and a radio button. The row whose user id equals YzwApplication's getUserId_2 value
 * shows "我" in place of the name. The radio button only mirrors the entity's selected flag. Row
 * clicks go to the base class's item click listener, so the selection changes on screen only when
 * that listener updates the flag and the list is refreshed.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.GroupUserInfo;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

public class ScheduleChooseContactAdapter extends AppCommonAdapter<GroupUserInfo> {

    public ScheduleChooseContactAdapter(Context context, List<GroupUserInfo> data) {
        super(context, data);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        return new ScheduleViewHolder(LayoutInflater.from(mContext).inflate(
            R.layout.adapter_schedule_choose_contact, parent, false));
    }

    @Override
    protected void bindViewHolderImpl(final RecyclerView.ViewHolder holder, final int position, final GroupUserInfo entity) {
        ScheduleViewHolder viewHolder = (ScheduleViewHolder) holder;
        // Captures this bind's entity and position; a rebind of the holder installs a new listener
        // with the new row's values.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, entity, position);
                }
            }
        });

        // The stored image path is passed through CommUtils.formatImageUrl before display, with
        // default_head passed along as the fallback image.
        ImageDisplay.displayImage(mContext, viewHolder.icon, CommUtils.formatImageUrl(entity.getUserImg()), R.mipmap.default_head);
        // The entity's user id must be non-null because equals is called on it.
        if (entity.getUserId().equals(YzwApplication.getInstance().getUserId_2())) {
            viewHolder.name.setText("我");
        } else {
            viewHolder.name.setText(entity.getUserName());
        }
        viewHolder.dept.setText(entity.getDeptName());
        // The selected flag must be non-null. "0" clears the button, and any other value, such as
        // "1" or "", sets it. Both branches run, so a recycled row never keeps the previous row's
        // mark.
        if(entity.getSelected().equals("0")){
            viewHolder.select.setChecked(false);
        }else{
            viewHolder.select.setChecked(true);
        }
    }

    private class ScheduleViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView dept;
        RadioButton select;
        ScheduleViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.user_icon);
            name = itemView.findViewById(R.id.user_name);
            dept = itemView.findViewById(R.id.user_dept);
            select = itemView.findViewById(R.id.user_selecter);
        }
    }
}
