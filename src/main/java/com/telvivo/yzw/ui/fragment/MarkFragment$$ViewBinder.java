/*
 * Fills the seven view fields of a MarkFragment from a layout and can clear them again. bind looks
 * up each view by its id through the Finder, casts it to the field's type and assigns it, then
 * returns an InnerUnbinder holding the target. Calling unbind on that object sets the same seven
 * fields back to null.
 */
package com.telvivo.yzw.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.telvivo.yzw.R;

public class MarkFragment$$ViewBinder<T extends com.telvivo.yzw.ui.fragment.MarkFragment> implements ViewBinder<T> {
  /**
   * Each lookup is required. The quoted field description names the field in the error the Finder
   * raises when a view is absent or has the wrong type, so a layout lacking any of these ids fails
   * during binding.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tl_1, "field 'commonTabLayout'");
    target.commonTabLayout = (CommonTabLayout) finder.castView(view, R.id.tl_1, "field 'commonTabLayout'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (BGARefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.all_list_view, "field 'dataListView'");
    target.dataListView = (ListView) finder.castView(view, R.id.all_list_view, "field 'dataListView'");
    view = finder.findRequiredView(source, R.id.create_button, "field 'create_button'");
    target.create_button = (Button) finder.castView(view, R.id.create_button, "field 'create_button'");
    view = finder.findRequiredView(source, R.id.rl_nodata, "field 'rl_nodata'");
    target.rl_nodata = (LinearLayout) finder.castView(view, R.id.rl_nodata, "field 'rl_nodata'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = (TextView) finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    view = finder.findRequiredView(source, R.id.iv_nodata, "field 'iv_nodata'");
    target.iv_nodata = (ImageView) finder.castView(view, R.id.iv_nodata, "field 'iv_nodata'");
    return unbinder;
  }

  /**
   * Kept as a separate protected method so a subclass can return its own InnerUnbinder that clears
   * further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.telvivo.yzw.ui.fragment.MarkFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works only once: the target reference is dropped after its fields are cleared, so a second
     * call throws IllegalStateException.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.commonTabLayout = null;
      target.mRefreshLayout = null;
      target.dataListView = null;
      target.create_button = null;
      target.rl_nodata = null;
      target.tv_nodata = null;
      target.iv_nodata = null;
    }
  }
}
