/*
 * Plain event payload with a single public photo string and no logic.
 */
package com.common.pickpicture.event;

/**
 * 捏边选择图片完成的通知事件
 *
 */
public class EventPickCircle {

	public String photoWithWrapper;
	
}
