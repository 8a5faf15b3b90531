/*
 * Lists QuestionListEntity search results as single-line titles and highlights the current keyword
 * inside each title. The keyword is set with setKeyWords and read at bind time, so rows already on
 * screen pick up a new keyword only after the list is refreshed. Row clicks go to the base class's
 * item click listener with the entity and its position.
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
import com.telvivo.yzw.bean.QuestionListEntity;
import com.telvivo.yzw.utils.ApiUtil;

import java.util.List;

public class QuestionSearchListAdapter extends AppCommonAdapter<QuestionListEntity> {
    /**
     * Null or empty turns highlighting off for every row.
     */
    private String mKeyWords;

    public void setKeyWords(String keyWords) {
        this.mKeyWords = keyWords;
    }

    public QuestionSearchListAdapter(Context context, List<QuestionListEntity> data) {
        super(context, data);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.adapter_search_common_item, parent, false));
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, final int position, final QuestionListEntity entity) {
        QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        // The listener captures this bind's entity and position; rebinding the holder replaces it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, entity,position);
                }
            }
        });

        // Highlighting applies only when the keyword is non-empty and the title contains it as an
        // exact, case-sensitive substring. For example, keyword "pay" with title "How to pay" is
        // recolored in main_orange_bg, while "Pay" shows plain text. Titles must be non-null here.
        if (!TextUtils.isEmpty(mKeyWords) && entity.getTitle().contains(mKeyWords)) {
            ApiUtil.setSpecifiedTextsColor(viewHolder.label, entity.getTitle(), mKeyWords, ContextCompat.getColor(mContext, R.color.main_orange_bg));
        } else {
            viewHolder.label.setText(entity.getTitle());
        }
    }

    private class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        QuestionViewHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.label);
        }
    }
}
