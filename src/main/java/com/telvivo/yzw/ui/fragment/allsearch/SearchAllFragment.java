/*
 * Shows a combined search screen: server results grouped by category, followed by matching local
 * chat conversations, in one sectioned list. A search term goes out through the inherited
 * listener's onDataRequest. dealData rebuilds the shared datas list from the server reply, or
 * dealError skips that step. Both then call searchLocalRecord, which asks the Rong IM client for
 * matching private and group conversations. getChatInfo sends those to the server and appends a
 * chat-record section. Every terminal path either shows the empty view or appends a single end
 * row. Row and button clicks are routed by each row's type to chats, web pages, app jumps or
 * listener callbacks.
 */
package com.telvivo.yzw.ui.fragment.allsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.FileBusDataBean;
import com.telvivo.yzw.bean.MessageInfo;
import com.telvivo.yzw.bean.allsearch.AllSearchBean;
import com.telvivo.yzw.bean.allsearch.AllSearchSectionBean;
import com.telvivo.yzw.bean.allsearch.ApplicationsSearchBean;
import com.telvivo.yzw.bean.allsearch.ChatInfoBean;
import com.telvivo.yzw.bean.allsearch.ChatInfoRequestBean;
import com.telvivo.yzw.bean.allsearch.ContactSearchBean;
import com.telvivo.yzw.bean.allsearch.GroupsSearchBean;
import com.telvivo.yzw.bean.allsearch.MessageAssistantSearchBean;
import com.telvivo.yzw.bean.allsearch.PartInfoSearchBean;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.enums.SearchEnums;
import com.telvivo.yzw.ui.adapter.allsearch.SearchAllAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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
 * Search tab for the "all" category. Implementing OnRefreshListener lets pull-to-refresh send the
 * same request doSearch sends, using the term held in searchContent.
 */
public class SearchAllFragment extends SearchBaseFragment implements OnRefreshListener {
    /**
     * Cached across onCreateView calls, so the inflated hierarchy, adapter and loaded rows survive
     * when the fragment's view is torn down and rebuilt.
     */
    private View rootView;
    private RecyclerView cyc;
    private SearchAllAdapter adapter;
    /**
     * Backing list handed to the adapter's constructor. dealData clears and refills it, and the
     * local-chat callbacks append to it. Every setNewData call in this class passes this same list
     * back to the adapter.
     */
    private List<AllSearchSectionBean> datas = new ArrayList();
    private TextView tv_notice;
    private View emptyView;
    private SmartRefreshLayout mRefreshLayout;
    private String mType;

    /**
     * Paging counters. In this class only the load-more branch of dealEmptyData touches mPage,
     * decrementing it.
     */
    protected int mPage = 1;
    protected int mPageSize = 20;

