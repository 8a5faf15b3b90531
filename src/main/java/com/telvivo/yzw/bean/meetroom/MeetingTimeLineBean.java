package com.telvivo.yzw.bean.meetroom;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One half-hour row of a room's day plan (assets time_list/time.txt); mType is its state and its item type.
 */
public class MeetingTimeLineBean implements MultiItemEntity {
	private int hour;
	private int minute;
	private int mType;
	private boolean selected;

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int getItemType() {
		return mType;
	}
}
