/*
 * Binds the new-bulletin screen's views to DeptBulletinAddActivity's public fields and sends taps
 * on the add row, the submit button and the back text to its handleClick. bind fetches each
 * required view from the source, casts it into the target field and stores the three clickable
 * views on an InnerUnbinder. Unbinding clears those fields and listeners and is allowed only once.
 */
package com.telvivo.yzw.ui.activity.dept_bulletin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollGridView;
import com.telvivo.yzw.ui.widget.NoScrollRecyclerView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class DeptBulletinAddActivity$$ViewBinder<T extends DeptBulletinAddActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent, so the layout must
    // contain every id listed in this method.
    view = (View) finder.findRequiredView(source, R.id.gv_receiver, "field 'gv_receiver'");
    target.gv_receiver = (NoScrollGridView) finder.castView(view, R.id.gv_receiver, "field 'gv_receiver'");
    view = (View) finder.findRequiredView(source, R.id.attach_list, "field 'mViewAttaList'");
    target.mViewAttaList = (NoScrollRecyclerView) finder.castView(view, R.id.attach_list, "field 'mViewAttaList'");
    view = (View) finder.findRequiredView(source, R.id.tv_joiner_count, "field 'tv_joiner_count'");
    target.tv_joiner_count = (TextView) finder.castView(view, R.id.tv_joiner_count, "field 'tv_joiner_count'");
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.rl_add, "field 'rl_add' and method 'handleClick'");
    target.rl_add = (RelativeLayout) finder.castView(view, R.id.rl_add, "field 'rl_add'");
    // view1 holds rl_add, view2 btn_submit and view3 back_tv. unbind needs them to remove the
    // listeners.
    unbinder.view1 = view;
    // ButterKnife's debouncing listener ignores a click that follows another one too closely. All
    // three listeners call the same handleClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'handleClick'");
    target.btn_submit = (LinearLayout) finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    unbinder.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (MyEditText) finder.castView(view, R.id.et_content, "field 'et_content'");
    view = (View) finder.findRequiredView(source, R.id.back_tv, "field 'back_tv' and method 'handleClick'");
    target.back_tv = (TextView) finder.castView(view, R.id.back_tv, "field 'back_tv'");
    unbinder.view3 = view;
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

  /**
   * Holds the target until unbind. Nulling it afterwards is what lets unbind detect a repeated
   * call.
   */
  protected static class InnerUnbinder<T extends DeptBulletinAddActivity> implements Unbinder {
    private T target;

    View view1;

    View view2;

    View view3;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind throws, because the fields have already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set and detaches all three listeners, so the activity keeps no
     * bound view references after unbinding.
     */
    protected void unbind(T target) {
      target.gv_receiver = null;
      target.mViewAttaList = null;
      target.tv_joiner_count = null;
      target.titleBar = null;
      view1.setOnClickListener(null);
      target.rl_add = null;
      view2.setOnClickListener(null);
      target.btn_submit = null;
      target.et_content = null;
      view3.setOnClickListener(null);
      target.back_tv = null;
    }
  }
}
