/*
 * Shows one type of meeting as a paged list from the "Yzw1610" request, filtered by keywords,
 * sendType and attendType, and keeps it in step with EventBus events. queryData, refreshData and
 * loadData build the same request. They differ only in one boolean flag and in the message code
 * (16, 17 or 18) with which the reply reaches handleMessage through mHandler. All three replies
 * feed processData, which replaces the list for codes 16 and 17 and appends for 18, while
 * updateEmptyViewStatus chooses between the list and two empty views after each change. The event
 * handlers add, remove or edit rows, or re-query, depending on mType.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingAddEvent;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingAttendChangeEvent;
import com.telvivo.yzw.ui.activity.commonMeeting.event.CommonMeetingCancelEvent;
import com.telvivo.yzw.ui.adapter.CommonMeetingAdapter;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.network.HttpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonMeetingFragment extends Fragment implements AdapterView.OnItemClickListener, Handler.Callback, OnLoadmoreListener, OnRefreshListener {

    private Context mContext;
    private SmartRefreshLayout mRefreshLayout;
    private ListView mListView;
    private CommonMeetingAdapter mAdapter;
    private List<CommonMeetingEntity> mData = new ArrayList<>();
    private Handler mHandler;
    /**
     * Meeting type sent as meetingtype and compared with the MeetingConfig status values in the
     * event handlers; onCreate re-reads it from the arguments so it is restored when the framework
     * recreates the fragment.
     */
    String mType;
    private View mEmptyView1;
    private View mEmptyView2;
    /**
     * True when the last successful page held at least 20 items; onLoadmore requests another page
     * only while it is set.
     */
    protected boolean mShouldAddPage = false;
    protected int mPage = 1;
    /**
     * Filter values by index: 0 keywords, 1 sendType, 2 attendType; any size other than 3 sends
     * all three as empty strings.
     */
    private JSONArray mFilterData;
    /**
     * Stays set across view recreation of the same instance, so only the first onViewCreated
     * queries and later ones rebuild the views from the mData already held.
     */
    private boolean mIsInitialized = false;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why
     * newInstance also stores the type in the arguments.
     */
    public CommonMeetingFragment() {
    }

    public static CommonMeetingFragment newInstance(String typeInfo) {
        CommonMeetingFragment fragment = new CommonMeetingFragment();
        fragment.mType = typeInfo;
        Bundle args = new Bundle();
        args.putString("typeInfo", typeInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString("typeInfo");
        }
        mContext = getActivity();
        mHandler = new Handler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_meeting_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events reach the list only while
        // its views exist.
        EventBus.getDefault().register(this);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mListView = view.findViewById(R.id.all_list_view);
        mEmptyView1 = view.findViewById(R.id.emptyview1);
        mEmptyView2 = view.findViewById(R.id.emptyview2);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);
        mAdapter = new CommonMeetingAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();
        // All three areas start hidden; the first successful reply, or updateEmptyViewStatus for a
        // list already held, decides which one shows.
        mEmptyView1.setVisibility(View.GONE);
        mEmptyView2.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        if (!mIsInitialized) {
            mIsInitialized = true;
            queryData();
        } else {
            updateEmptyViewStatus();
        }
    }

    /**
     * With rows, only the list shows; without rows, emptyview1 shows when no filter value is set
     * and emptyview2 when the empty result comes from an active filter.
     */
    private void updateEmptyViewStatus() {
        if (!mData.isEmpty()) {
            mEmptyView1.setVisibility(View.GONE);
            mEmptyView2.setVisibility(View.GONE);
            if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRefreshLayout.getVisibility() != View.GONE) {
                mRefreshLayout.setVisibility(View.GONE);
            }
            if (judgeFilterIsEmpty()) {
                mEmptyView1.setVisibility(View.VISIBLE);
                mEmptyView2.setVisibility(View.GONE);
            } else {
                mEmptyView1.setVisibility(View.GONE);
                mEmptyView2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null filter, a zero-length array, or one whose entries are all empty counts as no filter;
     * e.g. ["", "", ""] gives true and ["room", "", ""] gives false.
     */
    private boolean judgeFilterIsEmpty() {
        if (mFilterData == null) {
            return true;
        }
        int length = mFilterData.size();
        boolean allEmpty = true;
        for (int i = 0; i < length; ++i) {
            String value = mFilterData.getString(i);
            if (!TextUtils.isEmpty(value)) {
                allEmpty = false;
                break;
            }
        }
        return allEmpty;
    }

    /**
     * Initial and filter-driven load: resets to page 1 and uses code 16, the only request that
     * passes true for the flag before the "加载中" text.
     */
    private void queryData() {
        mPage = 1;
        Map params = new HashMap();
        JSONObject args = new JSONObject();
        args.put("meetingtype", mType);
        if (mFilterData == null || mFilterData.size() != 3) {
            args.put("sendType", "");
            args.put("attendType", "");
            args.put("keywords", "");
        } else {
            args.put("sendType", mFilterData.get(1));
            args.put("attendType", mFilterData.get(2));
            args.put("keywords", mFilterData.get(0));
        }
        params.put("args", args.toJSONString());
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(20));

        HttpUtil.request(mContext, "Yzw1610", params, mHandler, 16, SysCode.REQUEST_POST, true, "加载中");
    }

    /**
     * Pull-to-refresh restarts from page 1; code 17 makes handleMessage close the refresh header
     * before replacing the list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        refreshData();
    }

    private void refreshData() {
        Map params = new HashMap();
        JSONObject args = new JSONObject();
        args.put("meetingtype", mType);
        if (mFilterData == null || mFilterData.size() != 3) {
            args.put("sendType", "");
            args.put("attendType", "");
            args.put("keywords", "");
        } else {
            args.put("sendType", mFilterData.get(1));
            args.put("attendType", mFilterData.get(2));
            args.put("keywords", mFilterData.get(0));
        }
        params.put("args", args.toJSONString());
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(20));

        HttpUtil.request(mContext, "Yzw1610", params, mHandler, 17, SysCode.REQUEST_POST, false, "加载中");
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Another page is requested only after a full page; otherwise the footer is closed at
        // once, although processData also disables load-more in that case.
        if (mShouldAddPage) {
            // The page number rises before the request, and handleMessage lowers it again on a
            // failed reply so the next attempt repeats the page: starting from 2, a failed page 3
            // leaves mPage at 2.
            ++mPage;
            loadData();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    private void loadData() {
        Map params = new HashMap();
        JSONObject args = new JSONObject();
        args.put("meetingtype", mType);
        if (mFilterData == null || mFilterData.size() != 3) {
            args.put("sendType", "");
            args.put("attendType", "");
            args.put("keywords", "");
        } else {
            args.put("sendType", mFilterData.get(1));
            args.put("attendType", mFilterData.get(2));
            args.put("keywords", mFilterData.get(0));
        }
        params.put("args", args.toJSONString());
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(20));

        HttpUtil.request(mContext, "Yzw1610", params, mHandler, 18, SysCode.REQUEST_POST, false, "加载中");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes mData directly because no header views are added to the list.
        CommonMeetingEntity entity = mData.get(position);
        if (entity == null) return;
        Intent intent = new Intent(mContext, CommonMeetingDetailActivity.class);
        intent.putExtra("id", entity.getId());
        AppUtils.startActivity(mContext, intent);
        // Marks an unread meeting read locally after opening its detail screen, so the row redraws
        // without a new request.
        if (entity.getReadStatus().equals(MeetingConfig.USER_READ_STATUS_NO_READED)) {
            entity.setReadStatus(MeetingConfig.USER_READ_STATUS_READED);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        // Each code comes from one request builder; 16 and 17 replace the list and 18 appends,
        // with 17 and 18 first closing the header or footer the user pulled.
        switch (msg.what) {
            case 16: {
                processData(result, true);
                return true;
            }
            case 17: {
                mRefreshLayout.finishRefresh();
                processData(result, true);
                return true;
            }
            case 18: {
                mRefreshLayout.finishLoadmore();
                // A null result or a code other than "0000" means the page did not load, so the
                // increment from onLoadmore is undone.
                if (result == null || !"0000".equals(result.getResultCode())) {
                    --mPage;
                }
                processData(result, false);
                return true;
            }
        }
        // Other codes are left to the Handler's default handling.
        return false;
    }

    private void processData(SoapResult result, boolean clearBeforeFetch) {
        // A null result returns at once, leaving the list, the paging state and the empty views
        // unchanged.
        if (result == null) return;
        // On success the "list" field is parsed; if parsing yields null, the list is still cleared
        // when replacing and paging stops.
        if (result.getResultCode().equals("0000")) {
            String jsonResult = result.getResult();
            String jsonStr = JSONUtils.getString(jsonResult, "list", "");
            List<CommonMeetingEntity> tempData = JsonUtil.parseArray(jsonStr, CommonMeetingEntity.class);
            if (tempData != null) {
                if (clearBeforeFetch) {
                    mData.clear();
                }
                mData.addAll(tempData);
                // A page of 20 or more allows load-more; e.g. 20 items keep it on and 7 turn it
                // off through setEnableLoadmore.
                mShouldAddPage = tempData.size() >= 20;
            } else {
                if (clearBeforeFetch) {
                    mData.clear();
                }
                mShouldAddPage = false;
            }
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setEnableLoadmore(mShouldAddPage);
            updateEmptyViewStatus();
        } else {
            CommUtils.showShortToast(mContext, result.getResultMsg());
        }
    }

    /**
     * Replaces the filter with the parsed JSON array and reloads from page 1 with code 16.
     */
    void setFilterData(String filterJson) {
        mFilterData = JsonUtil.parseArray(filterJson);
        queryData();
    }

    @Subscribe
    public void onEvent(CommonMeetingAddEvent event) {
        if (mType.equals(MeetingConfig.MEETING_STATUS_UNFINISHED)) {
            queryData();
        }
    }

    @Subscribe
    public void onEvent(CommonMeetingCancelEvent event) {
        CommonMeetingEntity entity = event.getCommonMeetingEntity();
        if (entity == null) {
            return;
        }
        String id = entity.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (mData != null && mAdapter != null) {
            if (mType.equals(MeetingConfig.MEETING_STATUS_UNFINISHED)) {
                int size = mData.size();
                for (int i = 0; i < size; ++i) {
                    CommonMeetingEntity info = mData.get(i);
                    // Only the first match is removed, and the break right after the removal keeps
                    // the index loop from reading past the shortened list.
                    if (info.getId().equals(id)) {
                        mData.remove(info);
                        mAdapter.notifyDataSetChanged();
                        updateEmptyViewStatus();
                        break;
                    }
                }
            }
            if (mType.equals(MeetingConfig.MEETING_STATUS_CANCELED)) {
                mData.add(0, entity);
                mAdapter.notifyDataSetChanged();
                updateEmptyViewStatus();
            }
        }
    }

    @Subscribe
    public void onEvent(CommonMeetingAttendChangeEvent event) {
        CommonMeetingEntity entity = event.getCommonMeetingEntity();
        if (entity == null) {
            return;
        }
        String id = entity.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (mData != null && mAdapter != null) {
            if (mType.equals(MeetingConfig.MEETING_STATUS_UNFINISHED)) {
                for (CommonMeetingEntity info : mData) {
                    if (info.getId().equals(id)) {
                        info.setAttendType(entity.getAttendType());
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, matching the registration in onViewCreated, so a
        // recreated view can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
