/*
 * Renders strings as tappable labels in a RecyclerView on top of AppCommonAdapter, which supplies
 * mContext and mOnItemClickListener and calls the two Impl hooks. Creation inflates the option row
 * and caches its label; binding sets the text and forwards label taps to the listener with the
 * string and its position.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;

import java.util.List;

public class FilterOptionsAdapter extends AppCommonAdapter<String> {


    public FilterOptionsAdapter(Context context, List<String> entities) {
        super(context, entities);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        return new FilterOptionViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.adapter_filter_option_item, parent, false));
    }

    private class FilterOptionViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        FilterOptionViewHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.filter_option_view);
        }
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, int position, final String entity) {
        FilterOptionViewHolder viewHolder = (FilterOptionViewHolder) holder;

        viewHolder.label.setText(entity);

        // Only the label is clickable; each bind replaces the previous listener, and the position
        // passed is the one captured at bind time.
        viewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, entity, position);
                }
            }
        });
    }
}
