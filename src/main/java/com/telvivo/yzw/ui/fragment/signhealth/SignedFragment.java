/*
 * Lists attendance entries for one department, 20 per page, from the "Yzw2311" request with type
 * "1". Pull-to-refresh and doSearch reload page 1 and replace the list, the adapter's load-more
 * appends the next page, and tapping an entry opens CommonJumpHtmlActivity at contact/detail/
 * followed by its userId. mPage and mRequestSeq are shared by these paths: empty or failed pages
 * roll the page number back, and load-more replies that arrive after a refresh are ignored.
 */
package com.telvivo.yzw.ui.fragment.signhealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class SignedFragment extends SignDetailBaseFragment implements OnRefreshListener {


    private View rootView;
    private RecyclerView cyc;
    private SmartRefreshLayout mRefreshLayout;
    private SignHealthDeatilAdapter adapter;
    private View emptyView;
    private String deptId;

    private List<CommonMeetingAttendEntity> datas = new ArrayList<>();

    /**
     * The page last requested. getSignData raises it before a load-more request, and dealEmptyData
     * lowers it again when that page fails or comes back empty.
     */
    protected int mPage = 1;
    protected int mPageSize = 20;
    /**
     * Raised on every first-page request. A load-more request captures the current value, and its
     * callbacks return early if a refresh has raised it since.
     */
    private int mRequestSeq;


    public static SignedFragment newInstance(String deptId) {
        Bundle bundle = new Bundle();
        bundle.putString("deptId", deptId);
        SignedFragment fragment = new SignedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView == null) {
            if (getArguments() != null) {
                deptId = getArguments().getString("deptId");
            }
            rootView = inflater.inflate(R.layout.fragment_health_sign, container, false);
            initView();
        } else {
            ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        // Inflated without a parent so that the adapter can host it as its empty view.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.meeting_empty_view, null);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        // The refresh layout only refreshes; paging comes from the adapter's load-more listener.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(this);
        cyc = rootView.findViewById(R.id.cyc);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        cyc.setLayoutManager(layoutManager);
        adapter = new SignHealthDeatilAdapter(datas);
        cyc.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {//上拉加载
            @Override
            public void onLoadMoreRequested() {
                getSignData(false, false);
            }
        }, cyc);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommonMeetingAttendEntity bean = (CommonMeetingAttendEntity) adapter.getItem(position);
                if (bean == null) return;
                Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
                intent.putExtra("jumpUrl", "contact/detail/" + bean.getUserId());
                AppUtils.startActivity(getActivity(), intent);
            }
        });


    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getSignData(true, false);
    }

    /**
     * 获取签到数据
     *
     * @param isFirst isFirst
     */
    private void getSignData(boolean isFirst, boolean isSearch) {
        if (isFirst) {
            mPage = 1;
        } else {
            // While a refresh is running, load-more is skipped and mPage stays unchanged.
            if (mRefreshLayout.isRefreshing()) {
                return;
            }
            mPage++;
        }
        Log.e("deptId1", deptId + "");
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("pageNo", String.valueOf(mPage));
        mMap.put("deptId", deptId);
        mMap.put("type", "1");
        mMap.put("pageSize", String.valueOf(mPageSize));
        // Example: a load-more is sent at seq 3, then a pull-to-refresh raises it to 4. The
        // load-more reply sees 3 != 4 and returns, and because the refresh has already reset mPage
        // to 1, no rollback is needed. First-page replies are never dropped by this check.
        final int seq = isFirst ? ++mRequestSeq : mRequestSeq;


        // Constructing the anonymous request starts it; the result arrives in onSuccess or
        // onFailure.
        new HttpRequestWithArgs<JSONObject>(getActivity(), "Yzw2311", mMap, true, "加载中...") {
            @Override
            protected void onSuccess(JSONObject object) {
                if (!isFirst && seq != mRequestSeq) return;
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                String list = object.getString("list");
                String count = object.getString("count");
                // A non-empty count updates the parent's title at index 0 through the listener.
                if (!TextUtils.isEmpty(count)) {
                    if (SignedFragment.this.listener != null) {
                        SignedFragment.this.listener.onTitleChange("已打卡 (" + count + ")", 0);
                    }
                }


                if (!TextUtils.isEmpty(list)) {
                    List<CommonMeetingAttendEntity> tempList = JSON.parseArray(list, CommonMeetingAttendEntity.class);
                    if (tempList != null && tempList.size() > 0) {
                        // Page 1 replaces the list and may end paging, while later pages are
                        // appended and load-more is re-armed.
                        if (isFirst) {
                            adapter.setNewData(tempList);
                            dealRefreshEnd(tempList.size());
                        } else {
                            adapter.addData(tempList);
                            adapter.loadMoreComplete();
                        }
                    } else {
                        dealEmptyData(isFirst, true);
                    }

                } else {
                    dealEmptyData(isFirst, true);
                }


            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                if (!isFirst && seq != mRequestSeq) return;
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                dealEmptyData(isFirst, false);
            }
        };


    }


    //设置刷新条件
    private void dealRefreshEnd(int size) {
        // A full page of mPageSize items means more may exist, so load-more stays on: 20 of 20
        // keeps it, and 13 of 20 calls loadMoreEnd. Only first pages come through here; a short
        // later page is caught on the next load-more, which returns empty.
        boolean conditon = true;
        if (size == mPageSize) { //有可能还有更多
            conditon = true;
        } else {
            conditon = false;
        }
        if (!conditon) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void doSearch(String mKeyWord, int pos, boolean isFirst) {
        super.doSearch(mKeyWord, pos, isFirst);
        getSignData(true, false);
    }


    private void dealEmptyData(boolean isFirst, boolean isEnd) {

        if (isFirst) {
            // Page 1 clears the list and shows emptyView, whether the reply was empty or a
            // failure.
            adapter.setNewData(new ArrayList<>());
            adapter.setEmptyView(emptyView);
        } else {
            mPage--;//复原页码
            // Empty replies (isEnd true) end paging, and failures call loadMoreFail, so the page
            // is marked as failed rather than ended.
            if (isEnd) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreFail();
            }

        }
    }
}
