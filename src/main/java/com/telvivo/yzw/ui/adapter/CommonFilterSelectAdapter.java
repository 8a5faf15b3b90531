/*
 * Shows filter options as text labels in a RecyclerView. Entities whose selection status is "1"
 * get the main_orange_bg text colour and the main rectangle background, and the rest are black on
 * the grey rectangle. AppCommonAdapter supplies each position's entity to bindViewHolderImpl. Taps
 * on a label go to mOnItemClickListener with the label view, the entity and the position. The
 * adapter never changes a selection itself, so a caller must update the entities and refresh.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.FilterElementEntity;

import java.util.List;

public class CommonFilterSelectAdapter extends AppCommonAdapter<FilterElementEntity> {

    public CommonFilterSelectAdapter(Context context, List<FilterElementEntity> list) {
        super(context, list);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        return new FilterSelectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_common_filter_select_item, parent, false));
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, int position, FilterElementEntity entity) {
        final FilterSelectViewHolder viewHolder = ((FilterSelectViewHolder) holder);
        // The click listener is replaced on each bind so it captures this row's entity and
        // position, not those of an earlier item bound to the same holder.
        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewHolder.label, entity, position);
                }
            }
        });
        String label = entity.getName();
        String status = entity.getSelStatus();
        // "1" marks a selected filter item
        if (!TextUtils.isEmpty(status) && status.equals("1")) {
            viewHolder.label.setTextColor(ContextCompat.getColor(mContext, R.color.main_orange_bg));
            viewHolder.label.setBackgroundResource(R.drawable.bg_shape_rectangle_main);
        } else {
            viewHolder.label.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            viewHolder.label.setBackgroundResource(R.drawable.bg_shape_rectangle_grey);
        }
        viewHolder.label.setText(label);
    }

    /**
     * Finds the label once per holder so that each later bind reuses the reference.
     */
    private class FilterSelectViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        FilterSelectViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.common_filter_select_view);
        }
    }

}
