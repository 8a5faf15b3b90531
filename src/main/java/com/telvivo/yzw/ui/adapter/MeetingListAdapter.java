/*
 * Binds meeting rows that show a title, the participants and a time label. The look of the time
 * label depends on the adapter's type and on each item's remaining time. In type 1, the remaining
 * minutes drive a countdown or overdue label with an icon. Otherwise the start date is shown in
 * gray and the icon is hidden.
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
import com.telvivo.yzw.bean.MeetingListInfo;

import java.util.List;

public class MeetingListAdapter extends BaseAdapter {
	private List<MeetingListInfo> mDataList;
	/**
	 * Only the value 1 turns on the countdown display; every other value shows plain start dates.
	 */
	private int type = 0;
	private LayoutInflater mInflater;
	private Context mContext;
	private Resources mResources;
	public MeetingListAdapter(Context mContext,List<MeetingListInfo> list, int type) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDataList = list;
		mResources = this.mContext.getResources();
		this.type = type;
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
			convertView = mInflater.inflate(R.layout.adapter_meeting_item, parent, false);
			mHolder.messageTitle = (TextView) convertView.findViewById(R.id.message_title_tv);
			// joinUsers is bound to the message_time_tv view, and meetingTime to time_tv.
			mHolder.joinUsers = (TextView) convertView.findViewById(R.id.message_time_tv);
			mHolder.meetingTime = (TextView) convertView.findViewById(R.id.time_tv);
			mHolder.surplus_time = (ImageView) convertView.findViewById(R.id.time_iv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (MyViewHolder) convertView.getTag();
		}
		mHolder.joinUsers.setText(mDataList.get(position).getJoinUsers());
		mHolder.messageTitle.setText(mDataList.get(position).getTitle());
		// A null or empty remaining time, or any type other than 1, falls back to the gray start
		// date and hides the icon.
		if(mDataList.get(position).getSurplus_time() == null || mDataList.get(position).getSurplus_time().equals("")
		   || type != 1)
		{
			mHolder.surplus_time.setVisibility(View.GONE);
			mHolder.meetingTime.setTextColor(mResources.getColor(R.color.text_color_gray));
			mHolder.meetingTime.setText(mDataList.get(position).getStartDate());
		}else {
			mHolder.surplus_time.setVisibility(View.VISIBLE);
			mHolder.meetingTime.setTextColor(mResources.getColor(R.color.red));

			// A minus sign marks the meeting as overdue, so "-15" shows the overdue icon and
			// "逾期15分钟".
			if (mDataList.get(position).getSurplus_time().contains("-")) {
				mHolder.surplus_time.setImageResource(R.mipmap.yuqi_icon);
				mHolder.meetingTime.setText("逾期"+mDataList.get(position).getSurplus_time().replace("-","")+"分钟");
			} else {
				mHolder.surplus_time.setImageResource(R.mipmap.daojishi_icon);
				// Here the remaining time must parse as an integer number of minutes. Above 1440
				// (one day) the start date is shown in red. Above 60 it is split into hours and
				// minutes, so 135 shows "2小时15分钟". At 60 or less, the minutes are shown alone.
				int time = Integer.parseInt(mDataList.get(position).getSurplus_time());
				if (time > 1440) {
					mHolder.meetingTime.setTextColor(mResources.getColor(R.color.red));
					mHolder.meetingTime.setText(mDataList.get(position).getStartDate());
				} else if (time > 60) {
					int hour = time / 60;
					int min = time % 60;
					mHolder.meetingTime.setText(hour+"小时"+min+"分钟");
				} else {
					mHolder.meetingTime.setText(time+"分钟");
				}
			}
		}
		return  convertView;
	}
	class MyViewHolder {
		TextView messageTitle;
		TextView joinUsers;
		TextView meetingTime;
		ImageView surplus_time;
	}
}
