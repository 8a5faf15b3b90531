/*
 * Binds supervision entries to RecyclerView rows on top of AppCommonAdapter, which supplies
 * mContext and mOnItemClickListener and calls the two Impl hooks. Each row shows the message as
 * title, a reformatted date and time, and a handled or unhandled status, and the whole row
 * forwards taps to the listener with the entity and its position.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.HomeDuchaEntity;
import com.telvivo.yzw.utils.DateUtils;

import java.util.List;

public class HomeDuchaAdapter extends AppCommonAdapter<HomeDuchaEntity.DuchaBean> {


    public HomeDuchaAdapter(Context context, List<HomeDuchaEntity.DuchaBean> entities) {
        super(context, entities);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        return new HomeWorkViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.adapter_home_ducha_list_item, parent, false));
    }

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

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, int position, final HomeDuchaEntity.DuchaBean entity) {
        HomeWorkViewHolder viewHolder = (HomeWorkViewHolder) holder;
        // A new listener is set on each bind, replacing the one left by the row's previous entity.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {

                    mOnItemClickListener.onItemClick(view, entity, position);
                }
            }
        });

        viewHolder.title.setText(entity.getMesg());
        String pattern = "yyyy-MM-dd HH:mm";
        String pattern2 = "MM月dd日 HH:mm";


        // Date and time are joined with a space to fit "yyyy-MM-dd HH:mm", and
        // DateUtils.parseDateStr is handed that source pattern and the month-day target pattern.
        String time =  entity.getNtdate() + " " + entity.getNttime();
        String s = DateUtils.parseDateStr(pattern, pattern2, time);
        viewHolder.time.setText(s);
        // Constant-first equals lets a null ishandle fall to the else; only "1" shows "已办", while
        // "0", null or any other value shows "未办".
        if ("0".equals(entity.getIshandle())) {
            viewHolder.status.setText("未办");
        } else if ("1".equals(entity.getIshandle())) {
            viewHolder.status.setText("已办");
        } else {
            viewHolder.status.setText("未办");
        }
    }
}
