/*
 * Binds FingerPrintVerifyActivity's avatar image, its fingerprint prompt text and its
 * other-verification text. The avatar only fills a field, and other_verify_txt only gets a click
 * listener with no field. fingerprint_verify_txt gets both. Both clickable views route clicks to
 * handleClick and are remembered in InnerUnbinder, so unbind can detach their listeners and null
 * the two activity fields.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class FingerPrintVerifyActivity$$ViewBinder<T extends FingerPrintVerifyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The avatar has no listener, so the unbinder does not keep its view. Unbinding only nulls the
    // field.
    target.iv_group_fingerprint_verify = finder.castView(view = finder.findRequiredView(source, R.id.iv_group_fingerprint_verify, "field 'iv_group_fingerprint_verify'"), R.id.iv_group_fingerprint_verify, "field 'iv_group_fingerprint_verify'");
    view = finder.findRequiredView(source, R.id.fingerprint_verify_txt, "field 'fingerprint_verify_txt' and method 'handleClick'");
    target.fingerprint_verify_txt = finder.castView(view, R.id.fingerprint_verify_txt, "field 'fingerprint_verify_txt'");
    unbinder.fingerprintVerifyTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    // This view is looked up only to attach the click listener, so the activity has no field for
    // it.
    view = finder.findRequiredView(source, R.id.other_verify_txt, "method 'handleClick'");
    unbinder.otherVerifyTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the two clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends FingerPrintVerifyActivity> implements Unbinder {
    private T target;

    View fingerprintVerifyTxtView;

    View otherVerifyTxtView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws instead of clearing the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.iv_group_fingerprint_verify = null;
      fingerprintVerifyTxtView.setOnClickListener(null);
      target.fingerprint_verify_txt = null;
      otherVerifyTxtView.setOnClickListener(null);
    }
  }
}
