// Replacement for the messaging kit's image plugin: picks an image with the system chooser and sends it as an ImageMessage.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_gallery);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        extension.startActivityForPluginResult(intent, 23, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (resultCode == Activity.RESULT_OK && uri != null && extension != null) {
            RongIM.getInstance().sendImageMessage(extension.getConversationType(), extension.getTargetId(),
                    ImageMessage.obtain(uri, uri), "[图片]", null, null);
        }
    }
}
