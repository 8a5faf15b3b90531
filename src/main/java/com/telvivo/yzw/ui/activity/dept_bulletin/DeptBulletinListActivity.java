/*
 * Lists bulletins in two tabs, received (tab 0) and sent (tab 1), with pull-to-refresh, paged
 * load-more, and an optional server-side filter on tab 0. Each tab has its own row list, adapter,
 * page counter and "more pages" flag. Every request goes through requestBulletinList or
 * requestBulletinListFilter, which post to the same service with message code 16. The reply is
 * handled in handleMessage, which clears or appends rows depending on isPullDown, isFilter and the
 * page number, and then calls handleEmptyData. A broadcast or an OK result from the add and detail
 * screens reloads the sent tab from page 1.
 */
package com.telvivo.yzw.ui.activity.dept_bulletin;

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

public class DeptBulletinListActivity extends BaseActivity implements Handler.Callback, BGARefreshLayout.BGARefreshLayoutDelegate {

    public TitleBar titleBar;
    public ImageView addImg;
    public ImageView shaiImg;
    public CommonTabLayout commonTabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    public LinearLayout rl_nodata;
    public ListView all_list_view;
    public ImageView iv_nodata;
    public TextView tv_nodata;
    public BGARefreshLayout refreshLayout;

    private Handler mHandler;

    private BroadcastReceiver receiver;

    /**
     * Rows for tab 0. The adapter holds this same list instance, so it is mutated in place and
     * then notified rather than replaced.
     */
    private ArrayList<DailyAndDeptInfo> daiban_list = new ArrayList<>();

    private ArrayList<DailyAndDeptInfo> yiban_list = new ArrayList<>();

    private DailyAndDeptAdapter daibanListAdapter;
    private DailyAndDeptAdapter yibanListAdapter;

    /**
     * "1" while a server-side filter result is shown, "0" otherwise. requestBulletinList and
     * requestBulletinListFilter overwrite it with their argument.
     */
    private String isFilter = "0";
    /**
     * 0 or 1. It selects which list, page counter and more-flag the refresh, load-more and click
     * handlers use.
     */
    private int currentTab = 0;
    /**
     * Created lazily and only on tab 0. It is dropped on every tab switch, so a fresh window is
     * built the next time.
     */
    private FromJsonFilterWindow fjfw;
    /**
     * Kept so that pull-down and load-more repeat the last confirmed filter while isFilter is "1".
     */
    private String lastFilterStr = "";
    /**
     * Form definition for FromJsonFilterWindow: a text field followed by a radio group. That order
     * fixes the array indices read in requestBulletinListFilter.
     */
    private String filterFormJson = "[{\"type\":\"text\",\"typeName\":\"发送人\",\"placeholder\":\"请输入发送人姓名\"},{\"type\":\"radioBtn\",\"typeName\":\"阅读状态\",\"buttons\":[{\"name\":\"全部\",\"value\":\"\",\"selStatus\":\"1\"},{\"name\":\"未读\",\"value\":\"0\",\"selStatus\":\"0\"},{\"name\":\"已读\",\"value\":\"1\",\"selStatus\":\"0\"}]}]";

    /**
     * Page size sent with every request: 0x14 = 20. handleMessage compares page lengths against
     * it to find the last page.
     */
    private final static int REFRESH_ACCOUNT = 0x14;
    /**
     * Page numbers are 1-based. Load-more increments them and refresh or filter confirmation
     * resets them to 1.
     */
    private int mDaibanNumber = 1;
    private int mYibanNumber = 1;
    /**
     * Cleared when a reply holds fewer than REFRESH_ACCOUNT rows. Refresh and new filters set them
     * back to true.
     */
    private boolean isYibanMore = true;
    private boolean isDaibanMore = true;

