/*
 * Shows contacts matching the search keyword in a paged list, with the page requests delegated to
 * the inherited listener. doSearch and pull-to-refresh ask for page 1 through getData, and the
 * adapter's load-more asks for the next page. Results arrive in dealData, which replaces or
 * appends rows, and failures in dealError. mPage and mFirstLoading are shared by these paths: the
 * flag blocks load-more while page 1 is outstanding, and dealEmptyData rolls mPage back when a
 * later page brings nothing or fails.
 */
package com.telvivo.yzw.ui.fragment.allsearch;

import android.content.Intent;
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
import com.telvivo.yzw.bean.allsearch.ContactSearchBean;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.enums.SearchEnums;
import com.telvivo.yzw.ui.adapter.allsearch.SearchContactAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchContactFragment extends SearchBaseFragment implements OnRefreshListener {
    protected int mPage = 1;
    protected int mPageSize = 10;
    private RecyclerView cyc;
    private View emptyView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Holds the "type" argument from newInstance, read when the root view is first inflated.
     */
    private String mType;
    private List<ContactSearchBean> data = new ArrayList<>();
    private SearchContactAdapter adapter;
    private View rootView;
    private TextView tv_notice;
    /**
     * Set when a page-1 request is sent and cleared by dealData or dealError for a refresh, so
     * load-more cannot ask for page 2 before page 1 has arrived.
     */
    private boolean mFirstLoading;

    public static SearchContactFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        SearchContactFragment fragment = new SearchContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            if (getArguments() != null) mType = getArguments().getString("type");
            rootView = inflater.inflate(R.layout.fragment_search_contact, container, false);
            initView();
        } else {
            // A reused root view is detached from its previous parent, because Android rejects
            // adding a view that already has one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.all_search_empty_view, null);
        tv_notice = emptyView.findViewById(R.id.tv_notice);

        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(this);

        cyc = rootView.findViewById(R.id.cyc);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        cyc.setLayoutManager(layoutManager);
        adapter = new SearchContactAdapter(data, searchContent);
        adapter.setEnableLoadMore(true);
        cyc.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Bottom-of-list paging asks for the next page; getData ignores the request while
                // a refresh or first load is in flight.
                getData(false, false);
            }
        }, cyc);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContactSearchBean bean = (ContactSearchBean) adapter.getItem(position);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
                    // The detail screen is addressed by the contact's ucUserId inside a
                    // "contact/detail/" path, with an empty JSON object as extra data.
                    intent.putExtra("jumpUrl", "contact/detail/" + bean.getUcUserId());
                    intent.putExtra("jumpData", "{}");
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.msgIv:
                        ContactSearchBean b = (ContactSearchBean) adapter.getItem(position);
                        if (b != null) {
                            Log.e("wjj1", b.getId());
                            listener.onMessageClick(b.getName(), b.getUcUserId());
                        }
                        break;
                    case R.id.phoneIv:
                        ContactSearchBean contactSearchBean = (ContactSearchBean) adapter.getItem(position);
                        if (contactSearchBean != null) {
                            String mPhoneStr = contactSearchBean.getMobile();
                            String mTeleStr = contactSearchBean.getTelephone();
                            // With neither number nothing happens. With exactly one, that number
                            // goes to checkPhoneCall. With both, the mobile and telephone numbers
                            // go to onPhoneClick.
                            if (TextUtils.isEmpty(mPhoneStr) && TextUtils.isEmpty(mTeleStr)) {
                                break;
                            } else if (TextUtils.isEmpty(mPhoneStr) || TextUtils.isEmpty(mTeleStr)) {
                                if (!TextUtils.isEmpty(mPhoneStr)) {
                                    listener.checkPhoneCall(mPhoneStr, contactSearchBean.getUcUserId());
                                } else if (!TextUtils.isEmpty(mTeleStr)) {
                                    listener.checkPhoneCall(mTeleStr, contactSearchBean.getUcUserId());
                                }
                            } else {
                                listener.onPhoneClick(mPhoneStr, mTeleStr, contactSearchBean.getUcUserId());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * isrefresh selects page 1 or the next page; fromSearch is passed to the listener unchanged.
     */
    private void getData(boolean isrefresh, boolean fromSearch) {
        if (isrefresh) {
            mPage = 1;
        } else {
            // Load-more is dropped while a pull-to-refresh or a page-1 request is pending, so
            // pages cannot be requested out of order. Example: with page 1 shown, a load-more
            // raises mPage to 2 before the request is sent.
            if (mRefreshLayout.isRefreshing() || mFirstLoading) return;
            mPage++;
        }
        // A request needs both a listener and a keyword; otherwise a toast asks for input and any
        // refresh animation is stopped.
        if (listener != null && !TextUtils.isEmpty(searchContent)) {
            if (isrefresh) mFirstLoading = true;
            listener.onDataRequest(searchContent, SearchEnums.contact.type, mPage, mPageSize, fromSearch, isrefresh);
        } else {
            AlertUtil.showToast(getActivity(), "请输入搜索内容");
            if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void doSearch(String searchContent, int type, boolean isrefresh) {
        super.doSearch(searchContent, type, isrefresh);
        // An empty keyword only arms needRefresh for the next search.
        if (TextUtils.isEmpty(searchContent)) {
            needRefresh = true;
            return;
        }
        // A keyword equal to searchKeyWord, which dealData records whenever results arrive, does
        // not trigger a reload.
        if (searchContent.equals(searchKeyWord)) {
            needRefresh = true;
            return;
        }
        // The adapter's highlight term is updated first, then page 1 is requested with fromSearch
        // set.
        if (needRefresh) {
            Log.e("wjj", "all");
            adapter.setContainContent(searchContent);
            getData(true, true);
        }
    }

    @Override
    public void dealData(int mType, JSONObject data, boolean isRefresh) {
        if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
        if (isRefresh) mFirstLoading = false;
        searchKeyWord = searchContent;
        // The "data" field is a JSON array string whose first element carries the contacts under
        // "list". A missing string, an empty array or an empty list all go to dealEmptyData with
        // postLoadMore true.
        String listStr = data.getString("data");
        if (!TextUtils.isEmpty(listStr)) {
            JSONArray jsonArray = JsonUtil.parseArray(listStr);
            if (jsonArray != null && jsonArray.size() > 0) {
                JSONObject contentJson = jsonArray.getJSONObject(0);
                List<ContactSearchBean> list = JSON.parseArray(contentJson.getString("list"), ContactSearchBean.class);
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    // Page 1 replaces the rows and decides whether more pages may follow; later
                    // pages are appended and load-more is reset to accept the next request.
                    if (isRefresh) {
                        adapter.setNewData(list);
                        dealRefreshEnd(size);
                    } else {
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
    public void dealError(int mType, String msg, boolean isRefresh) {
        if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
        if (isRefresh) mFirstLoading = false;
        // Errors pass postLoadMore false, so a failed later page shows the load-more failure state
        // instead of the end state.
        dealEmptyData(isRefresh, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here keeps the cached rootView reusable by onCreateView.
        if (rootView != null && rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(true, false);
    }

    /**
     * Load-more stays open only when page 1 came back exactly full. With mPageSize 10, a first
     * page of 10 rows leaves it open, while 7 rows closes it with loadMoreEnd, since a short page
     * is taken as the last.
     */
    private void dealRefreshEnd(int dataSize) {
        boolean noMoreFlag = true;
        if (dataSize == mPageSize) {
            noMoreFlag = true;
        } else {
            noMoreFlag = false;
        }
        if (!noMoreFlag) adapter.loadMoreEnd();
    }

    /**
     * The refresh branch clears the list and shows the empty notice with the keyword highlighted.
     * The other branch undoes the increment made in getData. If page 3 comes back empty, mPage
     * returns to 2 and load-more ends. If page 3 fails, mPage returns to 2 and load-more is marked
     * failed, so a retry asks for page 3 again.
     */
    private void dealEmptyData(boolean isRefresh, boolean postLoadMore) {
        if (isRefresh) {
            adapter.setNewData(new ArrayList<ContactSearchBean>());
            tv_notice.setText("没有搜索到“" + searchContent + "”的相关内容");
            if (!TextUtils.isEmpty(tv_notice.getText().toString()) && !TextUtils.isEmpty(searchContent)) {
                ApiUtil.setSpecifiedTextsColor(tv_notice, tv_notice.getText().toString(), searchContent, tv_notice.getResources().getColor(R.color.main_orange_bg));
            }
            adapter.setEmptyView(emptyView);
        } else {
            mPage--;
            if (postLoadMore) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreFail();
            }
        }
    }
}
