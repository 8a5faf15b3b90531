/*
 * Wires the views of ChangeDeviceNameActivity's layout into its public fields through Butterknife
 * and returns an unbinder that can undo the wiring. bind looks up each required view by id and
 * casts it into the matching field. For the back and right-hand text views it also stores the view
 * on the unbinder and routes debounced clicks to handleClick. The unbinder uses those two stored
 * views to clear their listeners, then nulls every bound field, and it may run only once.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class ChangeDeviceNameActivity$$ViewBinder<T extends com.telvivo.yzw.ui.activity.login_register.ChangeDeviceNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it while binding
    // proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.back_tv, "field 'back_tv' and method 'handleClick'");
    target.back_tv = finder.castView(view, R.id.back_tv, "field 'back_tv'");
    unbinder.backTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // Views without a click handler are found and cast in one expression, and nothing about them
    // is kept on the unbinder.
    target.tv_notice = finder.castView(finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'"), R.id.tv_notice, "field 'tv_notice'");
    view = finder.findRequiredView(source, R.id.right_function_text_1, "field 'right_function_text_1' and method 'handleClick'");
    target.right_function_text_1 = finder.castView(view, R.id.right_function_text_1, "field 'right_function_text_1'");
    unbinder.rightFunctionText1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.title_bar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'"), R.id.title_bar, "field 'title_bar'");
    target.et_groupname = finder.castView(finder.findRequiredView(source, R.id.et_groupname, "field 'et_groupname'"), R.id.et_groupname, "field 'et_groupname'");
    return unbinder;
  }

  /**
   * This is an overridable hook, so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.telvivo.yzw.ui.activity.login_register.ChangeDeviceNameActivity> implements Unbinder {
    private T target;

    View backTvView;

    View rightFunctionText1View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call fails here because the target was set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      backTvView.setOnClickListener(null);
      target.back_tv = null;
      target.tv_notice = null;
      rightFunctionText1View.setOnClickListener(null);
      target.right_function_text_1 = null;
      target.title_bar = null;
      target.et_groupname = null;
    }
  }
}
