/*
 * Connects KeyworkListActivity's public view fields to the views in its layout, wires the filter
 * icon's click to handleClick, and returns an unbinder that undoes both. bind looks up each view
 * by id in source, casts it to the field's type and assigns it. InnerUnbinder keeps the one view
 * that got a listener, so unbind can detach it and null every field. bind must run after the
 * layout is set, because every lookup is a required one.
 */
package com.telvivo.yzw.ui.activity.keywork_year;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class KeyworkListActivity$$ViewBinder<T extends KeyworkListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the clicked view can be recorded on it as soon as that view
    // is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    View view;
    // One lookup serves both the field and the click handler, so its description names both; the
    // description text only feeds the error message when the view is missing.
    view = (View) finder.findRequiredView(source, R.id.right_function_image_2, "field 'rightImg' and method 'handleClick'");
    target.rightImg = (ImageView) finder.castView(view, R.id.right_function_image_2, "field 'rightImg'");
    unbinder.rightImgView = view;
    // The listener reads target at click time and forwards the clicked view, so handleClick
    // receives the image view itself; the debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.commonTabLayout = (CommonTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tl_1, "field 'commonTabLayout'"), R.id.tl_1, "field 'commonTabLayout'");
    target.rl_nodata = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_nodata, "field 'rl_nodata'"), R.id.rl_nodata, "field 'rl_nodata'");
    target.tv_nodata = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'"), R.id.tv_nodata, "field 'tv_nodata'");
    target.iv_nodata = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_nodata, "field 'iv_nodata'"), R.id.iv_nodata, "field 'iv_nodata'");
    target.all_list_view = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.all_list_view, "field 'all_list_view'"), R.id.all_list_view, "field 'all_list_view'");
    target.refreshLayout = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    return unbinder;
  }

  /**
   * Subclasses may override this to return a different InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * One instance per bind call; target is set to null after the first unbind so the activity is no
   * longer held.
   */
  protected static class InnerUnbinder<T extends KeyworkListActivity> implements Unbinder {
    /**
     * Kept so unbind can reach the view that carries the listener, separately from the field it
     * nulls.
     */
    View rightImgView;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target null and fails instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleBar = null;
      // Removing the listener also drops the anonymous listener's captured reference to target.
      rightImgView.setOnClickListener(null);
      target.rightImg = null;
      target.commonTabLayout = null;
      target.rl_nodata = null;
      target.tv_nodata = null;
      target.iv_nodata = null;
      target.all_list_view = null;
      target.refreshLayout = null;
    }
  }
}
