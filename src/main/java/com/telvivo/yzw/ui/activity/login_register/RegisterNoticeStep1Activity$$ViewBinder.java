/*
 * Binds the notice screen's two buttons to layout views and routes both clicks into the single
 * handleClick method, which tells them apart by view id. The returned unbinder keeps both views so
 * that it can remove their listeners, then clears the fields. Calling unbind a second time throws.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class RegisterNoticeStep1Activity$$ViewBinder<T extends RegisterNoticeStep1Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local variable is reused for both buttons, so each view is stored on the unbinder before
    // the variable is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.button_ok, "field 'button_ok' and method 'handleClick'");
    target.button_ok = finder.castView(view, R.id.button_ok, "field 'button_ok'");
    unbinder.buttonOkView = view;
    // Clicks pass through ButterKnife's debouncing listener, so a rapid second tap is dropped
    // rather than reaching handleClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_no, "field 'button_no' and method 'handleClick'");
    target.button_no = finder.castView(view, R.id.button_no, "field 'button_no'");
    unbinder.buttonNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RegisterNoticeStep1Activity> implements Unbinder {
    private T target;

    View buttonOkView;

    View buttonNoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each button's listener is removed through the saved view before its field is nulled.
      buttonOkView.setOnClickListener(null);
      target.button_ok = null;
      buttonNoView.setOnClickListener(null);
      target.button_no = null;
    }
  }
}
