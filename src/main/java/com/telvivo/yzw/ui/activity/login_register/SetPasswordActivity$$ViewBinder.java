/*
 * Wires SetPasswordActivity's layout: bind looks up eight required views by id and stores them in
 * the activity's public fields. regist_button and rl_minzu also get a debounced listener that
 * forwards to handleClick. The returned InnerUnbinder keeps those two clickable views so unbind
 * can remove their listeners and null all eight fields. A second unbind on the same unbinder
 * throws IllegalStateException.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;

public class SetPasswordActivity$$ViewBinder<T extends SetPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent, so every id bound here must exist in the layout
    // the activity inflates.
    target.register_et = finder.castView(finder.findRequiredView(source, R.id.register_et, "field 'register_et'"), R.id.register_et, "field 'register_et'");
    View view;
    // The same view is cast into the field, kept for unbinding and given the listener; the
    // description in the lookup names both uses for the error message.
    view = finder.findRequiredView(source, R.id.regist_button, "field 'regist_button' and method 'handleClick'");
    target.regist_button = finder.castView(view, R.id.regist_button, "field 'regist_button'");
    unbinder.registButtonView = view;
    // Debouncing drops a repeated tap until the main thread has handled the first, which keeps a
    // double tap from running the submit checks twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_minzu, "field 'rl_minzu' and method 'handleClick'");
    target.rl_minzu = finder.castView(view, R.id.rl_minzu, "field 'rl_minzu'");
    unbinder.rlMinzuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.tv_minzu2 = finder.castView(finder.findRequiredView(source, R.id.tv_minzu2, "field 'tv_minzu2'"), R.id.tv_minzu2, "field 'tv_minzu2'");
    // The field name and view id differ: mPhoneEditText is bound to telphone_et.
    target.mPhoneEditText = finder.castView(finder.findRequiredView(source, R.id.telphone_et, "field 'mPhoneEditText'"), R.id.telphone_et, "field 'mPhoneEditText'");
    target.idcard_et = finder.castView(finder.findRequiredView(source, R.id.idcard_et, "field 'idcard_et'"), R.id.idcard_et, "field 'idcard_et'");
    target.name_et = finder.castView(finder.findRequiredView(source, R.id.name_et, "field 'name_et'"), R.id.name_et, "field 'name_et'");
    target.rd_group = finder.castView(finder.findRequiredView(source, R.id.rd_group, "field 'rd_group'"), R.id.rd_group, "field 'rd_group'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SetPasswordActivity> implements Unbinder {
    private T target;

    /**
     * Kept here because the activity field is nulled on unbind while the listener still has to be
     * removed from the view.
     */
    View registButtonView;

    View rlMinzuView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this check makes each unbinder single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.register_et = null;
      registButtonView.setOnClickListener(null);
      target.regist_button = null;
      rlMinzuView.setOnClickListener(null);
      target.rl_minzu = null;
      target.tv_minzu2 = null;
      target.mPhoneEditText = null;
      target.idcard_et = null;
      target.name_et = null;
      target.rd_group = null;
    }
  }
}
