/*
 * A menu whose two choices each start PicCutCircleActivity, with the matching request type, from
 * the activity the menu was built with.
 */
package com.common.pickpicture.circle;

import android.app.Activity;
import android.content.Intent;

import com.common.pickpicture.SelectPictureMenu;

public class SelectCutCircleMenu extends SelectPictureMenu {

    public SelectCutCircleMenu(Activity context) {
        super(context);
    }

    @Override
    protected void onClickTakePhoto() {
        Intent intent = PicCutCircleActivity.newInstanceIntent(weakContext.get(), PicCutCircleActivity.PHOTO_REQUEST_TAKEPHOTO);
        // Started without a result request, since the crop comes back through the EventBus event
        // instead.
        weakContext.get().startActivity(intent);

    }
    @Override
    protected void onClickGallery() {
        Intent intent = PicCutCircleActivity.newInstanceIntent(weakContext.get(), PicCutCircleActivity.PHOTO_REQUEST_GALLERY);
        weakContext.get().startActivity(intent);
    }

}
