/*
 * Wires the RegisterNoticeStep2Activity layout into the activity: bind looks up four required
 * views by id, casts them into the activity's public fields and sends clicks on the two buttons to
 * handleClick. It returns an InnerUnbinder that keeps the two clickable views, so unbind can
 * detach their listeners and null every field again. An unbinder can be used once; a second unbind
 * throws.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class RegisterNoticeStep2Activity$$ViewBinder<T extends RegisterNoticeStep2Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is not in the inflated layout, and the description
    // string names both the field and the click method in that error.
    view = finder.findRequiredView(source, R.id.button_ok, "field 'button_ok' and method 'handleClick'");
    target.button_ok = finder.castView(view, R.id.button_ok, "field 'button_ok'");
    unbinder.buttonOkView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap reaches handleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_no, "field 'button_no' and method 'handleClick'");
    target.button_no = finder.castView(view, R.id.button_no, "field 'button_no'");
    unbinder.buttonNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleClick(p0);
      }
    });
    target.txt_tmp1 = finder.castView(finder.findRequiredView(source, R.id.txt_tmp1, "field 'txt_tmp1'"), R.id.txt_tmp1, "field 'txt_tmp1'");
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegisterNoticeStep2Activity> implements Unbinder {
    private T target;

    /**
     * Kept apart from the activity fields because those are nulled on unbind, while the listener
     * still has to be removed from this view.
     */
    View buttonOkView;

    View buttonNoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target marks the bindings as released, so a repeated call throws here instead of
      // touching views that are already gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      buttonOkView.setOnClickListener(null);
      target.button_ok = null;
      buttonNoView.setOnClickListener(null);
      target.button_no = null;
      target.txt_tmp1 = null;
      target.titleBar = null;
    }
  }
}
