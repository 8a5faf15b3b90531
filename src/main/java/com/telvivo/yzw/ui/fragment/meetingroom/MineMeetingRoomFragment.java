/*
 * Shows the user's meeting room appointments in a paged list with an unfinished tab and a finished
 * tab, and opens the appointment screen for a tapped item. Every load goes through getAppointList.
 * A refresh (first display, tab switch or pull-down) resets the page to 1 and replaces the list,
 * while the adapter's load-more moves to the next page and appends to it. The shared mPage and
 * status fields carry the page and the tab into each request. The reply handlers either fill the
 * adapter or pass to dealEmptyData, which undoes the page step of a failed or empty load-more.
 */
package com.telvivo.yzw.ui.fragment.meetingroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.meetroom.MeetingRoomAppointmentBean;
import com.telvivo.yzw.ui.activity.commonMeeting.CommonMeetingAppointmentActivity;
import com.telvivo.yzw.ui.adapter.meetingroom.MeetingRoomAppointmentAdapter;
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
 * 预约的会议室界面
 */
public class MineMeetingRoomFragment extends Fragment implements OnRefreshListener {
    private View emptyView;
    private RecyclerView meetingRoomCyc;
    private MeetingRoomAppointmentAdapter adapter;
    private int currentTab = 0;
    private TabLayout commonTabLayout;
    private SmartRefreshLayout mRefreshLayout;
    private ArrayList<MeetingRoomAppointmentBean> data = new ArrayList<>();
    private String status = "0";//0未完成预约 1完成预约
    protected int mPage = 1;//当前页码 从1开始
    /**
     * Also decides when the list has ended: dealRefreshEnd compares a refresh's item count against
     * this value.
     */
    protected int mPageSize = 20;//页面中的数据量

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_minemeeting, container, false);
        initView(view);
        return view;
    }

    /**
     * 界面初始化
     *
     * @param v 根视图
     */
    private void initView(View v) {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.meeting_empty_view, null);
        commonTabLayout = v.findViewById(R.id.mTab);
        commonTabLayout.addTab(commonTabLayout.newTab());
        commonTabLayout.getTabAt(0).setText("未完成");
        commonTabLayout.addTab(commonTabLayout.newTab());
        commonTabLayout.getTabAt(1).setText("已完成");
        commonTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                Log.e("tab", tab.getPosition() + "");
                // The tab position becomes the status sent to the server, so tab 0 (未完成) sends "0"
                // and tab 1 (已完成) sends "1"; reordering the tabs changes which appointments each
                // one shows.
                status = tab.getPosition() + "";

                // Switching tabs always reloads from page 1; tapping the current tab again does
                // nothing because onTabReselected is empty.
                getAppointList(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mRefreshLayout = v.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        // Pull-up loading in the refresh layout is off; paging comes from the adapter's load-more
        // listener set up below.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(this);
        meetingRoomCyc = v.findViewById(R.id.meetingRoomCyc);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        meetingRoomCyc.setLayoutManager(gridLayoutManager);
        adapter = new MeetingRoomAppointmentAdapter(data);
        adapter.setEnableLoadMore(true);
        meetingRoomCyc.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getAppointList(false);
            }
        }, meetingRoomCyc);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions without a bean are ignored; the appointment id goes to the detail
                // screen as "meetingId".
                MeetingRoomAppointmentBean bean = (MeetingRoomAppointmentBean) adapter.getItem(position);
                if (bean != null) {
                    Intent toCM = new Intent(getActivity(), CommonMeetingAppointmentActivity.class);
                    toCM.putExtra("meetingId", bean.getId());
                    startActivity(toCM);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load, for the default tab 0 with status "0".
        getAppointList(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getAppointList(true);
    }

    private void getAppointList(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            // A load-more while a pull-down refresh is running is dropped without moving the page,
            // so a later page is not mixed into the page-1 result.
            if (mRefreshLayout.isRefreshing()) {
                return;
            } else {
                mPage += 1;
            }
        }
        // Page values are sent as strings; for example, page 3 gives pageNo "3" and pageSize "20",
        // along with the current status.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", String.valueOf(mPage));
        map.put("pageSize", String.valueOf(mPageSize));
        map.put("status", status);
        new HttpRequestWithArgs<JSONObject>(getActivity(), "Yzw2204", map, true, "加载中...") {
            @Override
            protected void onSuccess(JSONObject object) {
                // The refresh header is closed only if it is running; tab switches and the first
                // load also come here with isRefresh true but with no pull-down in progress.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                // The list field is read as a JSON string and parsed into beans; a missing or
                // empty field is handled the same way as an empty page.
                String itemList = object.getString("list");
                if (!TextUtils.isEmpty(itemList)) {
                    List<MeetingRoomAppointmentBean> list = JSON.parseArray(itemList, MeetingRoomAppointmentBean.class);
                    if (list != null && list.size() > 0) {
                        // isRefresh is the value captured when the request was made, so a reply
                        // replaces the list only if it answers a refresh.
                        if (isRefresh) {
                            adapter.setNewData(list);
                            dealRefreshEnd(list.size());
                        } else {
                            adapter.addData(list);
                            // An appended page only marks loading as complete, even when it is
                            // short; the next load-more then gets an empty reply and ends through
                            // dealEmptyData.
                            adapter.loadMoreComplete();
                        }
                    } else {
                        dealEmptyData(isRefresh, true);
                    }
                } else {
                    dealEmptyData(isRefresh, true);
                }
            }

            @Override
            protected void onFailure(String s) {
                super.onFailure(s);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh();
                }
                dealEmptyData(isRefresh, false);
            }
        };

    }

    /**
     * 刷新结束后 不满一页时结束加载更多
     *
     * @param size 本次返回的数据条数
     */
    private void dealRefreshEnd(int size) {
        // A full page of 20 items may have more behind it, so load-more stays open; a page of 7
        // items is the last one, so load-more ends.
        boolean isStop = size == mPageSize;
        if (!isStop) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * 数据为空或加载出错时的处理
     *
     * @param isRefresh true为刷新状态
     * @param isEnd     true 是到最后一页  false 加载出错
     */
    private void dealEmptyData(boolean isRefresh, boolean isEnd) {
        if (isRefresh) {
            // On refresh, an empty reply and a failed one both clear the list and show the empty
            // view.
            adapter.setNewData(new ArrayList<>());
            adapter.setEmptyView(emptyView);
        } else {
            // Undoes the increment made in getAppointList so the next load-more asks for the same
            // page again; for example, page 2 fails, mPage goes back to 1, and a retry asks for 2
            // again.
            mPage -= 1;
            if (isEnd) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreFail();
            }
        }
    }
}
