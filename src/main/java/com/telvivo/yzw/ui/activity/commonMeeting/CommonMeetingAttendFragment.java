/*
 * Loads one attend type's attendees for a meeting and shows them as a list paged 20 rows at a
 * time, with pull-to-refresh and load-more. First load, refresh and load-more send the same
 * "Yzw1617" query under codes 16, 17 and 18. The code tells handleMessage whether to replace or
 * append rows and which refresh animation to stop. After each successful reply the fragment
 * switches between the list and the empty view, and it reports its row count to
 * CommonMeetingAttendActivity for the tab title. Tapping a row opens that user's detail page.
 */
package com.telvivo.yzw.ui.activity.commonMeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.CommonMeetingAttendEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.adapter.CommonMeetingAttendAdapter;
import com.telvivo.yzw.ui.widget.EmptyView;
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

/**
 * 加载参会人
 */

public class CommonMeetingAttendFragment extends Fragment implements AdapterView.OnItemClickListener, Handler.Callback, OnRefreshListener, OnLoadmoreListener {
    private Context mContext;
    private Handler mHandler;

    private ListView mListView;
    private CommonMeetingAttendAdapter mAdapter;
    private List<CommonMeetingAttendEntity> mData = new ArrayList<>();
    private EmptyView mEmptyView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * True when the last page came back full, meaning another page may exist; it gates load-more.
     */
    protected boolean mShouldAddPage = false;
    /**
     * Page number starting at 1. First load and refresh set it back to 1, load-more raises it, and
     * it drops again if the load-more page fails.
     */
    protected int mPage = 1;
    String mId;//会议ID
    String mType;//类型
    /**
     * Stays true for the life of the fragment instance, so a recreated view reuses mData instead
     * of fetching again.
     */
    private boolean mIsInitialized = false;

    //初始化
    public static CommonMeetingAttendFragment newInstance(String id, String type) {
        // Sets the fields and keeps them in the arguments. mType must be non-null before
        // onViewCreated, which calls equals on it.
        CommonMeetingAttendFragment fragment = new CommonMeetingAttendFragment();
        fragment.mId = id;
        fragment.mType = type;
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity is captured at creation and is used as the context for requests and
        // the adapter.
        mContext = getActivity();
        mHandler = new Handler(this);
        // The id and type are read back from the arguments so they survive when the system
        // recreates the fragment through its empty constructor, where the field assignments made
        // in newInstance are lost.
        Bundle args = getArguments();
        if (args != null) {
            mId = args.getString("id");
            mType = args.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_meeting_attend_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mListView = view.findViewById(R.id.listview);
        mEmptyView = view.findViewById(R.id.emptyview);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);

        // The empty view's icon and label depend on the type; a type outside the three constants
        // keeps the defaults.
        if (mType.equals(MeetingConfig.ATTEND_STATUS_NO_RESPONSE)) {// 未响应
            mEmptyView.setIcon(R.mipmap.ic_com_meet_all_response);
            mEmptyView.setLabel("全部已响应");
        } else if (mType.equals(MeetingConfig.ATTEND_STATUS_CONFIRMED)) {// 确认参加的
            mEmptyView.setIcon(R.mipmap.ic_com_meet_no_confirm);
            mEmptyView.setLabel("暂无确认参加的人员");
        } else if (mType.equals(MeetingConfig.ATTEND_STATUS_NO_JOIN)) {// 不参加
            mEmptyView.setIcon(R.mipmap.ic_com_meet_no_confirm);
            mEmptyView.setLabel("暂无不参加的人员");
        }

        mAdapter = new CommonMeetingAttendAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();
        // Both views start hidden until the first reply arrives or the kept data is applied, so
        // neither flashes up early.
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        // Only the first view creation triggers the initial load; later view re-creations restore
        // the list or the empty view from mData.
        if (!mIsInitialized) {
            mIsInitialized = true;
            queryData();
        } else {
            updateEmptyViewStatus();
        }
    }

