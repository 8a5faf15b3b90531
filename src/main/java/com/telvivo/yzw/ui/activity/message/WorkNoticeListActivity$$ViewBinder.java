/*
 * Copies three views from the inflated layout into the activity's public fields by resource id,
 * then returns an unbinder that later sets those same fields back to null. For each field the
 * finder looks the view up in the given source and casts it to the field's type, and a required
 * view that is missing raises an error that names the field.
 */
package com.telvivo.yzw.ui.activity.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.telvivo.yzw.R;

public class WorkNoticeListActivity$$ViewBinder<T extends WorkNoticeListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodata, "field 'noData'");
    view = finder.findRequiredView(source, R.id.worknotice_list_view, "field 'worknotice_list_view'");
    target.worknotice_list_view = finder.castView(view, R.id.worknotice_list_view, "field 'worknotice_list_view'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WorkNoticeListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails here because the first call already cleared the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target marks this unbinder as used and stops it holding on to the activity.
      target = null;
    }

    protected void unbind(T target) {
      target.mRefreshLayout = null;
      target.noData = null;
      target.worknotice_list_view = null;
    }
  }
}
