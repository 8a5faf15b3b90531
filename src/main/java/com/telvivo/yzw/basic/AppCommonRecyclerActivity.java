/*
 * Base for paged list screens. It builds a vertical RecyclerView with dividers and the adapter
 * from getAdapter, and adds a load-more footer to the refresh layout. At start, initListData calls
 * queryData, which resets to page 1. mHttpHandler takes messages that carry a SoapResult with what
 * 16 (first load), 17 (pull refresh) or 18 (load more). handleMessage stops the matching
 * animation, and processData parses the "list" array into mData, replacing it or appending to it,
 * then updates the load-more and empty-view state.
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

public abstract class AppCommonRecyclerActivity<T> extends AppCommonRefreshActivity implements AppCommonAdapter.OnItemClickListener, AppCommonAdapter.OnItemLongClickListener, OnLoadmoreListener, Handler.Callback {

    protected List<T> mData;
    protected Handler mHttpHandler;
    protected EmptyView mEmptyView;

    protected RecyclerView mRecyclerView;
    protected AppCommonAdapter<T> mAdapter;

    /**
     * Tells whether another page may exist. It decides whether the footer is enabled and whether
     * onLoadmore asks for more data.
     */
    protected boolean mShouldAddPage = true;
    /**
     * Pages are numbered from 1. A page with fewer than mPageSize items (20) ends paging.
     */
    protected int mPage = 1, mPageSize = 20;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        super.initAppView(savedInstanceState);
        initRecyclerView();
        // The handler uses the looper of the thread that created it (here the main thread, since
        // this runs from onCreate). It is created before initListData starts the first query.
        mHttpHandler = new Handler(this);
        initListData();
    }

    protected void initListData() {
        queryData();
    }


    @Override
    protected void initRefreshView(Bundle savedInstanceState) {
        super.initRefreshView(savedInstanceState);
        // Without a refresh layout, the footer and load-more listener are not set up.
        if (null == mRefreshLayout) {
            return;
        }
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mRefreshLayout.setOnLoadmoreListener(this);
        mRefreshLayout.setEnableLoadmore(mShouldAddPage);
    }

    protected int getRecyclerViewId() {
        return R.id.recyclerview;
    }

    protected int getEmptyViewId() {
        return R.id.emptyview;
    }

    protected void initRecyclerView() {
        mRecyclerView = findViewById(getRecyclerViewId());
        mEmptyView = findViewById(getEmptyViewId());

        if (null == mRecyclerView) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        setItemDecoration();
        // A list or adapter that a subclass set earlier is kept and not replaced.
        if (null == mData) {
            mData = new ArrayList<>();
        }
        if (null == mAdapter) {
            mAdapter = getAdapter();
        }
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The list and the empty view both stay hidden until the first result arrives and
        // updateEmptyViewStatus shows one of them.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        mRefreshLayout.setVisibility(View.GONE);
    }


    protected void setItemDecoration() {
        if (null == mRecyclerView) {
            return;
        }
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    /**
     * Shows the list when mData has items; otherwise hides the list and shows the empty view if
     * there is one.
     */
    protected void updateEmptyViewStatus(){
        if (!mData.isEmpty()) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }

            if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRefreshLayout.getVisibility() != View.GONE) {
                mRefreshLayout.setVisibility(View.GONE);
            }

            if (mEmptyView != null && mEmptyView.getVisibility() != View.VISIBLE) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The cast runs before the switch, so every message sent to this handler must carry a
        // SoapResult or null.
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
                // A failed load-more steps the page back, so the next attempt asks for the same
                // page. For example, a failed request for page 3 sets mPage to 2, and the next
                // onLoadmore asks for 3 again.
                if (mPage > 1 && (result == null || !"0000".equals(result.getResultCode()))) {
                    mPage--;
                }
                this.processData(result, false);
                return true;
            default:
                // Returning false lets the Handler deal with message codes this class does not
                // use.
                return false;
        }
    }

    protected abstract AppCommonAdapter<T> getAdapter();

    protected abstract void loadData();

    protected void queryData() {
        // Only resets the page number; a subclass override is what actually starts a request.
        mPage = 1;
    }

    /**
     * Reads T from the type argument of the direct superclass. For example, a class extending
     * AppCommonRecyclerActivity<Order> yields Order.class. If that argument is not a concrete
     * class, or there is none, the cast fails and Object.class is returned.
     */
    public Class<T> getGenericClass() {
        try {
            Type type = getClass().getGenericSuperclass();
            Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
            return (Class<T>) trueType[0];
        } catch (Exception e) {
            return (Class<T>) Object.class;
        }
    }


    protected void processData(SoapResult result, boolean isRefresh) {
        // A null result is ignored, and the list and footer stay as they were.
        if (result == null) {
            return;
        }
        if (result.getResultCode().equals("0000")) {
            // The "list" field of the result string is parsed as an array of T; if the field is
            // missing, an empty string is parsed instead.
            List<T> dataList = JsonUtil.parseArray(JSONUtils.getString(result.getResult(), "list", ""), getGenericClass());
            // An empty page clears the list on refresh but keeps it on load-more; in both cases
            // paging stops.
            if (dataList == null || dataList.isEmpty()) {

                if (isRefresh) {
                    mData.clear();
                }
                mShouldAddPage = false;
            } else {
                if (isRefresh) {
                    mData.clear();
                }
                mData.addAll(dataList);
                // A full page allows more. For example, 20 items keep load-more on, while 13 items
                // turn it off.
                mShouldAddPage = dataList.size() >= mPageSize;
            }
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setEnableLoadmore(mShouldAddPage);

            this.updateEmptyViewStatus();//如果列表数据为空，则显示空回调

        } else {
            // A code other than "0000" shows the server message and leaves the list untouched.
            AlertUtil.showToast(mContext, result.getResultMsg());
        }
    }

    @Override
    public void onItemClick(View target, Object object, int position) {

    }

    @Override
    public void onItemLongClick(View target, Object object, int position) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // A pull refresh restarts paging at page 1 after the superclass has handled the refresh.
        mPage = 1;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // When no more pages are expected, the footer animation is just stopped and no request is
        // made.
        if (mShouldAddPage) {
            // The page is raised before loadData, so loadData finds the next page number in mPage.
            mPage++;
            this.loadData();
        } else {
            refreshLayout.finishLoadmore();
        }
    }
}
