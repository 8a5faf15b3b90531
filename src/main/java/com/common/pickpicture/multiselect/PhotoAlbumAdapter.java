/*
 * Adapts a list of ImageGroup albums to a grid. Each cell's layout is inflated once and then
 * reused. Each time a cell is shown it gets the album's first image, its folder name and its image
 * count. The list is held as given, so changes the caller makes to it show once the grid is told
 * to redraw.
 */
package com.common.pickpicture.multiselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The albums grid: each cell shows a group's first image, its folder name and its image count.
 */
public class PhotoAlbumAdapter extends BaseAdapter {
    private List<ImageGroup> mGroupList;
    private LayoutInflater mInflater;

    /**
     * The gridView argument is not kept.
     */
    public PhotoAlbumAdapter(Context context, List<ImageGroup> list, GridView gridView) {
        mGroupList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mGroupList.size();
    }

    @Override
    public ImageGroup getItem(int position) {
        // Any position outside the list gives null instead of an exception.
        if (position >= 0 && position < mGroupList.size()) {
            return mGroupList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled in place. Only new cells are inflated, with no parent
        // attached, so the grid can add them itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pic_photo_album_item, parent, false);
        }
        ImageGroup group = getItem(position);
        // The image is loaded through the shared ImageLoader, which fills the view with the
        // group's first uri.
        ImageLoader.getInstance().displayImage(group.getFirstImgPath(), (ImageView) convertView.findViewById(R.id.album_image));
        ((TextView) convertView.findViewById(R.id.album_name)).setText(group.getDirName());
        ((TextView) convertView.findViewById(R.id.album_count)).setText(group.getImages().size() + "");
        // The same view is returned whether it was new or reused.
        return convertView;
    }
}
