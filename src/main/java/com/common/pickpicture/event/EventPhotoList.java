/*
 * Event payload carrying a list of selected photo strings, posted by PhotoListActivity.
 */
package com.common.pickpicture.event;

import java.util.List;

public class EventPhotoList {

	/** 选中的图片列表 */
	public List<String> photosWithWrapper;
	
}
