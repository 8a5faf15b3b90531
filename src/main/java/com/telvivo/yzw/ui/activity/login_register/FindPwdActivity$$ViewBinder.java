/*
 * Binds the password form of FindPwdActivity: two password fields, the confirm button and the
 * title label, with the button's taps sent to handleClick. InnerUnbinder keeps the button's view
 * to clear its listener, nulls every bound field and throws if unbind is called twice.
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

public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.password_et = finder.castView(finder.findRequiredView(source, R.id.password_et, "field 'password_et'"), R.id.password_et, "field 'password_et'");
    // The field find_pwd is bound to the view with id again_et, so renaming either side must keep
    // this pairing.
    target.find_pwd = finder.castView(finder.findRequiredView(source, R.id.again_et, "field 'find_pwd'"), R.id.again_et, "field 'find_pwd'");
    View view;
    view = finder.findRequiredView(source, R.id.find_button, "field 'find_button' and method 'handleClick'");
    target.find_button = finder.castView(view, R.id.find_button, "field 'find_button'");
    unbinder.findButtonView = view;
    // Debouncing drops a repeated tap that arrives before the first has been dispatched, limiting
    // duplicate password submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.title = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'title'"), R.id.title_tv, "field 'title'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends FindPwdActivity> implements Unbinder {
    private T target;

    View findButtonView;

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
      target.password_et = null;
      target.find_pwd = null;

      // Cleared through the stored view because find_button is nulled on the next line.
      findButtonView.setOnClickListener(null);
      target.find_button = null;
      target.title = null;
    }
  }
}
