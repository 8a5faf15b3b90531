/*
 * Binds the views and the forgot-gesture click handler of GestureVerifyActivity from the inflated
 * layout. bind fills the activity's fields and returns an InnerUnbinder that later nulls those
 * same fields and removes the click listener. Only the forget button has a listener, so its view
 * is the only one the unbinder keeps.
 */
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

public class GestureVerifyActivity$$ViewBinder<T extends GestureVerifyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails the bind when the layout has no view with the id, so every id used
    // here must exist in activity_gesture_login.
    target.lockPatternView = finder.castView(finder.findRequiredView(source, R.id.lockPatternView, "field 'lockPatternView'"), R.id.lockPatternView, "field 'lockPatternView'");
    target.messageTv = finder.castView(finder.findRequiredView(source, R.id.messageTv, "field 'messageTv'"), R.id.messageTv, "field 'messageTv'");
    View view;
    view = finder.findRequiredView(source, R.id.forgetGestureBtn, "field 'forgetGestureBtn' and method 'forgetGesturePasswrod'");
    target.forgetGestureBtn = finder.castView(view, R.id.forgetGestureBtn, "field 'forgetGestureBtn'");
    // Kept on the unbinder so unbind can still reach the button and detach its listener after the
    // target's fields are set to null.
    unbinder.forgetGestureBtnView = view;
    // The debouncing listener drops extra clicks that come in quick succession, so the bottom
    // dialog is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetGesturePasswrod();
      }
    });
    // The field iv_user is filled from the view whose id is iv_group.
    target.iv_user = finder.castView(finder.findRequiredView(source, R.id.iv_group, "field 'iv_user'"), R.id.iv_group, "field 'iv_user'");
    target.mBackTv = finder.castView(finder.findRequiredView(source, R.id.back_tv, "field 'mBackTv'"), R.id.back_tv, "field 'mBackTv'");
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GestureVerifyActivity> implements Unbinder {
    private T target;

    View forgetGestureBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of touching
      // the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lockPatternView = null;
      target.messageTv = null;
      target.forgetGestureBtn = null;
      target.iv_user = null;
      target.mBackTv = null;
      target.titleBar = null;

      forgetGestureBtnView.setOnClickListener(null);
    }
  }
}
