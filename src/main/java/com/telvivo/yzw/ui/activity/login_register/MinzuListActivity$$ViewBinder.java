/*
 * Butter Knife view binder for MinzuListActivity: bind finds the required lv_minzu view in source,
 * casts it to ListView and stores it on the target, then returns an unbinder that holds the
 * target.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class MinzuListActivity$$ViewBinder<T extends MinzuListActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView throws when the id is absent, and the description names the field in
        // the error.
        view = (View)finder.findRequiredView(source, R.id.lv_minzu, "field 'lv_minzu'");
        target.lv_minzu = (ListView) finder.castView(view, R.id.lv_minzu, "field 'lv_minzu'");

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends MinzuListActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding clears lv_minzu and the held target, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.lv_minzu = null;
        }
    }
}
