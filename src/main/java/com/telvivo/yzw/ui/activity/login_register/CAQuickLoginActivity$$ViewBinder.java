/*
 * Binds the quick-login screen's four view fields and routes clicks on three views to its
 * handleClick, returning an unbinder that undoes both. bind looks up each required view by id in
 * the source, casts it into the target's field, and puts a debouncing click listener on loginBtn,
 * otherTv and back_tv. InnerUnbinder keeps those three views so that unbind can detach their
 * listeners and null the fields. Unbinding works once: a second call throws.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.mingle.headsUp.widget.CircleImageView;

public class CAQuickLoginActivity$$ViewBinder<T extends CAQuickLoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so that each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.userHead = (CircleImageView) finder.castView(finder.findRequiredView(source, R.id.userHead, "field 'userHead'"), R.id.userHead, "field 'userHead'");
    target.tipTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.tipTv, "field 'tipTv'"), R.id.tipTv, "field 'tipTv'");
    target.phoneTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.phoneTv, "field 'phoneTv'"), R.id.phoneTv, "field 'phoneTv'");
    target.title_bar = (TitleBar) finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'"), R.id.title_bar, "field 'title_bar'");
    unbinder.loginBtnView = finder.findRequiredView(source, R.id.loginBtn, "method 'handleClick'");
    // The debouncing listener drops rapid repeat taps before forwarding to handleClick, and the
    // same is done for the other two views.
    unbinder.loginBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.handleClick(view);
      }
    });
    unbinder.otherTvView = finder.findRequiredView(source, R.id.otherTv, "method 'handleClick'");
    unbinder.otherTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.handleClick(view);
      }
    });
    unbinder.backTvView = finder.findRequiredView(source, R.id.back_tv, "method 'handleClick'");
    unbinder.backTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.handleClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory so that a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CAQuickLoginActivity> implements Unbinder {
    /**
     * Non-null until the first unbind, after which null marks the bindings as cleared.
     */
    private T target;

    View loginBtnView;

    View otherTvView;

    View backTvView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails loudly instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed only from the three clickable views, and the four fields are nulled so
     * the activity no longer holds the bound views.
     */
    protected void unbind(T target) {
      target.userHead = null;
      target.tipTv = null;
      target.phoneTv = null;
      target.title_bar = null;

      loginBtnView.setOnClickListener(null);
      otherTvView.setOnClickListener(null);
      backTvView.setOnClickListener(null);
    }
  }
}
