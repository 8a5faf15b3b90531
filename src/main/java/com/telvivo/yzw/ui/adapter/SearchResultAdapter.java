/*
 * Shows search hits for contacts or group chats in a list, with an avatar, a main line and up to
 * two extra lines built from each result's contained content. The constructor fixes whether the
 * list is folded to its first three rows and which result type it shows. getView lays out rows one
 * way for type 0 and another way for other types. When setTitle has supplied a non-empty search
 * term, getView then recolors that term in all three text lines. Rows are recycled through a
 * ViewHolder in the row's tag.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SearchDetailResult;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.ImageUtil;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private Context mContext;
	private Resources mResources;

	private LayoutInflater mInflater;
	/**
	 * Scratch slot for getView only; it is reassigned on every call.
	 */
	private ViewHolder mViewHolder;

	private List<SearchDetailResult> mDataList;

	/** 只显示三条 **/
	private boolean mIsFold;

	/**
	 * Empty turns highlighting off. It is read on each getView, so a new term shows only after the
	 * list redraws.
	 */
	private String title="";

	/** 0:好友，1：群聊天 **/
	private int mType;

	public void setTitle(String title) {
		this.title = title;
	}

	public SearchResultAdapter(Context context,List<SearchDetailResult> dataList, boolean isFold, int type) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.mDataList = dataList;
		this.mResources = mContext.getResources();
		this.mIsFold = isFold;
		this.mType = type;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mDataList != null) {
			count = mDataList.size();
			// Folding caps the row count. With isFold true, 7 results give 3 rows and 2 results
			// give 2; without folding, all 7 show. getView is then asked only for the positions
			// counted here.
			if (mIsFold && count > 3) {
				count = 3;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (mDataList != null) {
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
			convertView = mInflater.inflate(R.layout.adapter_search_item, parent,false);
			mViewHolder = new ViewHolder();
			mViewHolder.iv_uri = (ImageView) convertView.findViewById(R.id.iv_uri);
			mViewHolder.tv_friendname = (TextView) convertView.findViewById(R.id.tv_friendname);
			mViewHolder.tv_friendname2 = (TextView) convertView.findViewById(R.id.tv_friendname2);
			mViewHolder.tv_friendname3 = (TextView) convertView.findViewById(R.id.tv_friendname3);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.tv_friendname.setText(mDataList.get(position).getContent());
		String containContent = mDataList.get(position).getContainContent();
		if (mType == 0) {
			//用户
			if (!TextUtils.isEmpty(containContent)) {
				mViewHolder.tv_friendname2.setVisibility(View.VISIBLE);
				mViewHolder.tv_friendname3.setVisibility(View.VISIBLE);
				// Text containing a comma is split, and its first two parts fill lines two and
				// three. For example, "a,b,c" shows "a" and "b", and "c" is dropped.
				if (containContent.contains(",")) {
					String[] containContents = containContent.split(",");
					// Java's split drops trailing empty parts, so "abc," yields a single part and
					// reaches the else branch, which shows the unsplit text on line two and hides
					// line three. By contrast, ",abc" yields two parts and leaves line two empty.
					if (containContents != null && containContents.length > 1) {
						mViewHolder.tv_friendname2.setText(containContents[0]);
						mViewHolder.tv_friendname3.setText(containContents[1]);
					} else {
						mViewHolder.tv_friendname2.setText(containContent);
						mViewHolder.tv_friendname3.setVisibility(View.GONE);
					}
				} else {
					mViewHolder.tv_friendname2.setText(containContent);
					mViewHolder.tv_friendname3.setVisibility(View.GONE);
				}
			} else {
				mViewHolder.tv_friendname2.setVisibility(View.GONE);
				mViewHolder.tv_friendname3.setVisibility(View.GONE);
			}
			// An empty head URL shows the default person head; any other value goes to
			// loadRoundHead. The URL must be non-null.
			if (mDataList.get(position).getHeadUrl().equals("")) {
				mViewHolder.iv_uri.setImageResource(R.mipmap.default_head);
			} else {
				ImageUtil.loadRoundHead(mContext, 40, "", mDataList.get(position).getHeadUrl(), mViewHolder.iv_uri);
			}
		} else {
			//其他类型
			if (TextUtils.isEmpty(containContent)) {
				mViewHolder.tv_friendname2.setVisibility(View.GONE);
				mViewHolder.tv_friendname3.setVisibility(View.GONE);
			} else {
				mViewHolder.tv_friendname2.setVisibility(View.VISIBLE);
				mViewHolder.tv_friendname3.setVisibility(View.GONE);
				// Non-user rows put the contained content on one line after the "包含：" prefix and
				// never use line three.
				mViewHolder.tv_friendname2.setText("包含：" + containContent);
			}
			// Only type 1 falls back to the default group image for an empty URL. Any other
			// non-zero type passes even an empty URL to loadRoundHead.
			if (mType == 1 && mDataList.get(position).getHeadUrl().equals("")) {
				mViewHolder.iv_uri.setImageResource(R.mipmap.default_group);
			} else {
				ImageUtil.loadRoundHead(mContext, 40, "", mDataList.get(position).getHeadUrl(), mViewHolder.iv_uri);
			}
		}
		// Highlighting reads back the text already placed in each view. It therefore also covers
		// the "包含：" prefix, as well as lines hidden with GONE, which still hold text from an
		// earlier bind.
		if (!title.equals("")) {
			String textFor1 = mViewHolder.tv_friendname.getText().toString();
			ApiUtil.setSpecifiedTextsColor(mViewHolder.tv_friendname,textFor1, title,
					mResources.getColor(R.color.main_orange_bg));

			String textFor2 = mViewHolder.tv_friendname2.getText().toString();
			ApiUtil.setSpecifiedTextsColor(mViewHolder.tv_friendname2, textFor2, title,
					mResources.getColor(R.color.main_orange_bg));

			String textFor3 = mViewHolder.tv_friendname3.getText().toString();
			ApiUtil.setSpecifiedTextsColor(mViewHolder.tv_friendname3, textFor3, title,
					mResources.getColor(R.color.main_orange_bg));
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_uri;
		TextView tv_friendname,tv_friendname2,tv_friendname3;
	}

}
