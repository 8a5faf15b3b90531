/*
 * Binds MeetingOrderActivity's layout views to its public fields and wires click handling for
 * three of them. bind looks up each id through the Finder, casts the view to the field's type and
 * assigns it. For btn_submit, rl_long and rl_time it also attaches a debounced listener that
 * forwards to handleClick, and stores those views in the InnerUnbinder it returns. Calling unbind
 * once clears those listeners, nulls every bound field and drops the target; a second call throws.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

/**
 * Generic over the activity type, so a subclass of MeetingOrderActivity can be bound by the same
 * code.
 */
public class MeetingOrderActivity$$ViewBinder<T extends com.telvivo.yzw.ui.activity.meeting.MeetingOrderActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created before any lookup so that each click-bound view can be recorded in it as soon as
        // it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted description
        // only feeds that error message; castView then checks that the view fits the field's type.
        view = (View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = (MyEditText) finder.castView(view, R.id.et_content, "field 'et_content'");
        view = (View) finder.findRequiredView(source, R.id.tv_joiners, "field 'tv_joiners'");
        target.tv_joiners = (TextView) finder.castView(view, R.id.tv_joiners, "field 'tv_joiners'");
        view = (View) finder.findRequiredView(source, R.id.gridview_user, "field 'gridview'");
        target.gridview = (NoScrollGridView) finder.castView(view, R.id.gridview_user, "field 'gridview'");
        // A view that carries both a field and a click binding is looked up once and reused for
        // both.
        view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'handleClick'");
        target.btn_submit = (Button) finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
        // Kept on the unbinder as well as the target, so unbind can still reach this view to clear
        // its listener.
        unbinder.btnSubmitView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // then passes the view to handleClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_long, "field 'rl_long' and method 'handleClick'");
        target.rl_long = (RelativeLayout) finder.castView(view, R.id.rl_long, "field 'rl_long'");
        unbinder.rlLongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'handleClick'");
        target.rl_time = (RelativeLayout) finder.castView(view, R.id.rl_time, "field 'rl_time'");
        unbinder.rlTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_meetingTime, "field 'tv_meetingTime'");
        target.tv_meetingTime = (TextView) finder.castView(view, R.id.tv_meetingTime, "field 'tv_meetingTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_long, "field 'tv_long'");
        target.tv_long = (TextView) finder.castView(view, R.id.tv_long, "field 'tv_long'");
        view = (View) finder.findRequiredView(source, R.id.iv_arrow2, "field 'iv_arrow2'");
        target.iv_arrow2 = (ImageView) finder.castView(view, R.id.iv_arrow2, "field 'iv_arrow2'");
        view = (View) finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
        target.iv_arrow = (ImageView) finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
        view = (View) finder.findRequiredView(source, R.id.right_function_text_1, "field 'mRightText'");
        target.mRightText = (TextView) finder.castView(view, R.id.right_function_text_1, "field 'mRightText'");
        view = (View) finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
        target.tv_notice = (TextView) finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder that clears additional fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * One instance per bind call; it holds the target and the three views that have click
     * listeners.
     */
    protected static class InnerUnbinder<T extends com.telvivo.yzw.ui.activity.meeting.MeetingOrderActivity> implements Unbinder {
        private T target;

        View btnSubmitView;
        View rlLongView;
        View rlTimeView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a repeated call fails here instead of
            // touching fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Listeners are cleared through the stored views rather than through the target's fields,
         * which are nulled in the same pass.
         */
        protected void unbind(T target) {
            target.et_content = null;
            target.tv_joiners = null;
            target.gridview = null;
            btnSubmitView.setOnClickListener(null);
            target.btn_submit = null;
            rlLongView.setOnClickListener(null);
            target.rl_long = null;
            rlTimeView.setOnClickListener(null);
            target.rl_time = null;
            target.tv_meetingTime = null;
            target.tv_long = null;
            target.iv_arrow2 = null;
            target.iv_arrow = null;
            target.mRightText = null;
            target.tv_notice = null;
            target.titleBar = null;
        }
    }
}
