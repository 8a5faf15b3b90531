/*
 * Grid adapter that shows each address in a string array as one image cell loaded through
 * ImageLoader, recycling cells with a view holder.
 */
package com.common.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageGridAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private String[] files;

	public ImageGridAdapter(String[] files, Context context) {
		this.files = files;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array counts as an empty grid; getItem has no such check and needs a valid
		// position.
		return files == null ? 0 : files.length;
	}

	@Override
	public String getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder mHolder;
		View view;

		// A fresh cell is inflated and its holder stored as the tag. A recycled cell reuses that
		// holder and is simply pointed at the new address.
		if (convertView == null) {
			mHolder = new MyGridViewHolder();
			view = mLayoutInflater.inflate(R.layout.gridview_item, parent, false);
			mHolder.imageView = (ImageView) view.findViewById(R.id.album_image);
			view.setTag(mHolder);
		} else {
			view = convertView;
			mHolder = (MyGridViewHolder) convertView.getTag();
		}

		String imageurl = getItem(position);
		ImageLoader.getInstance().displayImage(imageurl, mHolder.imageView);

		return view;
	}

	private static class MyGridViewHolder {
		ImageView imageView;
	}

}
