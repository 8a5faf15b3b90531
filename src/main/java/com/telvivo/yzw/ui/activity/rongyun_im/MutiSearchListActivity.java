/*
 * Searches for contacts, group chats or local chat records, picked by the intent's "type" extra,
 * and shows the matches in a paged pull-to-refresh list whose rows open the matching RongIM
 * conversation. Contact and group searches go to the server through VolleyUtils, and their replies
 * reach handleMessage on mHandler under message codes 16 and 19. Chat-record search asks
 * RongIMClient once for matching private and group conversations, caches the filtered result, and
 * pages through that cache locally. Each chat-record row then waits for a user or group lookup
 * (codes 18 and 17) before it joins the list. search() resets or advances pageNo and pageSize
 * before dispatching, and isRefresh, isMoreData and the footer view carry the paging state from
 * the request to its reply.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.android.framework.util.JSONUtils;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.GroupInfo;
import com.telvivo.yzw.bean.RequestData;
import com.telvivo.yzw.bean.SearchDetailResult;
import com.telvivo.yzw.bean.SoapResult;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.SearchResultAdapter;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.CommUtils;
import com.telvivo.yzw.utils.SysCode;
import com.telvivo.yzw.utils.VolleyUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.FileMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own Handler callback for network replies, as the refresh layout's delegate, and as
 * the click listener for the search, clear and back buttons.
 */
