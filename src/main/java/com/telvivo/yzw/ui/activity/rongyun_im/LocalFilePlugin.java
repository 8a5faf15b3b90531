/*
 * Adds a local-file entry to the chat extension panel that opens LocalFileChooseActivity with
 * request code 31 once storage read and write permissions are granted. onClick either opens the
 * chooser directly or asks the extension to request the missing permissions, passing this object
 * as the callback. onRequestPermissionResult then checks the permissions again and either opens
 * the chooser or shows the extension's denial alert. onActivityResult is empty, so nothing here
 * reacts to the chooser's result.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.activity.attachChoose.LocalFileChooseActivity;
import com.telvivo.yzw.utils.AppUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;

/**
 * 描述:本地文件的附件选择
 */

public class LocalFilePlugin implements IPluginModule, IPluginRequestPermissionResultCallback {

    /**
     * Both permissions must be granted before the chooser opens.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_send_plugin_local_file_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "本地文件";
    }

    @Override
    public void onClick(Fragment fragment, RongExtension rongExtension) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        // checkPermissions is true only when every listed permission is already granted.
        if (!PermissionCheckUtil.checkPermissions(activity, PERMISSIONS)) {
            // Request code 255 goes with the request; the outcome comes back through
            // onRequestPermissionResult on this object.
            rongExtension.requestPermissionForPluginResult(PERMISSIONS, 255, this);
        }else{
            goChooseLocalFile(activity);
        }
    }

    /**
     * 进入选择文件页面
     */
    private void goChooseLocalFile(Activity activity) {
        Intent intent=new Intent(activity,LocalFileChooseActivity.class);
        // The chooser is started with request code 31 from the host activity.
        AppUtils.startActivityForResult(activity,intent,31);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension rongExtension, int requestCode, String[] permissions, int[] grantResults) {
        // The permissions are checked again rather than read from grantResults; grantResults is
        // only used to build the denial message.
        if(PermissionCheckUtil.checkPermissions(fragment.getActivity(), permissions)) {
            goChooseLocalFile(fragment.getActivity());
        } else {
            rongExtension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.getActivity(), permissions, grantResults));
        }
        // Returns true on both branches, whether the chooser opened or the alert was shown.
        return true;
    }
}
