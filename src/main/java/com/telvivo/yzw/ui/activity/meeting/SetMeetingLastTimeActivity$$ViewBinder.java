/*
 * Connects SetMeetingLastTimeActivity's public view fields to the views of its layout and routes
 * clicks on five rows to the activity's handleClick method. bind looks up each row, stores it on
 * the activity and on an unbinder, and attaches a click listener to it. It then looks up the five
 * checkboxes, which get no listener. The returned unbinder keeps its own references to the five
 * clickable views, so it can still clear their listeners after the activity's fields are set to
 * null. The unbinder can be used only once.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class SetMeetingLastTimeActivity$$ViewBinder<T extends SetMeetingLastTimeActivity> implements ViewBinder<T> {
    /**
     * Every lookup is required: a missing id makes findRequiredView throw, and the quoted
     * description names the field and method in the message. The layout must therefore contain all
     * ten ids.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded on it as soon
        // as it is found.
        SetMeetingLastTimeActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.rl_time_one_miniute, "field 'oneMiniuteRl' and method 'handleClick'");
        target.oneMiniuteRl = finder.castView(view, R.id.rl_time_one_miniute, "field 'oneMiniuteRl'");
        unbinder.oneMiniuteView = view;
        // The debouncing listener drops clicks that arrive before the main thread has run the
        // reset it posts after the previous click. A fast double tap therefore reaches handleClick
        // once, and handleClick finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_time_five_miniute, "field 'fiveMiniuteRl' and method 'handleClick'");
        target.fiveMiniuteRl = finder.castView(view, R.id.rl_time_five_miniute, "field 'fiveMiniuteRl'");
        unbinder.fiveMiniuteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_time_ten_miniute, "field 'tenMiniuteRl' and method 'handleClick'");
        target.tenMiniuteRl = finder.castView(view, R.id.rl_time_ten_miniute, "field 'tenMiniuteRl'");
        unbinder.tenMiniuteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_time_ten_miniute1, "field 'tenMiniuteRl1' and method 'handleClick'");
        target.tenMiniuteRl1 = finder.castView(view, R.id.rl_time_ten_miniute1, "field 'tenMiniuteRl1'");
        unbinder.tenMiniuteView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_time_ten_miniute2, "field 'tenMiniuteRl2' and method 'handleClick'");
        target.tenMiniuteRl2 = finder.castView(view, R.id.rl_time_ten_miniute2, "field 'tenMiniuteRl2'");
        unbinder.tenMiniuteView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        // The checkboxes are only stored on the activity. They are not recorded on the unbinder
        // because no listener has to be removed from them later.
        target.oneMiniute = finder.castView(finder.<View>findRequiredView(source, R.id.checkbox_time_one_miniute, "field 'oneMiniute'"), R.id.checkbox_time_one_miniute, "field 'oneMiniute'");
        target.fiveMiniute = finder.castView(finder.<View>findRequiredView(source, R.id.checkbox_time_five_miniute, "field 'fiveMiniute'"), R.id.checkbox_time_five_miniute, "field 'fiveMiniute'");
        target.tenMiniute = finder.castView(finder.<View>findRequiredView(source, R.id.checkbox_time_ten_miniute, "field 'tenMiniute'"), R.id.checkbox_time_ten_miniute, "field 'tenMiniute'");
        target.tenMiniute1 = finder.castView(finder.<View>findRequiredView(source, R.id.checkbox_time_ten_miniute1, "field 'tenMiniute1'"), R.id.checkbox_time_ten_miniute1, "field 'tenMiniute1'");
        target.tenMiniute2 = finder.castView(finder.<View>findRequiredView(source, R.id.checkbox_time_ten_miniute2, "field 'tenMiniute2'"), R.id.checkbox_time_ten_miniute2, "field 'tenMiniute2'");
        return unbinder;
    }
    /**
     * Protected so that a subclass of this binder can supply its own unbinder type with extra
     * references.
     */
    protected SetMeetingLastTimeActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new SetMeetingLastTimeActivity$$ViewBinder.InnerUnbinder<>(target);
    }
    protected static class InnerUnbinder<T extends SetMeetingLastTimeActivity> implements Unbinder {
        /**
         * Becomes null once unbind has run, and that null is what marks the bindings as cleared.
         */
        private T target;
        /**
         * Kept separately from the activity's fields because those fields are nulled during
         * unbind, while the listeners still have to be removed from these views.
         */
        View oneMiniuteView;
        View fiveMiniuteView;
        View tenMiniuteView;
        View tenMiniuteView1;
        View tenMiniuteView2;
        protected InnerUnbinder(T target) {
            this.target = target;
        }
        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(target);
                this.target = null;
            }
        }
        /**
         * Removes each row's click listener before nulling the matching field, so a view that is
         * still displayed no longer calls into the activity. The checkbox fields are only nulled.
         */
        protected void unbind(T target) {
            this.oneMiniuteView.setOnClickListener(null);
            target.oneMiniuteRl = null;
            this.fiveMiniuteView.setOnClickListener(null);
            target.fiveMiniuteRl = null;
            this.tenMiniuteView.setOnClickListener(null);
            target.tenMiniuteRl = null;
            this.tenMiniuteView1.setOnClickListener(null);
            target.tenMiniuteRl1 = null;
            this.tenMiniuteView2.setOnClickListener(null);
            target.tenMiniuteRl2 = null;
            target.oneMiniute = null;
            target.fiveMiniute = null;
            target.tenMiniute = null;
            target.tenMiniute1 = null;
            target.tenMiniute2 = null;
         }
    }
}
