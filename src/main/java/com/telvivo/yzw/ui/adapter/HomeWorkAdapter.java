/*
 * Shows work items in RecyclerView rows and forwards row taps to the item click listener inherited
 * from AppCommonAdapter. Each row shows an icon picked from the item's type code and four text
 * fields. bindViewHolderImpl does one of two things: it clears the row when there is no type code,
 * or it installs a new click listener and fills the views. The listener captures the entity and
 * the position given at bind time.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.HomeWorkListEntity;

import java.util.List;

public class HomeWorkAdapter extends AppCommonAdapter<HomeWorkListEntity> {

    public HomeWorkAdapter(Context context, List<HomeWorkListEntity> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_work_list_item, viewGroup, false);
        return new HomeWorkViewHolder(itemView);
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder viewHolder, final int position, final HomeWorkListEntity entity) {
        HomeWorkViewHolder mainListViewHolder = (HomeWorkViewHolder) viewHolder;
        String typeCode = entity.getTypeCode();
        // A null or empty typeCode clears the row and ends binding without an item click listener.
        if (TextUtils.isEmpty(typeCode)) {
            // Holders are reused, so the listener must be removed here. Otherwise a cleared row
            // would still report the entity that was bound to it earlier.
            mainListViewHolder.itemView.setOnClickListener(null);
            mainListViewHolder.icon.setImageDrawable(null);
            mainListViewHolder.title.setText(null);
            mainListViewHolder.summary.setText(null);
            mainListViewHolder.time.setText(null);
            mainListViewHolder.status.setText(null);
            return;
        }
        // A new listener is made on every bind. It reads mOnItemClickListener when the tap
        // happens, so a listener set after binding is still called.
        mainListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, entity, position);
                }
            }
        });
        // Only the exact, case-sensitive code "task" gets the task icon. Every other non-empty
        // code gets the second icon.
        if (typeCode.equals("task")) {
            mainListViewHolder.icon.setImageResource(R.mipmap.main_task);
        } else {
            mainListViewHolder.icon.setImageResource(R.mipmap.main_oa);
        }
        mainListViewHolder.title.setText(entity.getDocTitle());
        // The summary line shows the item's urgency level text.
        mainListViewHolder.summary.setText(entity.getUrgencyLevel());
        mainListViewHolder.time.setText(entity.getDocTime());
        mainListViewHolder.status.setText(entity.getDocActivity());
    }

    /**
     * Caches the icon and the four text views found in each inflated row.
     */
    private class HomeWorkViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView summary;
        TextView status;
        TextView time;

        HomeWorkViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.home_work_list_icon);
            title = itemView.findViewById(R.id.home_work_list_title);
            summary = itemView.findViewById(R.id.home_work_list_summary);
            status = itemView.findViewById(R.id.home_work_list_status);
            time = itemView.findViewById(R.id.home_work_list_time);
        }
    }
}
