/*
 * Shows upload rows, each with a type icon, file name, a cancel button and either a progress bar
 * or a retry view, chosen by the entry's numeric status. The cancel button and the retry view both
 * carry their UploadFileEntity as a tag and share this adapter as click listener. onClick routes
 * by view id to onCancel or onRetry of the OnOperateListener. The adapter only reflects the status
 * and progress stored in each entity; the caller updates those fields and refreshes the list to
 * move a row between states.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.UploadFileEntity;
import com.telvivo.yzw.utils.FileUtil;

import java.io.File;
import java.util.List;

public class LocalFileUploadAdapter extends AppCommonAdapter<UploadFileEntity> implements View.OnClickListener {

    public interface OnOperateListener {
        void onRetry(UploadFileEntity entity);

        void onCancel(UploadFileEntity entity);
    }

    private OnOperateListener mOnOperateListener;

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        mOnOperateListener = onOperateListener;
    }

    public LocalFileUploadAdapter(Context context, List<UploadFileEntity> data) {
        super(context, data);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        return new FileUploadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_local_file_upload_list_item, parent, false));
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, final int position, final UploadFileEntity entity) {
        final FileUploadViewHolder viewHolder = (FileUploadViewHolder) holder;

        String path =entity.getFilePath();
        // The entity's path must not be null, because the File constructor rejects null.
        File file = new File(path);
        // The suffix is the text after the last dot, without the dot, so "/sdcard/docs/plan.pdf"
        // gives the name "plan.pdf" and the suffix "pdf". For "notes", lastIndexOf returns -1, so
        // substring(0) passes the whole name to FileUtil.fileTypeImageId.
        String suffix = file.getName().substring(file.getName().lastIndexOf(".")+1);
        viewHolder.type.setImageResource(FileUtil.fileTypeImageId(suffix));
        viewHolder.name.setText(file.getName());
        // statuses 2 and 3 hide the cancel button
        if (entity.getStatus() != 2 && entity.getStatus() != 3) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            // The tag and listener are set again on each bind that shows the button, so a recycled
            // button cancels the entity it now shows.
            viewHolder.delete.setTag(entity);
            viewHolder.delete.setOnClickListener(this);
        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }

        // status 4 shows the retry view instead of the progress bar
        if (entity.getStatus() != 4) {
            viewHolder.progress.setVisibility(View.VISIBLE);
            // The progress value comes straight from the entity; ProgressBar clamps it to the
            // bar's own range.
            viewHolder.progress.setProgress(entity.getProgress());
            viewHolder.fail.setVisibility(View.GONE);
        } else {
            viewHolder.progress.setVisibility(View.GONE);
            // Uses the same tag-and-listener pattern as the cancel button, so a tap on the retry
            // view reports this row's entity.
            viewHolder.fail.setTag(entity);
            viewHolder.fail.setVisibility(View.VISIBLE);
            viewHolder.fail.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Routing by view id lets one listener instance serve both buttons in every row. Each case
        // casts the tag set during binding, and taps are dropped while no OnOperateListener is
        // set.
        switch (v.getId()) {
            case R.id.local_file_upload_file_delete: {
                if (mOnOperateListener != null) {
                    mOnOperateListener.onCancel((UploadFileEntity) v.getTag());
                }
            }
            break;

            case R.id.local_file_upload_fail: {
                if (mOnOperateListener != null) {
                    mOnOperateListener.onRetry((UploadFileEntity) v.getTag());
                }
            }
            break;
        }
    }

    /**
     * Views of one upload row, looked up once per inflation.
     */
    private class FileUploadViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView type;
        AppCompatTextView name;
        AppCompatImageView delete;
        ProgressBar progress;
        AppCompatTextView fail;

        FileUploadViewHolder(android.view.View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.local_file_upload_file_type);
            name = itemView.findViewById(R.id.local_file_upload_file_name);
            delete = itemView.findViewById(R.id.local_file_upload_file_delete);
            progress = itemView.findViewById(R.id.local_file_upload_progress);
            fail = itemView.findViewById(R.id.local_file_upload_fail);
        }
    }
}
