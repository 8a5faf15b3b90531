package com.common.pickpicture.event;

/**
 * 拍摄照片的通知事件
 */
public class EventTakePhoto {
	/**
	 * Set by PhotoSelectActivity to the captured file's path with the file scheme.
	 */
	public String photoWithWrapper;
}
