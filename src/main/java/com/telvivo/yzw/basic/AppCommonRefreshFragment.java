/*
 * Fragment base that, once its view exists, finds the SmartRefreshLayout in it and sets a classic
 * header, itself as refresh listener and the mIsRefreshEnabled flag.
 */
package com.telvivo.yzw.basic;

import android.os.Bundle;
import android.view.View;

import com.telvivo.yzw.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 带下拉刷新的Fragment
 */
public abstract class AppCommonRefreshFragment extends AppCommonFragment implements OnRefreshListener {

    protected SmartRefreshLayout mRefreshLayout;
    protected boolean mIsRefreshEnabled = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has inflated the layout, so the refresh view can be found in it.
        initRefreshView(view);
    }

    protected int getRefreshLayoutId() {
        return R.id.refreshLayout;
    }

    protected void initRefreshView(View view) {
        mRefreshLayout = view.findViewById(getRefreshLayoutId());
        // With no such view, refresh is left unset and mRefreshLayout stays null.
        if (null == mRefreshLayout) {
            return;
        }
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setOnRefreshListener(this);
        // mIsRefreshEnabled must be set before onViewCreated, since it is read only here.
        mRefreshLayout.setEnableRefresh(mIsRefreshEnabled);
    }

    /**
     * Does nothing; subclasses override it.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
