/*
 * Generic RecyclerView adapter base that holds a context, a data list and optional click
 * listeners. It passes holder creation and binding to subclasses and skips null items. The
 * listeners are only stored here, and subclasses decide when to call them.
 */
package com.telvivo.yzw.basic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class AppCommonAdapter<T> extends RecyclerView.Adapter {

    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected Context mContext;
    protected List<T> mData;

    public interface OnItemClickListener {
        void onItemClick(View view, Object obj, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, Object obj, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * The list is kept by reference, so later changes to it show up in getItemCount and binding
     * once the adapter is notified.
     */
    public AppCommonAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getItemCount() {
        // mData must not be null, or counting the items fails.
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createViewHolderImpl(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T objectIns = mData.get(position);
        // A null item leaves the holder unbound, so a recycled holder keeps the content it showed
        // before.
        if (objectIns == null) {
            return;
        }

        this.bindViewHolderImpl(holder, position, objectIns);
    }

    protected abstract RecyclerView.ViewHolder createViewHolderImpl(ViewGroup parent, int viewType);
    protected abstract void bindViewHolderImpl(RecyclerView.ViewHolder holder, int position, T objectIns);
}
