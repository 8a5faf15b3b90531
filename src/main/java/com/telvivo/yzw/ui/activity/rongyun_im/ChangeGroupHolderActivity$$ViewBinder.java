/*
 * Binds the list view and letter side bar of ChangeGroupHolderActivity by id into its public
 * fields, then returns an unbinder that clears them. Both views are required, so a layout missing
 * either id makes bind fail rather than leaving a field null.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.widget.SideBar;

public class ChangeGroupHolderActivity$$ViewBinder<T extends ChangeGroupHolderActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // The quoted text names the Java field mListView, not the layout id, so a failure points at
    // the field.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'mSidBar'");
    target.mSidBar = finder.castView(view, R.id.sidebar, "field 'mSidBar'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangeGroupHolderActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding twice throws because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mListView = null;
      target.mSidBar = null;
    }
  }
}
