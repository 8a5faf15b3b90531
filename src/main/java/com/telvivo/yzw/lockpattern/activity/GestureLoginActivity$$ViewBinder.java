package com.telvivo.yzw.lockpattern.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.lockpattern.widget.LockPatternView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class GestureLoginActivity$$ViewBinder<T extends GestureLoginActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Required view 'lockPatternView' from field 'lockPatternView'
        target.lockPatternView = (LockPatternView) finder.castView(finder.findRequiredView(source, R.id.lockPatternView, "field 'lockPatternView'"), R.id.lockPatternView, "field 'lockPatternView'");
        // Required view 'messageTv' from field 'messageTv'
        target.messageTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.messageTv, "field 'messageTv'"), R.id.messageTv, "field 'messageTv'");
        // Required view 'forgetGestureBtn' from field 'forgetGestureBtn' and method 'forgetGesturePasswrod'
        view = finder.findRequiredView(source, R.id.forgetGestureBtn, "field 'forgetGestureBtn' and method 'forgetGesturePasswrod'");
        target.forgetGestureBtn = (Button) finder.castView(view, R.id.forgetGestureBtn, "field 'forgetGestureBtn'");
        unbinder.forgetGestureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetGesturePasswrod();
            }
        });
        // Required view 'iv_user' from field 'iv_user'
        target.iv_user = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_group, "field 'iv_user'"), R.id.iv_group, "field 'iv_user'");
        // Required view 'mBackTv' from field 'mBackTv'
        target.mBackTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.back_tv, "field 'mBackTv'"), R.id.back_tv, "field 'mBackTv'");
        // Required view 'titleBar' from field 'titleBar'
        target.titleBar = (TitleBar) finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        return unbinder;
    }

    /**
     * Creates a new unbinder instance that will unbind the bindings of the target of type {@code T}.
     * View Binding subclasses can override to create custom {@link Unbinder} implementations.
     *
     * @param target Target for bindings.
     * @return Returns a new unbinder instance.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends GestureLoginActivity> implements Unbinder {
        private T target;

        View forgetGestureBtnView;

        protected InnerUnbinder(T target) {this.target = target;}

        @Override
        public final void unbind() {
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.lockPatternView = null;

            target.messageTv = null;

            forgetGestureBtnView.setOnClickListener(null);
            target.forgetGestureBtn = null;

            target.iv_user = null;

            target.mBackTv = null;

            target.titleBar = null;
        }
    }
}
