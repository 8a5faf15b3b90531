/*
 * Wires a DailyModifyActivity to its layout: bind looks up each view by id, casts it into the
 * matching public field, and attaches debounced click listeners to the submit button and the add
 * row, both forwarding to handleClick. The returned InnerUnbinder keeps those two clickable views
 * so that unbind can detach their listeners and null every field; it may run only once.
 */
package com.telvivo.yzw.ui.activity.daily_paper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class DailyModifyActivity$$ViewBinder<T extends DailyModifyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent from the source layout; the description string
    // is used only in that error message.
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.mViewAttaList = finder.castView(finder.findRequiredView(source, R.id.attach_list, "field 'mViewAttaList'"), R.id.attach_list, "field 'mViewAttaList'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'handleClick'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The raw view is kept on the unbinder so unbind can remove this listener without going
    // through the target's field.
    unbinder.btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleClick(clicked);
      }
    });
    target.myEditText = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'myEditText'"), R.id.et_content, "field 'myEditText'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'handleClick'");
    target.rl_add = finder.castView(view, R.id.rl_add, "field 'rl_add'");
    unbinder.rlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleClick(clicked);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can return its own InnerUnbinder subclass that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DailyModifyActivity> implements Unbinder {
    private T target;

    View btnSubmitView;

    View rlAddView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleBar = null;
      target.mViewAttaList = null;
      btnSubmitView.setOnClickListener(null);
      target.btn_submit = null;
      target.myEditText = null;
      rlAddView.setOnClickListener(null);
      target.rl_add = null;
    }
  }
}