    /**
     * Set by pull-down so the next successful reply replaces the rows instead of appending. It is
     * reset after every code-16 reply.
     */
    private boolean isPullDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_dept_list);
        // The callback runs on the thread that creates the Handler, here the UI thread, so
        // handleMessage can touch views directly.
        mHandler = new Handler(this);
        // Must precede initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
        // Both tabs are fetched up front, so switching tabs shows data without a new request.
        requestBulletinList(0, isFilter);
        requestBulletinList(1, isFilter);
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction("com.telvivo.yzw.refresh.daily");
        // Only the sent tab is reset and reloaded. The received tab keeps its rows.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.telvivo.yzw.refresh.daily")) {
                    yiban_list.clear();
                    mYibanNumber = 1;
                    isYibanMore = true;
                    requestBulletinList(1, isFilter);
                }
            }
        };
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, exitFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        SoapResult data = (SoapResult) msg.obj;
        // 16 is the message code both request methods hand to VolleyUtils.
        if (msg.what == 16) {
            // Routes the reply to a tab: "0" goes to daiban_list and "1" goes to yiban_list.
            String tag = msg.getData().getString("jsMethod");
            // Both indicators are stopped because the reply does not say whether refresh or
            // load-more triggered it.
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            //如果是下拉刷新只要将数据换成新的就可以
            if (isPullDown && "0000".equals(data.getResultCode())) {
                // On a failed result code the old rows stay, and only the toast below appears.
                if (tag.equals("0")) {
                    daiban_list.clear();
                } else if (tag.equals("1")) {
                    yiban_list.clear();
                }
            }

            //筛选
            if (isFilter.equals("1") && "0000".equals(data.getResultCode())) {
                // A filtered first page also replaces the rows, since it is a different query than
                // the loaded pages.
                if (tag.equals("0") && mDaibanNumber == 1) {
                    daiban_list.clear();
                } else if (tag.equals("1") && mYibanNumber == 1) {
                    yiban_list.clear();
                }
            }
            if (tag != null) {
                if ("0000".equals(data.getResultCode()) && !data.getResult().equals("")) {
                    // The rows are read from the "list" field of the result JSON. The page is
                    // appended, so the clearing above decides whether this is a replace or an
                    // append.
                    List<DailyAndDeptInfo> list = JSON.parseArray(JSONUtils.getString(data.getResult(), "list", ""), DailyAndDeptInfo.class);
                    if (tag.equals("0")) {
                        daiban_list.addAll(list);
                        // Example: a full page of 20 rows keeps loading enabled. A page of 13 rows
                        // clears isDaibanMore, so the next load-more stops at once.
                        if (list.size() < REFRESH_ACCOUNT) {
                            isDaibanMore = false;
                        }
                        daibanListAdapter.notifyDataSetChanged();
                    } else if (tag.equals("1")) {
                        yiban_list.addAll(list);
                        if (list.size() < REFRESH_ACCOUNT) {
                            isYibanMore = false;
                        }
                        yibanListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Non-"0000" codes and empty results only show the server message and leave
                    // the lists unchanged.
                    CommUtils.showShortToast(DeptBulletinListActivity.this, data.getResultMsg());
                }
            }
            isPullDown = false;
            // Runs on success and on failure, so the placeholder tracks the current list even
            // after an error.
            handleEmptyData();
        }

        // Returning false lets Handler fall through to its own handleMessage after this callback.
        return false;
    }

    /**
     * The icon and text depend only on filter mode. The visibility swap depends on the current
     * tab's list being empty, so an unfiltered empty tab shows the plain no-data message.
     */
    private void handleEmptyData() {
        if (isFilter.equals("0")) {
            iv_nodata.setImageResource(R.mipmap.no_data_icon);
            tv_nodata.setText("暂无数据");
        } else {
            iv_nodata.setImageResource(R.mipmap.filter_error);
            tv_nodata.setText("很抱歉\n没有找到您要筛选的内容");
        }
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

    /**
     * 初期化界面
     */
    private void initView() {
        titleBar.setTitle("信息简报");
        mTabEntities.clear();
        mTabEntities.add(new TabEntity("我收到的"));
        mTabEntities.add(new TabEntity("我发出的"));
        commonTabLayout.setTabData(mTabEntities);

        //初始化刷新第三方
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        viewHolder.setLoadingMoreText("正在加载更多的数据...");
        viewHolder.setRefreshingText("正在刷新数据中...");
        refreshLayout.setRefreshViewHolder(viewHolder);

        //初始化适配器
        daibanListAdapter = new DailyAndDeptAdapter(DeptBulletinListActivity.this, daiban_list, "0");
        yibanListAdapter = new DailyAndDeptAdapter(DeptBulletinListActivity.this, yiban_list, "1");
        daibanListAdapter.setIsDaily(false);
        yibanListAdapter.setIsDaily(false);

        commonTabLayout.setCurrentTab(currentTab);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                refreshLayout.endRefreshing();
                // Leaving a tab while filtered: currentTab still holds the old index here, so the
                // old tab is emptied and an unfiltered first page is requested for it. isFilter is
                // reset afterwards, so that reply is handled as a normal page.
                if (isFilter.equals("1")) {
                    //刷新列表
                    if (currentTab == 0) {
                        daiban_list.clear();
                        mDaibanNumber = 1;
                    } else if (currentTab == 1) {
                        yiban_list.clear();
                        mYibanNumber = 1;
                    }
                    requestBulletinList(currentTab, isFilter);
                    isFilter = "0";
                }
                // Updated before handleEmptyData so the placeholder reflects the newly selected
                // tab.
                currentTab = position;
                handleEmptyData();
                if (currentTab == 0) {
                    // The filter button exists only for tab 0, which matches fjfw being created
                    // only there.
                    shaiImg.setVisibility(View.VISIBLE);
                    all_list_view.setAdapter(daibanListAdapter);
                } else {
                    shaiImg.setVisibility(View.GONE);
                    all_list_view.setAdapter(yibanListAdapter);
                }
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
                Intent intent = new Intent(DeptBulletinListActivity.this, DeptBullentinDetailActivity.class);
                if (currentTab == 0) {
                    intent.putExtra("daily_id", daiban_list.get(position).getId());
                    // Marks the row read locally so it redraws at once without a refetch. Sent
                    // rows are not changed.
                    daiban_list.get(position).setReadStatus("1");
                    daibanListAdapter.notifyDataSetChanged();
                } else {
                    intent.putExtra("daily_id", yiban_list.get(position).getId());
                }

                // Request code 123 is shared with the add screen. onActivityResult reloads the
                // sent tab for either.
                startActivityForResult(intent, 123);
            }
        });

    }

    /**
     * Bound by the view binder to both title images and dispatched on the clicked view's id.
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.right_function_image_2://新增
                startActivityForResult(new Intent(this, DeptBulletinAddActivity.class), 123);
                break;
            case R.id.right_function_image_1://筛选
                // On tab 1, fjfw is null after the tab switch, so this branch shows nothing.
                if (currentTab == 0) {
                    if (fjfw == null) {
                        fjfw = new FromJsonFilterWindow(DeptBulletinListActivity.this, new BtnFilterConfirmListener(), filterFormJson);
                    }
                }
                if (fjfw != null) {
                    if (!fjfw.isShowing()) {
                        // A freshly inflated copy of the layout is used as the anchor for showing
                        // the window at the bottom.
                        View anchor = LayoutInflater.from(this).inflate(R.layout.activity_daily_dept_list, null);
                        fjfw.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * Restarts the current tab at page 1 and repeats the active filter if one is set.
     * handleMessage then replaces the rows because isPullDown is true.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isPullDown = true;
        if (currentTab == 0) {
            mDaibanNumber = 1;
            isDaibanMore = true;
        } else {
            mYibanNumber = 1;
            isYibanMore = true;
        }
        if ("1".equals(isFilter)) {
            requestBulletinListFilter(currentTab, isFilter, lastFilterStr);
        } else {
            requestBulletinList(currentTab, isFilter);
        }
    }

    /**
     * Example: with isDaibanMore true and mDaibanNumber 2, tab 0 requests page 3. When the flag is
     * false, the indicator is stopped and false tells the layout there is nothing to load.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //请求更多
        if (currentTab == 0 && !isDaibanMore) {
            refreshLayout.endLoadingMore();
            return false;
        } else if (currentTab == 0 && isDaibanMore) {
            mDaibanNumber += 1;
        }
        if (currentTab == 1 && !isYibanMore) {
            refreshLayout.endLoadingMore();
            return false;
        } else if (currentTab == 1 && isYibanMore) {
            mYibanNumber += 1;
        }
        if ("1".equals(isFilter)) {
            requestBulletinListFilter(currentTab, isFilter, lastFilterStr);
        } else {
            requestBulletinList(currentTab, isFilter);
        }
        // True keeps the loading-more indicator until handleMessage ends it.
        return true;
    }

    /**
     * 请求列表
     */
    private void requestBulletinList(int currentItem, String isFilter) {
        this.isFilter = isFilter;
        Map<String, String> param = new HashMap<>();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("type", String.valueOf(currentItem));
        object.put("readStatus", "");
        object.put("startDate", "");
        object.put("endDate", "");
        object.put("keywords", "");
        // The search arguments travel as a JSON string nested inside the parameter map, alongside
        // pageNo and pageSize.
        param.put("args", object.toJSONString());
        if (currentItem == 0) {
            param.put("pageNo", String.valueOf(mDaibanNumber));
        } else {
            param.put("pageNo", String.valueOf(mYibanNumber));
        }
        param.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
        List<Map<String, String>> paramList = CommUtils.changeToList(param);
        String methodCode = "Yzw1547";
        RequestData ps = CommUtils.sendRequestData(methodCode, new Gson().toJson(paramList));
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "");
        params.put("data", new Gson().toJson(ps));
        // The final argument is the tab index as a string, which matches the "0"/"1" values
        // handleMessage routes on.
        new VolleyUtils(DeptBulletinListActivity.this, "", params,
                mHandler, 16, SysCode.REQUEST_POST, false, "加载中...", String.valueOf(currentItem)).sendRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sent tab is reloaded, from page 1. Results from other request codes or
        // cancelled screens are ignored.
        if (resultCode == RESULT_OK && requestCode == 123) {
            yiban_list.clear();
            mYibanNumber = 1;
            isYibanMore = true;
            requestBulletinList(1, isFilter);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 服务器端筛选查询
     */
    private void requestBulletinListFilter(int currentItem, String isFilter, String filterStr) {
        this.isFilter = isFilter;
        // The filter result is a JSON array read by position: index 0 is sent as keywords and
        // index 1 as readStatus. This follows the field order in filterFormJson.
        com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(filterStr);
        String keywords = jsonArray.getString(0);
        Map<String, String> param = new HashMap<>();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("type", String.valueOf(currentItem));
        object.put("readStatus", jsonArray.getString(1));
        object.put("startDate", "");
        object.put("endDate", "");
        object.put("keywords", keywords);
        param.put("args", object.toJSONString());
        if (currentItem == 0) {
            param.put("pageNo", String.valueOf(mDaibanNumber));
        } else {
            param.put("pageNo", String.valueOf(mYibanNumber));
        }
        param.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
        List<Map<String, String>> paramList = CommUtils.changeToList(param);
        String methodCode = "Yzw1547";
        RequestData ps = CommUtils.sendRequestData(methodCode, new Gson().toJson(paramList));
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "");
        params.put("data", new Gson().toJson(ps));
        new VolleyUtils(DeptBulletinListActivity.this, "", params,
                mHandler, 16, SysCode.REQUEST_POST, false, "加载中...", String.valueOf(currentItem)).sendRequest();

    }

    /**
     * Confirm handler for the filter window. It records the chosen values and starts a filtered
     * query for the current tab.
     */
    private class BtnFilterConfirmListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            fjfw.startEndAnimation();
            String filterStr = fjfw.getKeyWords();
            lastFilterStr = filterStr;
            // A new filter starts again from the first page.
            if (currentTab == 0) {
                mDaibanNumber = 1;
                isDaibanMore = true;
            } else {
                mYibanNumber = 1;
                isYibanMore = true;
            }
            // Passing "1" switches to filter mode. Because the page is 1, handleMessage clears the
            // list before adding the filtered rows.
            requestBulletinListFilter(currentTab, "1", filterStr);
        }
    }
}
