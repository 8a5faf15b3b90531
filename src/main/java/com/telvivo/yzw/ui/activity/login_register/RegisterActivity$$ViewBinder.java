/*
 * Wires RegisterActivity's phone field and next-step button to views found in the layout, and
 * routes button clicks to handleClick. It returns an unbinder that later detaches the listener and
 * clears both fields. bind must run before the activity touches either field, and unbind may run
 * only once.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that the button view can be recorded on it as soon as the
    // view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.telphone_et = finder.castView(finder.findRequiredView(source, R.id.telphone_et, "field 'telphone_et'"), R.id.telphone_et, "field 'telphone_et'");
    View view;
    view = finder.findRequiredView(source, R.id.regist_button, "field 'regist_button' and method 'handleClick'");
    target.regist_button = finder.castView(view, R.id.regist_button, "field 'regist_button'");
    // Kept on the unbinder because unbind still needs this view to remove its click listener after
    // the field is nulled.
    unbinder.registButtonView = view;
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

  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    View registButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so any later call fails here instead of touching a released
      // activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.telphone_et = null;
      registButtonView.setOnClickListener(null);
      target.regist_button = null;
    }
  }
}
