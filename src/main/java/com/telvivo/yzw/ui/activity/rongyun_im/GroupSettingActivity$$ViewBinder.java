/*
 * Binds GroupSettingActivity's layout views to the activity's public fields and sends clicks on
 * six of them to its handleClick method. bind finds each view id in the source through the Finder,
 * casts it to the field's type and stores it on the target. For each clickable view it also stores
 * the view in the returned InnerUnbinder, so the listener can be removed later. The unbinder works
 * once: unbind clears the listeners and fields, then nulls its target so a second call throws.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.mingle.headsUp.widget.CircleImageView;

public class GroupSettingActivity$$ViewBinder<T extends GroupSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView gets the binding's description so that a lookup or cast failure can name
    // the field and method involved; a layout without this id fails here and not later in the
    // activity.
    view = finder.findRequiredView(source, R.id.iv_group, "field 'iv_group' and method 'handleClick'");
    target.iv_group = (CircleImageView) finder.castView(view, R.id.iv_group, "field 'iv_group'");
    // The view is kept on the unbinder because unbind nulls the target's field before or after
    // removing listeners and needs its own reference to the view either way.
    unbinder.ivGroupView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches handleClick once instead of opening two popups or
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // Views without a click binding are only found and cast; the unbinder keeps no reference to
    // them and only nulls the field.
    target.iv_change_icon = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_change_icon, "field 'iv_change_icon'"), R.id.iv_change_icon, "field 'iv_change_icon'");
    target.tv_group_name = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_group_name, "field 'tv_group_name'"), R.id.tv_group_name, "field 'tv_group_name'");
    view = finder.findRequiredView(source, R.id.quick_button, "field 'quick_button' and method 'handleClick'");
    target.quick_button = (Button) finder.castView(view, R.id.quick_button, "field 'quick_button'");
    unbinder.quickButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    // The field names differ from the ids here: messageTop is bound to sw_discu_top and
    // messageNotification to sw_discu_notfaction, and the activity's onCheckedChanged switches on
    // those ids.
    target.messageTop = (CheckBox) finder.castView(finder.findRequiredView(source, R.id.sw_discu_top, "field 'messageTop'"), R.id.sw_discu_top, "field 'messageTop'");
    target.messageNotification = (CheckBox) finder.castView(finder.findRequiredView(source, R.id.sw_discu_notfaction, "field 'messageNotification'"), R.id.sw_discu_notfaction, "field 'messageNotification'");
    target.tv_group = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_group, "field 'tv_group'"), R.id.tv_group, "field 'tv_group'");
    target.gridView = (NoScrollGridView) finder.castView(finder.findRequiredView(source, R.id.gridview, "field 'gridView'"), R.id.gridview, "field 'gridView'");
    target.tv_groupCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_groupCount, "field 'tv_groupCount'"), R.id.tv_groupCount, "field 'tv_groupCount'");
    view = finder.findRequiredView(source, R.id.rl_zhuanrang, "field 'rl_zhuanrang' and method 'handleClick'");
    target.rl_zhuanrang = (RelativeLayout) finder.castView(view, R.id.rl_zhuanrang, "field 'rl_zhuanrang'");
    unbinder.rlZhuanrangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_group_name, "field 'rl_group_name' and method 'handleClick'");
    target.rl_group_name = (RelativeLayout) finder.castView(view, R.id.rl_group_name, "field 'rl_group_name'");
    unbinder.rlGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear_record, "field 'rl_clear_record' and method 'handleClick'");
    target.rl_clear_record = (RelativeLayout) finder.castView(view, R.id.rl_clear_record, "field 'rl_clear_record'");
    unbinder.rlClearRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_group_count, "field 'rl_group_count' and method 'handleClick'");
    target.rl_group_count = (RelativeLayout) finder.castView(view, R.id.rl_group_count, "field 'rl_group_count'");
    unbinder.rlGroupCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as a protected factory so a subclass binder can return its own InnerUnbinder that clears
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus each clickable view found in bind; bind writes these package fields
   * directly after creating the unbinder.
   */
  protected static class InnerUnbinder<T extends GroupSettingActivity> implements Unbinder {
    private T target;

    View ivGroupView;

    View quickButtonView;

    View rlZhuanrangView;

    View rlGroupNameView;

    View rlClearRecordView;

    View rlGroupCountView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a repeated call fails at once and
      // does not touch views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each binding, removes the click listener where bind set one and nulls the target's
     * field, so the activity no longer holds the view tree after teardown.
     */
    protected void unbind(T target) {
      ivGroupView.setOnClickListener(null);
      target.iv_group = null;
      target.iv_change_icon = null;
      target.tv_group_name = null;
      quickButtonView.setOnClickListener(null);
      target.quick_button = null;
      target.messageTop = null;
      target.messageNotification = null;
      target.tv_group = null;
      target.gridView = null;
      target.tv_groupCount = null;
      rlZhuanrangView.setOnClickListener(null);
      target.rl_zhuanrang = null;
      rlGroupNameView.setOnClickListener(null);
      target.rl_group_name = null;
      rlClearRecordView.setOnClickListener(null);
      target.rl_clear_record = null;
      rlGroupCountView.setOnClickListener(null);
      target.rl_group_count = null;
    }
  }
}
