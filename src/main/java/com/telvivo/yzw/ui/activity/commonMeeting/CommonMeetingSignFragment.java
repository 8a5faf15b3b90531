/*
 * Lists the attendees of one meeting for a single sign status, paging 20 rows at a time through
 * one endpoint. The first view creation sends the initial query (request id 16), pull-to-refresh
 * restarts at page 1 (17) and load-more advances one page (18). handleMessage stops the matching
 * indicator and hands every reply to processData. processData replaces or appends to mData,
 * decides from the page size whether more pages exist, toggles the list against the empty view and
 * pushes the row count into the hosting activity's tab title. Tapping a row opens that user's
 * contact page.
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
import com.telvivo.yzw.bean.CommonMeetingSignEntity;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.adapter.CommonMeetingSignAdapter;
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
 * @describe:    普通会议签到列表
 */

public class CommonMeetingSignFragment extends Fragment implements Handler.Callback,
        AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {
    private SmartRefreshLayout mRefreshLayout;
    private ListView mListView;
    private EmptyView mEmptyView;
    private CommonMeetingSignAdapter mAdapter;
    /**
     * Backing list of the adapter, so it is edited in place and never reassigned; it outlives view
     * recreation together with mIsInitialized.
     */
    private List<CommonMeetingSignEntity> mData = new ArrayList<>();
    private Handler mHandler;
    private Context mContext;

    /**
     * True only when the last successful page held at least 20 rows.
     */
    protected boolean mShouldAddPage = false;
    /**
     * Raised before a load-more request and lowered again when that request fails.
     */
    protected int mPage = 1;
    /**
     * Limits the initial query to the first onViewCreated; a later view creation redraws from
     * mData without fetching.
     */
    private boolean mIsInitialized = false;

    String mType;
    String mId;

    /**
     * id and type are stored in fields and in arguments, which onCreate restores. mType must be
     * non-null by onViewCreated, which calls equals on it.
     */
    public static CommonMeetingSignFragment newInstance(String id,String type){
        CommonMeetingSignFragment fragment = new CommonMeetingSignFragment();
        fragment.mId = id;
        fragment.mType = type;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments overwrite the fields set by newInstance, which keeps id and type when the
        // framework recreates the fragment through its empty constructor.
        mContext = getActivity();
        mHandler = new Handler(this);
        if (getArguments() != null) {
            mId = getArguments().getString("id");
            mType = getArguments().getString("type");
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
        // A type matching neither constant keeps the empty view's default icon and label.
        if(mType.equals(MeetingConfig.USER_SIGN_STATUS_SIGNED)){
            mEmptyView.setIcon(R.mipmap.ic_com_meet_no_signed);
            mEmptyView.setLabel("暂无人员签到");
        }else if(mType.equals(MeetingConfig.USER_SIGN_STATUS_NOSIGNED)){
            mEmptyView.setIcon(R.mipmap.ic_com_meet_all_signed);
            mEmptyView.setLabel("全部人员已签到");
        }
        mAdapter = new CommonMeetingSignAdapter(mContext,mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();
        // Both the list and the empty view start hidden so neither shows before the first reply;
        // updateEmptyViewStatus later reveals one of them.
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);

        if(mIsInitialized == false){
            mIsInitialized = true;
            queryData();
        } else {
            updateEmptyViewStatus();
        }
    }

    private void updateEmptyViewStatus() {
        if(!mData.isEmpty()){
            mEmptyView.setVisibility(View.GONE);
            if(mRefreshLayout.getVisibility() != View.VISIBLE) {
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if(mRefreshLayout.getVisibility() != View.GONE) {
                mRefreshLayout.setVisibility(View.GONE);
            }
            if(mEmptyView.getVisibility() != View.VISIBLE) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * queryData, refreshData and loadData send the same id, sign status, page and page size; only
     * the request id and the boolean passed to HttpUtil differ.
     */
    private void queryData() {
        Map<String, Object> args = new HashMap<>();

        JSONObject param = new JSONObject();
        param.put("id", mId);
        param.put("signStatus", mType);

        args.put("args", param.toJSONString());
        args.put("pageNo", String.valueOf(mPage));
        args.put("pageSize", String.valueOf(20));

        HttpUtil.request(mContext, "Yzw1618", args, mHandler, 16, SysCode.REQUEST_POST, true, "加载中");
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1; processData then clears mData before adding the new
        // rows.
        mPage = 1;
        refreshData();
    }
    private void refreshData() {
        Map<String, Object> args = new HashMap<>();

        JSONObject param = new JSONObject();
        param.put("id", mId);
        param.put("signStatus", mType);

        args.put("args", param.toJSONString());
        args.put("pageNo", String.valueOf(mPage));
        args.put("pageSize", String.valueOf(20));

        HttpUtil.request(mContext, "Yzw1618", args, mHandler, 17, SysCode.REQUEST_POST, false, "加载中");
    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // With no further page, the loading footer is closed at once and no request is sent.
        if(mShouldAddPage) {
            // The page is raised before the request so that loadData sends the next page number; a
            // failed reply undoes this in processData.
            mPage++;
            loadData();
        } else {
            refreshLayout.finishLoadmore();
        }
    }
    private void loadData() {
        Map<String, Object> args = new HashMap<>();

        JSONObject param = new JSONObject();
        param.put("id", mId);
        param.put("signStatus", mType);

        args.put("args", param.toJSONString());
        args.put("pageNo", String.valueOf(mPage));
        args.put("pageSize", String.valueOf(20));

        HttpUtil.request(mContext, "Yzw1618", args, mHandler, 18, SysCode.REQUEST_POST, false, "加载中");
    }


    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult)msg.obj;
        switch (msg.what) {
            case 16: {
                processData(result,true);
                return true;
            }
            case 17: {
                mRefreshLayout.finishRefresh();
                processData(result,true);
                return true;
            }
            case 18: {
                mRefreshLayout.finishLoadmore();
                processData(result,false);
                return true;
            }
            default:
                break;
        }
        return false;
    }



    /**
     * isRefresh is true for ids 16 and 17, so those replies replace mData, while id 18 appends. A
     * missing result, or a code other than "0000", on load-more moves mPage back so the same page
     * is asked for next time: if page 3 fails, mPage returns to 2.
     */
    private void processData(SoapResult result, boolean isRefresh) {
        if(result == null) {
            if(!isRefresh) {
                mPage--;
            }
            return;
        }

        if(result.getResultCode().equals("0000")) {
            String json = result.getResult();
            List list = JsonUtil.parseArray(
                    JSONUtils.getString(json, "list", ""),
                    CommonMeetingSignEntity.class);

            if (list != null) {
                if( isRefresh ) {
                    mData.clear();
                }
                mData.addAll(list);
                // A full page of 20 keeps load-more on; a page of 7 rows marks the end.
                mShouldAddPage = list.size() >= 20;
            } else{
                if( isRefresh ) {
                    mData.clear();
                }
                mShouldAddPage = false;
            }
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setEnableLoadmore(mShouldAddPage);
            updateEmptyViewStatus();

            // The tab title then shows mData.size(), the rows loaded so far, not the server total.
            updateTabDisplay();
        } else {
            if(!isRefresh) {
                mPage--;
            }
            // On failure the rows and the empty-view state stay as they were; only a toast with
            // the server message appears.
            CommUtils.showShortToast(mContext, result.getResultMsg());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mData directly, because the adapter was built over this same list.
        CommonMeetingSignEntity entity = mData.get(position);
        if(entity == null)
            return;

        Intent intent = new Intent(mContext, CommonJumpHtmlActivity.class);
        // The contact page is addressed by a relative path ending in the row's user id and is
        // opened inside CommonJumpHtmlActivity.
        intent.putExtra("jumpUrl", "contact/detail/" + entity.getUserId());
        AppUtils.startActivity(mContext, intent);
    }

    private void updateTabDisplay() {
        FragmentActivity ac = getActivity();
        if (ac == null) {
            return;
        }
        // When the fragment is hosted by any other activity, the count update is skipped.
        if (ac instanceof CommonMeetingSignActivity) {
            ((CommonMeetingSignActivity) ac).updateTabCount(mType, mData.size());
        }
    }

}
