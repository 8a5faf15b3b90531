/*
 * Base list adapter over an optional List: count and lookup read mData, each row's id is its
 * position, and getView passes every row to the subclass's getViewImpl.
 */
package com.telvivo.yzw.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AppBaseAdapter<T> extends BaseAdapter {

	protected List<T> mData;

	protected Context mContext;

	public AppBaseAdapter(Context c,List<T> data) {
		mContext = c;
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		if (mData == null)
			return null;
		// Only a null list is guarded; a position outside the list throws from List.get.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		return getViewImpl(position,convertView,parent);
	}

	protected abstract View getViewImpl(int position, View convertView, ViewGroup parent);

}
