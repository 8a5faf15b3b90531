/*
 * Wires MarkReceiverActivity's views to its public fields and sends clicks on the select-newer row
 * and the right header text to the activity's handleClick. bind looks up each required view by id
 * through the Finder, casts it to the field's type, and stores the two clickable views on an
 * InnerUnbinder so their listeners can be detached later. unbind removes those listeners and nulls
 * every field that bind set; a second call throws.
 */
package com.telvivo.yzw.ui.activity.mark;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class MarkReceiverActivity$$ViewBinder<T extends MarkReceiverActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as
    // that view is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.nodata, "field 'nodata'");
    target.nodata = (View) view;
    view = finder.findRequiredView(source, R.id.rl_select_newer, "field 'rl_select_newer' and method 'handleClick'");
    target.rl_select_newer = finder.castView(view, R.id.rl_select_newer, "field 'rl_select_newer'");
    unbinder.rlSelectNewer = view;
    // The anonymous listener holds the activity and passes the clicked view on, and handleClick
    // switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_all, "field 'cb_all'");
    target.cb_all = finder.castView(view, R.id.cb_all, "field 'cb_all'");
    view = finder.findRequiredView(source, R.id.receiver_list_view, "field 'receiver_list_view'");
    target.receiver_list_view = finder.castView(view, R.id.receiver_list_view, "field 'receiver_list_view'");
    view = finder.findRequiredView(source, R.id.recenter_list_view, "field 'recenter_list_view'");
    target.recenter_list_view = finder.castView(view, R.id.recenter_list_view, "field 'recenter_list_view'");
    view = finder.findRequiredView(source, R.id.rl_receiver, "field 'rl_receiver'");
    target.rl_receiver = finder.castView(view, R.id.rl_receiver, "field 'rl_receiver'");
    view = finder.findRequiredView(source, R.id.rl_recenter, "field 'rl_recenter'");
    target.rl_recenter = finder.castView(view, R.id.rl_recenter, "field 'rl_recenter'");
    view = finder.findRequiredView(source, R.id.right_function_text_1, "field 'right_function_text_1' and method 'handleClick'");
    target.right_function_text_1 = finder.castView(view, R.id.right_function_text_1, "field 'right_function_text_1'");
    unbinder.rightFunctionText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target plus the two views that got listeners, because unbind nulls the target's
   * fields and could not reach the views through them.
   */
  protected static class InnerUnbinder<T extends MarkReceiverActivity> implements Unbinder {
    private T target;

    View rlSelectNewer;

    View rightFunctionText1;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this guard makes a repeat call fail instead of
      // working on fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the unbinder's own view references, so no view keeps a
     * listener that holds the activity, and then each field set in bind is nulled.
     */
    protected void unbind(T target) {
      target.nodata = null;
      rlSelectNewer.setOnClickListener(null);
      target.rl_select_newer = null;
      target.cb_all = null;
      target.receiver_list_view = null;
      target.recenter_list_view = null;
      target.rl_receiver = null;
      target.rl_recenter = null;
      rightFunctionText1.setOnClickListener(null);
      target.right_function_text_1 = null;
    }
  }
}
