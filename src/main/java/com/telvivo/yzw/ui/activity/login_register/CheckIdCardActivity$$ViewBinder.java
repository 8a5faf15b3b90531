/*
 * Wires the ID-card check screen's views into the activity's public fields and sends clicks on the
 * query button and the back label to handleClick. bind resolves each required view by id, casts it
 * to its field type, and keeps the two clickable views in the InnerUnbinder it returns. unbind
 * removes both listeners and nulls all six fields, and it throws if called a second time.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.MyEditText;

public class CheckIdCardActivity$$ViewBinder<T extends CheckIdCardActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {

        InnerUnbinder unbinder = createUnbinder(target);

        View view;
        target.name_et = finder.castView(finder.findRequiredView(source, R.id.name_et, "field 'name_et'"), R.id.name_et, "field 'name_et'");
        target.idcard_et = finder.castView(finder.findRequiredView(source, R.id.idcard_et, "field 'idcard_et'"), R.id.idcard_et, "field 'idcard_et'");

        // The same View object becomes the field value and is also saved on the unbinder as the
        // listener host.
        view = finder.findRequiredView(source, R.id.find_button, "field 'find_button' and method 'handleClick'");
        target.find_button = finder.castView(view, R.id.find_button, "field 'find_button'");
        unbinder.findButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });

        target.notice_ll = finder.castView(finder.findRequiredView(source, R.id.notice_ll, "field 'notice_ll'"), R.id.notice_ll, "field 'notice_ll'");
        // The field named title is bound to the view with id title_tv.
        target.title = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'title'"), R.id.title_tv, "field 'title'");

        // back_tv shares handleClick with the query button, and the activity tells the two apart
        // by view id.
        view = finder.findRequiredView(source, R.id.back_tv, "field 'mBackTv' and method 'handleClick'");
        target.mBackTv = finder.castView(view, R.id.back_tv, "field 'mBackTv'");
        unbinder.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends CheckIdCardActivity> implements Unbinder {
        private T target;

        View findButtonView;
        View backView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so it also marks the bindings as cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Listeners are cleared through the views saved on the unbinder, because the fields that
         * also hold them are nulled in the same pass.
         */
        protected void unbind(T target) {

            target.name_et = null;
            target.idcard_et = null;
            findButtonView.setOnClickListener(null);
            target.find_button = null;
            target.notice_ll = null;
            target.title = null;
            backView.setOnClickListener(null);
            target.mBackTv = null;

        }
    }
}
