/*
 * Binds FingerPrintManagerActivity's fingerprint checkbox and back text into the activity's public
 * fields and sends clicks on both to its handleClick method. bind looks up each required view,
 * casts it into its field, keeps the raw view in an InnerUnbinder and returns that unbinder.
 * Calling unbind later detaches both listeners and nulls the fields.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class FingerPrintManagerActivity$$ViewBinder<T extends FingerPrintManagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.checkbox_fingerprint, "field 'checkbox_fingerprint' and method 'handleClick'");
    target.checkbox_fingerprint = finder.castView(view, R.id.checkbox_fingerprint, "field 'checkbox_fingerprint'");
    unbinder.checkboxFingerprintView = view;
    // The debouncing listener drops extra clicks that come in quick succession, so a fast double
    // tap does not run handleClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.back_tv, "field 'back_tv' and method 'handleClick'");
    target.back_tv = finder.castView(view, R.id.back_tv, "field 'back_tv'");
    unbinder.backTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    return unbinder;
  }

  /**
   * This is protected so a subclass binder can supply its own InnerUnbinder subclass that clears
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FingerPrintManagerActivity> implements Unbinder {
    private T target;

    /**
     * The raw views are kept here because unbind must remove their listeners after the activity's
     * fields are nulled.
     */
    View checkboxFingerprintView;

    View backTvView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // unbind works only once. A second call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      checkboxFingerprintView.setOnClickListener(null);
      target.checkbox_fingerprint = null;
      backTvView.setOnClickListener(null);
      target.back_tv = null;
    }
  }
}
