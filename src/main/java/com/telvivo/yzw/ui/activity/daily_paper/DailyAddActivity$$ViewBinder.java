/*
 * Binds the activity's views by resource id into its public fields, and wires rl_add, btn_submit
 * and back_tv to the activity's handleClick through debouncing click listeners. bind looks up each
 * required view, casts it to the field's type and stores the three clickable views in an
 * InnerUnbinder so their listeners can be cleared later. The returned unbinder works once: unbind
 * nulls every bound field and listener, and a second call throws.
 */
package com.telvivo.yzw.ui.activity.daily_paper;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class DailyAddActivity$$ViewBinder<T extends DailyAddActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.gv_receiver = finder.castView(finder.findRequiredView(source, R.id.gv_receiver, "field 'gv_receiver'"), R.id.gv_receiver, "field 'gv_receiver'");
    target.mViewAttaList = finder.castView(finder.findRequiredView(source, R.id.attach_list, "field 'mViewAttaList'"), R.id.attach_list, "field 'mViewAttaList'");
    target.tv_joiner_count = finder.castView(finder.findRequiredView(source, R.id.tv_joiner_count, "field 'tv_joiner_count'"), R.id.tv_joiner_count, "field 'tv_joiner_count'");
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    // One lookup serves both the field and the click method, so the description names both for use
    // in the error if the view is absent.
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'handleClick'");
    target.rl_add = finder.castView(view, R.id.rl_add, "field 'rl_add'");
    unbinder.rlAddView = view;
    // DebouncingOnClickListener drops clicks that arrive while one is already being handled, so a
    // fast double tap reaches handleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'handleClick'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    unbinder.btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.et_content = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.back_tv, "field 'back_tv' and method 'handleClick'");
    target.back_tv = finder.castView(view, R.id.back_tv, "field 'back_tv'");
    unbinder.backTvView = view;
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

  protected static class InnerUnbinder<T extends DailyAddActivity> implements Unbinder {
    private T target;

    View rlAddView;

    View btnSubmitView;

    View backTvView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so this check makes a repeated call fail instead
      // of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are removed from the stored views, not only from the fields, so the views stop
     * holding callbacks that reach the activity.
     */
    protected void unbind(T target) {
      target.gv_receiver = null;
      target.mViewAttaList = null;
      target.tv_joiner_count = null;
      target.titleBar = null;
      rlAddView.setOnClickListener(null);
      target.rl_add = null;
      btnSubmitView.setOnClickListener(null);
      target.btn_submit = null;
      target.et_content = null;
      backTvView.setOnClickListener(null);
      target.back_tv = null;
    }
  }
}
