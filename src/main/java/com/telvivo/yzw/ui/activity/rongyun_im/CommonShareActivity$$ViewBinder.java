/*
 * Binds the share screen's views to CommonShareActivity. bind looks up the two clickable rows and
 * the recent-contact list in the source and stores them in the activity's fields. It routes clicks
 * on both rows to handleClick and keeps the row views in an InnerUnbinder. Calling unbind on that
 * unbinder detaches both click listeners and nulls all three fields. A second unbind call throws.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.NoScrollListView;

@SuppressWarnings("unchecked")
public class CommonShareActivity$$ViewBinder<T extends com.telvivo.yzw.ui.activity.rongyun_im.CommonShareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rl_create, "field 'rl_create' and method 'handleClick'");
    target.rl_create = finder.castView(view, R.id.rl_create, "field 'rl_create'");
    // The row view is kept on the unbinder so unbind can still clear its listener after the
    // activity field has been nulled.
    unbinder.rlCreateView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables, so a quick double tap
    // reaches handleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_send_my_group, "field 'rl_send_my_group' and method 'handleClick'");
    target.rl_send_my_group = finder.castView(view, R.id.rl_send_my_group, "field 'rl_send_my_group'");
    unbinder.rlSendMyGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
    // The list only needs a field and gets no listener here, so the unbinder keeps no view for it
    // and only nulls the field.
    target.recent_list = finder.castView((View) finder.findRequiredView(source, R.id.recent_list, "field 'recent_list'"), R.id.recent_list, "field 'recent_list'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.telvivo.yzw.ui.activity.rongyun_im.CommonShareActivity> implements Unbinder {
    private T target;

    View rlCreateView;

    View rlSendMyGroupView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means the bindings were already cleared, so a
      // repeated unbind fails loudly instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      rlCreateView.setOnClickListener(null);
      target.rl_create = null;
      rlSendMyGroupView.setOnClickListener(null);
      target.rl_send_my_group = null;
      target.recent_list = null;
    }
  }
}
