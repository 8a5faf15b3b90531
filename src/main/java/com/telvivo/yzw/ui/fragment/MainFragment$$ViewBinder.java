/*
 * Binds MainFragment's views from a source view and wires their clicks, then returns an unbinder
 * that clears them again. bind looks up each view by id and casts it into the fragment's public
 * field. For the five image views it also stores the view on the InnerUnbinder and attaches a
 * listener that forwards the click to the fragment's handleClick. InnerUnbinder.unbind may run
 * only once: it detaches those listeners and nulls the bound fields, and a second call throws.
 */
package com.telvivo.yzw.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be stored on it as soon as it
        // is bound; createUnbinder is the hook a subclass can override to supply its own unbinder.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The quoted description only feeds the error message that is raised if the id is absent
        // from the source or the view has the wrong type.
        target.refreshLayout = (SmartRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.pull_refresh_scrollview, "field 'refreshLayout'"), R.id.pull_refresh_scrollview, "field 'refreshLayout'");
        View view;
        view = finder.findRequiredView(source, R.id.iv_saoma, "field 'saoma_iv' and method 'handleClick'");
        target.saoma_iv = (ImageView) finder.castView(view, R.id.iv_saoma, "field 'saoma_iv'");
        // Stored so unbind can remove the listener from this exact view, independent of the
        // fragment field that is nulled.
        unbinder.view2131298144 = view;
        // The debouncing base class ignores further clicks that arrive before the current one has
        // been handled, so a quick double tap reaches handleClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_renwu, "field 'iv_renwu' and method 'handleClick'");
        target.iv_renwu = (ImageView) finder.castView(view, R.id.iv_renwu, "field 'iv_renwu'");
        unbinder.view2131298143 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_meeting, "field 'iv_meeting' and method 'handleClick'");
        target.iv_meeting = (ImageView) finder.castView(view, R.id.iv_meeting, "field 'iv_meeting'");
        unbinder.view2131298122 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_contact, "field 'iv_contact' and method 'handleClick'");
        target.iv_contact = (ImageView) finder.castView(view, R.id.iv_contact, "field 'iv_contact'");
        unbinder.view2131298097 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'handleClick'");
        target.iv_add = (ImageView) finder.castView(view, R.id.iv_add, "field 'iv_add'");
        unbinder.view2131298081 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleClick(p0);
            }
        });
        // tv_title gets no listener, so the unbinder only has to null its field.
        target.tv_title = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends MainFragment> implements Unbinder {
        private T target;
        View view2131298144;
        View view2131298143;
        View view2131298122;
        View view2131298097;
        View view2131298081;
        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound flag: null means unbind already ran, so a repeat call
            // fails instead of touching cleared fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Listeners are removed through the stored views rather than the fragment fields, so this
         * still works if the fragment reassigned those fields after binding.
         */
        protected void unbind(T target) {
            target.refreshLayout = null;
            view2131298144.setOnClickListener(null);
            target.saoma_iv = null;
            view2131298143.setOnClickListener(null);
            target.iv_renwu = null;
            view2131298122.setOnClickListener(null);
            target.iv_meeting = null;
            view2131298097.setOnClickListener(null);
            target.iv_contact = null;
            view2131298081.setOnClickListener(null);
            target.iv_add = null;
            target.tv_title = null;
        }
    }
}
