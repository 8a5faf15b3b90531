/*
 * Binds the juece and zhuanti fields of JueceActivity2 to ll_juece and ll_zhuanti and routes
 * clicks on both, through debouncing listeners, to the activity's onClick; the returned unbinder
 * keeps both views so it can detach them.
 */
package com.telvivo.yzw.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

// Generated code from Butter Knife. Do not modify!
public class JueceActivity2$$ViewBinder<T extends com.telvivo.yzw.ui.activity.JueceActivity2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing; the text names the field and method for that
    // error.
    view = finder.findRequiredView(source, R.id.ll_juece, "field 'juece' and method 'onClick'");
    target.juece = finder.castView(view, R.id.ll_juece, "field 'juece'");
    // Kept so unbind can clear this view's listener.
    unbinder.view2131298337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zhuanti, "field 'zhuanti' and method 'onClick'");
    target.zhuanti = finder.castView(view, R.id.ll_zhuanti, "field 'zhuanti'");
    unbinder.view2131298369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.telvivo.yzw.ui.activity.JueceActivity2> implements Unbinder {
    private T target;

    View view2131298337;

    View view2131298369;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Works once: target is nulled after the first call, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes both click listeners and nulls both fields, in binding order.
     */
    protected void unbind(T target) {
      view2131298337.setOnClickListener(null);
      target.juece = null;
      view2131298369.setOnClickListener(null);
      target.zhuanti = null;
    }
  }
}
