/*
 * Shows attachments as thumbnails in a RecyclerView and sends taps on a thumbnail or its delete
 * badge to an optional listener. An entry with a URL is loaded as an image with a visible badge.
 * An entry without a URL shows the upload icon and has no badge. The pixel size for every image
 * load is computed once in the constructor from the screen density. Both callbacks receive the
 * bound attachment and its position, so the caller decides what adding or deleting does.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.MarkAtta;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

public class ImageUploadAdapter extends AppCommonAdapter<MarkAtta> {


    public ImageUploadAdapter(Context context, List<MarkAtta> dataList) {
        super(context, dataList);
        // dip2px converts 72dp to pixels for this context. Both sizes are set here, before any
        // bind, because every displayImage call passes them as the target size.
        DISPLAY_WIDTH = AppUtils.dip2px(context, 72.0F);
        DISPLAY_HEIGHT = AppUtils.dip2px(context, 72.0F);
    }

    /**
     * Null until setOnItemOperateListener is called. Taps made before then are ignored.
     */
    private OnItemOperateListener mOnItemOperateListener;

    public void setOnItemOperateListener(OnItemOperateListener listener) {
        mOnItemOperateListener = listener;
    }

    /**
     * Both callbacks get the tapped view, the entity bound to that row and the position captured
     * at bind time. doAddAction also fires for rows that already show an uploaded image.
     */
    public interface OnItemOperateListener {
        /**
         * 添加附件
         *
         * @param view
         * @param attachment
         * @param position
         */
        void doAddAction(View view, MarkAtta attachment, int position);

        /**
         * 删除附件
         *
         * @param view
         * @param attachment
         * @param position
         */
        void doDeleteAction(View view, MarkAtta attachment, int position);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_upload_media_item, viewGroup, false);
        return new UploadImageViewHolder(inflate);
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, final int position, final MarkAtta entity) {
        UploadImageViewHolder viewHolder = (UploadImageViewHolder) holder;
        String url = entity.getFileUrl();
        // A non-empty URL is loaded with the upload icon as its placeholder, and the delete badge
        // is shown. A null or empty URL shows the upload icon and sets the badge to GONE, so the
        // badge takes no space and only the add tap can be reached.
        if (!TextUtils.isEmpty(url)) {
            ImageDisplay.displayImage(mContext, viewHolder.add, url, R.mipmap.ic_upload, DISPLAY_WIDTH, DISPLAY_HEIGHT);
            viewHolder.delete.setVisibility(View.VISIBLE);
        } else {
            ImageDisplay.displayImage(mContext, viewHolder.add, R.mipmap.ic_upload,
                    R.mipmap.ic_upload, DISPLAY_WIDTH, DISPLAY_HEIGHT);
            viewHolder.delete.setVisibility(View.GONE);
        }
        // Both listeners are replaced on every bind, so a recycled holder reports its current
        // entity and position.
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOperateListener != null) {
                    mOnItemOperateListener.doAddAction(v, entity, position);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOperateListener != null) {
                    mOnItemOperateListener.doDeleteAction(v, entity, position);
                }
            }
        });
    }

    /**
     * Target width and height in pixels for image loads, set from 72dp in the constructor.
     */
    private int DISPLAY_WIDTH;
    private int DISPLAY_HEIGHT;

    /**
     * Holds the image view that is tapped to add and the delete badge of one row.
     */
    private class UploadImageViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView add;
        AppCompatImageView delete;

        UploadImageViewHolder(View itemView) {
            super(itemView);
            add = itemView.findViewById(R.id.media_image_add);
            delete = itemView.findViewById(R.id.media_image_delete);
        }
    }
}
