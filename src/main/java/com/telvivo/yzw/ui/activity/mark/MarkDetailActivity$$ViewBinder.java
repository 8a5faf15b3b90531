/*
 * Wires the views of MarkDetailActivity and their click handling to the ids in its layout, then
 * undoes that wiring on request. bind looks up each id in the source, casts it to the field's type
 * and assigns it to the target. Four clickable views get a debouncing listener that forwards to
 * target.handleClick. Those four views are also stored in an InnerUnbinder, which is returned to
 * the caller. Calling unbind on that object clears the listeners and nulls the target's fields,
 * and only the first call is allowed.
 */
package com.telvivo.yzw.ui.activity.mark;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.NoScrollGridView;

public class MarkDetailActivity$$ViewBinder<T extends com.telvivo.yzw.ui.activity.mark.MarkDetailActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id makes bind fail at once instead of leaving
   * a null field. The string argument only names the field or method in that error message.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.right_function_image_2, "field 'right_function_image_2' and method 'handleClick'");
    target.right_function_image_2 = (ImageView) finder.castView(view, R.id.right_function_image_2, "field 'right_function_image_2'");
    // The view is kept in the unbinder because unbind must later detach this listener, and the
    // target field alone would be nulled first.
    unbinder.rightFunctionImage2View = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that follow too closely on an accepted
    // one, so a double tap reaches handleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.iv_receiver_head = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_receiver_head, "field 'iv_receiver_head'"), R.id.iv_receiver_head, "field 'iv_receiver_head'");
    target.tv_receiver_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_receiver_name, "field 'tv_receiver_name'"), R.id.tv_receiver_name, "field 'tv_receiver_name'");
    target.tv_send_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_send_time, "field 'tv_send_time'"), R.id.tv_send_time, "field 'tv_send_time'");
    target.tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    view = (View) finder.findRequiredView(source, R.id.ll_tv_mark_atta, "field 'll_tv_mark_atta' and method 'handleClick'");
    target.ll_tv_mark_atta = (LinearLayout) finder.castView(view, R.id.ll_tv_mark_atta, "field 'll_tv_mark_atta'");
    unbinder.llTvMarkAttaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.iv_mark_atta_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_mark_atta_icon, "field 'iv_mark_atta_icon'"), R.id.iv_mark_atta_icon, "field 'iv_mark_atta_icon'");
    target.tv_mark_atta_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mark_atta_title, "field 'tv_mark_atta_title'"), R.id.tv_mark_atta_title, "field 'tv_mark_atta_title'");
    target.tv_mark_atta_size = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mark_atta_size, "field 'tv_mark_atta_size'"), R.id.tv_mark_atta_size, "field 'tv_mark_atta_size'");
    target.tv_mark_atta_download_size = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_mark_atta_download_size, "field 'tv_mark_atta_download_size'"), R.id.tv_mark_atta_download_size, "field 'tv_mark_atta_download_size'");
    view = (View) finder.findRequiredView(source, R.id.tv_mark_from, "field 'tv_mark_from' and method 'handleClick'");
    target.tv_mark_from = (TextView) finder.castView(view, R.id.tv_mark_from, "field 'tv_mark_from'");
    unbinder.tvMarkFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.tv_joiner_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_joiner_count, "field 'tv_joiner_count'"), R.id.tv_joiner_count, "field 'tv_joiner_count'");
    target.gv_receiver = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_receiver, "field 'gv_receiver'"), R.id.gv_receiver, "field 'gv_receiver'");
    // ll_receiver has no field on the activity and is bound only for its click, so the unbinder
    // reference is its only handle.
    view = (View) finder.findRequiredView(source, R.id.ll_receiver, "method 'handleClick'");
    unbinder.llReceiverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as an overridable hook so a subclass can return its own InnerUnbinder that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus the four views that carry listeners; the target reference doubles as the
   * "still bound" flag.
   */
  protected static class InnerUnbinder<T extends com.telvivo.yzw.ui.activity.mark.MarkDetailActivity> implements Unbinder {
    private T target;

    View rightFunctionImage2View;

    View llTvMarkAttaView;

    View tvMarkFromView;

    View llReceiverView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first call makes any second call throw IllegalStateException
     * instead of touching views that may be gone.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the stored views, not through the fields, so this works even
     * though the fields are nulled alongside.
     */
    protected void unbind(T target) {
      rightFunctionImage2View.setOnClickListener(null);
      target.right_function_image_2 = null;
      target.iv_receiver_head = null;
      target.tv_receiver_name = null;
      target.tv_send_time = null;
      target.tv_content = null;
      llTvMarkAttaView.setOnClickListener(null);
      target.ll_tv_mark_atta = null;
      target.iv_mark_atta_icon = null;
      target.tv_mark_atta_title = null;
      target.tv_mark_atta_size = null;
      target.tv_mark_atta_download_size = null;
      tvMarkFromView.setOnClickListener(null);
      target.tv_mark_from = null;
      target.tv_joiner_count = null;
      target.gv_receiver = null;
      llReceiverView.setOnClickListener(null);
    }
  }
}
