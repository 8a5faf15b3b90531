/*
 * Menu that routes its two actions to this package's screens: taking a photo starts
 * PhotoSelectActivity, and the gallery starts PhotoAlbumActivity, both from the context held by
 * SelectPictureMenu.
 */
package com.common.pickpicture.multiselect;

import android.app.Activity;

import com.common.pickpicture.SelectPictureMenu;
import com.common.util.ActivityManage;

public class MultiSelectPictureMenu extends SelectPictureMenu{
	
	public MultiSelectPictureMenu(Activity context) {
		super(context);
	}
	
	@Override
	protected void onClickTakePhoto() {
		ActivityManage.startActivity(weakContext.get(), PhotoSelectActivity.class);
	}
	
	@Override
	protected void onClickGallery() {
		ActivityManage.startActivity(weakContext.get(), PhotoAlbumActivity.class);
	}

}
