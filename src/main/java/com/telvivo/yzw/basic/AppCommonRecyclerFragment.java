/*
 * A paged list on top of the refresh fragment. onViewCreated first runs the parent setup, which
 * calls the overridden initRefreshView to add the load-more footer. It then builds the list and
 * the handler and calls queryData. Results come back as Messages to handleMessage, which hands the
 * SoapResult to processData. mPage and mShouldAddPage track the next page and whether more pages
 * exist.
 */
package com.telvivo.yzw.basic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ui.widget.EmptyView;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表Fragment，与AppCommonRecyclerActivity相同：16、17替换列表(17结束刷新)，18追加一页
 */
public abstract class AppCommonRecyclerFragment<T> extends AppCommonRefreshFragment implements AppCommonAdapter.OnItemClickListener, OnLoadmoreListener, Handler.Callback {

    protected List<T> mData;
    protected Handler mHttpHandler;
    protected EmptyView mEmptyView;

    protected RecyclerView mRecyclerView;
    protected AppCommonAdapter<T> mAdapter;

    /**
     * Whether load-more may fetch another page; processData sets it from the size of the last
     * page.
     */
    protected boolean mShouldAddPage = true;
    protected int mPage = 1, mPageSize = 20;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        // Created before queryData, so a load started there has a handler to report to; it runs on
        // the main thread's looper.
        mHttpHandler = new Handler(this);
        queryData();
    }

    @Override
    protected void initRefreshView(View view) {
        super.initRefreshView(view);
        if (null == mRefreshLayout) {
            return;
        }
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mRefreshLayout.setOnLoadmoreListener(this);
        mRefreshLayout.setEnableLoadmore(mShouldAddPage);
    }

    protected void initRecyclerView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mEmptyView = view.findViewById(R.id.emptyview);
        if (null == mRecyclerView) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // Kept when the view is created again, so the data and adapter survive a view rebuild.
        if (null == mData) {
            mData = new ArrayList<>();
        }
        if (null == mAdapter) {
            mAdapter = getAdapter();
        }
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        // The list stays hidden until the first result; updateEmptyViewStatus then shows either
        // the list or the empty view.
        mRefreshLayout.setVisibility(View.GONE);
    }

    protected void updateEmptyViewStatus() {
        boolean empty = mData.isEmpty();
        mRefreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:
                this.processData(result, true);
                return true;
            case 17:
                mRefreshLayout.finishRefresh();
                this.processData(result, true);
                return true;
            case 18:
                mRefreshLayout.finishLoadmore();
                // A failed load-more moves mPage back, so the same page is asked for next time.
                // For example, page 3 fails, mPage returns to 2, and the next load-more asks for 3
                // again.
                if (mPage > 1 && (result == null || !"0000".equals(result.getResultCode()))) {
                    mPage--;
                }
                this.processData(result, false);
                return true;
            default:
                return false;
        }
    }

    protected abstract AppCommonAdapter<T> getAdapter();

    protected abstract void loadData();

    protected void queryData() {
        // Only resets the page here; no load is started.
        mPage = 1;
    }

    public Class<T> getGenericClass() {
        try {
            Type type = getClass().getGenericSuperclass();
            // Reads T from the direct superclass, for example Foo for a subclass declared as
            // extending AppCommonRecyclerFragment<Foo>. If that superclass is not parameterized,
            // the cast fails and Object.class is used.
            Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
            return (Class<T>) trueType[0];
        } catch (Exception e) {
            return (Class<T>) Object.class;
        }
    }

    protected void processData(SoapResult result, boolean isRefresh) {
        if (result == null) {
            return;
        }
        if (result.getResultCode().equals("0000")) {
            // Items come from the "list" field of the result JSON, parsed as T.
            List<T> dataList = JsonUtil.parseArray(JSONUtils.getString(result.getResult(), "list", ""), getGenericClass());
            if (isRefresh) {
                // A refresh replaces the list; a load-more appends to it.
                mData.clear();
            }
            if (dataList == null || dataList.isEmpty()) {
                mShouldAddPage = false;
            } else {
                mData.addAll(dataList);
                // A full page means more may follow. With mPageSize 20, a page of 20 items keeps
                // load-more on, and a page of 13 turns it off.
                mShouldAddPage = dataList.size() >= mPageSize;
            }
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setEnableLoadmore(mShouldAddPage);
            this.updateEmptyViewStatus();
        } else {
            // On failure the list is left unchanged and only the message is shown.
            AlertUtil.showToast(mContext, result.getResultMsg());
        }
    }

    @Override
    public void onItemClick(View target, Object object, int position) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Only resets to the first page; the reload itself is left to subclasses.
        mPage = 1;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (mShouldAddPage) {
            // Incremented before loadData so the request names the next page; when no more pages
            // exist, the footer is just stopped.
            mPage++;
            this.loadData();
        } else {
            refreshLayout.finishLoadmore();
        }
    }
}