public class MutiSearchListActivity extends BaseActivity implements Handler.Callback, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    public EditText et_search;
    /**
     * Trimmed query of the latest search; handleMessage passes it to the adapter for the row
     * titles and showNodata puts it into the empty-result notice.
     */
    private String mSearchText="";
    public ListView search_list_view;
    public BGARefreshLayout refreshLayout;
    public TextView tv_notice;
    public TitleBar titleBar;
    private View headview,footview;
    private SearchResultAdapter adapter;
    /**
     * Backs the adapter directly, so adding to or clearing it and then calling
     * notifyDataSetChanged is how the screen updates; list index i appears at ListView position
     * i+1 because of the header.
     */
    private List<SearchDetailResult> list = new ArrayList<>();
    /**
     * Whole RongIM chat-record result after filtering, kept so that load-more can slice further
     * pages from it without searching again.
     */
    private List<SearchConversationResult> mSearchConversationResultsList = new ArrayList<>();
    // Rows of the current chat-record search whose user or group lookup has not replied yet.
    private List<SearchDetailResult> mPendingRecords = new ArrayList<>();
    /**
     * isMoreData gates load-more; isRefresh records whether the request in flight replaces the
     * list (true) or appends a page (false), and the reply handlers read it.
     */
    private boolean isMoreData = true,isRefresh=true;
    /**
     * mType is 0 for contacts, 1 for group chats and 2 for chat records; pageNo counts from 1, and
     * pageSize is 20 on refresh and 10 on load-more.
     */
    private int pageNo = 1, pageSize = 20,mType;
    public TextView search_tv;
    public ImageView iv_cancel;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muti_search_list);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        search_list_view = (ListView) findViewById(R.id.search_list_view);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        et_search = (EditText) findViewById(R.id.et_search);
        search_tv = (TextView) findViewById(R.id.search_tv);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        // Created on the UI thread, so handleMessage and the list updates it makes also run on
        // that thread.
        mHandler = new Handler(this);
        app.addActivity(this);


        // A missing extra falls back to 0, the contact search.
        mType = getIntent().getIntExtra("type",0);
        headview = LayoutInflater.from(this).inflate(R.layout.item_head_meetinglist, null);
        footview = LayoutInflater.from(this).inflate(R.layout.item_bottom_msglist, null);
        // Header and footer are attached before setAdapter, which older ListView versions require;
        // the footer stays hidden until a reply shows there is no further page.
        search_list_view.addHeaderView(headview);
        search_list_view.addFooterView(footview);
        footview.setVisibility(View.GONE);
        final TextView headTitle = (TextView) headview.findViewById(R.id.head_tv);
        final TextView footNotice = (TextView) footview.findViewById(R.id.result_tv);

        // Header title per mode: contacts, group chats or chat records; any other type leaves the
        // layout's own text.
        if (mType==0){
            headTitle.setText("联系人");
        }else if (mType==1){
            headTitle.setText("群聊");
        }else if (mType==2){
            headTitle.setText("聊天记录");
        }
        footNotice.setText("没有更多数据了...");

        // A query handed in by the caller fills the box so that the search(true) at the end of
        // onCreate runs it at once.
        mSearchText = getIntent().getStringExtra("searchText");
        if (!TextUtils.isEmpty(mSearchText)){
            et_search.setText(mSearchText);
            et_search.setSelection(mSearchText.length());
            iv_cancel.setVisibility(View.VISIBLE);
        }

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Emptying the box also turns off load-more, so a later pull-up only shows the
                // footer and a prompt to enter search text.
                if (!et_search.getText().toString().trim().equals("")) {
                    iv_cancel.setVisibility(View.VISIBLE);
                } else {
                    isMoreData = false;
                    iv_cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the keyboard's search action; other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideInputMethod(mContext, MutiSearchListActivity.this);
                    if (!et_search.getText().toString().trim().equals("")) {
                        search(true);
                    } else {
                        AlertUtil.showToast(mContext, "请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });

        // 为BGARefreshLayout设置代理
        refreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        // 设置加载更多和刷新时的提示文字
        refreshViewHolder.setLoadingMoreText("正在加载更多的数据...");
        refreshViewHolder.setRefreshingText("正在刷新数据中...");
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        // The adapter gets the same list object, so later edits to list need no new adapter.
        adapter = new SearchResultAdapter(this, list, false, mType);
        search_list_view.setAdapter(adapter);
        // Position 0 is the header view, so list row position-1 matches a list position. Positions
        // past list.size() are the footer.
        search_list_view.setOnItemClickListener((adapterView, view, position, id) -> {
            // 跳过头部和尾部
            if (position==0 || position>list.size())return;
            if (list != null && list.size() > 0) {
                app.setNoShowText(true);
                if (mType==0){
                    // Contacts and groups use the row id as the conversation target and the row
                    // content as its title.
                    RongIM.getInstance().startConversation(MutiSearchListActivity.this, Conversation.ConversationType.PRIVATE, list.get(position-1).getId(), list.get(position-1).getContent());
                }else if (mType==1){
                    RongIM.getInstance().startConversation(MutiSearchListActivity.this, Conversation.ConversationType.GROUP, list.get(position-1).getId(), list.get(position-1).getContent());
                }else if (mType==2) {
                    // Chat-record rows carry "0" for private or "1" for group from addRecord; a
                    // row with any other type opens nothing.
                    if (list.get(position-1).getType().equals("0")) {
                        RongIM.getInstance().startConversation(MutiSearchListActivity.this, Conversation.ConversationType.PRIVATE, list.get(position-1).getId(), list.get(position-1).getContent());
                    } else if (list.get(position-1).getType().equals("1")) {
                        RongIM.getInstance().startConversation(MutiSearchListActivity.this, Conversation.ConversationType.GROUP, list.get(position-1).getId(), list.get(position-1).getContent());
                    }
                }
            }
        });

        // Runs the first search with whatever the box holds; an empty box only ends the refresh
        // animations and shows the prompt.
        search(true);
        search_tv.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_tv:
                AppUtils.hideInputMethod(mContext, this);
                if (!et_search.getText().toString().trim().equals("")) {
                    search(true);
                } else {
                    AlertUtil.showToast(mContext, "请输入搜索内容");
                }
                break;
            case R.id.iv_cancel:
                // Clearing the text fires the watcher, which hides this button and turns off
                // load-more.
                et_search.setText("");
                break;
            case R.id.back_tv:
                AppUtils.hideInputMethod(mContext, MutiSearchListActivity.this);
                finish();
                break;
        }
    }

    private void search(boolean isReflesh) {
        // The query is read again from the box on every call, including load-more, so editing the
        // box changes what the next page searches for.
        mSearchText = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(mSearchText)) {
            refreshLayout.endLoadingMore();
            refreshLayout.endRefreshing();
            AlertUtil.showToast(mContext, "请输入搜索内容");
            return;
        }
        // Stored for the reply handlers, which decide from it whether to clear the list before
        // adding the new rows.
        isRefresh = isReflesh;
        if (isReflesh){
            pageNo = 1;
            pageSize = 20;
            isMoreData = true;
        }else {
            // The first page holds 20 rows, which equals pages 1 and 2 at the later size of 10, so
            // the first load-more jumps to page 3 of size 10 and starts at row 20; after that each
            // load-more adds one page. Example: 1→3→4→5 gives row offsets 20, 30, 40.
            if (pageNo==1){
                pageNo+=2;
            }else {
                pageNo++;
            }
            pageSize = 10;
        }
        // Stays disabled until a reply handler for codes 16 or 19, or searchLocalRecord, turns it
        // back on, which blocks a second tap while a request is in flight.
        search_tv.setEnabled(false);
        if (mType==0){
            searchContact();
        }else if (mType==1){
            searchGroup();
        }else if (mType==2){
            searchLocalRecord();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The footer is detached before the reload so the "no more data" line does not stay from
        // the last query.
        footview.setVisibility(View.GONE);
        search_list_view.removeFooterView(footview);
        search(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With no further page, the loading animation is stopped and the footer is detached and
        // added back, so exactly one copy ends up at the bottom; returning false tells the layout
        // that no load started.
        if (!isMoreData) {
            refreshLayout.endLoadingMore();
            footview.setVisibility(View.VISIBLE);
            search_list_view.removeFooterView(footview);
            search_list_view.addFooterView(footview);
            if (TextUtils.isEmpty(et_search.getText().toString().trim())){
                AlertUtil.showToast(mContext, "请输入搜索内容");
            }
            return false;
        }
        // Returning true tells the layout a load is running; the reply handler or the delayed
        // runnable in searchLocalRecord ends it.
        search(false);
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every reply code handled here expects a SoapResult in msg.obj.
        SoapResult result = (SoapResult) msg.obj;
        Bundle bundle;
        switch (msg.what) {
            case 16:// 搜索联系人
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                // On refresh the old rows go before the reply is checked, so an error reply leaves
                // the list empty and shows only the toast.
                if (isRefresh) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (result.getResultCode().equals("0000")) {
                    if (!TextUtils.isEmpty(result.getResult())) {
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(result.getResult());
                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("userList"))) {
                            // userList is parsed as a JSON array of SearchDetailResult; an empty
                            // or missing list ends paging without adding rows.
                            List<SearchDetailResult> searchList = JSONArray.parseArray(jsonObject.getString("userList"), SearchDetailResult.class);
                            if (searchList != null && searchList.size() > 0) {
                                headview.setVisibility(View.VISIBLE);
                                tv_notice.setVisibility(View.GONE);
                                list.addAll(searchList);
                                adapter.setTitle(mSearchText);
                                adapter.notifyDataSetChanged();
                                // A page shorter than pageSize is taken as the last one. Example:
                                // a refresh asks for 20, gets 13, so isMoreData becomes false and
                                // the footer appears.
                                if (searchList.size() < pageSize) {
                                    isMoreData = false;
                                    footview.setVisibility(View.VISIBLE);
                                    // Removing before adding keeps a single footer instance
                                    // attached whatever its previous state.
                                    search_list_view.removeFooterView(footview);
                                    search_list_view.addFooterView(footview);
                                } else {
                                    isMoreData = true;
                                    footview.setVisibility(View.GONE);
                                    search_list_view.removeFooterView(footview);
                                }
                            } else {
                                isMoreData = false;
                            }
                        } else {
                            isMoreData = false;
                        }
                    }
                    // The notice appears only after a successful reply that leaves no rows; a
                    // failed reply shows the server message instead.
                    if (list.size()==0){
                        showNodata();
                    }
                } else {
                    CommUtils.showShortToast(MutiSearchListActivity.this, result.getResultMsg());
                }
                search_tv.setEnabled(true);
                break;
            // Same flow as the contact case, but the rows come from groupList.
            case 19:// 搜索群聊
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                if (isRefresh) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (result.getResultCode().equals("0000")) {
                    if (!TextUtils.isEmpty(result.getResult())) {
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(result.getResult());
                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("groupList"))) {
                            List<SearchDetailResult> searchList = JSONArray.parseArray(jsonObject.getString("groupList"), SearchDetailResult.class);
                            if (searchList != null && searchList.size() > 0) {
                                headview.setVisibility(View.VISIBLE);
                                tv_notice.setVisibility(View.GONE);
                                list.addAll(searchList);
                                adapter.setTitle(mSearchText);
                                adapter.notifyDataSetChanged();
                                if (searchList.size() < pageSize) {
                                    isMoreData = false;
                                    footview.setVisibility(View.VISIBLE);
                                    search_list_view.removeFooterView(footview);
                                    search_list_view.addFooterView(footview);
                                } else {
                                    isMoreData = true;
                                    footview.setVisibility(View.GONE);
                                    search_list_view.removeFooterView(footview);
                                }
                            } else {
                                isMoreData = false;
                            }
                        } else {
                            isMoreData = false;
                        }
                    }
                    if (list.size()==0){
                        showNodata();
                    }
                } else {
                    CommUtils.showShortToast(MutiSearchListActivity.this, result.getResultMsg());
                }
                search_tv.setEnabled(true);
                break;
            case 17:// 通过id查找群聊
                // Group lookup reply for one chat-record row; the row itself comes back in the
                // message data under "object".
                String data = result.getResult();
                if (!TextUtils.isEmpty(data)) {
                    GroupInfo groupInfo = JSON.parseObject(data, GroupInfo.class);
                    SearchDetailResult row = (SearchDetailResult) msg.getData().getSerializable("object");
                    // A row is added only if it is still pending; a new refresh clears
                    // mPendingRecords, so late replies from the earlier search are dropped, and a
                    // reply handled twice adds the row once. Rows join the list in the order
                    // replies are handled, not in search order.
                    if (row != null && mPendingRecords.remove(row)) {
                        // The group's image and name become the row's avatar and content, and that
                        // name is also the conversation title on click.
                        row.setHeadUrl(groupInfo.getImage());
                        row.setContent(groupInfo.getName());
                        list.add(row);
                        adapter.setTitle(mSearchText);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 18:// 通过id查找联系人
                bundle = msg.getData();
                data = result.getResult();
                if (!TextUtils.isEmpty(data)) {
                    // Missing name or userImg fields fall back to empty strings rather than
                    // failing the row.
                    String name = JSONUtils.getString(data, "name", "");
                    String headUrl = JSONUtils.getString(data, "userImg", "");
                    SearchDetailResult row = (SearchDetailResult) bundle.getSerializable("object");
                    // Same pending check as the group case, so only rows from the current
                    // chat-record search are shown.
                    if (row != null && mPendingRecords.remove(row)) {
                        row.setHeadUrl(headUrl);
                        row.setContent(name);
                        list.add(row);
                        adapter.setTitle(mSearchText);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        return false;
    }

    // 搜索联系人
    private void searchContact() {
        // Paging and the keyword go in one parameter map, which CommUtils turns into a list and
        // wraps in a RequestData for the "Yzw2068" service code.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        obj.put("keywords", mSearchText);
        params.put("args", obj.toJSONString());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        List<Map<String, String>> paramList = CommUtils.changeToList(params);
        RequestData rd = CommUtils.sendRequestData("Yzw2068",
                new Gson().toJson(paramList));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(rd));
        // The reply goes to mHandler with code 16, which handleMessage treats as the contact
        // search result.
        new VolleyUtils(MutiSearchListActivity.this, "", map, mHandler,
                16, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
    }

    // 搜索群聊
    private void searchGroup() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        // The group service takes its query under "searchString", whereas the contact service uses
        // "keywords".
        obj.put("searchString", mSearchText);
        params.put("args", obj.toJSONString());
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        List<Map<String, String>> paramList = CommUtils.changeToList(params);
        RequestData rd = CommUtils.sendRequestData("Yzw0806",
                new Gson().toJson(paramList));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(rd));
        // Code 19 routes the reply to the group-search branch of handleMessage.
        new VolleyUtils(MutiSearchListActivity.this, "", map, mHandler,
                19, SysCode.REQUEST_POST, true, "加载中...").sendRequest();
    }

    // 根据id查询群聊名称和图标
    private void findGroupById(String groupId, SearchDetailResult searchDetailResult) {
        // Only the group id is sent, with no paging.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject obj = new JSONObject();
        obj.put("id", groupId);
        params.put("args", obj.toJSONString());
        List<Map<String, String>> paramList = CommUtils.changeToList(params);
        RequestData rd = CommUtils.sendRequestData("Yzw1204",
                new Gson().toJson(paramList));
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "");
        map.put("data", new Gson().toJson(rd));
        // The row is passed with the request so the code-17 reply can carry it back in the message
        // data and fill in that exact row.
        new VolleyUtils(MutiSearchListActivity.this, "", map, mHandler,
                17, SysCode.REQUEST_POST, false, "登录中...", searchDetailResult)
                .sendRequest();
    }

    // 根据id查询联系人
    private void findUserById(String userId, SearchDetailResult searchDetailResult) {
        // The user id goes straight into the parameter map, without the nested "args" JSON object
        // the other requests build.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        List<Map<String, String>> mapList = CommUtils.changeToList(map);
        RequestData rd = CommUtils.sendRequestData("Yzw070",
                new Gson().toJson(mapList));
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", "");
        params.put("data", new Gson().toJson(rd));
        // Code 18 routes the reply to the user-lookup branch, which reads this row back under
        // "object".
        new VolleyUtils(MutiSearchListActivity.this, "", params, mHandler,
                18, SysCode.REQUEST_POST, false, "登录中...", searchDetailResult)
                .sendRequest();
    }

    // 搜索本地聊天记录
    private void searchLocalRecord() {
        // A refresh queries RongIM and rebuilds the cache; load-more only slices further pages
        // from the cache.
        if (isRefresh){
            // Clearing mPendingRecords here is what makes lookup replies from the previous search
            // get ignored.
            list.clear();
            mPendingRecords.clear();
            adapter.notifyDataSetChanged();
            // 单聊、群聊
            Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE,Conversation.ConversationType.GROUP};
            // 仅搜索文字、图文、文件三种消息
            String[] objectNames = {"RC:TxtMsg","RC:ImgTextMsg","RC:FileMsg"};
            // The search runs asynchronously; the button is turned back on right after the call,
            // before this callback runs.
            RongIMClient.getInstance().searchConversations(mSearchText,conversationTypes,objectNames, new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                @Override
                public void onSuccess(List<SearchConversationResult> strings) {
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                    if (strings != null && strings.size()>0){
                        for (int i = 0; i < strings.size(); i++) {
                            // Drops conversations whose target id equals the sender id of their
                            // conversation; the index steps back after each removal so the item
                            // that slides into slot i is checked too.
                            if (TextUtils.equals(strings.get(i).getConversation().getTargetId(),strings.get(i).getConversation().getSenderUserId())){
                                // 过滤掉目标id与发送者id相同的会话
                                strings.remove(i);
                                i--;
                            }
                        }
                    }else {
                        // A null or empty result shows the notice and leaves list empty.
                        showNodata();
                        return;
                    }
                    if (strings.size()>0){
                        headview.setVisibility(View.VISIBLE);
                        tv_notice.setVisibility(View.GONE);
                    }else {
                        showNodata();
                        return;
                    }
                    mSearchConversationResultsList.clear();
                    mSearchConversationResultsList.addAll(strings);
                    // Example: 45 matches with pageSize 20 adds rows 0–19 and keeps paging on;
                    // exactly 20 matches goes to the else branch, adds all 20 and shows the footer
                    // at once.
                    if (strings.size()>pageSize){
                        addRecord(mSearchConversationResultsList.subList(0,pageSize));
                        isMoreData = true;
                        footview.setVisibility(View.GONE);
                        search_list_view.removeFooterView(footview);
                    }else {
                        addRecord(mSearchConversationResultsList.subList(0,strings.size()));
                        isMoreData = false;
                        footview.setVisibility(View.VISIBLE);
                        search_list_view.removeFooterView(footview);
                        search_list_view.addFooterView(footview);
                    }

                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                }
            });
        }else {
            // 延迟结束加载动画
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endLoadingMore();
                    refreshLayout.endRefreshing();
                }
            }, 500);

            // With pageNo 3 and pageSize 10 the slice starts at 20, right after the 20 rows of the
            // first page.
            int fromIndex = 0;
            if (pageNo>0){
                fromIndex = (pageNo-1)*pageSize;
            }
            int toIndex = pageSize*pageNo ;
            // Example with 45 cached results: page 3 gives 20–30 and page 4 gives 30–40, both with
            // more left; page 5 has toIndex 50, which is not below 45, so it takes 40–45 and ends
            // paging.
            if (toIndex<mSearchConversationResultsList.size()){
                isMoreData=true;
                addRecord(mSearchConversationResultsList.subList(fromIndex,pageNo*pageSize));
            }else {
                isMoreData=false;
                addRecord(mSearchConversationResultsList.subList(fromIndex,mSearchConversationResultsList.size()));
            }
        }
        search_tv.setEnabled(true);

    }

    /**
     * Turns each conversation into a row, registers it as pending and starts its user or group
     * lookup; the row joins list only when that lookup reply arrives.
     */
    private void addRecord(List<SearchConversationResult> conversations){
        if (conversations != null && conversations.size() > 0){
            for (SearchConversationResult result:conversations) {

                // More than one match gives a summary row reading "N related chat records" instead
                // of showing a message.
                if (result.getMatchCount()>1){
                    // 某个会话中包含多条聊天记录
                    SearchDetailResult detailResult = new SearchDetailResult();
                    detailResult.setContainContent(result.getMatchCount()+"条相关聊天记录");
                    detailResult.setId(result.getConversation().getTargetId());
                    // The row is registered as pending before the lookup is started, so the reply
                    // can find it.
                    mPendingRecords.add(detailResult);
                    // The type string set here is what the item click reads to choose a private or
                    // group conversation; other conversation types get neither a type nor a
                    // lookup.
                    if (result.getConversation().getConversationType().equals(Conversation.ConversationType.PRIVATE)){
                        detailResult.setType("0");
                        findUserById(result.getConversation().getTargetId(),detailResult);
                    }else if (result.getConversation().getConversationType().equals(Conversation.ConversationType.GROUP)){
                        detailResult.setType("1");
                        findGroupById(result.getConversation().getTargetId(),detailResult);
                    }
                }else {
                    // 某个会话中包含一条聊天记录
                    SearchDetailResult detailResult = new SearchDetailResult();
                    // With a single match, the row shows the conversation's latest message: a text
                    // body, a rich-content title or a file name; any other message kind shows an
                    // empty string.
                    MessageContent content = result.getConversation().getLatestMessage();
                    detailResult.setContainContent(content instanceof TextMessage
                            ? ((TextMessage) content).getContent()
                            : content instanceof RichContentMessage
                            ? ((RichContentMessage) content).getTitle()
                            : content instanceof FileMessage
                            ? ((FileMessage) content).getName():"");
                    detailResult.setId(result.getConversation().getTargetId());
                    mPendingRecords.add(detailResult);
                    if (result.getConversation().getConversationType().equals(Conversation.ConversationType.PRIVATE)){
                        detailResult.setType("0");
                        findUserById(result.getConversation().getTargetId(),detailResult);
                    }else if (result.getConversation().getConversationType().equals(Conversation.ConversationType.GROUP)){
                        detailResult.setType("1");
                        findGroupById(result.getConversation().getTargetId(),detailResult);
                    }
                }
            }
        }

    }

    /**
     * Shows the empty-result notice containing the query, passes the query and the main_orange_bg
     * color to ApiUtil.setSpecifiedTextsColor for that notice, and detaches the footer so "no more
     * data" does not show alongside it.
     */
    private void showNodata(){
        tv_notice.setVisibility(View.VISIBLE);
        tv_notice.setText("没有搜索到“"+mSearchText+"”的相关内容");
        ApiUtil.setSpecifiedTextsColor(tv_notice, tv_notice.getText().toString(), mSearchText, getResources().getColor(R.color.main_orange_bg));
        footview.setVisibility(View.GONE);
        search_list_view.removeFooterView(footview);
    }
}
