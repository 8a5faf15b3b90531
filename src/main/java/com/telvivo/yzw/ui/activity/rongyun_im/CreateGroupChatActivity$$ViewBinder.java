/*
 * Binds the activity's four view fields from the inflated layout and routes clicks on the avatar
 * image and the quick button to handleClick. Each listener is a DebouncingOnClickListener. The
 * returned InnerUnbinder keeps the two clickable views so that unbind can remove their listeners
 * and null the fields; a second unbind call throws.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollGridView;

public class CreateGroupChatActivity$$ViewBinder<T extends CreateGroupChatActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.gridView = finder.castView(finder.findRequiredView(source, R.id.gridview, "field 'gridView'"), R.id.gridview, "field 'gridView'");
    target.tv_groupCount = finder.castView(finder.findRequiredView(source, R.id.tv_groupCount, "field 'tv_groupCount'"), R.id.tv_groupCount, "field 'tv_groupCount'");
    target.et_name = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'et_name'"), R.id.et_name, "field 'et_name'");
    View view;
    // The avatar view is both stored in a field and given a click listener, so the same lookup
    // feeds both and is also kept for unbinding.
    view = finder.findRequiredView(source, R.id.iv_group, "field 'iv_group' and method 'handleClick'");
    target.iv_group = finder.castView(view, R.id.iv_group, "field 'iv_group'");
    unbinder.ivGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // The quick button has no field on the activity; it is only looked up here to attach the
    // listener.
    view = finder.findRequiredView(source, R.id.quick_button, "method 'handleClick'");
    unbinder.quickButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CreateGroupChatActivity> implements Unbinder {
    private T target;

    View ivGroupView;

    View quickButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after the first unbind makes any later call fail with the
     * IllegalStateException instead of touching cleared views.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.gridView = null;
      target.tv_groupCount = null;
      target.et_name = null;
      // The listeners are removed through the views saved at bind time because the activity holds
      // no field for the quick button.
      ivGroupView.setOnClickListener(null);
      target.iv_group = null;
      quickButtonView.setOnClickListener(null);
    }
  }
}
