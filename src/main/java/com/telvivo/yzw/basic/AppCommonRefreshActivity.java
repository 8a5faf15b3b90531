/*
 * Activity base that, when initAppView runs, sets up a SmartRefreshLayout with a classic header
 * and itself as the refresh listener.
 */
package com.telvivo.yzw.basic;

import android.os.Bundle;

import com.telvivo.yzw.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 带下拉刷新的Activity。mIsRefreshEnabled需在super.initAppView之前设置
 */
public abstract class AppCommonRefreshActivity extends AppCommonActivity implements OnRefreshListener {

    protected SmartRefreshLayout mRefreshLayout;
    protected boolean mIsRefreshEnabled = true;

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        initRefreshView(savedInstanceState);
    }

    protected int getRefreshLayoutId() {
        return R.id.refreshLayout;
    }

    protected void initRefreshView(Bundle savedInstanceState) {
        // The view id can be changed by overriding getRefreshLayoutId.
        mRefreshLayout = findViewById(getRefreshLayoutId());
        // A layout without that view simply gets no pull-to-refresh.
        if (null == mRefreshLayout) {
            return;
        }
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setOnRefreshListener(this);
        // mIsRefreshEnabled is read only here, so changing it later has no effect through this
        // path.
        mRefreshLayout.setEnableRefresh(mIsRefreshEnabled);
    }

    /**
     * Does nothing; subclasses override it to reload.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
