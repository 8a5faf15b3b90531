/*
 * Bottom-anchored, full-screen menu that offers to save the image or cancel. showPopMenu weakly
 * remembers an optional object, animates the menu in and shows one reused PopupWindow. On save,
 * the click listener posts EventSaveImage, first registering that object with EventBus if it is
 * still alive. Save, cancel and the backdrop each dismiss the window.
 */
package com.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.common.R;
import com.common.log.Log;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class SaveImagePopup {

	private PopupWindow mpopupWindow;
	protected static final String TAG = "SelectPictureMenu";
	/**
	 * The activity is held weakly; every use goes through get(), which returns null once the
	 * activity has been collected.
	 */
	protected WeakReference<Activity> weakContext;
	protected WeakReference<InputMethodManager> weakIMM;
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int onclickId = v.getId();

			if (onclickId == R.id.btnSaveImage) {

				// Registers something only while the object given to the latest showPopMenu call
				// is still alive.
				if(weakEventBusRegister != null && weakEventBusRegister.get() != null){
					EventBus.getDefault().register(weakEventBusRegister.get());
				}

				EventBus.getDefault().post(new EventSaveImage());

			}

			try {

				mpopupWindow.dismiss();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	};
	View view;
	View btnSaveImage;
	View btnCancle;
	View menu;

	public SaveImagePopup(Activity context) {
		this.weakContext = new WeakReference<Activity>(context);
		view = View.inflate(this.weakContext.get(), R.layout.save_image_popup, null);
		btnSaveImage = view.findViewById(R.id.btnSaveImage);
		btnCancle = view.findViewById(R.id.btnCancle);
		menu = view.findViewById(R.id.llMenu);

		btnSaveImage.setOnClickListener(onClick);
		btnCancle.setOnClickListener(onClick);
		// Clicks on the dimmed backdrop reach the same listener and, lacking the save id, only
		// dismiss.
		view.setOnClickListener(onClick);
	}

	protected WeakReference<Object> weakEventBusRegister;
	public void showPopMenu(View parent, Object object) {
		if(weakEventBusRegister != null){
			// The old reference is cleared before any new one is stored, so a call with a null
			// object leaves no target from an earlier call.
			weakEventBusRegister.clear();
		}
		if(object != null){
			weakEventBusRegister = new WeakReference<Object>(object);
		}

		// Alpha 180 of 255 keeps the backdrop about 70% opaque.
		view.getBackground().setAlpha(180);
		menu.startAnimation(AnimationUtils.loadAnimation(weakContext.get(), R.anim.pic_menu_pad_up));
		view.startAnimation(AnimationUtils.loadAnimation(weakContext.get(), R.anim.pic_menu_fade_in));
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(weakContext.get());
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable(this.weakContext.get().getResources(), (Bitmap) null));
			mpopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	// 隐藏输入法
	protected void hindInputMethod() {
		try {
			InputMethodManager imm = null;
			if (weakIMM != null) {
				imm = weakIMM.get();
			}
			// The manager is cached weakly and fetched again from the activity when missing. A
			// null activity or focused view ends in the catch and is only logged.
			if (imm == null) {
				imm = (InputMethodManager) weakContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
				weakIMM = new WeakReference<InputMethodManager>(imm);
			}
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(weakContext.get().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
