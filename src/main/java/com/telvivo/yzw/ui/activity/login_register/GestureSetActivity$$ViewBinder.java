/*
 * Binds the gesture-settings row and the checkbox to the activity's public fields and sends clicks
 * on both to handleClick. bind needs the layout already set, because findRequiredView looks each
 * id up in source. The returned unbinder keeps both views so it can later remove their listeners
 * and null the fields. It works only once.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class GestureSetActivity$$ViewBinder<T extends GestureSetActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.account_settings_gesture_password, "field 'account_settings_gesture_password' and method 'handleClick'");
    target.account_settings_gesture_password = finder.castView(view, R.id.account_settings_gesture_password, "field 'account_settings_gesture_password'");
    // The view is kept here because the local variable is reused for the next lookup, and unbind
    // needs both views.
    unbinder.accountSettingsView = view;
    // ButterKnife's debouncing listener drops a second click that comes in the same frame, so a
    // double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox_gesture, "field 'checkbox_gesture' and method 'handleClick'");
    target.checkbox_gesture = finder.castView(view, R.id.checkbox_gesture, "field 'checkbox_gesture'");
    unbinder.checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleClick(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GestureSetActivity> implements Unbinder {
    private T target;

    View accountSettingsView;
    View checkboxView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of touching
      // fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listeners drops the anonymous click handlers, which hold the activity through
      // target.
      accountSettingsView.setOnClickListener(null);
      target.account_settings_gesture_password = null;

      checkboxView.setOnClickListener(null);
      target.checkbox_gesture = null;
    }
  }
}
