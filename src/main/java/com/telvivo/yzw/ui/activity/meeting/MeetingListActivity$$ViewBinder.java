/*
 * Wires MeetingListActivity's seven view fields to the views in its layout and clears them again.
 * bind looks up each view by id as required, casts it to the field's type and stores it on the
 * target, then returns an InnerUnbinder that holds the target. unbind nulls the same seven fields,
 * so the two lists must be changed together.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.NoScrollListView;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class MeetingListActivity$$ViewBinder<T extends MeetingListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // fails the same way when the view has the wrong type, so a layout change that breaks a field
    // shows up at bind time.
    target.meetingList = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.meeting_list_view2, "field 'meetingList'"), R.id.meeting_list_view2, "field 'meetingList'");
    target.un_start_meetingList = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.meeting_list_view, "field 'un_start_meetingList'"), R.id.meeting_list_view, "field 'un_start_meetingList'");
    target.canceled_meetingList = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.meeting_list_view3, "field 'canceled_meetingList'"), R.id.meeting_list_view3, "field 'canceled_meetingList'");
    target.nodata = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.nodata, "field 'nodata'"), R.id.nodata, "field 'nodata'");
    target.button_ok = (Button) finder.castView((View) finder.findRequiredView(source, R.id.button_ok, "field 'button_ok'"), R.id.button_ok, "field 'button_ok'");
    target.button_yuyue = (Button) finder.castView((View) finder.findRequiredView(source, R.id.button_yuyue, "field 'button_yuyue'"), R.id.button_yuyue, "field 'button_yuyue'");
    target.title_bar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'title_bar'"), R.id.title_bar, "field 'title_bar'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MeetingListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws, because the target reference is dropped after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set, so the activity no longer holds its views.
     */
    protected void unbind(T target) {
      target.meetingList = null;
      target.un_start_meetingList = null;
      target.canceled_meetingList = null;
      target.nodata = null;
      target.button_ok = null;
      target.button_yuyue = null;
      target.title_bar = null;
    }
  }
}
