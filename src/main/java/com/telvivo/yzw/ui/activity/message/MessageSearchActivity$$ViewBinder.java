/*
 * Connects MessageSearchActivity's public view fields to its layout and routes two clicks to its
 * handleClick. bind looks up each required view by id, casts it and assigns it to the target. It
 * adds debounced click listeners to the cancel icon and the search text, and keeps those two views
 * in the unbinder so unbind can detach them.
 */
package com.telvivo.yzw.ui.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.telvivo.yzw.R;

public class MessageSearchActivity$$ViewBinder<T extends MessageSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView raises an error naming the field if the id is missing from the layout, so
    // these fields are non-null after bind.
    target.message_list_view = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.message_list_view, "field 'message_list_view'"), R.id.message_list_view, "field 'message_list_view'");
    target.mRefreshLayout = (BGARefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"), R.id.refreshLayout, "field 'mRefreshLayout'");
    target.tv_notice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'"), R.id.tv_notice, "field 'tv_notice'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_cancel, "field 'iv_cancel' and method 'handleClick'");
    target.iv_cancel = (ImageView) finder.castView(view, R.id.iv_cancel, "field 'iv_cancel'");
    unbinder.ivCancelView = view;
    // DebouncingOnClickListener passes the click on through doClick, so rapid repeat taps do not
    // each reach handleClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
    target.et_search = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'");
    view = (View) finder.findRequiredView(source, R.id.search_tv, "field 'search_tv' and method 'handleClick'");
    target.search_tv = (TextView) finder.castView(view, R.id.search_tv, "field 'search_tv'");
    unbinder.searchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleClick(clickedView);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MessageSearchActivity> implements Unbinder {
    private T target;

    /**
     * Held only so unbind can remove the listener from this view after the field itself is
     * cleared.
     */
    View ivCancelView;

    View searchTvView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(final T target) {
      target.message_list_view = null;
      target.mRefreshLayout = null;
      target.tv_notice = null;
      // Listeners are removed so the views no longer call back into an activity whose fields were
      // nulled.
      ivCancelView.setOnClickListener(null);
      target.iv_cancel = null;
      target.et_search = null;
      searchTvView.setOnClickListener(null);
      target.search_tv = null;
    }
  }
}
