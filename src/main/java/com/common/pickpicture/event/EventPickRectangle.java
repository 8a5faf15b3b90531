/*
 * Plain event payload pairing a Uri with a file path string, with no logic.
 */
package com.common.pickpicture.event;

import android.net.Uri;

public class EventPickRectangle {

	public Uri uriOfCut;
	
	public String bitmapFilePath;
	
}
