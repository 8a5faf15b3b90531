/*
 * Binds every view field of the daily detail activity to its layout view by ID, and
 * findRequiredView throws if an ID is absent from the source. It also attaches debouncing click
 * listeners to two of those views that forward to the activity's handleClick. bind returns an
 * InnerUnbinder that keeps those two views, so that unbind can detach their listeners and null
 * every bound field. Each bind result can be unbound only once.
 */
package com.telvivo.yzw.ui.activity.daily_paper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

/**
 * Typed to the activity or a subclass so that it can assign the activity's public view fields
 * directly.
 */
public class DailyDetailActivity$$ViewBinder<T extends com.telvivo.yzw.ui.activity.daily_paper.DailyDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the clickable views can be recorded on it as
    // they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.title_bar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'"), R.id.title_bar, "field 'title_bar'");
    target.et_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
    View view;
    // One local holds this view because it is both cast into a field and given a listener. The
    // description names both the field and the method, so a lookup error reports each of them.
    view = (View) finder.findRequiredView(source, R.id.right_function_image_2, "field 'addImg' and method 'handleClick'");
    target.addImg = (ImageView) finder.castView(view, R.id.right_function_image_2, "field 'addImg'");
    // Kept so that unbind can clear this listener after the activity field has been nulled.
    unbinder.addImgView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so a double tap does not call
    // handleClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.attach_list = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.attach_list, "field 'attach_list'"), R.id.attach_list, "field 'attach_list'");
    target.rl_add = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_add, "field 'rl_add'"), R.id.rl_add, "field 'rl_add'");
    target.gv_receiver = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_receiver, "field 'gv_receiver'"), R.id.gv_receiver, "field 'gv_receiver'");
    target.iv_head = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'"), R.id.iv_head, "field 'iv_head'");
    target.tv_send_username = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_username, "field 'tv_send_username'"), R.id.tv_send_username, "field 'tv_send_username'");
    target.tv_send_userdept = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_userdept, "field 'tv_send_userdept'"), R.id.tv_send_userdept, "field 'tv_send_userdept'");
    target.tv_send_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_time, "field 'tv_send_time'"), R.id.tv_send_time, "field 'tv_send_time'");
    target.tv_joiner_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_joiner_count, "field 'tv_joiner_count'"), R.id.tv_joiner_count, "field 'tv_joiner_count'");
    target.tv_nodata = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'"), R.id.tv_nodata, "field 'tv_nodata'");
    target.rl_nodata = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_nodata, "field 'rl_nodata'"), R.id.rl_nodata, "field 'rl_nodata'");
    target.ll_detail = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_detail, "field 'll_detail'"), R.id.ll_detail, "field 'll_detail'");
    view = (View) finder.findRequiredView(source, R.id.ll_daily_add, "field 'll_daily_add' and method 'handleClick'");
    target.ll_daily_add = (LinearLayout) finder.castView(view, R.id.ll_daily_add, "field 'll_daily_add'");
    // Recorded for the same reason as addImgView: unbind needs the view to remove its listener.
    unbinder.llDailyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.mUpdateTimeView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.daily_update_time, "field 'mUpdateTimeView'"), R.id.daily_update_time, "field 'mUpdateTimeView'");
    // The caller must keep this unbinder to release the views later.
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, along with the two views that got click listeners.
   */
  protected static class InnerUnbinder<T extends com.telvivo.yzw.ui.activity.daily_paper.DailyDetailActivity> implements Unbinder {
    private T target;

    View addImgView;

    View llDailyAddView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails here instead of touching
      // cleared fields.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      // Cleared only after the fields are released; this is what makes the guard above fire on any
      // later call.
      target = null;
    }

    protected void unbind(T target) {
      target.title_bar = null;
      target.et_content = null;
      // Relies on bind having set addImgView; the listener is removed before the field is nulled.
      addImgView.setOnClickListener(null);
      target.addImg = null;
      target.attach_list = null;
      target.rl_add = null;
      target.gv_receiver = null;
      target.iv_head = null;
      target.tv_send_username = null;
      target.tv_send_userdept = null;
      target.tv_send_time = null;
      target.tv_joiner_count = null;
      target.tv_nodata = null;
      target.rl_nodata = null;
      target.ll_detail = null;
      // Same release step for the second clickable view, which was recorded in bind.
      llDailyAddView.setOnClickListener(null);
      target.ll_daily_add = null;
      target.mUpdateTimeView = null;
    }
  }
}
