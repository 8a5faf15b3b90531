/*
 * Binds RegisterNextActivity's code field, countdown label, next button and title bar to layout
 * views, and sends next-button clicks to handleClick. It returns an unbinder that removes that
 * listener and clears all four fields. Each view is looked up as required, so a layout lacking any
 * of these ids fails at bind time rather than later, when a field is first used.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class RegisterNextActivity$$ViewBinder<T extends RegisterNextActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.register_et = finder.castView(finder.findRequiredView(source, R.id.register_et, "field 'register_et'"), R.id.register_et, "field 'register_et'");
    // The countdown label is bound from the send_verify id, not from an id matching its field
    // name.
    target.mCountDownTv = finder.castView(finder.findRequiredView(source, R.id.send_verify, "field 'mCountDownTv'"), R.id.send_verify, "field 'mCountDownTv'");
    View view;
    view = finder.findRequiredView(source, R.id.find_button, "field 'find_button' and method 'handleClick'");
    target.find_button = finder.castView(view, R.id.find_button, "field 'find_button'");
    // Only the button view is kept, because it is the only view given a listener here that unbind
    // must remove; the countdown label's listener is set by the activity itself.
    unbinder.findButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.title_bar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'"), R.id.title_bar, "field 'title_bar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RegisterNextActivity> implements Unbinder {
    private T target;

    View findButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.register_et = null;
      target.mCountDownTv = null;
      findButtonView.setOnClickListener(null);
      target.find_button = null;
      target.title_bar = null;
    }
  }
}
