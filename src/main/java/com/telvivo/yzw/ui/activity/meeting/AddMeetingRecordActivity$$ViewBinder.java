/*
 * Binds the meeting-record screen's views into the activity's public fields and clears them again.
 * bind looks up each required view by id in source, casts it to the field's type and assigns it to
 * the target. It returns an unbinder that keeps the target until unbind sets all six fields back
 * to null.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.MyEditText;
import com.telvivo.yzw.ui.widget.NoScrollListView;

public class AddMeetingRecordActivity$$ViewBinder<T extends AddMeetingRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is only handed back once all six views
    // have been found and assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.et_title = (MyEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_title, "field 'et_title'"), R.id.et_title, "field 'et_title'");
    target.et_content = (MyEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
    target.btn_submit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'"), R.id.btn_submit, "field 'btn_submit'");
    target.iv_add = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'"), R.id.iv_add, "field 'iv_add'");
    target.tv_add = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'"), R.id.tv_add, "field 'tv_add'");
    target.attach_list = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.attach_list, "field 'attach_list'"), R.id.attach_list, "field 'attach_list'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return an unbinder that also clears its own extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddMeetingRecordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes the unbinder one-shot. A second unbind throws
      // instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the six fields that bind assigned, so the activity no longer keeps those views
     * alive.
     */
    protected void unbind(T target) {
      target.et_title = null;
      target.et_content = null;
      target.btn_submit = null;
      target.iv_add = null;
      target.tv_add = null;
      target.attach_list = null;
    }
  }
}
