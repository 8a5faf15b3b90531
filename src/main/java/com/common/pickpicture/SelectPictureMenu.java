/*
 * Shows a full-screen popup over an activity with take-photo, gallery and cancel choices, and
 * hands the first two to a subclass through onClickTakePhoto and onClickGallery. The activity, the
 * input method manager and the event bus subscriber are held only through weak references.
 * showPopMenu must run before any click, because the click handler dismisses the popup that
 * showPopMenu creates. On take photo or gallery, the stored subscriber is registered on the
 * default EventBus before the subclass hook runs, so it can receive what the next screen posts.
 */
package com.common.pickpicture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.common.R;
import com.common.log.Log;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public abstract class SelectPictureMenu {

    protected static final String TAG = "SelectPictureMenu";
    /**
     * Each use calls get() without a null check, so the menu must only be used while this activity
     * is alive.
     */
    protected WeakReference<Activity> weakContext;
    private PopupWindow mpopupWindow;
    View view;
    View btnTakePhoto;
    View btnGallery;
    View btnCancle;
    View menu;
    protected WeakReference<InputMethodManager> weakIMM;
    /**
     * Set on each showPopMenu call and read by the click handler.
     */
    protected WeakReference<Object> weakEventBusRegister;
    public SelectPictureMenu(Activity context){
        weakContext = new WeakReference<Activity>(context);
        view = View.inflate(weakContext.get(), R.layout.pic_multi_select_menu, null);
        btnTakePhoto = view.findViewById(R.id.btnTakePhoto);
        btnGallery = view.findViewById(R.id.btnGallery);
        btnCancle = view.findViewById(R.id.btnCancle);
        menu = view.findViewById(R.id.llMenu);

        btnTakePhoto.setOnClickListener(onClick);
        btnGallery.setOnClickListener(onClick);
        btnCancle.setOnClickListener(onClick);
        // A click on the root view, the dimmed area around the menu, matches no button id and only
        // dismisses the popup.
        view.setOnClickListener(onClick);
    }

    public void showPopMenu(View rootView,Object eventBusRegister ){
        hindInputMethod();
        // The old reference is cleared first. If the new subscriber is null, get() on the cleared
        // reference returns null and no one is registered on the next click.
        if(weakEventBusRegister != null){
            weakEventBusRegister.clear();
        }
        if(eventBusRegister != null){
            weakEventBusRegister = new WeakReference<>(eventBusRegister);
        }
        // An alpha of 180 out of 255 partly dims the screen behind the menu.
        view.getBackground().setAlpha(180);

        menu.startAnimation(AnimationUtils.loadAnimation(weakContext.get(), R.anim.pic_menu_pad_up));
        view.startAnimation(AnimationUtils.loadAnimation(weakContext.get(), R.anim.pic_menu_fade_in));

        // The popup is created once and reused on later shows. Its content view is set again each
        // time.
        if(mpopupWindow == null){
            mpopupWindow = new PopupWindow(weakContext.get());
            mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // A non-null background is set together with focusable and outside-touchable, so back
            // presses and outside touches reach the popup.
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable(weakContext.get().getResources(), (Bitmap)null));
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);

        }
        mpopupWindow.setContentView(view);
        mpopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    /**
     * The manager is re-fetched and cached again when its weak reference has been cleared. Any
     * failure, such as getCurrentFocus returning null when no view has focus, is logged and
     * swallowed so the menu still shows.
     */
    protected void hindInputMethod() {
        try {
            InputMethodManager imm = weakIMM != null?weakIMM.get():null;
            if(imm == null) {
                imm = (InputMethodManager) weakContext.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                weakIMM = new WeakReference<>(imm);
            }
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(weakContext.get().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    protected abstract void onClickTakePhoto() ;
    protected abstract void onClickGallery() ;
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Registration happens before the hook, so the subscriber is listening before the next
            // screen is started.
            if(id == R.id.btnTakePhoto) {
                if (weakEventBusRegister != null && weakEventBusRegister.get() != null) {
                    EventBus.getDefault().register(weakEventBusRegister.get());
                }
                onClickTakePhoto();

            }else if(id == R.id.btnGallery) {
                if (weakEventBusRegister != null && weakEventBusRegister.get() != null) {
                    EventBus.getDefault().register(weakEventBusRegister.get());
                }
                onClickGallery();
            }
            // Reached on every click, cancel included, so any choice closes the menu.
            try {
                mpopupWindow.dismiss();
            }catch (Exception e){
                Log.e(TAG,e.getMessage(),e);
            }

        }
    };


}
