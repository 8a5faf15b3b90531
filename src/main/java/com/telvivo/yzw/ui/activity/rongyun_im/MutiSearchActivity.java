/*
 * Searches one keyword across three sources and shows each source in its own list section:
 * contacts and groups come from the server, and chat records come from the local Rong IM store. A
 * search runs as a chain. searchContact's reply reaches handleMessage as code 16, which fills the
 * contact section and calls searchGroup. That reply (code 19) fills the group section, re-enables
 * the search button and starts searchLocalRecord. Each matched conversation then sends a user or
 * group lookup (code 18 or 17), and its reply completes the row and adds it to the record section.
 * Each section's "load more" link opens MutiSearchListActivity with type 0, 1 or 2 and the current
 * searchText.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.telvivo.yzw.ui.widget.NoScrollListView;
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
 * 搜索全部类型页面界面
 */
public class MutiSearchActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Built with this activity as its callback and passed to every VolleyUtils request here.
     * Replies are handled in handleMessage, which switches on the code given to each request (16,
     * 17, 18 or 19).
     */
    private Handler mHandler;
    /**
     * Each list gets a header view at position 0, so adapter row i sits at list position i + 1,
     * and the click handlers subtract one.
     */
    public NoScrollListView contact_list_view, group_list_view, record_list_view;
    public EditText et_search;
    public ImageView iv_cancel;
    public TextView search_tv, tv_notice;
    public RelativeLayout contact_load_more, group_load_more, record_load_more;
    private View contact_headview, group_headview, record_headview;
    /**
     * Built over the three lists below with type codes 0, 1 and 2, the same codes the load-more
     * links pass on.
     */
    private SearchResultAdapter contactAdapter, groupAdapter, recordAdapter;
    /**
     * The adapters are built over these list objects, and the code only clears and refills them in
     * place before calling notifyDataSetChanged; it never assigns new lists to these fields.
     */
    private List<SearchDetailResult> contactList = new ArrayList<>();
    private List<SearchDetailResult> groupList = new ArrayList<>();
    private List<SearchDetailResult> recordList = new ArrayList<>();
    // Rows of the current chat-record search whose user or group lookup has not replied yet.
    private List<SearchDetailResult> mPendingRecords = new ArrayList<>();
    /**
     * The trimmed keyword of the last search that was started. It is set only when the text is
     * non-empty, and it is reused by every request in the chain, by the adapters' setTitle and by
     * the load-more screens.
     */
    private String searchText = "";
    /**
     * Never changed in this class, so both server searches always ask for page 1 with 5 rows,
     * while a section shows its load-more link only above 3 rows.
     */
    private int pageNo = 1;
    private int pageSize = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muti_search);

        // initView must run first, because initData adds header views to, and sets adapters on,
        // the list views it finds.
        initView();

        initData();

        initEvent();
    }

    private void initView() {
        contact_list_view = (NoScrollListView) findViewById(R.id.contact_list_view);
        group_list_view = (NoScrollListView) findViewById(R.id.group_list_view);
        record_list_view = (NoScrollListView) findViewById(R.id.record_list_view);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        search_tv = (TextView) findViewById(R.id.search_tv);
        contact_load_more = (RelativeLayout) findViewById(R.id.contact_load_more);
        group_load_more = (RelativeLayout) findViewById(R.id.group_load_more);
        record_load_more = (RelativeLayout) findViewById(R.id.record_load_more);

    }

    private void initData() {
        mHandler = new Handler(this);
        // Each list needs its own header instance because a View can have only one parent. All
        // three stay hidden until their section receives rows.
        contact_headview = LayoutInflater.from(this).inflate(R.layout.item_head_meetinglist, null);
        group_headview = LayoutInflater.from(this).inflate(R.layout.item_head_meetinglist, null);
        record_headview = LayoutInflater.from(this).inflate(R.layout.item_head_meetinglist, null);
        group_headview.setVisibility(View.GONE);
        contact_headview.setVisibility(View.GONE);
        record_headview.setVisibility(View.GONE);

        // The header is added before setAdapter, an order older ListView versions require.
        contact_list_view.addHeaderView(contact_headview);
        contactAdapter = new SearchResultAdapter(this, contactList, true, 0);
        contact_list_view.setAdapter(contactAdapter);
        group_list_view.addHeaderView(group_headview);
        groupAdapter = new SearchResultAdapter(this, groupList, true, 1);
        group_list_view.setAdapter(groupAdapter);
        record_list_view.addHeaderView(record_headview);
        recordAdapter = new SearchResultAdapter(this, recordList, true, 2);
        record_list_view.setAdapter(recordAdapter);

    }

    private void initEvent() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the trimmed text, so input of only spaces ("  ") hides the cancel icon.
                if (!et_search.getText().toString().trim().equals("")) {
                    iv_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning true for IME_ACTION_SEARCH consumes the action. Like the search button, this
        // path disables search_tv and is ignored while a search is running.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!search_tv.isEnabled()) {
                    return true;
                }
                AppUtils.hideInputMethod(mContext, MutiSearchActivity.this);
                if (!et_search.getText().toString().trim().equals("")) {
                    searchText = et_search.getText().toString().trim();
                    searchContact();
                    // The button is re-enabled only in the code 19 branch, after the group reply,
                    // so neither search path can start a new chain while the server phase runs.
                    search_tv.setEnabled(false);
                } else {
                    AlertUtil.showToast(mContext, "请输入搜索内容");
                }
                return true;
            }
            return false;
        });
        // All five clickable views share onClick, which dispatches on view id.
        search_tv.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        contact_load_more.setOnClickListener(this);
        group_load_more.setOnClickListener(this);
        record_load_more.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every code is cast to SoapResult. Codes 17 and 18 also read their row from msg.getData()
        // under the key "object".
        SoapResult result = (SoapResult) msg.obj;
        switch (msg.what) {
            // Contact search reply. On result code "0000" the old rows are cleared first, so a new
            // search replaces rather than appends. The result is a JSON object whose "userList"
            // holds the matching users.
            case 16:// Yzw2068
                if (result.getResultCode().equals("0000")) {
                    contactList.clear();
                    contactAdapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(result.getResult())) {
                        JSONObject json = (JSONObject) JSONObject.parse(result.getResult());
                        if (json != null && !TextUtils.isEmpty(json.getString("userList"))) {
                            List<SearchDetailResult> peopleList = null;
                            peopleList = com.alibaba.fastjson.JSONArray.parseArray(json.getString("userList"), SearchDetailResult.class);
                            if (peopleList != null && peopleList.size() > 0) {
                                tv_notice.setVisibility(View.GONE);
                                ((TextView) contact_headview.findViewById(R.id.head_tv)).setText("联系人");
                                contactList.addAll(peopleList);// 添加到总数据ListView显示
                                // Example: 4 users shows the load-more link, and 3 hides it. The
                                // null check always passes, because the field is initialised and
                                // never reassigned.
                                if (contactList != null && contactList.size() > 3) {
                                    contact_load_more.setVisibility(View.VISIBLE);
                                } else {
                                    contact_load_more.setVisibility(View.GONE);
                                }
                                contact_headview.setVisibility(View.VISIBLE);
                                contact_list_view.setVisibility(View.VISIBLE);
                                contactAdapter.setTitle(searchText);
                                contactAdapter.notifyDataSetChanged();
                                // The listener is set again on every successful reply. Tapping
                                // position 0 (the header) does nothing. Tapping position 3 opens a
                                // private conversation with contactList.get(2), using its id as
                                // the target and its content as the title.
                                contact_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                            long id) {
                                        if (position == 0) {
                                            return;
                                        }
                                        app.setNoShowText(true);
                                        RongIM.getInstance().startConversation(MutiSearchActivity.this, Conversation.ConversationType.PRIVATE, contactList.get(position - 1).getId(), contactList.get(position - 1).getContent());
                                    }
                                });
                            }
                        }
                    }
                    // Covers a blank result, a missing or empty "userList" and an empty array: the
                    // whole contact section is hidden. The "nothing found" notice is left for
                    // searchLocalRecord, which checks all three sources.
                    if (contactList.size() == 0) {
                        contact_load_more.setVisibility(View.GONE);
                        contact_list_view.setVisibility(View.GONE);
                        contact_headview.setVisibility(View.GONE);
                    }
                } else {
                    // On a non-"0000" code the previous rows are not cleared; only the link is
                    // hidden and the server's message is shown as a toast.
                    contact_load_more.setVisibility(View.GONE);
                    CommUtils.showShortToast(this, result.getResultMsg());
                }
                // Called on both success and failure, so the group and record searches always
                // follow a contact reply.
                searchGroup();
                break;
            // Group search reply, handled like the contact one but reading "groupList" and opening
            // GROUP conversations.
            case 19:// Yzw0806
                if (result.getResultCode().equals("0000")) {
                    groupList.clear();
                    groupAdapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(result.getResult())) {
                        JSONObject json = (JSONObject) JSONObject.parse(result.getResult());
                        if (json != null && !TextUtils.isEmpty(json.getString("groupList"))) {
                            List<SearchDetailResult> peopleList = null;
                            peopleList = com.alibaba.fastjson.JSONArray.parseArray(json.getString("groupList"), SearchDetailResult.class);
                            if (peopleList != null && peopleList.size() > 0) {
                                tv_notice.setVisibility(View.GONE);
                                group_list_view.setVisibility(View.VISIBLE);
                                ((TextView) group_headview.findViewById(R.id.head_tv)).setText("群聊");
                                groupList.addAll(peopleList);// 添加到总数据ListView显示
                                if (groupList != null && groupList.size() > 3) {
                                    group_load_more.setVisibility(View.VISIBLE);
                                } else {
                                    group_load_more.setVisibility(View.GONE);
                                }
                                group_headview.setVisibility(View.VISIBLE);
                                groupAdapter.setTitle(searchText);
                                groupAdapter.notifyDataSetChanged();
                                group_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                            long id) {
                                        if (position == 0) {
                                            return;
                                        }
                                        app.setNoShowText(true);
                                        RongIM.getInstance().startConversation(MutiSearchActivity.this, Conversation.ConversationType.GROUP, groupList.get(position - 1).getId(), groupList.get(position - 1).getContent());
                                    }
                                });
                            }
                        }
                    }
                    if (groupList.size() == 0) {
                        group_load_more.setVisibility(View.GONE);
                        group_list_view.setVisibility(View.GONE);
                        group_headview.setVisibility(View.GONE);
                    }
                } else {
                    group_load_more.setVisibility(View.GONE);
                    CommUtils.showShortToast(this, result.getResultMsg());
                }
                // Ends the server phase. The button is usable again while the local record search
                // and its lookups are still running.
                search_tv.setEnabled(true);
                // Passes searchText, not the current edit text, so the records match the same
                // keyword as the other two sections.
                searchLocalRecord(searchText);
                break;
            // Group lookup reply for one record row. The group's image and name become the row's
            // head image and title.
            case 17:// Yzw1204
                String groupInfo = result.getResult();
                if (!TextUtils.isEmpty(groupInfo)) {
                    GroupInfo gi = JSON.parseObject(groupInfo, GroupInfo.class);
                    SearchDetailResult sr = (SearchDetailResult) msg.getData().getSerializable("object");
                    // remove returns true only if an equal row is still pending. searchLocalRecord
                    // empties the pending list at its start, so a late reply from an earlier
                    // search is dropped rather than added to the new results. A second reply for
                    // the same row is dropped too, because the row is no longer pending.
                    if (sr != null && mPendingRecords.remove(sr)) {
                        sr.setHeadUrl(gi.getImage());
                        sr.setContent(gi.getName());
                        // Rows are appended in reply order, so the record list can end up in a
                        // different order from the search results.
                        recordList.add(sr);
                        recordAdapter.setTitle(searchText);
                        recordAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // User lookup reply. It reads "name" and "userImg" from the result JSON, using an
            // empty string when either is absent.
            case 18:// Yzw070
                Bundle b = msg.getData();
                String user = result.getResult();
                // A blank result leaves the row in mPendingRecords, and the row is never shown.
                if (!TextUtils.isEmpty(user)) {
                    String name = JSONUtils.getString(user, "name", "");
                    String headUrl = JSONUtils.getString(user, "userImg", "");
                    SearchDetailResult sr = (SearchDetailResult) b.getSerializable("object");
                    if (sr != null && mPendingRecords.remove(sr)) {
                        sr.setHeadUrl(headUrl);
                        sr.setContent(name);
                        recordList.add(sr);
                        recordAdapter.setTitle(searchText);
                        recordAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }

        // Returning false lets Handler run its own handleMessage as well, which does nothing
        // because the Handler is not subclassed.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_tv) {
            AppUtils.hideInputMethod(mContext, MutiSearchActivity.this);
            if (!et_search.getText().toString().trim().equals("")) {
                searchText = et_search.getText().toString().trim();
                searchContact();
                search_tv.setEnabled(false);
            } else {
                AlertUtil.showToast(mContext, "请输入搜索内容");
            }
        } else if (id == R.id.iv_cancel) {
            // Clearing the text fires the TextWatcher, which hides this icon. The shown results
            // are not touched.
            et_search.setText("");
        } else if (id == R.id.contact_load_more) {
            // Each link opens the full list for one section, with type 0 for contacts, 1 for
            // groups and 2 for records, plus the last searchText.
            Intent intent = new Intent(MutiSearchActivity.this, MutiSearchListActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("searchText", searchText);
            startActivity(intent);
        } else if (id == R.id.group_load_more) {
            Intent intent = new Intent(MutiSearchActivity.this, MutiSearchListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("searchText", searchText);
            startActivity(intent);
        } else if (id == R.id.record_load_more) {
            Intent intent = new Intent(MutiSearchActivity.this, MutiSearchListActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("searchText", searchText);
            startActivity(intent);
        } else if (id == R.id.back_tv) {
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            AppUtils.hideInputMethod(mContext, MutiSearchActivity.this);
            finish();
        }
    }

    // 联系人搜索 Yzw2068
    private void searchContact() {
        // Builds the request in layers. The keyword goes into an "args" JSON string beside pageNo
        // and pageSize. CommUtils.changeToList turns the map into a list, and
        // CommUtils.sendRequestData wraps it with service code Yzw2068. The whole thing is
        // serialised with Gson into the "data" post parameter, and "key" stays empty.
        Map<String, String> map = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("keywords", searchText);
        map.put("args", json.toJSONString());
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        List<Map<String, String>> listMap = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw2068", new Gson().toJson(listMap));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        // The reply comes back to handleMessage as code 16.
        new VolleyUtils(this, "", params, mHandler,
                16, SysCode.REQUEST_POST, true,
                "加载中...").sendRequest();
    }

    // 群聊搜索 Yzw0806
    private void searchGroup() {
        // Same layering as searchContact, but the keyword key is "searchString", the service code
        // is Yzw0806 and the reply code is 19.
        Map<String, String> map = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("searchString", searchText);
        map.put("args", json.toJSONString());
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        List<Map<String, String>> listMap = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw0806", new Gson().toJson(listMap));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler,
                19, SysCode.REQUEST_POST, true,
                "加载中...").sendRequest();
    }

    private void findGroupById(String groupId, SearchDetailResult sr) {
        // Looks up one group by id with no paging fields. The row is handed to VolleyUtils, and
        // the code 17 branch reads it back from the message data under "object".
        Map<String, String> map = new HashMap<>();
        JSONObject json = new JSONObject();
        json.put("id", groupId);
        map.put("args", json.toJSONString());
        List<Map<String, String>> listMap = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw1204", new Gson().toJson(listMap));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler,
                17, SysCode.REQUEST_POST, false,
                "登录中...", sr).sendRequest();
    }

    private void findUserById(String userId, SearchDetailResult sr) {
        // Unlike the other requests, userId is put straight into the map rather than inside an
        // "args" JSON string. The reply arrives as code 18 and carries sr the same way.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        List<Map<String, String>> listMap = CommUtils.changeToList(map);
        RequestData requestData = CommUtils.sendRequestData("Yzw070", new Gson().toJson(listMap));
        Map<String, String> params = new HashMap<>();
        params.put("key", "");
        params.put("data", new Gson().toJson(requestData));
        new VolleyUtils(this, "", params, mHandler,
                18, SysCode.REQUEST_POST, false,
                "登录中...", sr).sendRequest();
    }

    private void searchLocalRecord(String queryString) {
        // Both lists are emptied before the new search, so rows from a previous search disappear
        // and their late lookups no longer match anything pending.
        recordList.clear();
        mPendingRecords.clear();
        recordAdapter.notifyDataSetChanged();
        // Only private and group conversations are searched, and only text, rich-content and file
        // messages, chosen by their Rong object names.
        Conversation.ConversationType[] conversationType = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP};
        String[] objectName = {"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"};
        RongIMClient.getInstance().searchConversations(queryString, conversationType, objectName, new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
            @Override
            public void onSuccess(List<SearchConversationResult> searchConversationResults) {
                if (searchConversationResults != null && searchConversationResults.size() > 0) {
                    for (int i = 0; i < searchConversationResults.size(); i++) {
                        // Drops each result whose target id equals its conversation's sender user
                        // id. The i-- makes the loop check the element that shifts into index i.
                        // Example: with [A, B, C] where A matches, A is removed, i goes back to -1
                        // and then to 0, and B is checked next.
                        if (TextUtils.equals(searchConversationResults.get(i).getConversation().getTargetId(), searchConversationResults.get(i).getConversation().getSenderUserId())) {
                            searchConversationResults.remove(i);
                            i--;
                        }
                    }

                    if (searchConversationResults.size() > 0) {
                        // Counts results after filtering. Example: 4 remaining shows the link, and
                        // 3 hides it.
                        if (searchConversationResults.size() > 3) {
                            record_load_more.setVisibility(View.VISIBLE);
                        } else {
                            record_load_more.setVisibility(View.GONE);
                        }
                        MutiSearchActivity.this.record_list_view.setVisibility(View.VISIBLE);
                        MutiSearchActivity.this.tv_notice.setVisibility(View.GONE);
                        ((TextView) record_headview.findViewById(R.id.head_tv)).setText("聊天记录");
                        record_headview.setVisibility(View.VISIBLE);
                        // Rows are not added to recordList here. Each one waits in mPendingRecords
                        // until its user or group lookup replies, and only then does the handler
                        // show it.
                        for (SearchConversationResult scr : searchConversationResults) {
                            // A conversation with several matches shows a count line, for example
                            // 5 becomes "5条相关聊天记录". Otherwise the row shows the latest message's
                            // text, rich-content title or file name, and an empty string for any
                            // other content type.
                            if (scr.getMatchCount() > 1) {
                                SearchDetailResult sr = new SearchDetailResult();
                                sr.setContainContent(scr.getMatchCount() + "条相关聊天记录");
                                sr.setId(scr.getConversation().getTargetId());
                                mPendingRecords.add(sr);
                                if (scr.getConversation().getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                                    // single chat
                                    sr.setType("0");
                                    findUserById(scr.getConversation().getTargetId(), sr);
                                } else if (scr.getConversation().getConversationType().equals(Conversation.ConversationType.GROUP)) {
                                    // group chat
                                    sr.setType("1");
                                    findGroupById(scr.getConversation().getTargetId(), sr);
                                }
                            } else {
                                SearchDetailResult sr = new SearchDetailResult();
                                MessageContent messageContent = scr.getConversation().getLatestMessage();
                                String containContent;
                                if (messageContent instanceof TextMessage) {
                                    containContent = ((TextMessage) messageContent).getContent();
                                } else if (messageContent instanceof RichContentMessage) {
                                    containContent = ((RichContentMessage) messageContent).getTitle();
                                } else if (messageContent instanceof FileMessage) {
                                    containContent = ((FileMessage) messageContent).getName();
                                } else {
                                    containContent = "";
                                }
                                sr.setContainContent(containContent);
                                sr.setId(scr.getConversation().getTargetId());
                                mPendingRecords.add(sr);
                                if (scr.getConversation().getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                                    // single chat
                                    sr.setType("0");
                                    findUserById(scr.getConversation().getTargetId(), sr);
                                } else if (scr.getConversation().getConversationType().equals(Conversation.ConversationType.GROUP)) {
                                    // group chat
                                    sr.setType("1");
                                    findGroupById(scr.getConversation().getTargetId(), sr);
                                }
                            }
                        }
                        // Positions map to recordList, which is in lookup-reply order, minus one
                        // for the header. A row whose type is neither "0" nor "1" does nothing
                        // when tapped.
                        MutiSearchActivity.this.record_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                if (position == 0) {
                                    return;
                                }
                                app.setNoShowText(true);
                                if (recordList.get(position - 1).getType().equals("0")) {
                                    RongIM.getInstance().startConversation(MutiSearchActivity.this, Conversation.ConversationType.PRIVATE, recordList.get(position - 1).getId(), recordList.get(position - 1).getContent());
                                } else if (recordList.get(position - 1).getType().equals("1")) {
                                    RongIM.getInstance().startConversation(MutiSearchActivity.this, Conversation.ConversationType.GROUP, recordList.get(position - 1).getId(), recordList.get(position - 1).getContent());
                                }
                            }
                        });
                    } else {
                        // Reached when every result was filtered out. The notice appears only if
                        // the contact and group sections are also empty.
                        MutiSearchActivity.this.record_load_more.setVisibility(View.GONE);
                        MutiSearchActivity.this.record_headview.setVisibility(View.GONE);
                        MutiSearchActivity.this.record_list_view.setVisibility(View.GONE);
                        if (contactList.size() == 0 && groupList.size() == 0) {
                            tv_notice.setVisibility(View.VISIBLE);
                            // Builds the notice from the edit text as it stands when this callback
                            // runs. setSpecifiedTextsColor then colours that keyword inside the
                            // notice with main_orange_bg.
                            tv_notice.setText("没有搜索到“" + et_search.getText().toString().trim() + "”的相关内容");
                            ApiUtil.setSpecifiedTextsColor(tv_notice, tv_notice.getText().toString(), et_search.getText().toString().trim(), getResources().getColor(R.color.main_orange_bg));
                        }
                    }
                } else {
                    // A null or empty result list gets the same handling as a fully filtered one.
                    MutiSearchActivity.this.record_load_more.setVisibility(View.GONE);
                    MutiSearchActivity.this.record_headview.setVisibility(View.GONE);
                    MutiSearchActivity.this.record_list_view.setVisibility(View.GONE);
                    if (contactList.size() == 0 && groupList.size() == 0) {
                        tv_notice.setVisibility(View.VISIBLE);
                        tv_notice.setText("没有搜索到“" + et_search.getText().toString().trim() + "”的相关内容");
                        ApiUtil.setSpecifiedTextsColor(tv_notice, tv_notice.getText().toString(), et_search.getText().toString().trim(), getResources().getColor(R.color.main_orange_bg));
                    }
                }
            }

            // Errors are ignored. The record rows were already cleared at the start, but the
            // section's visibility, load-more link and notice keep whatever state they had.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
