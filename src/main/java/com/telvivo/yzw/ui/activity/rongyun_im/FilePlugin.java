/*
 * Adds a document entry to the chat extension panel by supplying its icon and title. On tap it
 * opens CommonJumpHtmlActivity at a document selection page with limit 1, started from the host
 * activity with request code 9. onActivityResult does nothing here; since the host activity
 * started the request, the result reaches that activity's own onActivityResult.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class FilePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_send_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "我的文档";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        Activity activity = fragment.getActivity();
        // getActivity returns null when the fragment is detached, and then the tap is ignored.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, CommonJumpHtmlActivity.class);
        intent.putExtra("jumpUrl", "document/select/?limit=1");
        activity.startActivityForResult(intent, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
