/*
 * Shows a department's work items in two tabs, each with its own list, adapter and page counter,
 * loaded in pages of 20 from a Yzw1522 POST. A popup built from one of four JSON configs lets the
 * user filter the current tab. Requests go out through requestKeyworkList or
 * requestKeyworkListFilter and come back to handleMessage as message 16, which uses the type
 * string "0" or "1" to pick the list to clear, extend and count. The shared flags isFilter and
 * isPullDown and the page numbers decide whether a reply replaces or appends rows. handleEmptyData
 * swaps the list for an empty-state panel, and a RESULT_OK return from a row's detail page reloads
 * both tabs from page one.
 */
package com.telvivo.yzw.ui.activity.keywork_year;

import android.app.Activity;
import android.content.Intent;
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
import com.telvivo.yzw.bean.KeyWorkListInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.bean.TabEntity;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.ui.adapter.KeyworkListAdapter;
import com.telvivo.yzw.ui.widget.FromJsonFilterWindow;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyworkListActivity extends BaseActivity implements Handler.Callback, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Page size sent with every request, and also the threshold for assuming another page exists:
     * a page of 20 rows keeps load-more enabled, while a page of 19 or fewer turns it off.
     */
    private static final int REFRESH_ACCOUNT = 20;

    public TitleBar titleBar;
    public ImageView rightImg;
    public CommonTabLayout commonTabLayout;
    public LinearLayout rl_nodata;
    public TextView tv_nodata;
    public ImageView iv_nodata;
    public ListView all_list_view;
    public BGARefreshLayout refreshLayout;

    /**
     * Created in onCreate with this activity as its callback, so handleMessage runs for each reply
     * on the main thread.
     */
    private Handler mHandler;
    /**
     * Filter popup, built lazily by handleClick and set back to null on every tab switch so the
     * next open uses the config for the new tab.
     */
    private FromJsonFilterWindow fjfw;

    private KeyworkListAdapter daibanListAdapter;
    private KeyworkListAdapter yibanListAdapter;

    private String deptId = "";
    private int currentTab = 0;
    /**
     * Popup config for tab 0 when the keywork role is "1"; json2 serves tab 1 for that role, while
     * json3 and json4 serve tabs 0 and 1 for any other role.
     */
    private String json1 = "[{\"type\":\"text\",\"typeName\":\"关键字\",\"placeholder\":\"请输入任务内容\"}," +
            "{\"type\":\"checkBox\",\"typeName\":\"任务状态（可多选）\",\"buttons\":[{\"name\":\"进行中\",\"value\":\"1\",\"selStatus\":\"1\"},{\"name\":\"待评分\",\"value\":\"2\",\"selStatus\":\"1\"},{\"name\":\"未开始\",\"value\":\"0\",\"selStatus\":\"1\"}]}," +
            "{\"type\":\"radioBtn\",\"typeName\":\"办理剩余时间\",\"buttons\":[{\"name\":\"全部\",\"value\":\"0\",\"selStatus\":\"1\"},{\"name\":\"7天内\",\"value\":\"1\",\"selStatus\":\"0\"},{\"name\":\"15天内\",\"value\":\"2\",\"selStatus\":\"0\"}," +
            "{\"name\":\"30天内\",\"value\":\"3\",\"selStatus\":\"0\"},{\"name\":\"3个月内\",\"value\":\"4\",\"selStatus\":\"0\"},{\"name\":\"3个月前\",\"value\":\"5\",\"selStatus\":\"0\"}]}" +
            "]";
    //已办
    private String json2 = "[{\"type\":\"text\",\"typeName\":\"关键字\",\"placeholder\":\"请输入任务内容\"}," +
            "{\"type\":\"checkBox\",\"typeName\":\"办结状态（可多选）\",\"buttons\":[{\"name\":\"正常\",\"value\":\"0\",\"selStatus\":\"1\"},{\"name\":\"逾期\",\"value\":\"1\",\"selStatus\":\"1\"},{\"name\":\"提前\",\"value\":\"2\",\"selStatus\":\"1\"}]}," +
            "{\"type\":\"radioBtn\",\"typeName\":\"办结时间\",\"buttons\":[{\"name\":\"全部\",\"value\":\"0\",\"selStatus\":\"1\"},{\"name\":\"7天内\",\"value\":\"1\",\"selStatus\":\"0\"},{\"name\":\"15天内\",\"value\":\"2\",\"selStatus\":\"0\"}," +
            "{\"name\":\"30天内\",\"value\":\"3\",\"selStatus\":\"0\"},{\"name\":\"3个月内\",\"value\":\"4\",\"selStatus\":\"0\"},{\"name\":\"3个月前\",\"value\":\"5\",\"selStatus\":\"0\"}]}" +
            "]";

    private String json3 = "[{\"type\":\"text\",\"typeName\":\"关键字\",\"placeholder\":\"请输入任务内容\"}," +
            "{\"type\":\"checkBox\",\"typeName\":\"任务状态（可多选）\",\"buttons\":[{\"name\":\"进行中\",\"value\":\"1\",\"selStatus\":\"1\"},{\"name\":\"未开始\",\"value\":\"0\",\"selStatus\":\"1\"}]}," +
            "{\"type\":\"radioBtn\",\"typeName\":\"办理剩余时间\",\"buttons\":[{\"name\":\"全部\",\"value\":\"0\",\"selStatus\":\"1\"},{\"name\":\"7天内\",\"value\":\"1\",\"selStatus\":\"0\"},{\"name\":\"15天内\",\"value\":\"2\",\"selStatus\":\"0\"}," +
            "{\"name\":\"30天内\",\"value\":\"3\",\"selStatus\":\"0\"},{\"name\":\"3个月内\",\"value\":\"4\",\"selStatus\":\"0\"},{\"name\":\"3个月前\",\"value\":\"5\",\"selStatus\":\"0\"}]}" +
            "]";

    //已完结
    private String json4 = "[{\"type\":\"text\",\"typeName\":\"关键字\",\"placeholder\":\"请输入任务内容\"}," +
            "{\"type\":\"checkBox\",\"typeName\":\"办结状态（可多选）\",\"buttons\":[{\"name\":\"正常\",\"value\":\"0\",\"selStatus\":\"1\"},{\"name\":\"逾期\",\"value\":\"1\",\"selStatus\":\"1\"},{\"name\":\"提前\",\"value\":\"2\",\"selStatus\":\"1\"}]}," +
            "{\"type\":\"radioBtn\",\"typeName\":\"办结时间\",\"buttons\":[{\"name\":\"全部\",\"value\":\"0\",\"selStatus\":\"1\"},{\"name\":\"7天内\",\"value\":\"1\",\"selStatus\":\"0\"},{\"name\":\"15天内\",\"value\":\"2\",\"selStatus\":\"0\"}," +
            "{\"name\":\"30天内\",\"value\":\"3\",\"selStatus\":\"0\"},{\"name\":\"3个月内\",\"value\":\"4\",\"selStatus\":\"0\"},{\"name\":\"3个月前\",\"value\":\"5\",\"selStatus\":\"0\"}]}" +
            "]";

    /**
     * Total counts from the last reply for each list, shown in the tab titles by addTabs; these
     * are not the number of rows loaded.
     */
    private int daiban;
    private int yiban;

    /**
     * One-based pageNo values for tab 0 and tab 1. They are reset to 1 on pull-down, on filter
     * confirm, on a tab switch after a filter and on a detail-page return, and raised by
     * load-more.
     */
    private int mDaibanNumber = 1;
    private int mYibanNumber = 1;

    private ArrayList<KeyWorkListInfo> daiban_list = new ArrayList<KeyWorkListInfo>();
    private ArrayList<KeyWorkListInfo> yiban_list = new ArrayList<KeyWorkListInfo>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Set to "1" while the last request was a filtered one; requestKeyworkList and
     * requestKeyworkListFilter both overwrite it with the value they are given.
     */
    private String isFilter = "0";  //默认没有筛选
    /**
     * Filter output from the last confirm, replayed on pull-down and load-more while isFilter is
     * "1".
     */
    private String filterJson = "";
    /**
     * Whether the last page of each list came back full; load-more stops once the flag for the
     * current tab is false.
     */
    private boolean isYibanMore = true;
    private boolean isDaibanMore = true;
    /**
     * Set by a pull-down so the next reply replaces the list; handleMessage clears it after every
     * message 16, whether or not the reply succeeded.
     */
    private boolean isPullDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keywork_list);
        // Binding must follow setContentView, since the binder looks up each view in the inflated
        // layout.
        ButterKnife.bind(this);
        mHandler = new Handler(this);
        // Title and department id come from the launching intent, and deptId is then sent in every
        // request.
        titleBar.setTitle(getIntent().getStringExtra("deptName"));
        deptId = getIntent().getStringExtra("deptId");
        initView();
        // Both lists are requested up front so both tab counts are filled in before the user
        // switches tabs.
        requestKeyworkList(0, isFilter);
        requestKeyworkList(1, isFilter);
    }

    /**
     * Opens the filter popup for the current tab, building it only if none exists. Role "1" gets
     * json1 or json2 and any other role gets json3 or json4, with tab 0 taking the first of each
     * pair. An existing popup is reused as is, which keeps the user's choices until a tab switch
     * clears it.
     */
    public void handleClick(View view) {
        if (app.getKeyworkRole().equals("1")) {
            if (currentTab == 0) { //处于待办
                if (fjfw == null) {
                    fjfw = new FromJsonFilterWindow(KeyworkListActivity.this, new BtnFilterConfirmListener(), json1);
                }
            } else {
                if (fjfw == null) {
                    fjfw = new FromJsonFilterWindow(KeyworkListActivity.this, new BtnFilterConfirmListener(), json2);
                }
            }
        } else {
            if (currentTab == 0) { //处于待办
                if (fjfw == null) {
                    fjfw = new FromJsonFilterWindow(KeyworkListActivity.this, new BtnFilterConfirmListener(), json3);
                }
            } else {
                if (fjfw == null) {
                    fjfw = new FromJsonFilterWindow(KeyworkListActivity.this, new BtnFilterConfirmListener(), json4);
                }
            }
        }

        if (fjfw != null && !fjfw.isShowing()) {
            // The popup is placed at the bottom with zero offsets, using a freshly inflated copy
            // of the activity layout as the parent view.
            final View filterView = LayoutInflater.from(this).inflate(R.layout.activity_keywork_list, null);
            fjfw.showAtLocation(filterView, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Sets up tabs with zero counts, the refresh header texts and both adapters, and shows tab 0's
     * list first. The adapters wrap daiban_list and yiban_list directly, so later changes to those
     * lists need only notifyDataSetChanged.
     */
    private void initView() {
        addTabs(0, 0);
        refreshLayout.setDelegate(this);
        // The true argument enables the load-more footer, which is what lets
        // onBGARefreshLayoutBeginLoadingMore fire.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        refreshViewHolder.setLoadingMoreText("正在加载更多的数据...");
        refreshViewHolder.setRefreshingText("正在刷新数据中...");
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        daibanListAdapter = new KeyworkListAdapter(this, daiban_list, "0");
        yibanListAdapter = new KeyworkListAdapter(this, yiban_list, "1");
        commonTabLayout.setCurrentTab(currentTab);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Any pull-down in progress is stopped before the list under it changes.
                refreshLayout.endRefreshing();
                if (isFilter.equals("1")) { //筛选过则重置当前标签的数据并按默认条件重新请求
                    // currentTab still holds the tab being left at this point, so it is that tab's
                    // list and page that are cleared and re-requested with empty filter fields.
                    if (currentTab == 0) {
                        daiban_list.clear();
                        mDaibanNumber = 1;
                    } else if (currentTab == 1) {
                        yiban_list.clear();
                        mYibanNumber =1;
                    }
                    requestKeyworkList(currentTab, isFilter);
                    isFilter ="0"; //还原为默认筛选条件
                }
                // currentTab moves only after the old tab is handled, so handleEmptyData and the
                // adapter choice below use the new tab.
                currentTab = position;
                handleEmptyData();
                if (currentTab == 0) {
                    all_list_view.setAdapter(daibanListAdapter);
                } else {
                    all_list_view.setAdapter(yibanListAdapter);
                }
                // Dropping the popup makes the next handleClick build one with the new tab's
                // config.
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
                Intent intent = new Intent(KeyworkListActivity.this, CommonJumpHtmlActivity.class);
                // position indexes the current tab's list, which matches the adapter set on
                // all_list_view.
                if (currentTab == 0) {
                    intent.putExtra("jumpUrl", "yearMajor/detail/" + daiban_list.get(position).getId());
                } else{
                    intent.putExtra("jumpUrl", "yearMajor/detail/" + yiban_list.get(position).getId());
                }
                // Request code 26 is matched in onActivityResult to reload after the detail page
                // returns.
                startActivityForResult(intent, 26);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return with code 26 reloads. Both lists and page numbers are reset and
        // both tabs re-requested from page one, so rows and counts are rebuilt together.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode ==26){
                daiban_list.clear();
                yiban_list.clear();
                mDaibanNumber = 1;
                mYibanNumber = 1;
                requestKeyworkList(0, isFilter);
                requestKeyworkList(1, isFilter);
            }
        }
    }

    /**
     * Confirm handler passed to the popup. It plays the closing animation, keeps the popup's
     * output in filterJson for later refresh and load-more, resets the current tab's page to 1 and
     * sends a filtered request. The page reset is what lets handleMessage clear the list when the
     * first filtered page arrives.
     */
    private class BtnFilterConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            fjfw.startEndAnimation();
            String keywords = fjfw.getKeyWords();
            filterJson = keywords;
            if (currentTab == 0) {
                mDaibanNumber = 1;
            } else {
                mYibanNumber = 1;
            }
            requestKeyworkListFilter(currentTab, "1", keywords);
        }
    }

    /**
     * Sends an unfiltered page request for type 0 or 1: every filter field in args is empty, and
     * pageNo comes from that type's counter. The args object is serialized into a map, turned into
     * a list by CommUtils.changeToList, wrapped by CommUtils.sendRequestData with code Yzw1522 and
     * posted as the data parameter. handleMessage routes the reply by its jsMethod value, "0" or
     * "1", the same strings used for type here.
     */
    private void requestKeyworkList(int type, String isFilter) {
        // The flag is stored even though args ignore it, because handleMessage and handleEmptyData
        // read the caller's filter state from it.
        this.isFilter = isFilter;
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jo = new JSONObject();
        jo.put("deptId",deptId);
        jo.put("type", String.valueOf(type));
        jo.put("keyworkRole", app.getKeyworkRole());
        jo.put("taskStatus", "");
        jo.put("overplusDate", "");
        jo.put("endStatus", "");
        jo.put("endDate", "");
        jo.put("keywords", "");
        map.put("args", jo.toJSONString());
        if (type == 0)
            map.put("pageNo",String.valueOf(mDaibanNumber));
        else{
            map.put("pageNo", String.valueOf(mYibanNumber));
        }
        map.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
        List<Map<String, String>> list = CommUtils.changeToList(map);
        RequestData txurl = CommUtils.sendRequestData("Yzw1522", new Gson().toJson(list));

        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("key", "");
        requestParams.put("data", new Gson().toJson(txurl));
        // Message code 16 is the one handleMessage acts on.
        VolleyUtils volley = new VolleyUtils(KeyworkListActivity.this, "", requestParams, mHandler,
                16, SysCode.REQUEST_POST, false, "加载中...", String.valueOf(type));
        volley.sendRequest();
    }

    /**
     * Same request as requestKeyworkList, but with fields filled from json, the popup's output,
     * parsed as a JSON array with at least three entries. Index 0 is the keyword. Indexes 1 and 2
     * go to taskStatus and overplusDate for type 0, or to endStatus and endDate for any other
     * type, and the other pair is left empty.
     */
    private void requestKeyworkListFilter(int type, String isFilter, String json) {
        this.isFilter = isFilter;
        JSONArray jsonArray = JSON.parseArray(json);
        String keywords = jsonArray.getString(0);

        Map<String, String> map = new HashMap<String, String>();
        JSONObject jo = new JSONObject();
        jo.put("deptId",deptId);
        jo.put("type", String.valueOf(type));
        jo.put("keyworkRole", app.getKeyworkRole());
        if (type == 0) {
            jo.put("taskStatus", jsonArray.getString(1));
            jo.put("overplusDate", jsonArray.getString(2));
            jo.put("endStatus", "");
            jo.put("endDate", "");
        } else {
            jo.put("taskStatus", "");
            jo.put("overplusDate", "");
            jo.put("endStatus", jsonArray.getString(1));
            jo.put("endDate", jsonArray.getString(2));
        }
        jo.put("keywords", keywords);
        map.put("args", jo.toJSONString());
        if (type == 0)
            map.put("pageNo",String.valueOf(mDaibanNumber));
        else{
            map.put("pageNo", String.valueOf(mYibanNumber));
        }
        map.put("pageSize", String.valueOf(REFRESH_ACCOUNT));
        List<Map<String, String>> list = CommUtils.changeToList(map);
        RequestData txurl = CommUtils.sendRequestData("Yzw1522", new Gson().toJson(list));

        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("key", "");
        requestParams.put("data", new Gson().toJson(txurl));
        VolleyUtils volley = new VolleyUtils(KeyworkListActivity.this, "", requestParams, mHandler,
                16, SysCode.REQUEST_POST, false, "加载中...", String.valueOf(type));
        volley.sendRequest();
    }

    /**
     * For message 16 it stops both refresh animations. Then, if the reply names a list type and
     * carries result code "0000" with a non-empty body, it clears that list when needed and
     * appends the parsed rows. It also records the total and whether the page was full, and
     * rebuilds the tab titles. Any other result shows the server message as a toast. Returning
     * false leaves the message unconsumed for the handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast before what is checked, so every message sent to mHandler must carry a
        // SoapResult or null.
        SoapResult result = (SoapResult) msg.obj;
        if (msg.what == 16) {
            String type = msg.getData().getString("jsMethod");
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();

            if (type != null) {
                if ("0000".equals(result.getResultCode()) && !result.getResult().equals("")) {
                    //下拉刷新时清空对应列表
                    if (isPullDown) {
                        // The list is cleared before appending, so a refresh or the first filtered
                        // page replaces the rows instead of adding to them.
                        if (type.equals("0")) {
                            daiban_list.clear();
                        } else if (type.equals("1")) {
                            yiban_list.clear();
                        }
                    }
                    //筛选过时清空对应列表
                    if (isFilter.equals("1")) {
                        // Unlike the pull-down case, this clear depends on the page number. For
                        // example, confirm sets mDaibanNumber to 1, so that reply clears
                        // daiban_list; a load-more then makes it 2, and the next reply appends.
                        if (type.equals("0") && mDaibanNumber == 1) {
                            daiban_list.clear();
                        } else if (type.equals("1") && mYibanNumber == 1) {
                            yiban_list.clear();
                        }
                    }
                    // Rows come from the list field of the result and the total from its count
                    // field, which must be numeric because it goes straight to Integer.parseInt.
                    List<KeyWorkListInfo> keyWorkListInfo = JSON.parseArray(JSONUtils.getString(result.getResult(), "list", ""), KeyWorkListInfo.class);
                    if (type.equals("0")) {
                        daiban = Integer.parseInt(JSONUtils.getString(result.getResult(), "count", ""));
                        daiban_list.addAll(keyWorkListInfo);
                        // A full page of 20 leaves load-more on, while a page of, say, 7 rows
                        // marks the end of this tab's list.
                        isDaibanMore = keyWorkListInfo.size() >= REFRESH_ACCOUNT;
                        daibanListAdapter.notifyDataSetChanged();
                    } else if (type.equals("1")) {
                        yiban = Integer.parseInt(JSONUtils.getString(result.getResult(), "count", ""));
                        yiban_list.addAll(keyWorkListInfo);
                        isYibanMore = keyWorkListInfo.size() >= REFRESH_ACCOUNT;
                        yibanListAdapter.notifyDataSetChanged();
                    }
                    // Tab titles are rebuilt from both stored totals, so a reply for one list
                    // keeps the other list's count.
                    addTabs(daiban, yiban);
                } else {
                    CommUtils.showShortToast(this, result.getResultMsg());
                }
            }
            // isPullDown and the empty-state panel are updated for every message 16, including
            // failed replies and those without a type.
            isPullDown = false;
            handleEmptyData();
        }
        return false;
    }

    /**
     * Pull-down restarts the current tab at page 1 and repeats the same kind of request, filtered
     * with filterJson if isFilter is "1"; isPullDown makes the reply replace the list.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isPullDown = true;
        if (currentTab == 0) {
            mDaibanNumber = 1;
        } else{
            mYibanNumber = 1;
        }
        if (isFilter.equals("1")) {
            requestKeyworkListFilter(currentTab, isFilter, filterJson);
        } else {
            requestKeyworkList(currentTab, isFilter);
        }
    }

    /**
     * If the current tab's last page was short, it ends the footer and returns false without
     * sending a request. Otherwise it raises that tab's page number and requests the next page,
     * filtered or not to match the last request. For example, after page 1 returned 20 rows,
     * mDaibanNumber becomes 2 and that reply is appended.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (currentTab == 0 && !isDaibanMore) {
            refreshLayout.endLoadingMore();
            return false;
        }
        if (currentTab == 0 && isDaibanMore)
            mDaibanNumber++;

        if (currentTab == 1 && !isYibanMore) {
            refreshLayout.endLoadingMore();
            return false;
        }
        if (currentTab == 1 && isYibanMore)
            mYibanNumber++;
        if (isFilter.equals("1")) {
            requestKeyworkListFilter(currentTab, isFilter, filterJson);
        } else {
            requestKeyworkList(currentTab, isFilter);
        }
        return true;
    }

    /**
     * Rebuilds both tab titles with their counts; for example, totals 5 and 12 give titles ending
     * in (5) and (12). The second label depends on whether the keywork role is "1", and setTabData
     * is called each time so the tab layout shows the new titles.
     */
    private void addTabs(int daiban, int yiban) {
        mTabEntities.clear();
        mTabEntities.add(new TabEntity("待办(" + daiban + ")"));
        if(app.getKeyworkRole().equals("1")){
            mTabEntities.add(new TabEntity("已办(" + yiban + ")" ));
        } else{
            mTabEntities.add(new TabEntity("已完结(" + yiban + ")" ));
        }

        commonTabLayout.setTabData(mTabEntities);
    }

    /**
     * Picks the empty-state image and text by isFilter, then shows that panel in place of the
     * refresh layout when the current tab's list has no rows. Because the refresh layout is hidden
     * in that case, this must run again after any change to the lists or to currentTab, as
     * handleMessage and the tab listener do.
     */
    private void handleEmptyData() {
        if (isFilter.equals("0")) {
            iv_nodata.setImageResource(R.mipmap.no_data_icon);
            tv_nodata.setText("暂无工作");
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
}
