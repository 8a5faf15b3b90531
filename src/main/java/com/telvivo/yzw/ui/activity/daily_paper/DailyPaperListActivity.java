/*
 * Shows two paged lists of daily reports: tab 0 for reports received and tab 1 for reports sent.
 * Each tab has its own list, adapter, page number and has-more flag, all chosen by currentTab.
 * Every request goes out with what code 16 and the tab index as a string. handleMessage takes the
 * reply, appends the page to the matching list, updates the has-more flag and switches between the
 * list and the empty view. Pull-down reloads page 1, pull-up requests the next page, and an active
 * filter replays lastFilterJson on both. A broadcast or a successful child screen reloads the sent
 * tab from its first page.
 */
package com.telvivo.yzw.ui.activity.daily_paper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.DailyAndDeptInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.TabEntity;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.DailyAndDeptAdapter;
import com.telvivo.yzw.ui.widget.FromJsonFilterWindow;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 日报列表
 */
public class DailyPaperListActivity extends BaseActivity  implements Handler.Callback, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Sent as pageSize. A reply with fewer rows than this is read as the last page.
     */
    private static final int REFRESH_ACCOUNT = 20;
    public TitleBar titleBar;
    public ImageView addImg, shaiImg;
    public CommonTabLayout commonTabLayout;
    public LinearLayout rl_nodata;
    public ListView all_list_view;
    public ImageView iv_nodata;
    public TextView tv_nodata;
    public BGARefreshLayout refreshLayout;

    private Handler mHandler;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    /**
     * Each adapter wraps its own list. The one ListView swaps between them on tab change, so list
     * edits show only after notifyDataSetChanged.
     */
    private DailyAndDeptAdapter daibanListAdapter, yibanListAdapter;
    private ArrayList<DailyAndDeptInfo> daiban_list = new ArrayList<>();
    private ArrayList<DailyAndDeptInfo> yiban_list = new ArrayList<>();
    /**
     * Overwritten by every call to requestDailyList or requestDailyListFilter, so an unfiltered
     * request also ends filter mode.
     */
    private String isFilter = "0";  //是否筛选   0:没筛选1:筛选
    private FromJsonFilterWindow fjfw;  //筛选弹框
    /**
     * Replayed by pull-down and load-more while isFilter is "1", so later pages use the same
     * criteria.
     */
    private String lastFilterJson = "";
    private int currentTab = 0;
    /**
     * Filter form definition for FromJsonFilterWindow: a text field, then a read-status radio
     * group. requestDailyListFilter reads index 0 as keywords and index 1 as readStatus, so the
     * entry order here must stay the same.
     */
    private String filterFormJson = "[{\"type\":\"text\",\"typeName\":\"发送人\",\"placeholder\":\"请输入发送人姓名\"},{\"type\":\"radioBtn\",\"typeName\":\"阅读状态\",\"buttons\":[{\"name\":\"全部\",\"value\":\"\",\"selStatus\":\"1\"},{\"name\":\"未读\",\"value\":\"0\",\"selStatus\":\"0\"},{\"name\":\"已读\",\"value\":\"1\",\"selStatus\":\"0\"}]}]";
    // 日报 待办页码
    private int mDaibanNumber = 1;
    // 日报 已办页码
    private int mYibanNumber = 1;
    /**
     * Set false when a reply page is short. They are set true again only by pull-down on that tab,
     * and the received flag also by confirming a filter.
     */
    private boolean isYibanMore = true;
    private boolean isDaibanMore = true;
    /**
     * Set by pull-down and cleared after every code-16 reply, so the clearing of old rows applies
     * to that one reply only.
     */
    private boolean isPullDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_dept_list);
        // The handler is created before any request, since each request passes it to VolleyUtils
        // for the reply.
        mHandler = new Handler(this);
        // Binding has to come before initView, which uses the bound fields right away.
        ButterKnife.bind(this);
        initView();
        // Both tabs load at start, so switching tabs shows data without a new request.
        requestDailyList(0,isFilter);
        requestDailyList(1,isFilter);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.telvivo.yzw.refresh.daily");
        //注册广播
        registerReceiver(receiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the sent tab is reloaded. The list is cleared and its page reset so the reply
            // replaces the rows instead of adding to them.
            if (action.equals("com.telvivo.yzw.refresh.daily")) {
                yiban_list.clear();
                mYibanNumber = 1;
                requestDailyList(1,isFilter);
            }
        }
    };


    @Override
    public boolean handleMessage(Message msg) {
        SoapResult result = (SoapResult) msg.obj;
        // 16 is the what code passed to VolleyUtils. jsMethod is compared against "0" and "1", the
        // same values sent as type.
        if (msg.what == 16) {
            Bundle bundle = msg.getData();
            String jsMethod = bundle.getString("jsMethod");
            // 上下拉刷新结束
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            // On pull-down the old rows stay visible until the response arrives, and stay on an
            // error reply.
            if (isPullDown && "0000".equals(result.getResultCode())) {
                if (jsMethod.equals("0")) {
                    daiban_list.clear();
                } else if (jsMethod.equals("1")) {
                    yiban_list.clear();
                }
            }
            // While a filter is active, its first page replaces the list instead of appending.
            if (isFilter.equals("1") && "0000".equals(result.getResultCode())) {
                if (jsMethod.equals("0") && mDaibanNumber == 1) {
                    daiban_list.clear();
                } else if (jsMethod.equals("1") && mYibanNumber == 1) {
                    yiban_list.clear();
                }
            }
            if (jsMethod != null) {
                // A success code with an empty result takes the else branch too and toasts
                // resultMsg.
                if ("0000".equals(result.getResultCode())&&!result.getResult().equals("")) {
                    String list = JSONUtils.getString(result.getResult(), "list", "");
                    List<DailyAndDeptInfo> page = JSON.parseArray(list, DailyAndDeptInfo.class);
                    // 日报 待办
                    if (jsMethod.equals("0")) {
                        daiban_list.addAll(page);
                        // 代办没有更多数据
                        if (page.size() < REFRESH_ACCOUNT) {
                            isDaibanMore = false;
                        }
                        daibanListAdapter.notifyDataSetChanged();
                        // 日报 已办
                    } else if (jsMethod.equals("1")) {
                        yiban_list.addAll(page);
                        // 已办没有更多数据
                        if (page.size() < REFRESH_ACCOUNT) {
                            isYibanMore = false;
                        }
                        yibanListAdapter.notifyDataSetChanged();
                    }
                }else {
                    CommUtils.showShortToast(DailyPaperListActivity.this,result.getResultMsg());
                }
            }
            isPullDown = false;
            // The empty view is checked after every reply, including errors, so an emptied list
            // shows the placeholder.
            handleEmptyData();
        }
        return false;
    }

    /**
     * 检查是否有数据，做相应的处理
     */
    private void handleEmptyData() {
        // The icon and text depend on filter mode, so an empty filter result reads differently
        // from an empty list.
        if(isFilter.equals("0")){
            iv_nodata.setImageResource(R.mipmap.no_data_icon);
            tv_nodata.setText("暂无数据");
        }else{
            iv_nodata.setImageResource(R.mipmap.filter_error);
            tv_nodata.setText("很抱歉\n没有找到您要筛选的内容");
        }

        // Only the visible tab's list decides which view shows. An empty list on the other tab has
        // no effect until that tab is selected.
        if (currentTab == 0 && daiban_list.size() == 0) {
            rl_nodata.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else if (currentTab == 1 && yiban_list.size() == 0) {
            rl_nodata.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            rl_nodata.setVisibility(View.GONE);
        }
    }


    private void initView() {
        titleBar.setTitle("日报");
        //添加选择卡
        mTabEntities.clear();
        mTabEntities.add(new TabEntity("我收到的"));
        mTabEntities.add(new TabEntity("我发出的"));
        commonTabLayout.setTabData(mTabEntities);
        refreshLayout.setDelegate(this);
        // 为BGARefreshLayout设置自定义的下拉刷新和上拉加载更多的样式
        BGANormalRefreshViewHolder refreshViewHolder=new BGANormalRefreshViewHolder(this.getApplicationContext(), true);
        refreshViewHolder.setLoadingMoreText("正在加载更多的数据...");
        refreshViewHolder.setRefreshingText("正在刷新数据中...");
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The "0"/"1" type matches the tab index used in requests.
        daibanListAdapter = new DailyAndDeptAdapter(this, daiban_list, "0");
        yibanListAdapter = new DailyAndDeptAdapter(this, yiban_list, "1");
        daibanListAdapter.setIsDaily(true);
        yibanListAdapter.setIsDaily(true);
        commonTabLayout.setCurrentTab(currentTab);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A pending pull-down spinner is stopped so it does not carry over to the other
                // tab.
                refreshLayout.endRefreshing();
                // Leaving a tab while filtered clears that tab's rows, requests its first page
                // with empty filter args, and then drops filter mode.
                if(isFilter.equals("1")){
                    if(currentTab==0){
                        daiban_list.clear();
                        mDaibanNumber=1;
                    }else if(currentTab==1){
                        yiban_list.clear();
                        mYibanNumber=1;
                    }
                    requestDailyList(currentTab,isFilter);
                    isFilter = "0";
                }
                // currentTab changes before handleEmptyData, so the empty check uses the newly
                // selected tab.
                currentTab = position;
                handleEmptyData();
                if (currentTab == 0) {
                    // The filter icon shows only on tab 0, which matches handleClick building the
                    // filter window only there.
                    shaiImg.setVisibility(View.VISIBLE);
                    all_list_view.setAdapter(daibanListAdapter);
                } else {
                    shaiImg.setVisibility(View.GONE);
                    all_list_view.setAdapter(yibanListAdapter);
                }
                // The filter window is dropped, so the next filter click builds a fresh one with
                // the default form.
                if (fjfw != null) {
                    fjfw = null;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        all_list_view.setAdapter(daibanListAdapter);
        all_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DailyPaperListActivity.this, DailyDetailActivity.class);
                // position indexes the current tab's list, because the adapter in the ListView was
                // swapped together with currentTab.
                if(currentTab==0){
                    intent.putExtra("daily_id", daiban_list.get(position).getId());
                    // The row is marked read locally and redrawn, with no reload.
                    daiban_list.get(position).setReadStatus("1");
                    daibanListAdapter.notifyDataSetChanged();
                }else {
                    intent.putExtra("daily_id", yiban_list.get(position).getId());
                }
                // This uses the same request code 123 as the write screen, so a RESULT_OK from the
                // detail screen also reloads the sent tab.
                startActivityForResult(intent,123);
            }
        });
    }


    /**
     * 右边图标点击：筛选或写日报
     * @param v
     */
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.right_function_image_1://筛选
                // The window is built lazily and reused while it exists. On tab 1 fjfw stays null
                // after a tab switch, so nothing opens.
                if (currentTab == 0 && fjfw == null) {//待办
                    fjfw = new FromJsonFilterWindow(this, new BtnFilterConfirmListener(), filterFormJson);
                }
                if (fjfw != null && !fjfw.isShowing()) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // A fresh copy of the layout is inflated only to serve as the anchor for
                    // showAtLocation.
                    View parent = inflater.inflate(R.layout.activity_daily_dept_list, null);  // 自己的布局文件
                    fjfw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.right_function_image_2://写日报
                Intent intent = new Intent(this, DailyAddActivity.class);
                startActivityForResult(intent,123);
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Only the current tab's page and flag are reset. Its old rows stay until a successful
        // reply clears them.
        isPullDown = true;
        if (currentTab == 0) {
            mDaibanNumber = 1;
            isDaibanMore = true;
        } else {
            mYibanNumber = 1;
            isYibanMore = true;
        }
        if ("1".equals(isFilter)) {
            requestDailyListFilter(currentTab,isFilter,lastFilterJson);
        } else {
            requestDailyList(currentTab,isFilter);
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, on tab 0 with isDaibanMore true and mDaibanNumber 2, the count becomes 3
        // and page 3 is requested.
        if (currentTab == 0 && !isDaibanMore) { //待办 - 没有更多了
            refreshLayout.endLoadingMore();
            return false;
        } else if (currentTab == 0 && isDaibanMore) { //待办 - 更多加载
            mDaibanNumber++;
        }
        if (currentTab == 1 && !isYibanMore) { //已办 - 没有更多了
            refreshLayout.endLoadingMore();
            return false;
        } else if (currentTab == 1 && isYibanMore) { //已办 - 更多加载
            mYibanNumber++;
        }
        if ("1".equals(isFilter)) {
            requestDailyListFilter(currentTab,isFilter,lastFilterJson);
        } else {
            requestDailyList(currentTab,isFilter);
        }
        // Returning true keeps the load-more spinner shown until handleMessage ends it.
        return true;
    }

    /**
     * 筛选确认
     */
    private class BtnFilterConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            fjfw.startEndAnimation();
            // The criteria are saved so later pull-down and load-more calls can replay them.
            String filterJson = fjfw.getKeyWords();
            lastFilterJson = filterJson;
            // Only the received tab's paging is reset, because the window is built only on tab 0.
            // The first filtered page replaces that list in handleMessage.
            mDaibanNumber = 1;
            isDaibanMore = true;
            requestDailyListFilter(currentTab,"1",filterJson);
        }
    }

    /**
     * 全部数据
     * @param type 类型 0:收到的 1:发出的
     * @param isFilter 是否是筛选 0:否1:是
     */
    private void requestDailyList(int type, String isFilter) {
        // Calling this with "0" also ends filter mode for later pull-down and load-more.
        this.isFilter = isFilter;//如果点击的是筛选会使用
        Map<String, String> data = new HashMap<String, String>();
        JSONObject filterParams = new JSONObject();
        filterParams.put("type", String.valueOf(type));
        // Filter keys are sent empty so the request matches requestDailyListFilter's layout
        // without narrowing results.
        filterParams.put("readStatus", "");
        filterParams.put("startDate", "");
        filterParams.put("endDate", "");
        filterParams.put("keywords", "");
        data.put("args", filterParams.toJSONString());
        // The page number comes from the requested tab's counter, not from currentTab.
        if(type==0){
            data.put("pageNo",String.valueOf(mDaibanNumber));
        }else{
            data.put("pageNo", String.valueOf(mYibanNumber));
        }
        data.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
        List<Map<String, String>> params = CommUtils.changeToList(data);
        RequestData requestData = CommUtils.sendRequestData("Yzw1541", new Gson().toJson(params));
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("key", "");
        requestParams.put("data", new Gson().toJson(requestData));
        // The what code 16 and the type string must match what handleMessage checks.
        VolleyUtils volleyUtils = new VolleyUtils(this, "", requestParams, mHandler, 16, SysCode.REQUEST_POST, false, "加载中...", String.valueOf(type));
        volleyUtils.sendRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sent tab is reloaded, from page 1, using whatever filter mode is current.
        if(resultCode==RESULT_OK&&requestCode==123){
            yiban_list.clear();
            mYibanNumber = 1;
            requestDailyList(1,isFilter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 筛选数据
     * @param type 类型 0:收到的 1:发出的
     * @param isFilter 是否是筛选 0:否1:是
     * @param filterJson 筛选的条件
     */
    private void requestDailyListFilter(int type, String isFilter,String filterJson) {
        // The same filter field takes the passed value, which is "1" from every caller in this
        // class.
        this.isFilter = isFilter;//如果点击的是筛选会使用
        // getKeyWords must return a JSON array of at least two entries in filterFormJson order. With fewer,
        // getString(1) throws.
        JSONArray array = JSON.parseArray(filterJson);
        String keywords = array.getString(0);
        String readStatus = array.getString(1);
        Map<String, String> data = new HashMap<String, String>();
        JSONObject filterParams = new JSONObject();
        filterParams.put("type", String.valueOf(type));
        filterParams.put("readStatus",readStatus);
        filterParams.put("startDate", "");
        filterParams.put("endDate", "");
        filterParams.put("keywords", keywords);
        data.put("args", filterParams.toJSONString());
        if(type==0){
            data.put("pageNo",String.valueOf(mDaibanNumber));
        }else{
            data.put("pageNo", String.valueOf(mYibanNumber));
        }
        data.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
        List<Map<String, String>> params = CommUtils.changeToList(data);
        RequestData requestData = CommUtils.sendRequestData("Yzw1541", new Gson().toJson(params));
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("key", "");
        requestParams.put("data", new Gson().toJson(requestData));
        VolleyUtils volleyUtils = new VolleyUtils(this, "", requestParams, mHandler, 16, SysCode.REQUEST_POST, false, "加载中...", String.valueOf(type));
        volleyUtils.sendRequest();
    }
}
