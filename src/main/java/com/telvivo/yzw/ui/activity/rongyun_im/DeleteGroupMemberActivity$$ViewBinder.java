/*
 * Puts the delete-member screen's views into the activity's public fields and sends taps on the
 * delete button to handleClick. bind looks up each required view by id in the source, casts it to
 * its field's type, and keeps the button view in the returned unbinder. unbind later sets those
 * fields back to null and detaches the click listener. Each unbinder works once: after the first
 * unbind its target is null, so a second call throws.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class DeleteGroupMemberActivity$$ViewBinder<T extends DeleteGroupMemberActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.delete_listview = (ListView) finder.castView((View) finder.findRequiredView(source,
                R.id.delete_listview, "field 'delete_listview'"), R.id.delete_listview, "field 'delete_listview'");
        target.tv_person = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_person,
                "field 'tv_person'"), R.id.tv_person, "field 'tv_person'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_delete,
                "field 'btn_delete' and method 'handleClick'");
        target.btn_delete = (Button) finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
        // Kept here so unbind can still reach the view after target.btn_delete has been set to
        // null.
        unbinder.btnDeleteView = view;
        // The listener captures target, so the activity stays referenced from the view until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.handleClick(view);
            }
        });
        target.rl_bottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_lay, "field 'rl_bottom'"), R.id.bottom_lay, "field 'rl_bottom'");
        return unbinder;
    }

    /**
     * A subclass binder can override this to return its own unbinder subclass.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends DeleteGroupMemberActivity> implements Unbinder {
        private T target;
        View btnDeleteView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // The target is cleared after the first unbind, so a repeated call fails here instead
            // of touching null fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        protected void unbind(T target) {

            target.delete_listview = null;
            target.tv_person = null;

            // Removing the listener drops the view's hold on the activity through the anonymous
            // click handler.
            btnDeleteView.setOnClickListener(null);
            target.btn_delete = null;
            target.rl_bottom = null;
        }


    }
}
