/*
 * Binds ChangeMobliePhoneStep1Activity's save button and phone label to its public fields through
 * Butterknife, and sends debounced save-button clicks to handleClick. The returned unbinder keeps
 * the button so it can clear its listener before nulling both fields. A second unbind call throws,
 * because the target is cleared after the first.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class ChangeMobliePhoneStep1Activity$$ViewBinder<T extends com.telvivo.yzw.ui.activity.login_register.ChangeMobliePhoneStep1Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.savebtn, "field 'savebtn' and method 'handleClick'");
    target.savebtn = finder.castView(view, R.id.savebtn, "field 'savebtn'");
    unbinder.savebtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // tmptv2 has no handler, so only the field is set and nothing is stored on the unbinder.
    target.tmptv2 = finder.castView(finder.findRequiredView(source, R.id.tmptv2, "field 'tmptv2'"), R.id.tmptv2, "field 'tmptv2'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.telvivo.yzw.ui.activity.login_register.ChangeMobliePhoneStep1Activity> implements Unbinder {
    private T target;

    View savebtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // The listener is cleared first so the button stops calling into the activity before its
      // fields are nulled.
      savebtnView.setOnClickListener(null);
      target.savebtn = null;
      target.tmptv2 = null;
    }
  }
}
