/*
 * Binds the daily-report list screen's views into the activity's public fields and routes clicks
 * on two title-bar images to the activity's handleClick. bind looks up each view by resource id
 * and casts it to the field's type. For the two clickable images it also keeps the view on an
 * InnerUnbinder. The returned InnerUnbinder later detaches those listeners and nulls every bound
 * field. bind must therefore run before any code reads those fields.
 */
package com.telvivo.yzw.ui.activity.daily_paper;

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

public class DailyPaperListActivity$$ViewBinder<T extends DailyPaperListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, and castView
    // fails the same way if the view is not a TitleBar.
    target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.right_function_image_2, "field 'addImg' and method 'handleClick'");
    target.addImg = (ImageView) finder.castView(view, R.id.right_function_image_2, "field 'addImg'");
    // Kept so unbind can remove this listener later; the field on the target alone is nulled, not
    // detached.
    unbinder.addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // Both images call the same handleClick, which tells them apart by view id.
    view = (View) finder.findRequiredView(source, R.id.right_function_image_1, "field 'shaiImg' and method 'handleClick'");
    target.shaiImg = (ImageView) finder.castView(view, R.id.right_function_image_1, "field 'shaiImg'");
    unbinder.shaiImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.commonTabLayout = (CommonTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tl_1, "field 'commonTabLayout'"), R.id.tl_1, "field 'commonTabLayout'");
    target.rl_nodata = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_nodata, "field 'rl_nodata'"), R.id.rl_nodata, "field 'rl_nodata'");
    target.all_list_view = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.all_list_view, "field 'all_list_view'"), R.id.all_list_view, "field 'all_list_view'");
    target.iv_nodata = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_nodata, "field 'iv_nodata'"), R.id.iv_nodata, "field 'iv_nodata'");
    target.tv_nodata = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'"), R.id.tv_nodata, "field 'tv_nodata'");
    target.refreshLayout = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind runs; a subclass can override unbind(T) to clear extra bindings.
   */
  protected static class InnerUnbinder<T extends DailyPaperListActivity> implements Unbinder {
    private T target;

    View addImgView;

    View shaiImgView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, so the views stop calling handleClick on an
     * activity whose fields are already null.
     */
    protected void unbind(T target) {
      target.titleBar = null;
      addImgView.setOnClickListener(null);
      target.addImg = null;
      shaiImgView.setOnClickListener(null);
      target.shaiImg = null;
      target.commonTabLayout = null;
      target.rl_nodata = null;
      target.all_list_view = null;
      target.iv_nodata = null;
      target.tv_nodata = null;
      target.refreshLayout = null;
    }
  }
}
