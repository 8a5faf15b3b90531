/*
 * Binds message rows showing a title, a source and a time, and marks unread messages with a dot
 * and a black title. A keyword set through setTextColor is highlighted in orange inside every
 * title on the next redraw. An empty keyword turns highlighting off.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MessageInfo;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.TimeUtil;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private List<MessageInfo> mDataList;
	private LayoutInflater mInflater;
	private Context mContext;
	private Resources mResources;
	/**
	 * The keyword to highlight in titles; empty means no highlighting.
	 */
	private String title = "";
	public MessageListAdapter(Context mContext,List<MessageInfo> list) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDataList = list;
		mResources = this.mContext.getResources();
	}

	/**
	 * Despite the name, this only stores the highlight keyword. The caller must refresh the list
	 * before rows change.
	 */
	public void setTextColor(String sttr){
		title = sttr;
	}
	@Override
	public int getCount() {
		return mDataList != null ? mDataList.size() : 0  ;
	}

	@Override
	public Object getItem(int position) {
		return mDataList != null ? mDataList.get(position) : null  ;
	}  

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder mHolder = null;
		if(convertView == null) {
			mHolder = new MyViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_message, parent, false);
			mHolder.messageTitle = (TextView) convertView.findViewById(R.id.message_title_tv);
			mHolder.messageTime = (TextView) convertView.findViewById(R.id.message_time_tv);
			mHolder.red = (ImageView) convertView.findViewById(R.id.red_icon);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MyViewHolder) convertView.getTag();
		}


		MessageInfo item = mDataList.get(position);
		// An isRead of "0" means unread, which gives a black title and a visible dot. Read rows
		// use INVISIBLE rather than GONE, so the dot keeps its space and the titles stay aligned.
		if(item.getIsRead().equals("0")){
			mHolder.messageTitle.setTextColor(mResources.getColor(R.color.black));
			mHolder.red.setVisibility(View.VISIBLE);
		}else{
			mHolder.messageTitle.setTextColor(mResources.getColor(R.color.footer_text_color_normal));
			mHolder.red.setVisibility(View.INVISIBLE);
		}
		// The title is set first because the highlight reads the text back from the view before
		// coloring the keyword.
		mHolder.messageTitle.setText(item.getMsgTitle());
		if(!title.equals("")) {
			ApiUtil.setSpecifiedTextsColor(mHolder.messageTitle, mHolder.messageTitle.getText().toString(),
					title, mContext.getResources().getColor(R.color.main_orange_bg));
		}
		// The module name and the formatted time are joined by two spaces.
		mHolder.messageTime.setText(String.format("%s  %s",item.getModelName(),
				TimeUtil.formatTimeToString(item.getTime())));

		return  convertView;
	}



	class MyViewHolder {
		TextView messageTitle;
		TextView messageTime;
		ImageView red;
	}
}
