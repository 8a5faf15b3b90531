/*
 * A FrameLayout that turns a rightward drag, started in the left tenth of its width, into a
 * translation of its last child, the front screen. onInterceptTouchEvent and onTouchEvent share
 * downX and dragging, so the drag is caught whether or not a child took the down event.
 */
package com.quametro.slidedemo.base;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the screen over the preview of the one before; a drag from the left edge moves the screen,
 * and letting go past a third of the width finishes the activity.
 */
public class SlidingLayout extends FrameLayout {
    private boolean slideable = true;
    private float downX;
    private boolean dragging;
    private int touchSlop;

    public SlidingLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isSlideable() {
        return slideable;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    private View top() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideable) {
            return false;
        }
        // A drag starts only if the down was in the left tenth and the finger then moved right
        // past touchSlop. With width 1080 the edge is 108, so a down at x=50 followed by a move to
        // x=90 starts a drag when touchSlop is below 40.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX < getWidth() / 10f
                && ev.getX() - downX > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            if (slideable && ev.getAction() == MotionEvent.ACTION_MOVE && downX < getWidth() / 10f
                    && ev.getX() - downX > touchSlop) {
                dragging = true;
            } else {
                boolean handled = super.onTouchEvent(ev);
                // Claiming a down in the edge zone keeps the following move events coming here
                // when no child took them.
                return handled || (slideable && ev.getAction() == MotionEvent.ACTION_DOWN
                        && downX < getWidth() / 10f);
            }
        }
        // Clamped, so moving left of the start point never shifts the screen past its resting
        // place.
        float dx = Math.max(0, ev.getX() - downX);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            top().setTranslationX(dx);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // Letting go past a third of the width finishes the activity, for example beyond 360
            // on a 1080-wide layout; otherwise the screen snaps back.
            if (dx > getWidth() / 3f && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            } else {
                top().setTranslationX(0);
            }
        }
        return true;
    }
}
