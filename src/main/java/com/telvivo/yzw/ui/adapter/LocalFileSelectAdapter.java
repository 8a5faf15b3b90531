/*
 * Lists files already chosen for sending, each row showing a type icon, name, size, modification
 * time and a delete button. Every row uses the same layout, and binding stores the row's
 * FileEntity as the delete button's tag. The adapter itself is the click listener for all delete
 * buttons: onClick reads the entity back from the tag and hands it to the OnDeleteListener. The
 * adapter neither removes the entity from its data nor refreshes the list; the listener's owner
 * must do both.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.TimeUtil;

import java.util.List;

public class LocalFileSelectAdapter extends AppCommonAdapter<FileEntity> implements View.OnClickListener {

    /**
     * Called on a delete tap with the entity currently bound to the tapped row.
     */
    public interface OnDeleteListener {
        void onDelete(FileEntity file);
    }

    /**
     * Null until setOnDeleteListener is called; delete taps are ignored while it is null.
     */
    private OnDeleteListener mOnDeleteListener;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    public LocalFileSelectAdapter(Context context, List<FileEntity> data) {
        super(context, data);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_local_file_select_list_item, parent, false));
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, final int position, final FileEntity entity) {
        // There is only one view type, so the cast always matches the holder created above.
        final FileViewHolder viewHolder = (FileViewHolder) holder;

        viewHolder.type.setImageResource(getFileTypeFromName(entity.getName()));
        viewHolder.name.setText(entity.getName());
        viewHolder.size.setText(Formatter.formatFileSize(mContext, entity.getSize()));
        viewHolder.time.setText(TimeUtil.formatTimeStringToString2(entity.getLastModified()));

        // The tag is rewritten on every bind, so a recycled row reports the entity it now shows
        // rather than its earlier one; one shared listener serves all rows.
        viewHolder.delete.setTag(entity);
        viewHolder.delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id check keeps this handler limited to the delete button, even though the adapter is
        // a general OnClickListener.
        if (v.getId() == R.id.local_file_select_file_delete) {
            FileEntity item = (FileEntity) v.getTag();
            // A view whose tag was never set yields null here, and the tap is dropped.
            if (item == null) {
                return;
            }

            if (mOnDeleteListener != null) {
                mOnDeleteListener.onDelete(item);
            }
        }
    }

    /**
     * Uses the same last-dot lookup as LocalFileChooseAdapter plus two groups: ".jpg", ".jpeg",
     * ".png", ".bmp" and ".gif" give the picture icon, and ".mp4", ".avi", ".flv", ".mkv" and
     * ".rmvb" give the video icon. For example, "holiday.JPEG" yields ".JPEG" and matches ignoring
     * case. A dotless name throws inside substring and ends at the generic icon after logging.
     */
    private int getFileTypeFromName(String name) {
        if (TextUtils.isEmpty(name)) {
            return R.drawable.rc_file_icon_file;
        }

        try {
            String type = name.substring(name.lastIndexOf("."));
            if (type.equalsIgnoreCase(".doc") || type.equalsIgnoreCase(".docx")) {
                return R.drawable.rc_file_icon_word;
            } else if (type.equalsIgnoreCase(".xls") || type.equalsIgnoreCase(".xlsx")) {
                return R.drawable.rc_file_icon_excel;
            } else if (type.equalsIgnoreCase(".ppt") || type.equalsIgnoreCase(".pptx")) {
                return R.drawable.rc_file_icon_ppt;
            } else if (type.equalsIgnoreCase(".pdf")) {
                return R.drawable.rc_file_icon_pdf;
            } else if (type.equalsIgnoreCase(".jpg") ||
                    type.equalsIgnoreCase(".jpeg") ||
                    type.equalsIgnoreCase(".png") ||
                    type.equalsIgnoreCase(".bmp") ||
                    type.equalsIgnoreCase(".gif")) {
                return R.drawable.rc_file_icon_picture;
            } else if (type.equalsIgnoreCase(".mp4") ||
                    type.equalsIgnoreCase(".avi") ||
                    type.equalsIgnoreCase(".flv") ||
                    type.equalsIgnoreCase(".mkv") ||
                    type.equalsIgnoreCase(".rmvb")) {
                return R.drawable.rc_file_icon_video;
            } else {
                return R.drawable.rc_file_icon_file;
            }
        } catch (Exception e) {
            LogUtil.e("-------------getFileTypeFromName============" + e.getMessage());
        }

        return R.drawable.rc_file_icon_file;
    }

    /**
     * Views of one selected-file row, resolved once per inflation.
     */
    private class FileViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView type;
        AppCompatTextView name;
        AppCompatTextView size;
        AppCompatTextView time;
        AppCompatImageView delete;

        FileViewHolder(android.view.View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.local_file_select_file_type);
            name = itemView.findViewById(R.id.local_file_select_file_name);
            size = itemView.findViewById(R.id.local_file_select_file_size);
            time = itemView.findViewById(R.id.local_file_select_file_time);
            delete = itemView.findViewById(R.id.local_file_select_file_delete);
        }
    }
}
