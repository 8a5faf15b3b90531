/*
 * Shows which recipients have and have not read a bulletin, in two tabs backed by two lists and
 * two adapters. onCreate binds the views and builds tabs titled with counts from intent extras. It
 * then sends one request per read status, 0 and 1. handleMessage receives each reply on the
 * activity's handler, replaces the matching list, retitles that tab with the real count and
 * refreshes the empty view. currentTab is the shared state: it picks which adapter the single
 * ListView shows, which empty message appears and which status a refresh reloads.
 */
package com.telvivo.yzw.ui.activity.dept_bulletin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.DailyReadInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.TabEntity;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.DailyReaderListAdapter;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收消息接收人详情
 */
public class DetpBullentinReaderActivity extends BaseActivity implements Handler.Callback, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Assigned by ButterKnife.bind in onCreate and set back to null when the generated binder
     * unbinds. They are null before binding.
     */
    public CommonTabLayout commonTabLayout;
    public BGARefreshLayout mRefreshLayout;
    public ListView dataListView;
    public TextView tv_nodata;
    public LinearLayout ll_nodata;
    public TitleBar title_bar;

    /**
     * Index of the selected tab. 0 shows mUnreadData and any other value shows mReadedData. The
     * same number is sent as readStatus when the tab is refreshed.
     */
    private int currentTab = 0;
    /**
     * Read from the MARK_TOTAL extra and used only to derive the starting count of the second tab.
     */
    private int total = 0;
    private String[] mTitles = {"未读","已读"};
    /**
     * Tab entities in tab order. handleMessage casts index 0 and index 1 back to TabEntity to
     * retitle them, so this list has to hold exactly the two TabEntity objects from addTabs.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * These lists are shared with their adapters. handleMessage clears and refills them in place,
     * so each adapter sees the new rows on notifyDataSetChanged without being replaced.
     */
    private List<DailyReadInfo> mUnreadData = new ArrayList<>();
    private List<DailyReadInfo> mReadedData = new ArrayList<>();

    private DailyReaderListAdapter mUnreadAdapter, mReadedAdapter;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstState) {
        super.onCreate(savedInstState);
        setContentView(R.layout.activity_mark_reader);
        ButterKnife.bind(this);
        // The callback handler is created before the requests in onCreate because
        // requestReaderList passes it to VolleyUtils as the reply target.
        mHandler = new Handler(this);
        title_bar.setTitle("接收人");
        initView();
        // Both statuses are requested at once. Each reply touches only its own list and tab, so
        // the order in which they arrive does not matter.
        requestReaderList(0);
        requestReaderList(1);
    }


    private void initView() {
        // The starting counts come from the caller. With MARK_TOTAL 10 and MARK_UNREAD 3, the tabs
        // read (3) and (7) until the replies replace them with real list sizes. A missing extra
        // counts as 0.
        int unReadCount = getIntent().getIntExtra("MARK_UNREAD",0);
        total = getIntent().getIntExtra("MARK_TOTAL",0);
        addTabs(unReadCount, total - unReadCount);

        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        refreshViewHolder.setLoadingMoreText("正在加载更多的数据...");
        refreshViewHolder.setRefreshingText("正在刷新数据中...");
        mRefreshLayout.setPullDownRefreshEnable(false);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);


        commonTabLayout.setTabData(mTabEntities);
        commonTabLayout.setCurrentTab(currentTab);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Any running refresh spinner is stopped before switching, because it belongs to
                // the previous tab's list.
                mRefreshLayout.endRefreshing();
                currentTab = position;
                updateListViewDisplay();
                updateEmptyView();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The adapters wrap the shared lists, which are still empty here. The first
        // updateEmptyView therefore shows the no-data panel until a reply fills the current tab's
        // list.
        mUnreadAdapter = new DailyReaderListAdapter(getApplicationContext(),mUnreadData);
        mReadedAdapter = new DailyReaderListAdapter(getApplicationContext(),mReadedData);
        updateListViewDisplay();
        updateEmptyView();
    }

    private void addTabs(int unReadCount, int readedCount) {
        mTabEntities.add(new TabEntity(mTitles[0]+"("+unReadCount+")"));
        mTabEntities.add(new TabEntity(mTitles[1]+"("+readedCount+")"));
    }

    /**
     * Switching tabs swaps the ListView's adapter rather than its data, so each tab keeps its own
     * adapter and list.
     */
    private void updateListViewDisplay(){
        if (currentTab == 0){
            dataListView.setAdapter(mUnreadAdapter);
        }else{
            dataListView.setAdapter(mReadedAdapter);
        }
    }

    /**
     * Shows either the refresh layout with the list or the no-data panel for the current tab,
     * never both. The panel text depends on which tab is empty.
     */
    private void updateEmptyView(){
        if (currentTab == 0){
            if (mUnreadData.size() == 0){
                ll_nodata.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                tv_nodata.setText("全部已读");
            }else{
                mRefreshLayout.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            }
        }else{
            if (mReadedData.size() == 0){
                ll_nodata.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                tv_nodata.setText("全部未读");
            }else{
                mRefreshLayout.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            }
        }
    }

    //------------------------------------处理数据----------------------------------------
    @Override
    public boolean handleMessage(Message msg) {
        // The result is cast before msg.what is checked. Only what 16, the code requestReaderList
        // passes to VolleyUtils, is handled.
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            case 16: {
                // Only result code "0000" updates the lists and stops the spinners. Any other code
                // shows the server message and leaves both lists unchanged.
                if ("0000".equals(result.getResultCode())) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();

                    // The jsMethod string says which list the reply belongs to. It is compared
                    // with "0" and "1", the two readStatus values this activity requests. An empty
                    // or missing value drops the reply without touching the views.
                    String readStatus = msg.getData().getString("jsMethod");
                    if (!TextUtils.isEmpty(readStatus)) {
                        String data = result.getResult();
                        // Rows come from the result's "list" field. A null parse result becomes an
                        // empty page, so the list is cleared and the tab shows (0).
                        List<DailyReadInfo> page = JSONArray.parseArray(JSONUtils.getString(data, "list", ""), DailyReadInfo.class);
                        if (page == null) {
                            page = new ArrayList<>();
                        }
                        // clear followed by addAll replaces the whole list, which matches the
                        // single-page request. The tab title is rebuilt from the page size and
                        // overrides the count taken from the intent.
                        if (readStatus.equals("0")){
                            mUnreadData.clear();
                            mUnreadData.addAll(page);
                            mUnreadAdapter.notifyDataSetChanged();
                            ((TabEntity) mTabEntities.get(0)).setTitle(mTitles[0]+"("+page.size()+")");
                            commonTabLayout.notifyDataSetChanged();
                        }else if (readStatus.equals("1")){
                            mReadedData.clear();
                            mReadedData.addAll(page);
                            mReadedAdapter.notifyDataSetChanged();
                            ((TabEntity) mTabEntities.get(1)).setTitle(mTitles[1]+"("+page.size()+")");
                            commonTabLayout.notifyDataSetChanged();
                        }else{
                            CommUtils.showShortToast(mContext, result.getResultMsg());
                        }
                        updateEmptyView();
                    }
                } else {
                    AlertUtil.showToast(mContext, result.getResultMsg());
                }
            }
            break;
        }
        // Returning false lets the Handler also run its own handleMessage, which by default does
        // nothing.
        return false;
    }


    /**
     * 请求接口
     *
     */
    private void requestReaderList(int readStatus) {

        // args carries the JSON {id, readStatus}, with id taken from the daily_id extra. pageNo 1
        // with pageSize 9999 asks for the whole list in one page, which handleMessage relies on
        // when it replaces the list.
        Map<String, String> params = new HashMap<>();
        JSONObject item = new JSONObject();
        item.put("id", getIntent().getStringExtra("daily_id"));
        item.put("readStatus", readStatus);
        params.put("args", item.toJSONString());
        params.put("pageNo", "1");
        params.put("pageSize", "9999");
        List<Map<String, String>> data = CommUtils.changeToList(params);
        RequestData requestData = CommUtils.sendRequestData(readerMethod(), new Gson().toJson(data));
        Map<String, String> SysParamMap = new HashMap<>();
        SysParamMap.put("key", "");
        SysParamMap.put("data", new Gson().toJson(requestData));
        // what 16 routes the reply to case 16 of handleMessage. String.valueOf(readStatus) is the
        // tag passed along with this request.
        VolleyUtils volleyUtils = new VolleyUtils(DetpBullentinReaderActivity.this, "", SysParamMap, mHandler, 16, SysCode.REQUEST_POST, true, "加载中...", String.valueOf(readStatus));
        volleyUtils.sendRequest();

    }

    /**
     * Overridable: a subclass can return another method code, and that code goes to
     * sendRequestData for both statuses.
     */
    protected String readerMethod() {
        return "Yzw1552";
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reloads only the selected tab, because currentTab 0 or 1 doubles as the readStatus
        // value.
        requestReaderList(currentTab);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false, so no further page is loaded; each request already asks for the whole
        // list.
        return false;
    }
}
