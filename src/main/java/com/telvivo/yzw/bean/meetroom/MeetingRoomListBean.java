/*
 * Describes a meeting room together with the meetings booked in it: room fields as strings and a
 * list of NormalMeetingListBean entries, each with a start and an end date.
 */
package com.telvivo.yzw.bean.meetroom;

import java.util.List;

public class MeetingRoomListBean {
	private String id = "";
	private String name = "";
	private String address = "";
	private String deptName = "";
	private String galleryful = "";
	private String roomImgId = "";
	/**
	 * Unlike the string fields, this list has no default, so getNormalMeetingList returns null
	 * until it is set and callers must check before iterating.
	 */
	private List<NormalMeetingListBean> normalMeetingList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getGalleryful() {
		return galleryful;
	}

	public void setGalleryful(String galleryful) {
		this.galleryful = galleryful;
	}

	public String getRoomImgId() {
		return roomImgId;
	}

	public void setRoomImgId(String roomImgId) {
		this.roomImgId = roomImgId;
	}

	public List<NormalMeetingListBean> getNormalMeetingList() {
		return normalMeetingList;
	}

	public void setNormalMeetingList(List<NormalMeetingListBean> normalMeetingList) {
		this.normalMeetingList = normalMeetingList;
	}

	/**
	 * The class is static and nested, so an entry can be built without a room instance; its two
	 * dates default to "" and are kept as unparsed strings.
	 */
	public static class NormalMeetingListBean {
		private String startDate = "";
		private String endDate = "";

		public String getStartDate() {
			return startDate;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}
	}
}
