/*
 * Wires DeptBulletinListActivity's view fields to views found by id in the given source, and
 * returns an unbinder that clears those fields again. Two title-bar images get debounced click
 * listeners, and both call the activity's single handleClick method. The unbinder keeps its own
 * references to those two clickable views so that unbind can still detach their listeners after it
 * has nulled the activity's fields. bind must run before the activity touches any of these fields.
 */
package com.telvivo.yzw.ui.activity.dept_bulletin;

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

public class DeptBulletinListActivity$$ViewBinder<T extends DeptBulletinListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Butter Knife's findRequiredView fails when the id is absent from the layout, and the quoted
    // description names the field in that error.
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.right_function_image_2, "field 'addImg' and method 'handleClick'");
    target.addImg = finder.castView(view, R.id.right_function_image_2, "field 'addImg'");
    // The raw view is saved on the unbinder because unbind needs it to remove the listener even
    // though target.addImg is set to null.
    unbinder.addImgView = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so handleClick cannot open the same
    // screen twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_function_image_1, "field 'shaiImg' and method 'handleClick'");
    target.shaiImg = finder.castView(view, R.id.right_function_image_1, "field 'shaiImg'");
    unbinder.shaiImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.commonTabLayout = finder.castView(finder.findRequiredView(source, R.id.tl_1, "field 'commonTabLayout'"), R.id.tl_1, "field 'commonTabLayout'");
    target.rl_nodata = finder.castView(finder.findRequiredView(source, R.id.rl_nodata, "field 'rl_nodata'"), R.id.rl_nodata, "field 'rl_nodata'");
    target.all_list_view = finder.castView(finder.findRequiredView(source, R.id.all_list_view, "field 'all_list_view'"), R.id.all_list_view, "field 'all_list_view'");
    target.iv_nodata = finder.castView(finder.findRequiredView(source, R.id.iv_nodata, "field 'iv_nodata'"), R.id.iv_nodata, "field 'iv_nodata'");
    target.tv_nodata = finder.castView(finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'"), R.id.tv_nodata, "field 'tv_nodata'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DeptBulletinListActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which makes a second unbind call throw instead of
     * touching a released activity.
     */
    private T target;

    View addImgView;

    View shaiImgView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses may extend this, but it must only run through unbind(), which guards against
     * running twice.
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
