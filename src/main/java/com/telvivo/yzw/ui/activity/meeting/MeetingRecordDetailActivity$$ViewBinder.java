/*
 * Connects four views of MeetingRecordDetailActivity's layout to its public fields and later
 * clears them. bind looks up each id with findRequiredView and casts it to the field's type. It
 * returns an InnerUnbinder that holds the activity until unbind nulls the same four fields.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.NoScrollListView;

public class MeetingRecordDetailActivity$$ViewBinder<T extends com.telvivo.yzw.ui.activity.meeting.MeetingRecordDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder keeps the target so the fields set below can be cleared later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.attach_list, "field 'attach_list'");
    target.attach_list = (NoScrollListView) finder.castView(view, R.id.attach_list, "field 'attach_list'");
    view = finder.findRequiredView(source, R.id.tv_none, "field 'tv_none'");
    target.tv_none = (TextView) finder.castView(view, R.id.tv_none, "field 'tv_none'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.telvivo.yzw.ui.activity.meeting.MeetingRecordDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first unbind, a second call throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv_title = null;
      target.tv_content = null;
      target.attach_list = null;
      target.tv_none = null;
    }
  }
}
