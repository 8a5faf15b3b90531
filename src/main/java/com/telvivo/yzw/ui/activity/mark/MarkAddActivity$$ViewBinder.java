/*
 * Looks up each view that MarkAddActivity uses by its resource id through the ButterKnife Finder,
 * stores it in the matching public field, and gives five of those views a debounced click listener
 * that calls the activity's one handleClick method. bind fills the fields and records the five
 * clickable views on an InnerUnbinder. The caller later uses that unbinder to detach the listeners
 * and null the fields. After bind, unbind can be called once.
 */
package com.telvivo.yzw.ui.activity.mark;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class MarkAddActivity$$ViewBinder<T extends MarkAddActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the layout has no view with this id, and the quoted description
    // names the field in that failure, so every id here must exist in the layout given as source.
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.tv_edit_count, "field 'tv_edit_counts'");
    target.tv_edit_counts = finder.castView(view, R.id.tv_edit_count, "field 'tv_edit_counts'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
    target.iv_add = finder.castView(view, R.id.iv_add, "field 'iv_add'");
    view = finder.findRequiredView(source, R.id.ll_add, "field 'll_add' and method 'handleClick'");
    // ll_add is declared as a plain View, so the found view is assigned without castView.
    target.ll_add = view;
    unbinder.llAddView = view;
    // The debouncing listener drops a click that comes too soon after an earlier one, so a fast
    // double tap does not reach handleClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_joiner_count, "field 'tv_joiner_count'");
    target.tv_joiner_count = finder.castView(view, R.id.tv_joiner_count, "field 'tv_joiner_count'");
    view = finder.findRequiredView(source, R.id.gv_receiver, "field 'gv_receiver'");
    target.gv_receiver = finder.castView(view, R.id.gv_receiver, "field 'gv_receiver'");
    view = finder.findRequiredView(source, R.id.rg_remind_type, "field 'rg_remind_type'");
    target.rg_remind_type = finder.castView(view, R.id.rg_remind_type, "field 'rg_remind_type'");
    view = finder.findRequiredView(source, R.id.sb_time_at, "field 'sb_time_at'");
    target.sb_time_at = finder.castView(view, R.id.sb_time_at, "field 'sb_time_at'");
    view = finder.findRequiredView(source, R.id.rl_time_send, "field 'rl_time_send' and method 'handleClick'");
    target.rl_time_send = finder.castView(view, R.id.rl_time_send, "field 'rl_time_send'");
    unbinder.rlTimeSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time_send, "field 'tv_time_send'");
    target.tv_time_send = finder.castView(view, R.id.tv_time_send, "field 'tv_time_send'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'handleClick'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    unbinder.btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mark_atta_icon, "field 'iv_mark_atta_icon'");
    target.iv_mark_atta_icon = finder.castView(view, R.id.iv_mark_atta_icon, "field 'iv_mark_atta_icon'");
    view = finder.findRequiredView(source, R.id.tv_mark_atta_title, "field 'tv_mark_attach_title'");
    target.tv_mark_attach_title = finder.castView(view, R.id.tv_mark_atta_title, "field 'tv_mark_attach_title'");
    view = finder.findRequiredView(source, R.id.tv_mark_atta_size, "field 'tv_mark_atta_size'");
    target.tv_mark_atta_size = finder.castView(view, R.id.tv_mark_atta_size, "field 'tv_mark_atta_size'");
    view = finder.findRequiredView(source, R.id.tv_mark_atta_delete, "field 'tv_mark_attach_delete' and method 'handleClick'");
    target.tv_mark_attach_delete = finder.castView(view, R.id.tv_mark_atta_delete, "field 'tv_mark_attach_delete'");
    unbinder.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tv_atta_add, "field 'rl_tv_atta_add'");
    target.rl_tv_atta_add = finder.castView(view, R.id.rl_tv_atta_add, "field 'rl_tv_atta_add'");
    view = finder.findRequiredView(source, R.id.ll_tv_mark_atta, "field 'll_tv_mark_atta'");
    target.ll_tv_mark_atta = finder.castView(view, R.id.ll_tv_mark_atta, "field 'll_tv_mark_atta'");
    // back_tv has no field in the activity, only a click handler, so its view is kept on the
    // unbinder just so the listener can be removed later.
    view = finder.findRequiredView(source, R.id.back_tv, "method 'handleClick'");
    unbinder.backTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder subclass with extra cleanup in
   * unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the bound activity until unbind runs, plus the five views that have click listeners,
   * because back_tv has no field on the target to reach it through.
   */
  protected static class InnerUnbinder<T extends MarkAddActivity> implements Unbinder {
    private T target;

    View llAddView;

    View rlTimeSendView;

    View btnSubmitView;

    View deleteView;

    View backTvView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call fails here instead of
      // clearing an activity whose fields are already gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each clickable view, the listener is removed through the saved view before the target's
     * field is nulled, so no listener keeps a reference to the activity after unbind.
     */
    protected void unbind(T target) {
      target.mEtContent = null;
      target.tv_edit_counts = null;
      target.iv_add = null;
      llAddView.setOnClickListener(null);
      target.ll_add = null;
      target.tv_joiner_count = null;
      target.gv_receiver = null;
      target.rg_remind_type = null;
      target.sb_time_at = null;
      rlTimeSendView.setOnClickListener(null);
      target.rl_time_send = null;
      target.tv_time_send = null;
      btnSubmitView.setOnClickListener(null);
      target.btn_submit = null;
      target.iv_mark_atta_icon = null;
      target.tv_mark_attach_title = null;
      target.tv_mark_atta_size = null;
      deleteView.setOnClickListener(null);
      target.tv_mark_attach_delete = null;
      target.rl_tv_atta_add = null;
      target.ll_tv_mark_atta = null;
      backTvView.setOnClickListener(null);
    }
  }
}
