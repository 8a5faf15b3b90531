/*
 * Binds the modify screen's views to the public fields of DeptBullentinModifyActivity and sends
 * taps on the submit button and the add row to its handleClick. bind looks up each required view
 * in the source, casts it into its target field, and keeps the two clickable views on an
 * InnerUnbinder. Later, that unbinder clears the fields and listeners, and it can do so only once
 * for each bind.
 */
package com.telvivo.yzw.ui.activity.dept_bulletin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollRecyclerView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class DeptBullentinModifyActivity$$ViewBinder<T extends DeptBullentinModifyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // ButterKnife's findRequiredView throws, naming the quoted field, when the layout has no view
    // with this id. A renamed layout id therefore fails at bind time instead of leaving a null
    // field.
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.attach_list, "field 'mViewAttaList'");
    target.mViewAttaList = (NoScrollRecyclerView) finder.castView(view, R.id.attach_list, "field 'mViewAttaList'");
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'handleClick'");
    target.btn_submit = (LinearLayout) finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // view1 is the submit button and view2 the add row. They are kept so unbind can detach their
    // listeners.
    unbinder.view1 = view;
    // The debouncing listener drops a click that arrives right after another one. Both listeners
    // call the same handleClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_content, "field 'myEditText'");
    target.myEditText = (MyEditText) finder.castView(view, R.id.et_content, "field 'myEditText'");
    view = (View) finder.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'handleClick'");
    target.rl_add = (RelativeLayout) finder.castView(view, R.id.rl_add, "field 'rl_add'");
    unbinder.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DeptBullentinModifyActivity> implements Unbinder {
    private T target;

    View view1;

    View view2;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, target is null, so a second call throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleBar = null;
      target.mViewAttaList = null;
      view1.setOnClickListener(null);
      target.btn_submit = null;
      target.myEditText = null;
      view2.setOnClickListener(null);
      target.rl_add = null;
    }
  }
}
