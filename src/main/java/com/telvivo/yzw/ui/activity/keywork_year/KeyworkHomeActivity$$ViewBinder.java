/*
 * Binds KeyworkHomeActivity's back image and list view from a source through a Finder, and returns
 * an unbinder that later clears them. The back view gets a debounced click listener that forwards
 * each click to the activity's handleClick. bind must run before the activity reads iv_back or
 * lv_home. The InnerUnbinder keeps the back view so its listener can be removed later, and it
 * accepts only one unbind call.
 */
package com.telvivo.yzw.ui.activity.keywork_year;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class KeyworkHomeActivity$$ViewBinder<T extends KeyworkHomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_white_back, "field 'iv_back' and method 'handleClick'");
    target.iv_back = finder.castView(view, R.id.iv_white_back, "field 'iv_back'");
    // The back view is kept here because unbind must remove the listener from this same view after
    // the field is nulled.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_home, "field 'lv_home'");
    target.lv_home = finder.castView(view, R.id.lv_home, "field 'lv_home'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends KeyworkHomeActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target makes a second unbind call fail the check above instead of nulling the
      // fields again.
      target = null;
    }

    protected void unbind(T target) {
      backView.setOnClickListener(null);
      target.iv_back = null;
      target.lv_home = null;
    }
  }
}
