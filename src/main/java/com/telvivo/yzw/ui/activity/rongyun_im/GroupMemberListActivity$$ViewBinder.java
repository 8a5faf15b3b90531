/*
 * Binds the member list screen's title bar, add-member image, list and side bar to the activity's
 * public fields, and sends debounced taps on the image to handleClick. bind looks each view up by
 * id as required, casts it, and keeps the image view in the returned unbinder so its listener can
 * be removed later. unbind nulls every bound field and detaches that listener. A second unbind on
 * the same unbinder throws an IllegalStateException, because the first call clears the stored
 * target.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.SideBar;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class GroupMemberListActivity$$ViewBinder<T extends GroupMemberListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source,
                R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.right_function_image_1,
                "field 'mRightImage1' and method 'handleClick'");
        target.mRightImage1 = (ImageView) finder.castView(view, R.id.right_function_image_1, "field 'mRightImage1'");
        // The raw view is kept so unbind can clear its listener after the typed field is nulled.
        unbinder.rightFunctionImageView = view;
        // The anonymous listener holds target, so the activity is reachable from this view until
        // unbind runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.handleClick(view);
            }
        });
        target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source,
                R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mSidBar = (SideBar) finder.castView((View) finder.findRequiredView(source,
                R.id.sidebar, "field 'mSidBar'"), R.id.sidebar, "field 'mSidBar'");
        return unbinder;
    }

    /**
     * This hook exists so a subclass binder can return a subclass of InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends GroupMemberListActivity> implements Unbinder {
        private T target;
        View rightFunctionImageView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        protected void unbind(T target) {

            target.titleBar = null;

            // Detaching the listener breaks the view's reference back to the activity.
            rightFunctionImageView.setOnClickListener(null);
            target.mRightImage1 = null;
            target.mListView = null;
            target.mSidBar = null;
        }


    }
}
