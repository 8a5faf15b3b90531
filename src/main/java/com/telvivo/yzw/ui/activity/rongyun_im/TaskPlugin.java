/*
 * Adds a 任务 entry to the chat plus panel; tapping it opens CommonJumpHtmlActivity with a
 * share_flag of "1" in its jumpData and starts it for result with request code 10.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class TaskPlugin implements IPluginModule {

	public Drawable obtainDrawable(Context context) {
		return ContextCompat.getDrawable(context, R.drawable.rc_send_plugin_task_selector);
	}
	public String obtainTitle(Context context) {
		return "任务";
	}

	@Override
	public void onClick(Fragment currentFragment, RongExtension extension) {
         Intent intent = new Intent(currentFragment.getContext(), CommonJumpHtmlActivity.class);
        intent.putExtra("jumpUrl","");
		   JSONObject jsonObject = new JSONObject();
		    jsonObject.put("share_flag", "1");
		   intent.putExtra("jumpData",jsonObject.toString());
		   // As in OAPlugin, the result goes to the fragment's host activity and not to this
		   // plugin's onActivityResult.
		   currentFragment.getActivity().startActivityForResult(intent, 10);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}
}
