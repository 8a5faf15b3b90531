/*
 * Binds a list of MarkAtta attachments to rows that show a file-type icon, a "name.type" title and
 * a size line. The constructor flag fixes the row mode for the adapter's whole life. With it set,
 * each row shows a delete icon and the bare size. Without it, the icon is gone and the size line
 * is built from a string resource that also carries the download count. Tapping the delete icon
 * removes that entry from the caller's list, refreshes the rows and then reports the removed item
 * to the registered listener.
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
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.utils.FileUtil;

import java.util.List;

public class CommonAttachmentAdapter extends BaseAdapter {
    /**
     * Held by reference, so removals made by the delete handler also change the list the caller
     * passed in.
     */
    private List<MarkAtta> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnAttachDeleteListener mOnAttachDeleteListener;
    /**
     * Set only in the constructor; no setter changes it afterwards.
     */
    private boolean isShowDelete;

    public void setOnAttachDeleteListener(OnAttachDeleteListener l) {
        this.mOnAttachDeleteListener = l;
    }

    public CommonAttachmentAdapter(Context context, List<MarkAtta> l, boolean isShowDelete) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDataList = l;
        this.isShowDelete = isShowDelete;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            holder = new MyViewHolder();
            // Inflation happens only when no recycled row is offered; the holder stored as the tag
            // lets later binds skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.adapter_common_atta_item, parent, false);
            holder.iv_mark_atta_icon = (ImageView) convertView.findViewById(R.id.iv_atta_icon);
            holder.tv_mark_atta_title = (TextView) convertView.findViewById(R.id.tv_atta_title);
            holder.tv_mark_atta_size = (TextView) convertView.findViewById(R.id.tv_atta_size);
            holder.tv_mark_atta_delete = (ImageView) convertView.findViewById(R.id.tv_atta_delete);

            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        MarkAtta markAtta = mDataList.get(position);
        String fileType = markAtta.getType();
        holder.iv_mark_atta_icon.setImageResource(FileUtil.fileTypeImageId(fileType));
        // Example: original name "report" with type "pdf" shows as "report.pdf".
        holder.tv_mark_atta_title.setText(String.format("%s.%s", markAtta.getOriginalfilename(), markAtta.getType()));
        if (isShowDelete) {
            holder.tv_mark_atta_delete.setVisibility(View.VISIBLE);
            holder.tv_mark_atta_size.setText(markAtta.getSize());
        } else {
            // The resource format receives the size first and the download count second.
            holder.tv_mark_atta_size.setText(String.format(mContext.getString(R.string.atta_label_size_download), markAtta.getSize(), markAtta.getDownCount()));
            holder.tv_mark_atta_delete.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so a recycled row always deletes the item it
        // currently shows, not an earlier one.
        holder.tv_mark_atta_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is changed before notifyDataSetChanged so the refresh sees the new
                // count, and the listener then gets the removed item. Removal is by object, so the
                // first entry equal to it is removed.
                mDataList.remove(markAtta);
                notifyDataSetChanged();
                if (mOnAttachDeleteListener != null) {
                    mOnAttachDeleteListener.onAttachDelete(markAtta);
                }
            }
        });

        return convertView;
    }

    class MyViewHolder {
        ImageView iv_mark_atta_icon;
        TextView tv_mark_atta_title;
        TextView tv_mark_atta_size;
        ImageView tv_mark_atta_delete;
    }

    public interface OnAttachDeleteListener {
        void onAttachDelete(MarkAtta markAtta);
    }

}
