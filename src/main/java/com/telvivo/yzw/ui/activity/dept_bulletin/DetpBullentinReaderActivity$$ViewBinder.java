/*
 * Binds the six view fields of DetpBullentinReaderActivity from a view source, and returns an
 * unbinder that clears them again. bind() looks up each id with findRequiredView, casts the view
 * to the field's type and stores it on the target. The InnerUnbinder it creates keeps the target
 * until unbind() nulls every bound field. Binding has to happen before the activity uses these
 * fields, and unbinding may happen only once.
 */
package com.telvivo.yzw.ui.activity.dept_bulletin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class DetpBullentinReaderActivity$$ViewBinder<T extends DetpBullentinReaderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so it holds the same target the fields are
    // written to. Subclasses can supply another unbinder through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Every lookup uses findRequiredView, so a layout missing any of these ids makes bind() fail
    // instead of leaving a field null. The string names the field for that error.
    target.commonTabLayout = (CommonTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tl_1, "field 'commonTabLayout'"), R.id.tl_1, "field 'commonTabLayout'");
    target.mRefreshLayout = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"), R.id.refreshLayout, "field 'mRefreshLayout'");
    target.dataListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.all_list_view, "field 'dataListView'"), R.id.all_list_view, "field 'dataListView'");
    target.tv_nodata = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'"), R.id.tv_nodata, "field 'tv_nodata'");
    target.ll_nodata = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata'"), R.id.ll_nodata, "field 'll_nodata'");
    target.title_bar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'"), R.id.title_bar, "field 'title_bar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DetpBullentinReaderActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the already-unbound flag. It is nulled after the first call, so a second
      // unbind() throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected hook that a subclass can extend to clear extra fields; the final unbind() calls it
     * only while the target is still set.
     */
    protected void unbind(T target) {
      target.commonTabLayout = null;
      target.mRefreshLayout = null;
      target.dataListView = null;
      target.tv_nodata = null;
      target.ll_nodata = null;
      target.title_bar = null;
    }
  }
}
