/*
 * Shows recent chat contacts as rows with an avatar and a name, reusing rows through a ViewHolder
 * kept in the row's tag. While a NoScrollListView parent is measuring, getView returns the row
 * without binding it. Otherwise it sets a default person or group avatar based on the contact's
 * type. It then loads the head URL on top of that when the URL contains an http or https scheme.
 * The second name line is always hidden.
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
import com.telvivo.yzw.bean.RecentContactInfo;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.utils.ImageUtil;

import java.util.List;

/**
 * 最近聊天人列表适配器
 */
public class RecentContactListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;
	/**
	 * Scratch slot for getView only; it is reassigned on every call.
	 */
	private ViewHolder mViewHolder;

	private List<RecentContactInfo> mDataList;

	private String title="";

	public void setTitle(String title) {
		this.title = title;
	}

	public RecentContactListAdapter(Context context,List<RecentContactInfo> dataList) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than failing.
		return mDataList != null ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (mDataList != null) {
			// Positions come from the list view, which asks only for indexes below getCount.
			return mDataList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_recent_contact_item, parent,false);
			mViewHolder = new ViewHolder();
			mViewHolder.iv_uri = (ImageView) convertView.findViewById(R.id.iv_uri);
			mViewHolder.tv_friendname = (TextView) convertView.findViewById(R.id.tv_friendname);
			mViewHolder.tv_friendname2 = (TextView) convertView.findViewById(R.id.tv_friendname2);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// When the NoScrollListView parent reports that it is only measuring, the row is returned
		// unbound. This skips the text and image work for that pass, and the row keeps whatever
		// content it already had.
		if (parent instanceof NoScrollListView) {
			if (((NoScrollListView) parent).isOnMeasure) {
				return convertView;
			}
		}
		// 显示默认头像
		if (mDataList.get(position).getType().equals("1") && (!mDataList.get(position).getHeadUrl().contains("http://")
				|| !mDataList.get(position).getHeadUrl().contains("https://"))) {
			// Type "1" rows get the default person head and type "3" rows get the default group
			// image. Rows of any other type keep whatever image the recycled view had unless a URL
			// is loaded below.
			mViewHolder.iv_uri.setImageResource(R.mipmap.default_head);
		} else if (mDataList.get(position).getType().equals("3") && (!mDataList.get(position).getHeadUrl().contains("http://")
				|| !mDataList.get(position).getHeadUrl().contains("https://"))) {
			mViewHolder.iv_uri.setImageResource(R.mipmap.default_group);
		}

		// Hidden on every bind, since this list shows one name line per contact.
		mViewHolder.tv_friendname2.setVisibility(View.GONE);
		mViewHolder.tv_friendname.setText(mDataList.get(position).getContactName());
		// 判断头像是否有效
		if (!mDataList.get(position).getHeadUrl().isEmpty() && (mDataList.get(position).getHeadUrl().contains("http://")
				|| mDataList.get(position).getHeadUrl().contains("https://"))) {
			ImageUtil.loadRoundHead(mContext, 40, "", mDataList.get(position).getHeadUrl(), mViewHolder.iv_uri);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_uri;
		TextView tv_friendname, tv_friendname2;
	}

}
