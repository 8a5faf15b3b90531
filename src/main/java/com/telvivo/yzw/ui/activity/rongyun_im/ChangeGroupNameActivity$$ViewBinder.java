/*
 * Binds ChangeGroupNameActivity's back text, right-hand action text and group-name edit box by id,
 * and routes clicks on the first two to the target's handleClick through debounced listeners. The
 * unbinder keeps its own references to the two clickable views so it can detach their listeners
 * before nulling the target's fields; unbind therefore relies on bind having set those references
 * first. A second unbind throws.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.MyEditText;

public class ChangeGroupNameActivity$$ViewBinder<T extends ChangeGroupNameActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // The message names both the field and the method because this one view serves both bindings.
    view = finder.findRequiredView(source, R.id.back_tv, "field 'back_tv' and method 'handleClick'");
    target.back_tv = finder.castView(view, R.id.back_tv, "field 'back_tv'");
    // Stored on the unbinder so unbind can remove this listener without going through the target's
    // field.
    unbinder.backTvView = view;
    // DebouncingOnClickListener drops a click that follows too closely on one still being handled,
    // so a quick double tap reaches handleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.handleClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.right_function_text_1, "field 'right_function_text_1' and method 'handleClick'");
    target.right_function_text_1 = finder.castView(view, R.id.right_function_text_1, "field 'right_function_text_1'");
    unbinder.rightFunctionText1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.handleClick(view);
      }
    });
    // The edit box has no click binding, so the unbinder keeps no view reference for it.
    view = finder.findRequiredView(source, R.id.et_groupname, "field 'et_groupname'");
    target.et_groupname = finder.castView(view, R.id.et_groupname, "field 'et_groupname'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangeGroupNameActivity> implements Unbinder {
    private T target;

    View backTvView;

    View rightFunctionText1View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are detached before the fields are nulled so the views stop calling back into a
      // released activity.
      backTvView.setOnClickListener(null);
      target.back_tv = null;

      rightFunctionText1View.setOnClickListener(null);
      target.right_function_text_1 = null;
      target.et_groupname = null;
    }
  }
}