    /**
     * The type is stored in the fragment arguments under "type", which onCreateView reads back.
     * Arguments survive the framework recreating the fragment, unlike constructor parameters.
     */
    public static SearchAllFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        SearchAllFragment fragment = new SearchAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call, read the type argument, inflate the layout and wire everything up
        // once. On later calls reuse the cached view, but detach it from its previous parent
        // first: Android throws if a view that already has a parent is added to another container.
        if (rootView == null) {
            if (getArguments() != null) {
                mType = getArguments().getString("type");
            }
            rootView = inflater.inflate(R.layout.fragment_search_all, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initView() {
        // Inflated with a null parent because it is not placed in the hierarchy directly;
        // dealEmptyData hands it to adapter.setEmptyView and writes the no-results text into
        // tv_notice.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.all_search_empty_view, null);
        tv_notice = emptyView.findViewById(R.id.tv_notice);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // 下拉刷新
        mRefreshLayout.setEnableRefresh(true);
        //上拉加载
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));

        // A pull calls onRefresh below. The spinner then keeps running until one of the
        // finishRefresh calls in the local-search or chat-info callbacks stops it.
        mRefreshLayout.setOnRefreshListener(this);

        cyc = rootView.findViewById(R.id.cyc);
        // A span count of 1 makes the grid behave as a plain single-column vertical list.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        cyc.setLayoutManager(manager);
        // The adapter reads rows straight from datas, so the list must be refilled before
        // setNewData or addData is called.
        adapter = new SearchAllAdapter(datas);
        cyc.setAdapter(adapter);
        //点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.msgIv://消息
                        AllSearchSectionBean msgBean = (AllSearchSectionBean) adapter.getItem(position);
                        if (msgBean != null && msgBean.t != null) {
                            ContactSearchBean contactBean = msgBean.t.getContactBean();
                            if (contactBean != null) {
                                Log.e("wjj1", contactBean.getId());
                                // Passes the contact's display name and uc user id to the
                                // inherited listener; no contact bean means no call.
                                listener.onMessageClick(contactBean.getName(), contactBean.getUcUserId());
                            }
                        }
                        break;
                    case R.id.phoneIv://电话
                        AllSearchSectionBean phoneBean = (AllSearchSectionBean) adapter.getItem(position);
                        if (phoneBean != null && phoneBean.t != null) {
                            ContactSearchBean contactBean = phoneBean.t.getContactBean();
                            if (contactBean != null) {
                                String mobile = contactBean.getMobile();
                                String telephone = contactBean.getTelephone();
                                Log.e("wjj2", contactBean.getId());
                                // Picks the call path from which numbers exist. Both mobile and
                                // telephone set gives onPhoneClick with both numbers. Exactly one
                                // set gives checkPhoneCall with that one, e.g. an empty mobile and
                                // a telephone "123" reaches only the second if. Neither set does
                                // nothing.
                                if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(telephone)) {
                                    listener.onPhoneClick(mobile, telephone, contactBean.getUcUserId());
                                } else {
                                    if (!TextUtils.isEmpty(mobile)) {//只有手机
                                        listener.checkPhoneCall(mobile, contactBean.getUcUserId());
                                    }
                                    if (!TextUtils.isEmpty(telephone)) {//只有电话
                                        listener.checkPhoneCall(telephone, contactBean.getUcUserId());
                                    }
                                }

                            }
                        }
                        break;
                    case R.id.moreTv://去更多的搜索结果
                        AllSearchSectionBean moreBean = (AllSearchSectionBean) adapter.getItem(position);
                        if (moreBean != null && moreBean.t != null) {
                            // parentType is whatever dealData or getChatInfo stored when building
                            // the more row: the tab code parsed as int for server tabs, or
                            // SearchEnums.chatRecord.type for chat records. It lets the listener
                            // tell which category's results to expand.
                            int parentType = moreBean.t.getParentType();
                            listener.onMoreClick(parentType);
                        }
                        break;
                }
            }
        });
        // Tapping a result row dispatches on the row's type value. Header rows are skipped through
        // isHeader, and the more and end rows match none of the branches, so they do nothing here.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AllSearchSectionBean sectionBean = (AllSearchSectionBean) adapter.getItem(position);
                AllSearchBean allSearchBean = sectionBean.t;
                if (sectionBean != null && !sectionBean.isHeader && allSearchBean != null) {
                    int type = allSearchBean.getType();
                    // A contact opens the web container on route "contact/detail/" plus the uc
                    // user id, with an empty JSON object "{}" as the jump data.
                    if (type == SearchEnums.contact.type) {//联系人
                        ContactSearchBean contactBean = allSearchBean.getContactBean();
                        if (contactBean != null) {
                            Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
                            intent.putExtra("jumpUrl", "contact/detail/" + contactBean.getUcUserId());// 传递其他参数 uc用户id
                            intent.putExtra("jumpData", "{}");// json字符串参数
                            startActivity(intent);
                        }
                    } else if (type == SearchEnums.group.type) {//群组
                        GroupsSearchBean groupBean = allSearchBean.getGroupBean();
                        if (groupBean != null) {
                            // A group opens a Rong group conversation, using the group id as the
                            // target and the group name as the title.
                            RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.GROUP, groupBean.getGroupId(), groupBean.getGroupName());
                        }
                    } else if (type == SearchEnums.application.type) {//应用
                        ApplicationsSearchBean appsBean = allSearchBean.getAppsBean();
                        if (appsBean != null) {
                            // An application is handed to JumpHelper with its event id, name, icon
                            // id and type; that helper decides how to open it.
                            JumpHelper.getInstance().checkAndJump(getActivity(), appsBean.getEventId(), appsBean.getName(), appsBean.getIconId(), appsBean.getType());
                        }
                    } else if (type == SearchEnums.partMsg.type) {//党群消息
                        PartInfoSearchBean partBean = allSearchBean.getPartBean();
                        if (partBean != null) {
                            if (partBean != null) {
                                // An isLxData value that is non-empty and not "0" opens the notice
                                // document route. Its jump data is the JSON of a FileBusDataBean
                                // carrying lxDocId, title and docType. A null, empty or "0" flag
                                // opens the plain notice detail route, with an empty tabCode query
                                // parameter and no jump data.
                                if (!TextUtils.isEmpty(partBean.getIsLxData()) && !"0".equals(partBean.getIsLxData())) {
                                    String jumpUrl = "notice/noticedoc/" + partBean.getArticleId();
                                    FileBusDataBean fileBusDataBean = new FileBusDataBean();
                                    fileBusDataBean.setLxDocId(partBean.getLxDocId());
                                    fileBusDataBean.setTitle(partBean.getTitle());
                                    fileBusDataBean.setDocType(partBean.getDocType());
                                    String jumpData = JSON.toJSONString(fileBusDataBean);

                                    Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
                                    intent.putExtra("jumpUrl", jumpUrl);
                                    intent.putExtra("jumpData", jumpData);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
                                    intent.putExtra("jumpUrl", "notice/detail/" + partBean.getArticleId() + "?tabCode=");
                                    getActivity().startActivity(intent);
                                }
                            }
                        }
                    } else if (type == SearchEnums.msgAssist.type) {//消息助手
                        MessageAssistantSearchBean messageBean = allSearchBean.getMessageBean();
                        if (messageBean != null) {
                            // messageJump takes a MessageInfo, so the search hit's id, content,
                            // read flag, model name and push time are copied into a new one.
                            MessageInfo message = new MessageInfo();
                            message.setId(messageBean.getId());
                            message.setContent(messageBean.getContent());
                            message.setIsRead(messageBean.getIsRead());
                            message.setModelName(messageBean.getModelName());
                            message.setPushTime(messageBean.getPushTime());
                            JumpHelper.getInstance().messageJump(getActivity(), message);
                        }
                    } else if (type == SearchEnums.chatRecord.type) {//聊天记录
                        ChatInfoBean recordBean = allSearchBean.getRecordBean();
                        if (recordBean != null) {
                            // "0" and "1" are the same codes getChatInfo writes into each
                            // ChatInfoRequestBean for private and group chats. The record opens as
                            // a private or group conversation accordingly, and any other value
                            // opens nothing.
                            if (recordBean.getType().equals("0")) {
                                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, recordBean.getId(), recordBean.getName());
                            } else if (recordBean.getType().equals("1")) {
                                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.GROUP, recordBean.getId(), recordBean.getName());
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void doSearch(String searchContent, int index, boolean isInputSearch) {
        super.doSearch(searchContent, index, isInputSearch);
        if (TextUtils.isEmpty(searchContent)) {
            needRefresh = true;
            return;
        }
        if (searchContent.equals(searchKeyWord)) {
            needRefresh = true;
            return;
        }
        if (needRefresh) {
            Log.e("wjj", "all");
            // searchContent must be set before the request because dealData, the local chat search
            // and the no-results text all read it.
            this.searchContent = searchContent;
            // Same arguments as onRefresh, so a pull-to-refresh repeats exactly this request.
            if (listener != null)
                listener.onDataRequest(searchContent, SearchEnums.all.type, 0, 0, true, true);
        }
    }

    @Override
    public void dealData(int index, JSONObject json, boolean isFilter) {
        datas.clear();
        searchKeyWord = searchContent;
        // "data" is expected to be an array of tab objects, each with count, tabName, tabCode and
        // list, where list is itself a JSON array string. An empty or absent value skips straight
        // to the local chat search.
        String data = json.getString("data");
        if (!TextUtils.isEmpty(data)) {
            JSONArray array = JsonUtil.parseArray(data);
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // count is the server's total for the tab and can be larger than the entries
                    // in list. The header is added whenever count > 0, even if list turns out
                    // empty.
                    int count = object.getInteger("count");
                    String tabName = object.getString("tabName");
                    String tabCode = object.getString("tabCode");
                    String list = object.getString("list");
                    if (count > 0) {
                        //title
                        AllSearchSectionBean titleBean = new AllSearchSectionBean(true, tabName);
                        datas.add(titleBean);
                    }
                    // Five tab codes are recognised, each parsed into its own bean class and
                    // stored on AllSearchBean through the matching setter. Other codes add only
                    // the header. The row type is the tab code parsed as int, and onItemClick
                    // compares that value with the SearchEnums constants.
                    if ("80101".equals(tabCode)) {//联系人
                        List<ContactSearchBean> contactResults = JSON.parseArray(list, ContactSearchBean.class);
                        // At most three rows per tab. Example: 5 contacts with count 5 gives a
                        // header, 3 rows and a more row. 2 contacts with count 2 gives a header
                        // and 2 rows, and the second row has its divider hidden. Dividers are
                        // hidden only in the three-or-fewer branch, so the third row above a more
                        // row keeps its line.
                        if (contactResults != null && contactResults.size() > 3) {
                            for (int j = 0; j < 3; j++) {
                                AllSearchBean bean = new AllSearchBean();
                                bean.setType(Integer.parseInt(tabCode));
                                // Every row carries the search term along with its data.
                                bean.setContainContent(searchContent);
                                bean.setContactBean(contactResults.get(j));
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                            }
                        } else if (contactResults != null && contactResults.size() <= 3) {
                            for (int j = 0; j < contactResults.size(); j++) {
                                AllSearchBean bean = new AllSearchBean();
                                bean.setType(Integer.parseInt(tabCode));
                                bean.setContainContent(searchContent);
                                bean.setContactBean(contactResults.get(j));
                                if (j == contactResults.size() - 1) {
                                    bean.setLineGone(true);
                                }
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                            }
                        }
                        // The more row depends on count, not on the list size. Example: count 10
                        // with a 3-item list gives 3 rows (the last with line gone) followed by a
                        // more row.
                        if (count > 3) {
                            AllSearchBean bean = new AllSearchBean();
                            bean.setType(SearchEnums.more.type);
                            bean.setMoreStr("查看更多联系人");
                            // Stores the tab code so the moreTv click can report which category to
                            // expand.
                            bean.setParentType(Integer.parseInt(tabCode));
                            AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                            datas.add(sectionBean);
                        }

                    } else if ("80201".equals(tabCode)) {//群组
                        // Groups follow the same layout as contacts: up to three rows, the last
                        // line hidden when there are three or fewer, and a more row when count >
                        // 3.
                        List<GroupsSearchBean> groupsResults = JSON.parseArray(list, GroupsSearchBean.class);
                        if (groupsResults != null && groupsResults.size() > 3) {
                            for (int j = 0; j < 3; j++) {
                                AllSearchBean bean = new AllSearchBean();
                                bean.setContainContent(searchContent);
                                bean.setType(Integer.parseInt(tabCode));
                                bean.setGroupBean(groupsResults.get(j));
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                            }
                        } else if (groupsResults != null && groupsResults.size() <= 3) {
                            for (int j = 0; j < groupsResults.size(); j++) {
                                AllSearchBean bean = new AllSearchBean();
                                bean.setContainContent(searchContent);
                                bean.setType(Integer.parseInt(tabCode));
                                bean.setGroupBean(groupsResults.get(j));
                                if (j == groupsResults.size() - 1) {
                                    bean.setLineGone(true);
                                }
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                            }
                        }
                        if (count > 3) {
                            AllSearchBean bean = new AllSearchBean();
                            bean.setType(SearchEnums.more.type);
                            bean.setMoreStr("查看更多群组");
                            bean.setParentType(Integer.parseInt(tabCode));
                            AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                            datas.add(sectionBean);
                        }

                    } else if ("80301".equals(tabCode)) {//应用
                        // Applications use the same three-row layout, keyed on their own tab code.
                        List<ApplicationsSearchBean> appsResults = JSON.parseArray(list, ApplicationsSearchBean.class);
                        if (appsResults != null && appsResults.size() > 3) {
                            for (int j = 0; j < 3; j++) {
                                AllSearchBean bean = new AllSearchBean();
                                bean.setContainContent(searchContent);
                                bean.setType(Integer.parseInt(tabCode));
                                bean.setAppsBean(appsResults.get(j));
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                            }
                        } else if (appsResults != null && appsResults.size() <= 3) {
                            for (int j = 0; j < appsResults.size(); j++) {
                                AllSearchBean bean = new AllSearchBean();
                                bean.setContainContent(searchContent);
                                bean.setType(Integer.parseInt(tabCode));
                                bean.setAppsBean(appsResults.get(j));
                                if (j == appsResults.size() - 1) {
                                    bean.setLineGone(true);
                                }
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                            }
                        }
                        if (count > 3) {
                            AllSearchBean bean = new AllSearchBean();
                            bean.setType(SearchEnums.more.type);
                            bean.setMoreStr("查看更多应用");
                            bean.setParentType(Integer.parseInt(tabCode));
                            AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                            datas.add(sectionBean);
                        }

                    } else if ("80402".equals(tabCode)) {//党群消息
                        // Notice-type results use the same layout and are stored through
                        // setPartBean for the partMsg click branch.
                        List<PartInfoSearchBean> partResults = JSON.parseArray(list, PartInfoSearchBean.class);
                        if (partResults != null && partResults.size() > 3) {
                            for (int j = 0; j < 3; j++) {
                                AllSearchBean bean = new AllSearchBean();
                                bean.setContainContent(searchContent);
                                bean.setType(Integer.parseInt(tabCode));
                                bean.setPartBean(partResults.get(j));
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                            }
                        } else if (partResults != null && partResults.size() <= 3) {
                            for (int j = 0; j < partResults.size(); j++) {
                                AllSearchBean bean = new AllSearchBean();
                                bean.setContainContent(searchContent);
                                bean.setType(Integer.parseInt(tabCode));
                                bean.setPartBean(partResults.get(j));
                                if (j == partResults.size() - 1) {
                                    bean.setLineGone(true);
                                }
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                            }
                        }
                        if (count > 3) {
                            AllSearchBean bean = new AllSearchBean();
                            bean.setType(SearchEnums.more.type);
                            bean.setMoreStr("查看更多党政消息");
                            bean.setParentType(Integer.parseInt(tabCode));
                            AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                            datas.add(sectionBean);
                        }

                    } else if ("80403".equals(tabCode)) {//消息助手
                        // Message-assistant results use the same layout and are stored through
                        // setMessageBean for the msgAssist click branch.
                        List<MessageAssistantSearchBean> messageResults = JSON.parseArray(list, MessageAssistantSearchBean.class);
                        if (messageResults != null && messageResults.size() > 3) {
                            for (int j = 0; j < 3; j++) {
                                AllSearchBean bean = new AllSearchBean();
                                bean.setType(Integer.parseInt(tabCode));
                                bean.setContainContent(searchContent);
                                bean.setMessageBean(messageResults.get(j));
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                            }
                        } else if (messageResults != null && messageResults.size() <= 3) {
                            for (int j = 0; j < messageResults.size(); j++) {
                                AllSearchBean bean = new AllSearchBean();
                                bean.setType(Integer.parseInt(tabCode));
                                bean.setContainContent(searchContent);
                                bean.setMessageBean(messageResults.get(j));
                                if (j == messageResults.size() - 1) {
                                    bean.setLineGone(true);
                                }
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                            }
                        }
                        if (count > 3) {
                            AllSearchBean bean = new AllSearchBean();
                            bean.setType(SearchEnums.more.type);
                            bean.setMoreStr("查看更多消息小助手");
                            bean.setParentType(Integer.parseInt(tabCode));
                            AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                            datas.add(sectionBean);
                        }

                    }

                }
            }
            // Nothing is pushed to the adapter when no rows were built; the local chat search then
            // decides between the empty view and an end row. isFilter true replaces the adapter's
            // data. False appends through addData and marks the load-more as complete.
            if (datas != null && datas.size() > 0) {
                if (isFilter) {
                    adapter.setNewData(datas);
                } else {
                    adapter.addData(datas);
                    adapter.loadMoreComplete();
                }
            }
        }
        // Runs whether or not the reply held data, because the chat-record section, the end row
        // and the empty view are all produced from the local search path.
        searchLocalRecord();
    }

    @Override
    public void dealError(int code, String message, boolean isFilter) {
        // datas is not cleared here, and the local chat search still runs, so chat matches can
        // appear even when the server request failed.
        searchLocalRecord();
    }

    /**
     * @param status        true 表示显示emptyView
     * @param isLocalSearch true 表示没有更多数据，false 表示加载失败
     */
    //处理空数据
    private void dealEmptyData(boolean status, boolean isLocalSearch) {
        // Clears the adapter with a new empty list and writes a message naming the term. The term
        // is then coloured with main_orange_bg, and emptyView is installed. Example: for "abc" the
        // notice reads 没有搜索到“abc”的相关内容 with abc highlighted.
        if (status) {//emptyView
            adapter.setNewData(new ArrayList());
            tv_notice.setText("没有搜索到“" + searchContent + "”的相关内容");
            if (!TextUtils.isEmpty(tv_notice.getText().toString()) && !TextUtils.isEmpty(searchContent)) {
                ApiUtil.setSpecifiedTextsColor(tv_notice, tv_notice.getText().toString(), searchContent,
                        tv_notice.getResources().getColor(R.color.main_orange_bg));
            }
            adapter.setEmptyView(emptyView);

        } else {//加载更多
            // Steps the page counter back and then ends the load-more (isLocalSearch true) or
            // marks it failed (false). Every call in this class passes status true, so this branch
            // is not reached from here.
            mPage--;
            if (isLocalSearch) {//没有更多
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view so the next onCreateView can hand it to a new container without
        // it still having a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // With a listener and a non-empty term, the request is re-sent and the spinner is left
        // running until a callback stops it. Otherwise a toast asks for input and the spinner is
        // stopped at once, since no callback would stop it.
        if (listener != null && !TextUtils.isEmpty(searchContent)) {
            listener.onDataRequest(searchContent, SearchEnums.all.type, 0, 0, true, true);
        } else {
            AlertUtil.showToast(getActivity(), "请输入搜索内容");
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
        }
    }

    /**
     * 查询本地聊天记录
     */
    private void searchLocalRecord() {
        // The local search covers private and group conversations only; other conversation types
        // are never returned here.
        Conversation.ConversationType[] type = new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP};
        // Limits the search to messages with these five object names.
        String[] objectNames = {"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg", "RCD:InviteMsg", "RCD:MgMsg"};
        // The search uses searchContent, which dealData has just recorded as the current term.
        RongIMClient.getInstance().searchConversations(searchContent, type, objectNames,
                new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                    @Override
                    public void onSuccess(List<SearchConversationResult> searchConversationResults) {
                        // A non-empty result has the user's own conversations removed and is then
                        // passed to getChatInfo. A null or empty result finishes here instead.
                        if (searchConversationResults != null && searchConversationResults.size() > 0) {
                            for (int i = 0; i < searchConversationResults.size(); i++) {
                                // Removes conversations whose target id equals the current user's id.
                                // After a removal the next element shifts into index i, so the i--
                                // makes the loop recheck that same index instead of skipping it.
                                if (TextUtils.equals(searchConversationResults.get(i).getConversation().getTargetId(),
                                        RongIMClient.getInstance().getCurrentUserId())) {
                                    searchConversationResults.remove(i);
                                    i--;
                                }
                            }

                            // The list may be empty after the self-conversation filter;
                            // getChatInfo's empty branch then finishes the list.
                            getChatInfo(searchConversationResults);
                        } else {//没有查询到
                            // Stops the spinner left running by onRefresh; isRefreshing guards
                            // calls made when no pull is in progress.
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.finishRefresh();
                            }
                            // Every terminal path uses this same ending: no rows at all shows the
                            // empty view, otherwise one end row is appended after all sections and
                            // the adapter is refreshed. The end row is added only on these paths,
                            // so dealData never adds one itself.
                            if (datas == null || datas.size() == 0) {
                                dealEmptyData(true, false);
                            }
                            if (datas.size() > 0) {
                                //文末
                                AllSearchBean bean = new AllSearchBean();
                                bean.setType(SearchEnums.end.type);
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);

                                adapter.setNewData(datas);
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // A local search error ends the same way as an empty result, so server
                        // sections already in datas are still shown with their end row.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (datas == null || datas.size() == 0) {
                            dealEmptyData(true, false);
                        }
                        if (datas.size() > 0) {
                            //文末
                            AllSearchBean bean = new AllSearchBean();
                            bean.setType(SearchEnums.end.type);
                            AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                            datas.add(sectionBean);
                            adapter.setNewData(datas);
                        }

                    }
                });
    }

    //根据融云搜索结果查询聊天详情
    private void getChatInfo(List<SearchConversationResult> searchConversationResults) {
        // Builds one request bean per private or group conversation; null results and any other
        // conversation type are left out.
        List<ChatInfoRequestBean> tempList = new ArrayList<>();
        for (int i = 0; i < searchConversationResults.size(); i++) {
            SearchConversationResult result = searchConversationResults.get(i);
            if (result != null) {
                ChatInfoRequestBean requestBean = new ChatInfoRequestBean();

                // The message shown depends on the match count. Example: 4 matches gives
                // "4条相关聊天记录". With one match, the latest message's text, rich-content title or
                // file name is used. Any other content type leaves the message as "".
                if (result.getMatchCount() > 1) {
                    requestBean.setMessage(result.getMatchCount() + "条相关聊天记录");
                } else {
                    MessageContent message = result.getConversation().getLatestMessage();
                    String content = "";

                    if (message instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) message;
                        content = textMessage.getContent();
                    } else if (message instanceof RichContentMessage) {
                        RichContentMessage richContentMessage = (RichContentMessage) message;
                        content = richContentMessage.getTitle();
                    } else if (message instanceof FileMessage) {
                        FileMessage fileMessage = (FileMessage) message;
                        content = fileMessage.getName();
                    }
                    requestBean.setMessage(content);

                }
                // "0" marks a private chat and "1" a group; onItemClick uses the same codes to
                // pick the conversation type when a record is tapped.
                if (result.getConversation().getConversationType().equals(Conversation.ConversationType.PRIVATE)) {//单聊

                    requestBean.setType("0");
                    requestBean.setId(result.getConversation().getTargetId());
                    // The match count is sent along with the target id and type.
                    requestBean.setMatchCount(result.getMatchCount());
                    tempList.add(requestBean);
                } else if (result.getConversation().getConversationType().equals(Conversation.ConversationType.GROUP)) {//群聊
                    requestBean.setType("1");
                    requestBean.setId(result.getConversation().getTargetId());
                    requestBean.setMatchCount(result.getMatchCount());
                    tempList.add(requestBean);
                }
            }

        }
        // The server is asked only when at least one bean was built. The beans go under the "data"
        // key with the request code "Yzw2215". The object is created and not kept; no method is
        // called on it here, and results arrive in onSuccess or onFailure.
        if (tempList.size() > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", tempList);
            new HttpRequestWithArgs<JSONObject>(getActivity(), "Yzw2215", map, false, "加载中...") {
                @Override
                protected void onSuccess(JSONObject json) {
                    // Stops the spinner first so it ends whichever branch below runs.
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.finishRefresh();
                    }
                    if (json != null) {
                        String data = json.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            // A non-empty response adds the chat section after the server
                            // sections: a "聊天记录" header, up to three rows, a more row when more
                            // than three came back, then the end row. Example: 5 beans gives
                            // header, 3 rows, more and end, which is six rows appended.
                            List<ChatInfoBean> chatInfoBeans = JsonUtil.parseArray(data, ChatInfoBean.class);
                            if (chatInfoBeans != null && chatInfoBeans.size() > 0) {
                                //title
                                AllSearchSectionBean titleBean = new AllSearchSectionBean(true, "聊天记录");
                                datas.add(titleBean);
                                if (chatInfoBeans != null && chatInfoBeans.size() > 3) {
                                    for (int j = 0; j < 3; j++) {
                                        AllSearchBean bean = new AllSearchBean();
                                        bean.setContainContent(searchContent);
                                        bean.setType(SearchEnums.chatRecord.type);
                                        bean.setRecordBean(chatInfoBeans.get(j));
                                        AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                        datas.add(sectionBean);
                                    }
                                } else if (chatInfoBeans != null && chatInfoBeans.size() <= 3) {
                                    for (int j = 0; j < chatInfoBeans.size(); j++) {
                                        AllSearchBean bean = new AllSearchBean();
                                        bean.setContainContent(searchContent);
                                        bean.setType(SearchEnums.chatRecord.type);
                                        bean.setRecordBean(chatInfoBeans.get(j));
                                        if (j == chatInfoBeans.size() - 1) {
                                            bean.setLineGone(true);
                                        }
                                        AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                        datas.add(sectionBean);
                                    }
                                }
                                // Unlike the server tabs, this more row depends on the list size,
                                // because there is no separate count for chat records.
                                if (chatInfoBeans.size() > 3) {
                                    AllSearchBean bean = new AllSearchBean();
                                    bean.setType(SearchEnums.more.type);
                                    bean.setMoreStr("查看更多聊天记录");
                                    // Chat records have no tab code, so the chatRecord type serves
                                    // as the parent type reported by the moreTv click.
                                    bean.setParentType(SearchEnums.chatRecord.type);
                                    AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                    datas.add(sectionBean);
                                }

                                // The header was just added, so datas is non-empty here and the
                                // end row is always appended on this path.
                                if (datas.size() > 0) {
                                    //文末
                                    AllSearchBean bean = new AllSearchBean();
                                    bean.setType(SearchEnums.end.type);
                                    AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                    datas.add(sectionBean);
                                }
                                adapter.setNewData(datas);
                            } else {
                                // An empty parsed list ends the same way as a failed local search:
                                // the empty view when there are no rows, otherwise a single end
                                // row.
                                if (datas == null || datas.size() == 0) {
                                    dealEmptyData(true, false);
                                }
                                if (datas.size() > 0) {
                                    //文末
                                    AllSearchBean bean = new AllSearchBean();
                                    bean.setType(SearchEnums.end.type);
                                    AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                    datas.add(sectionBean);
                                    adapter.setNewData(datas);
                                }
                            }

                        } else {
                            // A missing or empty "data" field in the response is handled like an
                            // empty list.
                            if (datas == null || datas.size() == 0) {
                                dealEmptyData(true, false);
                            }

                            if (datas.size() > 0) {
                                //文末
                                AllSearchBean bean = new AllSearchBean();
                                bean.setType(SearchEnums.end.type);
                                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                                datas.add(sectionBean);
                                adapter.setNewData(datas);
                            }
                        }
                    } else {
                        // A null response body also falls back to the common ending.
                        if (datas == null || datas.size() == 0) {
                            dealEmptyData(true, false);
                        }
                        if (datas.size() > 0) {
                            //文末
                            AllSearchBean bean = new AllSearchBean();
                            bean.setType(SearchEnums.end.type);
                            AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                            datas.add(sectionBean);
                            adapter.setNewData(datas);
                        }
                    }
                    // Logs the whole response as JSON after the list has been updated.
                    Log.e("data", JSON.toJSONString(json));
                }

                @Override
                protected void onFailure(String result) {
                    // After the base failure handling, the server sections already built are still
                    // shown with their end row, or the empty view if there are none.
                    super.onFailure(result);
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.finishRefresh();
                    }

                    if (datas == null || datas.size() == 0) {
                        dealEmptyData(true, false);
                    }
                    if (datas.size() > 0) {
                        //文末
                        AllSearchBean bean = new AllSearchBean();
                        bean.setType(SearchEnums.end.type);
                        AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                        datas.add(sectionBean);
                        adapter.setNewData(datas);
                    }
                }
            };

        } else {
            // No private or group conversations remained, so no server request is made and the
            // list is finished here directly.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }

            if (datas == null || datas.size() == 0) {
                dealEmptyData(true, false);
            }
            if (datas.size() > 0) {
                //文末
                AllSearchBean bean = new AllSearchBean();
                bean.setType(SearchEnums.end.type);
                AllSearchSectionBean sectionBean = new AllSearchSectionBean(bean);
                datas.add(sectionBean);
                adapter.setNewData(datas);
            }

        }


    }
}
