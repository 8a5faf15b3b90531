/*
 * Shows a paged, pull-to-refresh list of attendance entries for one department. The department id
 * comes from the fragment arguments, and the list is loaded with the "Yzw2311" request using type
 * "0". A refresh, whether from the initial load, a pull or doSearch, resets to page 1 and replaces
 * the adapter data. The adapter's load-more callback fetches the next page and appends it. Each
 * response also reports the returned count to the base class listener as a tab title. A sequence
 * counter lets late load-more responses be dropped once a newer refresh has started, and tapping
 * an entry opens that user's contact detail page.
 */
package com.telvivo.yzw.ui.fragment.signhealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingAttendEntity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.adapter.signhealth.SignHealthDeatilAdapter;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未打卡
 */
public class UnSignedFragment extends SignDetailBaseFragment implements OnRefreshListener {

    private RecyclerView cyc;
    private SmartRefreshLayout mRefreshLayout;
    private SignHealthDeatilAdapter adapter;
    private List<CommonMeetingAttendEntity> datas = new ArrayList<>();
    private View emptyView;
    /**
     * One-based page number of the last requested page; a refresh resets it to 1 and a load-more
     * increments it before sending.
     */
    protected int mPage = 1;
    /**
     * Page size sent to the server; a refresh that returns exactly this many rows leaves load-more
     * enabled.
     */
    protected int mPageSize = 20;
    /**
     * Bumped by every refresh; load-more requests capture its current value, so a refresh started
     * after them makes their responses stale.
     */
    private int mRequestSeq;
    /**
     * Cached so that recreating the fragment's view keeps the list, adapter and loaded pages
     * instead of inflating them again.
     */
    private View rootView;
    private String deptId;

    public static UnSignedFragment newInstance(String deptId) {
        Bundle args = new Bundle();
        args.putString("deptId", deptId);
        UnSignedFragment f = new UnSignedFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read and the views built only on the first call; later calls reuse the
        // cached root.
        if (rootView == null) {
            if (getArguments() != null) {
                deptId = getArguments().getString("deptId");
            }
            rootView = inflater.inflate(R.layout.fragment_health_sign, container, false);
            initView();
        } else {
            // A View can have only one parent, and returning a view that is still attached
            // elsewhere makes the container's addView throw, so the cached root is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.meeting_empty_view, null);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        // Paging is driven by the adapter's load-more listener, so the refresh layout handles only
        // pull-down refresh.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));//设置 Header
        mRefreshLayout.setOnRefreshListener(this);
        cyc = rootView.findViewById(R.id.cyc);
        // A span count of 1 gives a single-column list.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 1);
        cyc.setLayoutManager(gm);
        adapter = new SignHealthDeatilAdapter(datas);
        cyc.setAdapter(adapter);
        // Initial load: page 1, replacing any data, with no progress indicator.
        getSignData(true, false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getSignData(false, false);
            }
        }, cyc);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                CommonMeetingAttendEntity item = (CommonMeetingAttendEntity) adapter.getItem(position);
                if (item == null) return;

                Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
                // The user id is appended to a relative page path and passed to the web page
                // activity as the "jumpUrl" extra.
                intent.putExtra("jumpUrl", "contact/detail/" + item.getUserId());
                AppUtils.startActivity(getActivity(), intent);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getSignData(true, false);
    }

    /**
     * isRefresh selects between reloading page 1 and appending the next page; showProgress and the
     * "加载中..." text are passed to the request.
     */
    private void getSignData(final boolean isRefresh, boolean showProgress) {
        if (isRefresh) {
            mPage = 1;
        } else {
            // A load-more is skipped while a pull-to-refresh is running, so pages from the old and
            // new list are not mixed.
            if (mRefreshLayout.isRefreshing()) {
                return;
            }
            mPage++;
        }
        Log.e("deptId2", deptId + "");
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", String.valueOf(mPage));
        map.put("deptId", deptId);
        map.put("type", "0");
        map.put("pageSize", String.valueOf(mPageSize));
        // A refresh takes a new sequence number, and a load-more shares the current one. For
        // example, a load-more sent with mRequestSeq = 3 captures 3; if a refresh then raises it
        // to 4, the load-more response sees 3 != 4 and is ignored.
        final int seq = isRefresh ? ++mRequestSeq : mRequestSeq;

        new HttpRequestWithArgs<JSONObject>(getActivity(), "Yzw2311", map, showProgress, "加载中...") {
            @Override
            protected void onSuccess(JSONObject obj) {
                // Only load-more responses are checked against the sequence; refresh responses are
                // always applied.
                if (!isRefresh && seq != mRequestSeq) return;
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.finishRefresh();
                String apps = obj.getString("list");
                String count = obj.getString("count");
                // The title is updated only when the response has a non-empty count and a listener
                // is set; index 1 is passed along with it.
                if (!TextUtils.isEmpty(count) && listener != null) {
                    listener.onTitleChange("未打卡" + " (" + count + ")", 1);
                }
                if (!TextUtils.isEmpty(apps)) {
                    List<CommonMeetingAttendEntity> mDatas = JSON.parseArray(apps, CommonMeetingAttendEntity.class);
                    if (mDatas != null && mDatas.size() > 0) {
                        if (isRefresh) {
                            adapter.setNewData(mDatas);
                            // Only after a refresh is the page size compared with mPageSize to
                            // decide whether more pages exist.
                            dealRefreshEnd(mDatas.size());
                        } else {
                            adapter.addData(mDatas);
                            // An appended page only completes the load-more; an empty page is what
                            // ends paging here.
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // A list that parses to nothing, or a missing list, is treated as "no more
                        // data" (end = true).
                        dealEmptyData(isRefresh, true);
                    }
                } else {
                    dealEmptyData(isRefresh, true);
                }
            }

            @Override
            protected void onFailure(String err) {
                super.onFailure(err);
                if (!isRefresh && seq != mRequestSeq) return;
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.finishRefresh();
                // A failure passes end = false, so a failed load-more is marked as failed rather
                // than finished.
                dealEmptyData(isRefresh, false);
            }
        };
    }

    private void dealRefreshEnd(int mDatasSize) {
        // Example: 20 rows with a page size of 20 may be followed by more, so load-more stays on;
        // 13 rows means this was the last page, so loadMoreEnd is called.
        boolean hasLoadMore = (mDatasSize == mPageSize);
        if (!hasLoadMore) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void doSearch(String fragContent, int pos, boolean isFrag) {
        super.doSearch(fragContent, pos, isFrag);
        // After the base class handles the search, the list reloads from page 1.
        getSignData(true, false);
    }

    private void dealEmptyData(boolean isRefresh, boolean end) {
        // An empty or failed refresh clears the list and shows the empty layout.
        if (isRefresh) {
            adapter.setNewData(new ArrayList<CommonMeetingAttendEntity>());
            adapter.setEmptyView(emptyView);
        } else {
            // Undoes the increment made before the request, so the next load-more asks for the
            // same page again. For example, an empty page 3 sets mPage back to 2.
            mPage--;
            if (end) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreFail();
            }
        }
    }
}
