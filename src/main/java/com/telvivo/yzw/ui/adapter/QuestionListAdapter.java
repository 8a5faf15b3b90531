/*
 * Binds QuestionListEntity items into RecyclerView rows that show a question title and its answer
 * text, through the AppCommonAdapter base. Each bind attaches a new click listener to the whole
 * row. That listener forwards the view, the entity and the bound position to the base class's
 * mOnItemClickListener when one is set.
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
import com.telvivo.yzw.bean.QuestionListEntity;

import java.util.List;

public class QuestionListAdapter extends AppCommonAdapter<QuestionListEntity> {


    public QuestionListAdapter(Context context, List<QuestionListEntity> data) {
        super(context, data);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(LayoutInflater.from(mContext).inflate(
            R.layout.adapter_feedback_question_list_item, parent, false));
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, final int position, final QuestionListEntity entity) {
        QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        // The anonymous listener captures the entity and position passed to this bind. When the
        // holder is bound again, the listener is replaced with one holding the new row's values.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, entity, position);
                }
            }
        });

        // Title and answer text are set on every bind, so a recycled holder never shows the
        // previous row's question.
        viewHolder.title.setText(entity.getTitle());
        viewHolder.content.setText(entity.getListContent());
    }

    /**
     * Looks up the title and answer views once when the holder is created, so binding only has to
     * set text.
     */
    private class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        QuestionViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.question_title);
            content = itemView.findViewById(R.id.answer_content);
        }
    }
}
