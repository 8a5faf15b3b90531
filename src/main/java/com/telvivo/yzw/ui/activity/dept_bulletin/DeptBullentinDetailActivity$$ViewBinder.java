/*
 * Finds each view the bulletin detail screen needs by its id, casts it to the field's type and
 * stores it on the activity. It also attaches debouncing click listeners that send taps on the two
 * clickable views to the activity's handleClick. bind returns an InnerUnbinder that keeps those
 * two views so their listeners can be removed later. unbind then clears every bound field and
 * drops its target, so a second unbind call throws. Each lookup uses findRequiredView, so a layout
 * without one of these ids makes binding fail instead of leaving a null field.
 */
package com.telvivo.yzw.ui.activity.dept_bulletin;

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

public class DeptBullentinDetailActivity$$ViewBinder<T extends DeptBullentinDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so the clickable views can be recorded on it as they are bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
    target.title_bar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'title_bar'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (TextView) finder.castView(view, R.id.et_content, "field 'et_content'");
    // The description names both the field and the click method, and it goes into the error
    // message if the view is missing.
    view = finder.findRequiredView(source, R.id.right_function_image_2, "field 'addImg' and method 'handleClick'");
    target.addImg = (ImageView) finder.castView(view, R.id.right_function_image_2, "field 'addImg'");
    // Kept on the unbinder because unbind nulls target.addImg before it could otherwise reach this
    // view to clear its listener.
    unbinder.addImgView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps opens the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.attach_list, "field 'attach_list'");
    target.attach_list = (NoScrollListView) finder.castView(view, R.id.attach_list, "field 'attach_list'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add'");
    target.rl_add = (RelativeLayout) finder.castView(view, R.id.rl_add, "field 'rl_add'");
    view = finder.findRequiredView(source, R.id.gv_receiver, "field 'gv_receiver'");
    target.gv_receiver = (NoScrollGridView) finder.castView(view, R.id.gv_receiver, "field 'gv_receiver'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = (ImageView) finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_send_username, "field 'tv_send_username'");
    target.tv_send_username = (TextView) finder.castView(view, R.id.tv_send_username, "field 'tv_send_username'");
    view = finder.findRequiredView(source, R.id.tv_send_userdept, "field 'tv_send_userdept'");
    target.tv_send_userdept = (TextView) finder.castView(view, R.id.tv_send_userdept, "field 'tv_send_userdept'");
    view = finder.findRequiredView(source, R.id.tv_send_time, "field 'tv_send_time'");
    target.tv_send_time = (TextView) finder.castView(view, R.id.tv_send_time, "field 'tv_send_time'");
    view = finder.findRequiredView(source, R.id.tv_joiner_count, "field 'tv_joiner_count'");
    target.tv_joiner_count = (TextView) finder.castView(view, R.id.tv_joiner_count, "field 'tv_joiner_count'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = (TextView) finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    view = finder.findRequiredView(source, R.id.rl_nodata, "field 'rl_nodata'");
    target.rl_nodata = (RelativeLayout) finder.castView(view, R.id.rl_nodata, "field 'rl_nodata'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'll_detail'");
    target.ll_detail = (LinearLayout) finder.castView(view, R.id.ll_detail, "field 'll_detail'");
    // Bound the same way as addImg: a field, a saved view reference and a handleClick listener.
    view = finder.findRequiredView(source, R.id.ll_daily_add, "field 'll_daily_add' and method 'handleClick'");
    target.ll_daily_add = (LinearLayout) finder.castView(view, R.id.ll_daily_add, "field 'll_daily_add'");
    unbinder.llDailyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // The layout id and the field name differ here; onCreate hides this view until a detail reply
    // carries an update time.
    view = finder.findRequiredView(source, R.id.daily_update_time, "field 'mUpdateTimeView'");
    target.mUpdateTimeView = (TextView) finder.castView(view, R.id.daily_update_time, "field 'mUpdateTimeView'");
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return its own InnerUnbinder subclass that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and the two views with listeners, which lets unbind undo exactly what
   * bind set up.
   */
  protected static class InnerUnbinder<T extends DeptBullentinDetailActivity> implements Unbinder {
    private T target;

    View addImgView;

    View llDailyAddView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after an earlier unbind, so this rejects a second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the fields are reset, which both arms the guard above and releases the
      // activity.
      target = null;
    }

    /**
     * Nulls each field bind assigned, in the same order, and detaches both click listeners through
     * the saved views.
     */
    protected void unbind(T target) {
      target.title_bar = null;
      target.et_content = null;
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
      llDailyAddView.setOnClickListener(null);
      target.ll_daily_add = null;
      target.mUpdateTimeView = null;
    }
  }
}
