package com.telvivo.yzw.ui.activity.mark;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MarkReaderInfo;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.ui.adapter.MarkReaderListAdapter;
import com.telvivo.yzw.ui.widget.EmptyView;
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
 * 标记阅读人员列表
 */
public class MarkReaderFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadmoreListener {
    private Context mContext;

    private SmartRefreshLayout mRefreshLayout;
    private ListView mListView;
    private EmptyView mEmptyView;

    private MarkReaderListAdapter mAdapter;
    private List<MarkReaderInfo> mData = new ArrayList<MarkReaderInfo>();

    //分页所需
    protected boolean mShouldAddPage = false;
    protected int mPage = 1;

    //业务所需
    String mId;
    String mType;

    private Handler mHandler;
    //标志是否已初始化数据
    private boolean mIsInitialized = false;

    public static MarkReaderFragment newInstance(String id, String type) {
        MarkReaderFragment fragment = new MarkReaderFragment();
        fragment.mId = id;
        fragment.mType = type;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mHandler = new Handler(this);
        if (getArguments() != null) {
            mId = getArguments().getString("id");
            mType = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mark_reader_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mListView = view.findViewById(R.id.listview);
        mEmptyView = view.findViewById(R.id.emptyview);

        // 初始化刷新头和底部加载
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadmoreListener(this);

        if (mType.equals("0")) {
            mEmptyView.setLabel("全部已读");
        } else if (mType.equals("1")) {
            mEmptyView.setLabel("全部未读");
        }
        mAdapter = new MarkReaderListAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);

        //初始化数据
        if (!mIsInitialized) {
            mIsInitialized = true;
            queryData();
        }
    }

    /**
     * 更新列表下方空值显示
     */
    private void updateEmptyViewStatus() {
        if (!mData.isEmpty()) {
            mEmptyView.setVisibility(View.GONE);
            if (mRefreshLayout.getVisibility() != View.VISIBLE) {
                mRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRefreshLayout.getVisibility() != View.GONE) {
                mRefreshLayout.setVisibility(View.GONE);
            }
            if (mEmptyView.getVisibility() != View.VISIBLE) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 初始化加载数据
     */
    private void queryData() {
        Map<String, Object> params = new HashMap<String, Object>();
        JSONObject args = new JSONObject();
        args.put("id", mId);
        args.put("readStatus", mType);
        params.put("args", args.toJSONString());
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(20));

        HttpUtil.request(mContext, "Yzw1505", params, mHandler, 16, SysCode.REQUEST_POST, true, "加载中");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        refreshData();
    }

    /**
     * 更新列表
     */
    private void refreshData() {
        Map<String, Object> params = new HashMap<String, Object>();
        JSONObject args = new JSONObject();
        args.put("id", mId);
        args.put("readStatus", mType);
        params.put("args", args.toJSONString());
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(20));

        HttpUtil.request(mContext, "Yzw1505", params, mHandler, 17, SysCode.REQUEST_POST, false, "加载中");
    }

    @Override
    public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
        if (mShouldAddPage) {
            mPage += 1;
            loadData();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * 加载更多数据
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<String, Object>();
        JSONObject args = new JSONObject();
        args.put("id", mId);
        args.put("readStatus", mType);
        params.put("args", args.toJSONString());
        params.put("pageNo", String.valueOf(mPage));
        params.put("pageSize", String.valueOf(20));

        HttpUtil.request(mContext, "Yzw1505", params, mHandler, 18, SysCode.REQUEST_POST, false, "加载中");
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;

        switch (msg.what) {
            case 16://正常加载
                processData(result, true);
                return true;
            case 17://刷新
                mRefreshLayout.finishRefresh();
                processData(result, true);
                return true;
            case 18://加载
                mRefreshLayout.finishLoadmore();
                processData(result, false);
                return true;
        }

        return false;
    }

    /**
     * @param isRefresh 刷新标志
     */
    private void processData(SoapResult result, boolean isRefresh) {
        if (result == null) {
            if (!isRefresh)
                mPage--;
            return;
        }

        if (result.getResultCode().equals("0000")) {
            List<MarkReaderInfo> markReaders = JsonUtil.parseArray(
                    JSONUtils.getString(result.getResult(), "markUserList", ""), MarkReaderInfo.class);
            if (markReaders != null) {
                if (isRefresh)
                    mData.clear();
                mData.addAll(markReaders);

                //设置分页标志
                mShouldAddPage = markReaders.size() >= 20;
            } else {
                if (isRefresh)
                    mData.clear();

                mShouldAddPage = false;
            }

            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setEnableLoadmore(mShouldAddPage);
            updateEmptyViewStatus();
            updateTabDisplay();
        } else {
            if (!isRefresh)
                mPage--;
            CommUtils.showShortToast(mContext, result.getResultMsg());
        }
    }

    /**
     * 更新标签显示
     */
    private void updateTabDisplay() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        if (activity instanceof MarkReaderActivity) {
            ((MarkReaderActivity) activity).updateTabCount(mType, mData.size());
        }
    }
}
