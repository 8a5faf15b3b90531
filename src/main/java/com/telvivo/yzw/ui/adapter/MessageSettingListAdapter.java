/*
 * Shows each message type as a row with its name and a check box that is checked when the type's
 * sub tag is "1". The adapter itself is the click listener for every check box. Each bind stores
 * the row's MessageTypeInfo as the box's tag, so onClick can pass that object to the registered
 * OnMsgCheckClickListener. The box's state is only read from the data, so a tapped change survives
 * rebinding only if the listener updates the info's sub tag.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.MessageTypeInfo;

import java.util.List;

public class MessageSettingListAdapter extends AppCommonAdapter<MessageTypeInfo> implements View.OnClickListener {

    /**
     * Null until setOnMsgCheckClickListener is called; onClick checks for null, so clicks before
     * that are dropped.
     */
    public OnMsgCheckClickListener mOnMsgCheckClickListener;

    public interface OnMsgCheckClickListener {
        void onMsgCheckClick(MessageTypeInfo info);
    }

    public void setOnMsgCheckClickListener(OnMsgCheckClickListener listener) {
        this.mOnMsgCheckClickListener = listener;
    }

    public MessageSettingListAdapter(Context context, List<MessageTypeInfo> data) {
        super(context, data);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        return new MessageSettingViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.adapter_message_type, parent, false));
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, final int position, final MessageTypeInfo entity) {
        MessageSettingViewHolder viewHolder = (MessageSettingViewHolder) holder;
        viewHolder.title.setText(entity.getMsgTypeName());
        // The tag carries this row's data to onClick and is reset on every bind, so a recycled
        // holder reports its current row rather than the one it showed before.
        viewHolder.status.setTag(entity);

        viewHolder.status.setOnClickListener(this);

        // Only the exact string "1" checks the box; null, empty or any other value unchecks it.
        // The isEmpty guard keeps equals from being called on a null tag. Both branches set the
        // state, so a recycled box never keeps the previous row's state.
        if (!TextUtils.isEmpty(entity.getSubTag()) && entity.getSubTag().equals("1")) {
            viewHolder.status.setChecked(true);
        } else {
            viewHolder.status.setChecked(false);
        }
    }

    private class MessageSettingViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        CheckBox status;

        MessageSettingViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.msg_title);
            status = itemView.findViewById(R.id.msg_status);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the msg_status view are forwarded; any other view using this listener
        // falls through the switch with no effect.
        switch (v.getId()) {
            case R.id.msg_status:
                if (mOnMsgCheckClickListener != null) {
                    mOnMsgCheckClickListener.onMsgCheckClick((MessageTypeInfo) v.getTag());
                }
                break;
        }
    }
}
