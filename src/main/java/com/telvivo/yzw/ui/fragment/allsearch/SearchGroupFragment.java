/*
 * Shows paged group search results in a pull-to-refresh list and opens a group conversation when a
 * row is tapped. A new keyword from doSearch or a pull-down asks for page 1, and scrolling to the
 * end asks for the next page. getData does not fetch anything itself. It passes the keyword, the
 * group type, the page and the size to the inherited listener. Replies come back through dealData
 * or dealError, which stop the spinner, clear mFirstLoading and then fill, extend or end the list.
 * mPage and mFirstLoading are shared by these calls, so a load-more cannot start while a first
 * page is still pending.
 */
package com.telvivo.yzw.ui.fragment.allsearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.allsearch.GroupsSearchBean;
import com.telvivo.yzw.enums.SearchEnums;
import com.telvivo.yzw.ui.adapter.allsearch.SearchGroupAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：总方法搜索群组
 */
public class SearchGroupFragment extends SearchBaseFragment implements OnRefreshListener {

    /**
     * Page of the latest request. It is reset to 1 on refresh, raised before a load-more, and
     * lowered again when that load-more returns nothing or fails.
     */
    protected int mPage = 1;
    /**
     * A reply holding exactly this many rows means more pages may exist. Fewer rows end load-more.
     */
    protected int mPageSize = 10;
    private String mType;
    private View rootView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView cyc;
    private SearchGroupAdapter adapter;
    private View emptyView;
    private List<GroupsSearchBean> data = new ArrayList<>();

    private TextView tv_notice;
    /**
     * True from sending a refresh request until dealData or dealError handles its reply. While it
     * is set, load-more requests are dropped.
     */
    private boolean mFirstLoading;

    public static SearchGroupFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        SearchGroupFragment fragment = new SearchGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused. On reuse it is first detached from its old parent,
        // because a view that already has a parent cannot be added again.
        if (null == rootView) {
            if (getArguments() != null) {
                mType = getArguments().getString("type");
            }
            rootView = inflater.inflate(R.layout.fragment_search_group, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        // Inflated once without a parent. The adapter shows it only after a refresh finds nothing.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.all_search_empty_view, null);
        tv_notice = emptyView.findViewById(R.id.tv_notice);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        // The layout's own load-more is off. Paging is driven by the adapter's load-more listener
        // instead.
        mRefreshLayout.setEnableLoadmore(false);
        ClassicsHeader header = new ClassicsHeader(getActivity());
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(this);
        cyc = rootView.findViewById(R.id.cyc);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        cyc.setLayoutManager(gridLayoutManager);
        adapter = new SearchGroupAdapter(data, searchContent);
        adapter.setEnableLoadMore(true);
        cyc.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(false, false);
            }
        }, cyc);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupsSearchBean bean = (GroupsSearchBean) adapter.getItem(position);
                if (bean != null) {
                    RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.GROUP, bean.getGroupId(),
                            bean.getGroupName());
                }

            }
        });
    }


    /**
     * A refresh resets to page 1 and marks the first load as pending. A load-more is skipped while
     * a refresh spinner or first load is active; otherwise it raises mPage, e.g. from 2 to 3,
     * before the request.
     */
    private void getData(boolean isRefresh, boolean startToRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            if (mRefreshLayout.isRefreshing() || mFirstLoading) {
                return;
            }
            mPage++;
        }

        // With no listener or an empty keyword, nothing is requested. The user gets a toast and
        // any running spinner is stopped.
        if (null == listener || TextUtils.isEmpty(searchContent)) {
            AlertUtil.showToast(getActivity(), "请输入搜索内容");
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
            return;
        }
        if (isRefresh) {
            mFirstLoading = true;
        }
        listener.onDataRequest(searchContent, SearchEnums.group.type, mPage, mPageSize, startToRefresh, isRefresh);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void doSearch(String content, int type, boolean startToRefresh) {
        super.doSearch(content, type, startToRefresh);
        if (TextUtils.isEmpty(content)) {
            needRefresh = true;
            return;
        }
        if (content.equals(searchKeyWord)) {
            needRefresh = true;
            return;
        }

        if (needRefresh) {
            Log.e("wjj", "群组执行搜索====" + type);
            adapter.setContainContent(content);
            getData(true, true);
        }
    }

    @Override
    public void dealData(int type, JSONObject data, boolean isRefresh) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (isRefresh) {
            mFirstLoading = false;
        }
        // Records the answered keyword, so doSearch can skip a repeat of the same text.
        searchKeyWord = searchContent;
        // The reply's "data" is a JSON array text. Only the "list" of its first element is read. A
        // missing, empty or list-less reply falls through to dealEmptyData as a success.
        String result = data.getString("data");
        if (!TextUtils.isEmpty(result)) {
            JSONArray array = JsonUtil.parseArray(result);
            if (null != array && array.size() > 0) {
                List<GroupsSearchBean> list = JSON.parseArray(array.getJSONObject(0).getString("list"), GroupsSearchBean.class);
                if (null != list && list.size() > 0) {
                    if (isRefresh) {
                        adapter.setNewData(list);
                        // A first page of 10 rows leaves load-more on. A first page of 7 rows ends
                        // it at once.
                        dealRefreshEnd(list.size());
                    } else {
                        // Load-more pages are appended to the rows already shown.
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                    }
                } else {
                    dealEmptyData(isRefresh, true);
                }
            } else {
                dealEmptyData(isRefresh, true);
            }
        } else {
            dealEmptyData(isRefresh, true);
        }

    }

    @Override
    public void dealError(int type, String msg, boolean isRefresh) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        if (isRefresh) {
            mFirstLoading = false;
        }
        // A failure is handled like an empty reply, but with success false, so a failed load-more
        // shows the retry state instead of the end state.
        dealEmptyData(isRefresh, false);
    }

    private void dealRefreshEnd(int size) {
        boolean canLoadMore = size == mPageSize;
        if (!canLoadMore) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * On refresh, clears the list and shows the notice with the keyword coloured orange. On
     * load-more, undoes the page increase from getData, then ends paging or marks it failed.
     */
    private void dealEmptyData(boolean isRefresh, boolean success) {
        if (isRefresh) {
            adapter.setNewData(new ArrayList<>());
            tv_notice.setText("没有搜索到“" + searchContent + "”的相关内容");
            if ((!TextUtils.isEmpty(tv_notice.getText().toString())) && (!TextUtils.isEmpty(searchContent)))
                ApiUtil.setSpecifiedTextsColor(tv_notice, tv_notice.getText().toString(), searchContent, tv_notice.getResources().getColor(R.color.main_orange_bg));
            adapter.setEmptyView(emptyView);
        } else {
            mPage--;
            if (success) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its container so the next onCreateView can attach it
        // again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down reloads page 1 with startToRefresh set to false.
        getData(true, false);
    }
}
