/*
 * Adds a 接入会议 entry to the chat plus panel. Tapping it asks for microphone and camera permission,
 * then opens InitAuthSDKActivity for result with request code 10 from the fragment's host
 * activity.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ability.zoom.InitAuthSDKActivity;
import com.telvivo.yzw.common.YzwApplication;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

//融云联系人，加号自定义接入会议
public class ZoomPlugin implements IPluginModule {

	/**
	 * Both permissions are asked for together in one request each time the entry is tapped.
	 */
	private final String[] PERMISSIONS = new String[]{
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA
	};
	public Drawable obtainDrawable(Context context) {
		return ContextCompat.getDrawable(context, R.drawable.rc_ic_zoom_selector);
	}
	public String obtainTitle(Context context) {
		return "接入会议";
	}

	@Override
	public void onClick(final Fragment currentFragment, RongExtension extension) {
		// The request uses the application context. The fragment is declared final so the
		// callbacks can capture it and start the activity from its host.
		PermissionsUtil.requestPermission(YzwApplication.getInstance(), new PermissionListener() {
			@Override
			public void permissionGranted(@NonNull String[] permission) {

				Intent intent = new Intent(currentFragment.getContext(), InitAuthSDKActivity.class);
				currentFragment.getActivity().startActivityForResult(intent, 10);
			}

			@Override
			public void permissionDenied(@NonNull String[] permission) {
				// The denied branch starts the same activity as the granted branch, so the meeting
				// screen opens whichever way the user answers.
				Intent intent = new Intent(currentFragment.getContext(), InitAuthSDKActivity.class);
				currentFragment.getActivity().startActivityForResult(intent, 10);
			}
		}, PERMISSIONS);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}
}
