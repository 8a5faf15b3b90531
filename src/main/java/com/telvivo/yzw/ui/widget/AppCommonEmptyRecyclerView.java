/*
 * RecyclerView that switches between itself and a separate empty view according to the adapter's
 * item count. An observer registered on the current adapter re-checks the count whenever items
 * change, are inserted or are removed. Both setEmptyView and setAdapter re-check immediately, and
 * nothing is toggled until both an empty view and an adapter are set.
 */
package com.telvivo.yzw.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AppCommonEmptyRecyclerView extends RecyclerView {

    private View mEmptyView;

    /**
     * One observer instance is reused across adapters, so it can be unregistered from the old
     * adapter when a new one is set.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateViewStatus();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateViewStatus();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateViewStatus();
        }
    };

    public AppCommonEmptyRecyclerView(Context context) {
        this(context, null);
    }

    public AppCommonEmptyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCommonEmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateViewStatus();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        // Unregisters from the old adapter so its later changes no longer toggle this view.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        updateViewStatus();
    }

    private void updateViewStatus() {
        if (mEmptyView != null && getAdapter() != null) {
            // Exactly one of the two views is visible. For example, a count of 0 shows the empty
            // view and hides the list, and a count of 3 does the reverse.
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }
}
