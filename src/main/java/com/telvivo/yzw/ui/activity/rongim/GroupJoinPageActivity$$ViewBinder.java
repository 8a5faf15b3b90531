/*
 * ButterKnife binding for GroupJoinPageActivity. bind looks up each required view by id and casts
 * it into the matching activity field. It also attaches debounced click listeners that forward
 * clicks on netErrorRl and joinBtn to handleClick. It returns an InnerUnbinder that keeps those
 * two views, so unbind can detach their listeners and null the bound fields. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.telvivo.yzw.ui.activity.rongim;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class GroupJoinPageActivity$$ViewBinder<T extends GroupJoinPageActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, naming the field or method from
   * the description, so binding fails at once instead of leaving a null field.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.errorRl, "field 'errorRl'");
    target.errorRl = finder.castView(view, R.id.errorRl, "field 'errorRl'");
    view = finder.findRequiredView(source, R.id.joinRl, "field 'joinRl'");
    target.joinRl = finder.castView(view, R.id.joinRl, "field 'joinRl'");
    view = finder.findRequiredView(source, R.id.hadJoinedRl, "field 'hadJoinedRl'");
    target.hadJoinedRl = finder.castView(view, R.id.hadJoinedRl, "field 'hadJoinedRl'");
    view = finder.findRequiredView(source, R.id.hadSentRl, "field 'hadSentRl'");
    target.hadSentRl = finder.castView(view, R.id.hadSentRl, "field 'hadSentRl'");
    view = finder.findRequiredView(source, R.id.dissolutionRl, "field 'dissolutionRl'");
    target.dissolutionRl = finder.castView(view, R.id.dissolutionRl, "field 'dissolutionRl'");
    view = finder.findRequiredView(source, R.id.groupInfoRl, "field 'groupInfoRl'");
    target.groupInfoRl = finder.castView(view, R.id.groupInfoRl, "field 'groupInfoRl'");
    view = finder.findRequiredView(source, R.id.iv_group, "field 'iv_group'");
    target.iv_group = finder.castView(view, R.id.iv_group, "field 'iv_group'");
    view = finder.findRequiredView(source, R.id.tv_groupName, "field 'tv_groupName'");
    target.tv_groupName = finder.castView(view, R.id.tv_groupName, "field 'tv_groupName'");
    view = finder.findRequiredView(source, R.id.tv_groupNumber, "field 'tv_groupNumber'");
    target.tv_groupNumber = finder.castView(view, R.id.tv_groupNumber, "field 'tv_groupNumber'");
    // Field names and ids differ here and on the next pair: tv_joinInvitation is bound to
    // joinInvitationTv.
    view = finder.findRequiredView(source, R.id.joinInvitationTv, "field 'tv_joinInvitation'");
    target.tv_joinInvitation = finder.castView(view, R.id.joinInvitationTv, "field 'tv_joinInvitation'");
    view = finder.findRequiredView(source, R.id.hadJoinInvitationTv, "field 'tv_hadJoinInvitation'");
    target.tv_hadJoinInvitation = finder.castView(view, R.id.hadJoinInvitationTv, "field 'tv_hadJoinInvitation'");
    view = finder.findRequiredView(source, R.id.netErrorRl, "field 'netErrorRl' and method 'handleClick'");
    target.netErrorRl = finder.castView(view, R.id.netErrorRl, "field 'netErrorRl'");
    // Kept on the unbinder so the listener can later be removed from this exact view.
    unbinder.netErrorRlView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap sends one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
    // joinBtn has no activity field; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.joinBtn, "method 'handleClick'");
    unbinder.joinBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GroupJoinPageActivity> implements Unbinder {
    private T target;

    View netErrorRlView;

    View joinBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is cleared after the first call, so unbinding twice throws instead of touching a
     * released activity.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.errorRl = null;
      target.joinRl = null;
      target.hadJoinedRl = null;
      target.hadSentRl = null;
      target.dissolutionRl = null;
      target.groupInfoRl = null;
      target.iv_group = null;
      target.tv_groupName = null;
      target.tv_groupNumber = null;
      target.tv_joinInvitation = null;
      target.tv_hadJoinInvitation = null;
      // Listeners are removed through the stored views because joinBtn has no field on the target.
      netErrorRlView.setOnClickListener(null);
      target.netErrorRl = null;

      joinBtnView.setOnClickListener(null);
    }
  }
}
