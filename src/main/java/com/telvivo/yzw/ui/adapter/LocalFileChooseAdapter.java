/*
 * Shows a mixed list of local files for picking. Entries that are FileMediaEntity instances get a
 * thumbnail tile, and all other FileEntity entries get a document row. getItemViewType picks the
 * row kind from the entity's runtime class, and createViewHolderImpl inflates the matching layout.
 * bindViewHolderImpl then fills the holder, checking both the holder and the entity types before
 * casting. The checkbox state is read from the entity on every bind and never changed here, so a
 * tap is only forwarded to the inherited mOnItemClickListener, and the caller must update the
 * entity and refresh the row.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.FileEntity;
import com.telvivo.yzw.bean.FileMediaEntity;
import com.telvivo.yzw.ui.widget.SquareImageView;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.TimeUtil;
import com.telvivo.yzw.utils.network.image.ImageDisplay;

import java.util.List;

public class LocalFileChooseAdapter extends AppCommonAdapter<FileEntity> {
    private static final int TYPE_FILE = 0;
    private static final int TYPE_MEDIA = 1;

    /**
     * Thumbnail size in pixels, converted once from 72 dp in the constructor and passed as the
     * width and height of every displayImageLocal call.
     */
    private int DISPLAY_WIDTH;
    private int DISPLAY_HEIGHT;

    public LocalFileChooseAdapter(Context context, List<FileEntity> data) {
        super(context, data);
        DISPLAY_WIDTH = CommUtils.dip2px(context, 72);
        DISPLAY_HEIGHT = CommUtils.dip2px(context, 72);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the entity's class: a FileMediaEntity or any subclass gives
        // TYPE_MEDIA and everything else gives TYPE_FILE, so media and documents may be mixed in
        // any order.
        FileEntity entity = mData.get(position);
        if (entity instanceof FileMediaEntity) {
            return TYPE_MEDIA;
        }
        return TYPE_FILE;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_MEDIA falls through to the document row layout.
        if (viewType == TYPE_MEDIA) {
            return new MediaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_local_file_choose_media, parent, false));
        } else {
            return new FileViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_local_file_choose_file, parent, false));
        }
    }

    @Override
    protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, final int position, final FileEntity entity) {
        // The holder kind comes from getItemViewType for the same entity, so the two checks
        // normally agree; if a media holder ever met a plain entity, neither branch would run and
        // the row would stay unbound.
        if (holder instanceof MediaViewHolder && entity instanceof FileMediaEntity) {
            final MediaViewHolder viewHolder = (MediaViewHolder) holder;
            final FileMediaEntity mediaEntity = (FileMediaEntity) entity;

            ImageDisplay.displayImageLocal(mContext, viewHolder.image, mediaEntity.getThumb(), R.mipmap.ic_qr_code_loading, DISPLAY_WIDTH, DISPLAY_HEIGHT);
            // The checkbox mirrors the entity's flag on each bind, so a recycled tile never keeps
            // the check mark of its previous item.
            viewHolder.select.setChecked(mediaEntity.isSelected());

            // Both branches set visibility explicitly because holders are recycled; without the
            // else branch, a tile last used for a video would keep its play icon and duration when
            // bound to a photo.
            if (mediaEntity.isVideo()) {
                viewHolder.video.setVisibility(View.VISIBLE);
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(TimeUtil.longToTime(mediaEntity.getTime()));
            } else {
                viewHolder.video.setVisibility(View.GONE);
                viewHolder.time.setVisibility(View.GONE);
            }

            // A fresh listener replaces the previous item's one on each bind and captures this
            // bind's entity and position, which are what the callback receives.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(viewHolder.itemView, mediaEntity, position);
                    }
                }
            });
        } else if (holder instanceof FileViewHolder) {
            final FileViewHolder viewHolder = (FileViewHolder) holder;

            // Document rows show the checkbox state, an icon chosen from the name's extension, the
            // size formatted by Formatter.formatFileSize, and the last-modified value formatted by
            // TimeUtil.
            viewHolder.select.setChecked(entity.isSelected());
            viewHolder.type.setImageResource(getFileTypeFromName(entity.getName()));
            viewHolder.name.setText(entity.getName());
            viewHolder.size.setText(Formatter.formatFileSize(mContext, entity.getSize()));
            viewHolder.time.setText(TimeUtil.formatTimeStringToString2(entity.getLastModified()));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(viewHolder.itemView, entity, position);
                    }
                }
            });
        }
    }

    /**
     * Picks an icon by the text from the last dot onward, compared ignoring case: "Report.DOCX"
     * gives ".DOCX" and the Word icon, and "data.tar.gz" gives ".gz" and the generic icon. A null
     * or empty name returns the generic icon at once.
     */
    private int getFileTypeFromName(String name) {
        if (TextUtils.isEmpty(name)) {
            return R.drawable.rc_file_icon_file;
        }

        try {
            // For a name without a dot such as "README", lastIndexOf returns -1 and substring(-1)
            // throws StringIndexOutOfBoundsException. The catch below logs it, and the generic
            // icon is returned.
            String type = name.substring(name.lastIndexOf("."));
            // Only Word, Excel, PowerPoint and PDF extensions get their own icons here; image and
            // video names fall to the generic icon, unlike in LocalFileSelectAdapter.
            if (type.equalsIgnoreCase(".doc") || type.equalsIgnoreCase(".docx")) {
                return R.drawable.rc_file_icon_word;
            } else if (type.equalsIgnoreCase(".xls") || type.equalsIgnoreCase(".xlsx")) {
                return R.drawable.rc_file_icon_excel;
            } else if (type.equalsIgnoreCase(".ppt") || type.equalsIgnoreCase(".pptx")) {
                return R.drawable.rc_file_icon_ppt;
            } else if (type.equalsIgnoreCase(".pdf")) {
                return R.drawable.rc_file_icon_pdf;
            } else {
                return R.drawable.rc_file_icon_file;
            }
        } catch (Exception e) {
            LogUtil.e("-------------getFileTypeFromName============" + e.getMessage());
        }

        return R.drawable.rc_file_icon_file;
    }

    /**
     * Views of one media tile, looked up once when the tile is inflated and reused on every later
     * bind.
     */
    private class MediaViewHolder extends RecyclerView.ViewHolder {
        SquareImageView image;
        AppCompatCheckBox select;
        AppCompatImageView video;
        AppCompatTextView time;

        MediaViewHolder(android.view.View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.local_file_choose_media_img);
            select = itemView.findViewById(R.id.local_file_choose_media_select);
            video = itemView.findViewById(R.id.local_file_choose_media_video);
            time = itemView.findViewById(R.id.local_file_choose_media_video_time);
        }
    }

    /**
     * Views of one document row, looked up once per inflated row.
     */
    private class FileViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox select;
        AppCompatImageView type;
        AppCompatTextView name;
        AppCompatTextView size;
        AppCompatTextView time;

        FileViewHolder(android.view.View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.local_file_choose_file_select);
            type = itemView.findViewById(R.id.local_file_choose_file_type);
            name = itemView.findViewById(R.id.local_file_choose_file_name);
            size = itemView.findViewById(R.id.local_file_choose_file_size);
            time = itemView.findViewById(R.id.local_file_choose_file_time);
        }
    }
}
