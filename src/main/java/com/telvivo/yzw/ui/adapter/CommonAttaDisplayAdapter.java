/*
 * RecyclerView adapter that shows attachments with a file-type icon, a "name.type" title and a
 * size line. Its mode is fixed at construction. With delete shown, the delete icon is visible and
 * the size line holds only the size. Otherwise the delete icon is hidden and the size line also
 * shows the download count. Row taps go to the base class's item listener and delete taps to
 * OnAttachDeleteListener, each only when one is set. The adapter itself never removes data.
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
import com.telvivo.yzw.bean.MarkAtta;

import java.util.List;

public class CommonAttaDisplayAdapter extends AppCommonAdapter<MarkAtta> {
    /**
     * Set once in the constructor; false unless the three-argument constructor passes true.
     */
    private boolean mIsShowDelete;

    private OnAttachDeleteListener mOnAttachDeleteListener;

    /**
     * Can be set at any time. Click handlers read the field when tapped, so rows bound earlier
     * also use the new listener.
     */
    public void setOnAttachDeleteListener(OnAttachDeleteListener onAttachDeleteListener) {
        this.mOnAttachDeleteListener = onAttachDeleteListener;
    }


    public CommonAttaDisplayAdapter(Context context, List<MarkAtta> data) {
        super(context, data);

        mIsShowDelete = false;
    }

    public CommonAttaDisplayAdapter(Context context, List<MarkAtta> data,boolean isShowDelete) {
        super(context, data);

        mIsShowDelete = isShowDelete;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        return new CommonAttaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_common_atta_item,parent,false));
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, final int position, final MarkAtta entity) {
        CommonAttaViewHolder viewHolder = (CommonAttaViewHolder) holder;

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener comes from AppCommonAdapter and is read at click time; when
                // none is set, taps are ignored.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(v,entity,position);
                }
            }
        });

        String fileType = entity.getType();

        // Extension matching ignores case, so "JPG" and "jpg" both get the picture icon. Other
        // types are grouped into spreadsheet, text, slides, document, PDF and video icons, and
        // anything unmatched gets the generic icon.
        if (!fileType.equalsIgnoreCase("jpg") && !fileType.equalsIgnoreCase("png") &&
                !fileType.equalsIgnoreCase("gif") && !fileType.equalsIgnoreCase("bmp") &&
                !fileType.equalsIgnoreCase("jpeg")) {
            if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx")) {
                viewHolder.icon.setImageResource(R.drawable.rc_file_icon_excel);
            }else if (fileType.equalsIgnoreCase("txt")) {
                viewHolder.icon.setImageResource(R.drawable.rc_file_icon_file);
            }else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx")) {
                viewHolder.icon.setImageResource(R.drawable.rc_file_icon_ppt);
            }else if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {
                viewHolder.icon.setImageResource(R.drawable.rc_file_icon_word);
            }else if (fileType.equalsIgnoreCase("pdf")) {
                viewHolder.icon.setImageResource(R.drawable.rc_file_icon_pdf);
            }else if (fileType.equalsIgnoreCase("mp4") || fileType.equalsIgnoreCase("avi") || fileType.equalsIgnoreCase("flv") || fileType.equalsIgnoreCase("mkv") || fileType.equalsIgnoreCase("rmvb")) {
                viewHolder.icon.setImageResource(R.drawable.rc_file_icon_video);
            }else {
                viewHolder.icon.setImageResource(R.drawable.rc_file_icon_else);
            }
        } else {
            viewHolder.icon.setImageResource(R.drawable.rc_file_icon_picture);
        }

        // Joins the original file name and the type with a dot: "report" and "pdf" give
        // "report.pdf".
        viewHolder.title.setText(String.format("%s.%s",entity.getOriginalfilename(),entity.getType()));

        if(mIsShowDelete){
            viewHolder.delete.setVisibility(View.VISIBLE);

            // Delete mode shows the size alone.
            viewHolder.size.setText(entity.getSize());
        }else{
            viewHolder.delete.setVisibility(View.GONE);

            // View mode formats the size and download count together through the string resource.
            viewHolder.size.setText(String.format(mContext.getString(R.string.atta_label_size_download),entity.getSize(),entity.getDownCount()));

        }

        // The listener is attached in both modes, but a GONE view receives no taps, so it only
        // fires when delete is shown.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnAttachDeleteListener!=null){
                    mOnAttachDeleteListener.onAttachDelete(entity);
                }
            }
        });

    }

    public interface OnAttachDeleteListener {
        void onAttachDelete(MarkAtta entity);
    }


    /**
     * Holds the four views of adapter_common_atta_item, looked up once per holder.
     */
    private class CommonAttaViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView title;
        TextView size;
        ImageView delete;

        CommonAttaViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_atta_icon);
            title = (TextView) itemView.findViewById(R.id.tv_atta_title);
            size = (TextView) itemView.findViewById(R.id.tv_atta_size);
            delete = (ImageView) itemView.findViewById(R.id.tv_atta_delete);
        }
    }
}
