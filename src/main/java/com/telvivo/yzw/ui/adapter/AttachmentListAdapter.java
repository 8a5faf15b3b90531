/*
 * List adapter for meeting attachments. Each row shows a numbered attachment title and, unless
 * type is "2", a delete link. Deleting sends a broadcast with action "delete_meeting_attachment"
 * and the attachment id, then removes the row from the list the caller passed in and redraws.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MeetingAttachmentEntity;
import com.telvivo.yzw.utils.NumberFormatUtil;

import java.util.List;

public class AttachmentListAdapter extends BaseAdapter{
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 视图
     */
    private LayoutInflater mInflater;

    private List<MeetingAttachmentEntity> mDataList;

    private Resources mResources;

    /**
     * Mode flag; "2" hides the delete link. It must not be null, since getView calls equals on it.
     */
    private String type="";

    public AttachmentListAdapter(Context mContext, List<MeetingAttachmentEntity> mDataList,String type) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mDataList = mDataList;
        mResources = mContext.getResources();
        this.type=type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        if (mDataList != null) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (mDataList != null) {
            return mDataList.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final  MyViewHolder holder;
        if (view==null) {
            holder = new MyViewHolder();
            view = mInflater.inflate(R.layout.adapter_meeting_record,viewGroup,false);
            holder.tv_attachment_name = view.findViewById(R.id.tv_meeting_title);
            holder.tv_delete = view.findViewById(R.id.tv_delete);
            view.setTag(holder);
        }else{
            holder = (MyViewHolder) view.getTag();
        }
        // Rows are numbered from 1: position 0 shows as attachment 1, with the number formatted by
        // NumberFormatUtil.
        holder.tv_attachment_name.setText(String.format("附件%s：%s",NumberFormatUtil.formatInteger(position+1),mDataList.get(position).getFileName()));
        if(type.equals("2")){
            holder.tv_delete.setVisibility(View.GONE);
        }
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is read before the entry is removed. Removing first would broadcast the
                // next entry's id, or fail on the last row.
                Intent intent = new Intent();
                intent.putExtra("attachmentId",mDataList.get(position).getId());
                intent.setAction("delete_meeting_attachment");
                mContext.sendBroadcast(intent);

                // mDataList is the same list object the caller passed in, so this removal also
                // changes the caller's list.
                mDataList.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }
    class MyViewHolder{
        TextView tv_attachment_name; //附件标题
        TextView tv_delete;   //删除当前附件  查看时候不显示
    }
}