    // 更新空视图状态
    private void updateEmptyViewStatus() {
        // Afterwards exactly one of the list and the empty view is visible, and visibility is set
        // only when it differs.
        if (!mData.isEmpty()) {// 不为空
            mEmptyView.setVisibility(View.GONE); // 隐藏空视图
            if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                mRefreshLayout.setVisibility(View.VISIBLE);// 显示列表
            }
        } else {
            if (mRefreshLayout.getVisibility() != View.GONE) {
                mRefreshLayout.setVisibility(View.GONE); // 隐藏列表
            }
            if (mEmptyView.getVisibility() != View.VISIBLE) {
                mEmptyView.setVisibility(View.VISIBLE);// 显示空视图
            }
        }
    }

    /**
     * Requests the first page with a loading dialog; the reply, as what 16, replaces
     * mData. The activity also calls this after attendees are added.
     */
    void queryData() {
        // 请求数据
        mPage = 1;
        Map<String, Object> params = new HashMap<>();
        JSONObject jo = new JSONObject();
        jo.put("id", mId);
        jo.put("attendType", mType);
        params.put("args", jo.toJSONString());
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(20));
        HttpUtil.request(mContext, "Yzw1617", params, mHandler, 16,
                SysCode.REQUEST_POST, true, "加载中");
    }

    // 刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 请求数据
        mPage = 1;
        refreshData();
    }

    /**
     * Same query as queryData but sent as code 17 with no loading dialog, using mPage as the
     * caller set it.
     */
    private void refreshData() {
        // 请求数据
        Map<String, Object> params = new HashMap<>();
        JSONObject jo = new JSONObject();
        jo.put("id", mId);
        jo.put("attendType", mType);
        params.put("args", jo.toJSONString());
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(20));
        HttpUtil.request(mContext, "Yzw1617", params, mHandler, 17,
                SysCode.REQUEST_POST, false, "加载中");
    }

    // 加载更多
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Example: after a page of 20 rows mShouldAddPage is true, so page 2 is requested as code
        // 18. After a page of 7 rows it is false and the footer is simply closed.
        if (mShouldAddPage) {
            mPage += 1;
            loadData();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    private void loadData() {
        // 请求数据
        Map<String, Object> params = new HashMap<>();
        JSONObject jo = new JSONObject();
        jo.put("id", mId);
        jo.put("attendType", mType);
        params.put("args", jo.toJSONString());
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(20));
        HttpUtil.request(mContext, "Yzw1617", params, mHandler, 18,
                SysCode.REQUEST_POST, false, "加载中");
    }


    // 点击后跳转到详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonMeetingAttendEntity item = mData.get(position);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
        // The detail page receives a relative path built from the tapped user's id.
        intent.putExtra("jumpUrl", "contact/detail/" + item.getUserId());
        // 用户详情
        AppUtils.startActivity(mContext, intent);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Each code stops its own animation before processing. For load-more, a null or failed
        // reply rolls mPage back so the next attempt asks for the same page.
        SoapResult rs = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16:// 首次加载
                processData(rs, true);
                return true;
            case 17:
                mRefreshLayout.finishRefresh();
                processData(rs, true);
                return true;
            case 18:
                mRefreshLayout.finishLoadmore();
                if (rs == null || !"0000".equals(rs.getResultCode())) {
                    mPage -= 1;
                }
                processData(rs, false);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * When isFirst is true mData is replaced; otherwise rows are appended. A full page of 20 keeps
     * load-more enabled, while fewer rows or a list that parses to null disables it. A failed
     * result code shows the server message and leaves the list as it is; a null reply does
     * nothing.
     */
    private void processData(SoapResult rs, boolean isFirst) {
        if (rs == null) {
            return;
        }
        if (rs.getResultCode().equals("0000")) {
            final String json = JSONUtils.getString(rs.getResult(), "list", "");
            List<CommonMeetingAttendEntity> data = JsonUtil.parseArray(json, CommonMeetingAttendEntity.class);
            if (data != null) {
                if (isFirst) {
                    mData.clear();
                }
                mData.addAll(data);
                mShouldAddPage = data.size() >= 20;
            } else {
                if (isFirst) {
                    mData.clear();
                }
                mShouldAddPage = false;
            }
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setEnableLoadmore(mShouldAddPage);
            updateEmptyViewStatus();
            updateTabDisplay();
        } else {
            CommUtils.showShortToast(mContext, rs.getResultMsg());
        }
    }

    // 在Activity 中更新Tab显示
    private void updateTabDisplay() {
        // The fragment may be detached when a reply arrives, or hosted by another activity, so the
        // cast is guarded. The count sent is the number of rows loaded so far, for example 40
        // after two full pages.
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (activity instanceof CommonMeetingAttendActivity) {
            ((CommonMeetingAttendActivity) activity).updateTabCount(mType, mData.size());
        }

    }

}
