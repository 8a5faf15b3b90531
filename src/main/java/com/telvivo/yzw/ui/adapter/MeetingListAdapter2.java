/*
 * Binds meeting cards in a RecyclerView through AppCommonAdapter, which supplies mContext and the
 * optional mOnItemClickListener. Each bind maps the entity's string codes to what the card shows.
 * The meeting type sets the icon and address line, the read status sets the content color, the
 * join state sets a badge and the meeting state sets a progress label. For an unstarted meeting,
 * the progress label comes from formatTime, which turns the remaining-time string into a countdown
 * caption.
 */
package com.telvivo.yzw.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonAdapter;
import com.telvivo.yzw.bean.MeetingListEntity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.utils.TimeUtil;

import java.util.List;

public class MeetingListAdapter2 extends AppCommonAdapter<MeetingListEntity> {
	public MeetingListAdapter2(Context context, List<MeetingListEntity> dataList) {
		super(context, dataList);
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType) {
		return new MeetingListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_meeting_list_item, parent, false));
	}

	@Override
	protected void bindViewHolderImpl(RecyclerView.ViewHolder holder, final int position, final MeetingListEntity entity) {
		MeetingListViewHolder meetingListViewHolder = (MeetingListViewHolder) holder;

		// The listener is reset on every bind and captures this bind's entity and position, so a
		// recycled view reports the item it currently shows. Nothing is forwarded when no listener
		// is set.
		meetingListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, entity, position);
				}
			}
		});

		// Type "0" is an in-person meeting with an address line, which shows "——" when the address
		// is empty. Types "1" and "2" use the phone and video icons and hide the address. An empty
		// type clears the icon and hides the address.
		final String meetingType = entity.getMeetingType();
		if(!TextUtils.isEmpty(meetingType)) {
			if (meetingType.equals("0")) {
				meetingListViewHolder.icon.setImageResource(R.mipmap.ic_meeting_list_common);
				if (TextUtils.isEmpty(entity.getMeetingAddress())) {
					meetingListViewHolder.address.setText(String.format(mContext.getString(R.string.meeting_label_address), "——"));
				} else {
					meetingListViewHolder.address.setText(String.format(mContext.getString(R.string.meeting_label_address), entity.getMeetingAddress()));
				}

				meetingListViewHolder.address.setVisibility(View.VISIBLE);
			} else if (meetingType.equals("1")) {
				meetingListViewHolder.icon.setImageResource(R.mipmap.ic_meeting_list_phone);
				meetingListViewHolder.address.setVisibility(View.GONE);
			} else if (meetingType.equals("2")) {
				meetingListViewHolder.icon.setImageResource(R.mipmap.ic_meeting_list_video);
				meetingListViewHolder.address.setVisibility(View.GONE);
			}
		}else {
			meetingListViewHolder.icon.setImageDrawable(null);
			meetingListViewHolder.address.setVisibility(View.GONE);
		}

		// A read status of "1" grays the content; any other value shows it in black.
		if (entity.getReadStatus().equals("1")) {
			meetingListViewHolder.content.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
		} else {
			meetingListViewHolder.content.setTextColor(ContextCompat.getColor(mContext, R.color.black));
		}

		meetingListViewHolder.content.setText(entity.getMeetingContent());

		meetingListViewHolder.time.setText(String.format(mContext.getString(R.string.meeting_label_time), entity.getMeetingDate()));

		// The creator's name is replaced with "我" when the creator id matches the current user's
		// id. The empty check keeps a missing creator id out of the comparison. The formatted
		// string goes through Html.fromHtml, so the string resource may carry markup.
		if (!TextUtils.isEmpty(entity.getCreateUserId()) && entity.getCreateUserId().equals(YzwApplication.getInstance().getUserId_2())) {
			meetingListViewHolder.name.setText(Html.fromHtml(String.format(mContext.getString(R.string.meeting_label_create_uesr), "我")));
		} else {
			meetingListViewHolder.name.setText(Html.fromHtml(String.format(mContext.getString(R.string.meeting_label_create_uesr), entity.getCreateUserName())));
		}

		// Join states "1", "2" and "3" map to accepted (green), on leave (red) and unconfirmed
		// (gray). Each state sets the text color, background shape and label together.
		if (entity.getJoinState().equals("1")) {
			meetingListViewHolder.status.setTextColor(ContextCompat.getColor(mContext, R.color.green));
			meetingListViewHolder.status.setBackgroundResource(R.drawable.bg_shape_rectangle_green);
			meetingListViewHolder.status.setText("已接受");
		} else if (entity.getJoinState().equals("2")) {
			meetingListViewHolder.status.setTextColor(ContextCompat.getColor(mContext, R.color.red));
			meetingListViewHolder.status.setBackgroundResource(R.drawable.bg_shape_rectangle_red);
			meetingListViewHolder.status.setText("已请假");
		} else if (entity.getJoinState().equals("3")) {
			meetingListViewHolder.status.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
			meetingListViewHolder.status.setBackgroundResource(R.drawable.bg_shape_rectangle_grey);
			meetingListViewHolder.status.setText("未确认");
		}

		//0：未开始，1：会议进行中，2：会议已结束，3：会议已取消
		if (entity.getMeetingState().equals("0")) {
			// Only an unstarted meeting uses the remaining time; the other states show fixed
			// labels.
			meetingListViewHolder.nowStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
			meetingListViewHolder.nowStatus.setText(formatTime(entity.getSurplusTime()));
		}else if(entity.getMeetingState().equals("1")){
			meetingListViewHolder.nowStatus.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
			meetingListViewHolder.nowStatus.setText("会议进行中");
		}else if(entity.getMeetingState().equals("2")){
			meetingListViewHolder.nowStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
			meetingListViewHolder.nowStatus.setText("会议已结束");
		}else if(entity.getMeetingState().equals("3")){
			meetingListViewHolder.nowStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
			meetingListViewHolder.nowStatus.setText("会议已取消");
		}


	}

	/**
	 * Parses the remaining time as a long and appends "后开始" to the text from TimeUtil.longToTime1.
	 * A string that does not parse as a number leaves the time at 0 instead of throwing.
	 */
	private String formatTime(String time1) {
		long time = 0;
		try {
			time = Long.valueOf(time1);
		} catch (NumberFormatException nfe) {
		}
		return TimeUtil.longToTime1(time) + "后开始";
	}

	/**
	 * Holds the seven child views, looked up once for each inflated card.
	 */
	private class MeetingListViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView time;
		TextView content;
		TextView address;
		TextView name;
		TextView status;
		TextView nowStatus;

		MeetingListViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.adpter_meeting_type_icon);
			content = (TextView) itemView.findViewById(R.id.adpter_meeting_content);
			time = (TextView) itemView.findViewById(R.id.adpter_meeting_time);
			address = (TextView) itemView.findViewById(R.id.adpter_meeting_address);
			name = (TextView) itemView.findViewById(R.id.adpter_meeting_name);
			nowStatus = (TextView) itemView.findViewById(R.id.adpter_meeting_now_status);
			status = (TextView) itemView.findViewById(R.id.adpter_meeting_status);
		}
	}

}
