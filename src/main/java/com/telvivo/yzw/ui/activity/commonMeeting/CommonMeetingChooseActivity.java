/*
 * Shows a pageable list of meeting rooms fetched with the "Yzw2201" request (status "1", 20 per
 * page) and lets the user pick one to hand back to the calling activity. onCreate sets up the
 * views and listeners, then loads page 1. Pull-to-refresh reloads page 1 and the adapter's
 * load-more asks for later pages, both through getMeetingRoomList, whose callbacks end paging
 * through dealRefreshEnd or dealEmptyData. A row tap leaves at most the tapped row selected and
 * toggles the Save button in the title bar, and Save returns the selected room's address, id and
 * name with RESULT_OK.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingRoomChooseBean;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.meetingroom.MeetingRoomChooseAdapter;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonMeetingChooseActivity extends BaseActivity implements OnRefreshListener {
    private SmartRefreshLayout mRefreshLayout;
    private TitleBar titleBar;
    private RecyclerView roomCyc;
    private MeetingRoomChooseAdapter adapter;
    private List<MeetingRoomChooseBean> datas = new ArrayList<>();
    private View emptyView;
    /**
     * Page number of the last requested page; load-more raises it before the request, and
     * dealEmptyData lowers it again when that page comes back empty or fails.
     */
    protected int mPage = 1;
    /**
     * Page size sent with every request; a first page shorter than this ends load-more in
     * dealRefreshEnd.
     */
    protected int mPageSize = 20;
    private String chooseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_meeting_choose);
        init();
        initClicks();
        getMeetingRoomList(true);
    }

    private void init() {
        Intent intent = getIntent();
        // The "chooseId" extra is optional. When present, the matching room is marked selected as
        // each page loads until the user taps a row, and Save is enabled before any tap.
        if (intent.hasExtra("chooseId")) chooseId = intent.getStringExtra("chooseId");
        emptyView = LayoutInflater.from(this).inflate(R.layout.meeting_empty_view, null);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        if (mRefreshLayout == null) return;
        mRefreshLayout.setEnableRefresh(true);
        // Pull-up loading of the refresh layout stays off because later pages are requested
        // through the adapter's own load-more listener, set in initClicks.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        titleBar = findViewById(R.id.titleBar);
        // Save starts disabled and is enabled up front only when a preselected id was passed;
        // otherwise a row tap turns it on.
        titleBar.setRightFunctionEnable(false);
        titleBar.setRightText("保存");
        if (!TextUtils.isEmpty(chooseId))
            titleBar.setRightFunctionEnable(true);
        roomCyc = findViewById(R.id.roomCyc);
        adapter = new MeetingRoomChooseAdapter(datas, this);
        adapter.setEnableLoadMore(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        roomCyc.setLayoutManager(linearLayoutManager);
        roomCyc.setAdapter(adapter);
    }

    private void initClicks() {
        mRefreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's current list, since setNewData on refresh replaces the list
                // the adapter holds with the parsed page.
                datas = adapter.getData();
                // Clearing chooseId stops later pages from re-marking the preselected room, which
                // would otherwise add a second selected row after the user picked another.
                chooseId = null;
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (position == i) {
                            // The tapped row flips and every other row is cleared; e.g. tapping
                            // row 2 twice selects it and then deselects it, which disables Save
                            // again.
                            datas.get(i).setSelected(!datas.get(i).isSelected());
                            titleBar.setRightFunctionEnable(datas.get(i).isSelected());
                        } else {
                            datas.get(i).setSelected(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMeetingRoomList(false);
            }
        }, roomCyc);
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save takes the first selected row in list order; with none selected it only
                // shows a toast and the activity stays open.
                datas = adapter.getData();
                MeetingRoomChooseBean chooseBean = null;
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isSelected()) {
                            chooseBean = datas.get(i);
                            break;
                        }
                    }
                }
                if (chooseBean != null) {
                    Intent data = new Intent();
                    data.putExtra("meetingRoomAddress", chooseBean.getAddress());
                    data.putExtra("meetingRoomId", chooseBean.getId());
                    data.putExtra("meetingRoomName", chooseBean.getName());
                    setResult(RESULT_OK, data);
                    finish();
                } else
                    AlertUtil.showToast(CommonMeetingChooseActivity.this, "请选择会议室");
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getMeetingRoomList(true);
    }

    /**
     * isRefresh true restarts at page 1 and lets the response replace the list; false asks for the
     * next page and appends it.
     */
    private void getMeetingRoomList(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            // A load-more that fires while a pull-to-refresh is running is dropped, so no later
            // page is fetched for a list that is about to be replaced.
            if (mRefreshLayout.isRefreshing()) return;
            mPage += 1;
        }
        Map map = new HashMap<>();
        map.put("pageNo", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(mPageSize));
        map.put("status", "1");
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2201", map, true, "加载中...") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                // Stops the pull-to-refresh spinner on success; onFailure does the same before
                // handling the error.
                if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
                String listStr = jsonObject.getString("list");
                if (!TextUtils.isEmpty(listStr)) {
                    List<MeetingRoomChooseBean> values = JSON.parseArray(listStr, MeetingRoomChooseBean.class);
                    if (values != null && values.size() > 0) {
                        // Each page is checked for the preselected id before it reaches the
                        // adapter, so the room is marked even when it arrives on a later page.
                        if (!TextUtils.isEmpty(chooseId)) {
                            for (MeetingRoomChooseBean bean : values) {
                                if (bean.getId().equals(chooseId))
                                    bean.setSelected(true);
                            }
                        }
                        // Only the first page goes through dealRefreshEnd, so later pages never
                        // end load-more by their size and paging stops when a page comes back
                        // empty: with 45 rooms, pages 1 to 3 load 20, 20 and 5, page 4 is empty,
                        // and dealEmptyData moves mPage back to 3 and ends load-more.
                        if (isRefresh) {
                            adapter.setNewData(values);
                            dealRefreshEnd(values.size());
                        } else {
                            adapter.addData(values);
                            adapter.loadMoreComplete();
                        }
                    } else
                        dealEmptyData(isRefresh, true);
                } else
                    dealEmptyData(isRefresh, true);
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
                // A failed first page clears the list and shows the empty view; a failed later
                // page rolls mPage back and marks load-more as failed.
                dealEmptyData(isRefresh, false);
            }
        };
    }

    /**
     * A full first page keeps load-more on; e.g. 12 rooms against mPageSize 20 end it at once,
     * while exactly 20 leave one more request, which comes back empty.
     */
    private void dealRefreshEnd(int num) {
        boolean isFullPage = num == mPageSize;
        if (!isFullPage) adapter.loadMoreEnd();
    }

    /**
     * isSuccess separates an empty page from a failed request; it matters only for load-more,
     * since a refresh clears the list and shows the empty view either way.
     */
    private void dealEmptyData(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            adapter.setNewData(new ArrayList<MeetingRoomChooseBean>());
            adapter.setEmptyView(emptyView);
        } else {
            // Undoes the increment from getMeetingRoomList so the next load-more asks for the same
            // page number again.
            mPage -= 1;
            if (isSuccess)
                adapter.loadMoreEnd();
            else
                adapter.loadMoreFail();
        }
    }
}
