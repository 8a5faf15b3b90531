/*
 * Once the content exists, moves it into a SlidingLayout, with the screenshot from the intent, if
 * there is one, underneath.
 */
package com.quametro.slidedemo.base;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

/**
 * A screen that can be slid away to the right (SlidingLayout), showing the preview that
 * IntentUtils put in its intent behind it.
 */
public class SlidingActivity extends FragmentActivity {
    private SlidingLayout slidingLayout;

    /**
     * Created lazily, so subclasses can reach it (for example to call setSlideable) before or
     * after onPostCreate.
     */
    public SlidingLayout getSlidingLayout() {
        if (slidingLayout == null) {
            slidingLayout = new SlidingLayout(this);
        }
        return slidingLayout;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // By onPostCreate the content view is set, so the decor's first child holds it and can be
        // moved into the SlidingLayout.
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        byte[] preview = getIntent().getByteArrayExtra(IntentUtils.KEY_PREVIEW_IMAGE);
        if (preview != null) {
            // Added before the content so it is drawn underneath; SlidingLayout moves only its
            // last child.
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(preview, 0, preview.length));
            getSlidingLayout().addView(imageView);
        }
        getSlidingLayout().addView(content);
        decor.addView(getSlidingLayout());
    }
}
