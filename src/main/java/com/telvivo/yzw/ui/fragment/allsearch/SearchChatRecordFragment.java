/*
 * Searches the device's local chat history for the keyword in private and group conversations,
 * adds details for the matches through a server request, and lists them. A search starts from
 * doSearch or from pull-to-refresh. Both go through getData to searchLocalRecord, whose callback
 * filters the matches and hands them to getChatInfo. getChatInfo builds one request entry per
 * conversation and posts them under the "Yzw2215" key. The server's reply replaces the adapter
 * contents in one piece, while every empty or failed outcome ends in dealEmptyData, which clears
 * the list and shows a notice with the keyword highlighted.
 */
package com.telvivo.yzw.ui.fragment.allsearch;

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
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.allsearch.ChatInfoBean;
import com.telvivo.yzw.bean.allsearch.ChatInfoRequestBean;
import com.telvivo.yzw.ui.adapter.allsearch.SearchChatAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.JsonUtil;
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

public class SearchChatRecordFragment extends SearchBaseFragment implements OnRefreshListener {
    protected int mPage = 1;
    protected int mPageSize = 10;
    private RecyclerView cyc;
    private View emptyView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Backing list handed to the adapter at construction; later results go in through setNewData
     * rather than by editing this list.
     */
    private List<ChatInfoBean> datas = new ArrayList<>();
    private SearchChatAdapter adapter;
    private View rootView;
    private TextView tv_notice;

    /**
     * Stores the type string under "type" in the arguments Bundle, which Android keeps when it
     * re-creates the fragment.
     */
    public static SearchChatRecordFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        SearchChatRecordFragment fragment = new SearchChatRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only once per fragment instance. On later calls the
        // cached view is first detached from its old parent, because Android refuses to add a view
        // that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_chat, container, false);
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
        // The empty-state view is inflated without a parent and kept, so dealEmptyData can fill
        // its notice and hand it to the adapter each time a search finds nothing.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.all_search_empty_view, null);
        tv_notice = emptyView.findViewById(R.id.tv_notice);

        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        // The refresh layout offers only pull-to-refresh; bottom-of-list paging belongs to the
        // adapter.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(this);

        cyc = rootView.findViewById(R.id.cyc);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        cyc.setLayoutManager(layoutManager);
        // The adapter gets the keyword as it stands when the view is built; doSearch updates it
        // through setContainContent before each new search.
        adapter = new SearchChatAdapter(datas, searchContent);
        adapter.setEnableLoadMore(true);
        cyc.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // All matches arrive in a single batch, so a load-more request is answered at once
                // with the no-more-data state.
                adapter.loadMoreEnd();
            }
        }, cyc);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatInfoBean bean = (ChatInfoBean) adapter.getItem(position);
                if (bean != null) {
                    // Type "0" opens a private and "1" a group conversation, the same codes
                    // getChatInfo sends; rows with any other type do nothing when tapped.
                    if (bean.getType().equals("0")) {
                        RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, bean.getId(), bean.getName());
                    } else if (bean.getType().equals("1")) {
                        RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.GROUP, bean.getId(), bean.getName());
                    }
                }
            }
        });
    }

    /**
     * Refresh and new searches take the same path, reloading the whole result set through
     * searchLocalRecord; the flag does not change what happens.
     */
    private void getData(boolean isRefresh) {
        //获取会话列表
        searchLocalRecord();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void doSearch(String searchContent, int type, boolean isrefresh) {
        // The base class runs first; needRefresh and searchKeyWord are inherited from it.
        super.doSearch(searchContent, type, isrefresh);
        // An empty keyword only arms needRefresh, so the next non-empty keyword can start a
        // search.
        if (TextUtils.isEmpty(searchContent)) {
            needRefresh = true;
            return;
        }
        // searchKeyWord holds the keyword of the last completed local search, so repeating it
        // skips the reload and only arms needRefresh. Example: after a search for "abc" finishes,
        // doSearch("abc") returns here, while doSearch("abd") goes on to search if needRefresh is
        // set.
        if (searchContent.equals(searchKeyWord)) {
            needRefresh = true;
            return;
        }
        // The highlight term in the adapter is updated before fetching, so new rows render with
        // the new keyword.
        if (needRefresh) {
            Log.e("wjj", "chat");
            adapter.setContainContent(searchContent);
            getData(true);
        }
    }

    /**
     * Left empty, like dealError below: results for this tab come from searchLocalRecord and
     * getChatInfo, not through these callbacks.
     */
    @Override
    public void dealData(int mType, JSONObject data, boolean isRefresh) {

    }

    @Override
    public void dealError(int mType, String msg, boolean isRefresh) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here as well keeps the cached rootView free of a parent, so onCreateView can
        // return it again.
        if (rootView != null && rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reruns the full search; each outcome path ends the refresh animation if
        // it is running.
        getData(true);
    }

    /**
     * 搜索本地聊天记录
     */
    private void searchLocalRecord() {
        // Without a keyword, no local search is started and a toast asks for input.
        if (TextUtils.isEmpty(searchContent)) {
            AlertUtil.showToast(getActivity(), "请输入搜索内容");
            return;
        }
        // The search covers only private and group conversations, and only messages whose object
        // names are in the five-entry list below.
        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[2];
        conversationTypes[0] = Conversation.ConversationType.PRIVATE;
        conversationTypes[1] = Conversation.ConversationType.GROUP;
        String[] objectNames = new String[5];
        objectNames[0] = "RC:TxtMsg";
        objectNames[1] = "RC:ImgTextMsg";
        objectNames[2] = "RC:FileMsg";
        objectNames[3] = "RCD:InviteMsg";
        objectNames[4] = "RCD:MgMsg";
        RongIMClient.getInstance().searchConversations(searchContent, conversationTypes, objectNames,
                new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                    @Override
                    public void onSuccess(List<SearchConversationResult> searchConversationResults) {
                        // Records the keyword that was searched so doSearch can skip an identical
                        // follow-up; this happens even when nothing matched.
                        searchKeyWord = searchContent;
                        if (searchConversationResults != null && searchConversationResults.size() > 0) {
                            for (int i = 0; i < searchConversationResults.size(); i++) {
                                // Drops conversations whose target id equals their own sender user
                                // id. Removing shifts later items left, so i is stepped back to
                                // revisit the same index: with [A, B, C] and B removed at i = 1, i
                                // goes to 0 and the loop's increment lands on C, now at index 1.
                                if (TextUtils.equals(searchConversationResults.get(i).getConversation().getTargetId(),
                                        searchConversationResults.get(i).getConversation().getSenderUserId())) {
                                    searchConversationResults.remove(i);
                                    i--;
                                }
                            }
                            // The filtered list may now be empty, in which case getChatInfo sends
                            // no request and shows the empty state.
                            getChatInfo(searchConversationResults);
                        } else {
                            if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
                            dealEmptyData(true, false);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // A local search error is shown the same way as no matches.
                        if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
                        dealEmptyData(true, false);
                    }
                });

    }

    /**
     * 组装成request需要的实体
     */
    private void getChatInfo(List<SearchConversationResult> searchConversationResults) {
        // Builds one request entry per conversation. Entries for conversation types other than
        // private or group are built but not added to the list.
        List<ChatInfoRequestBean> requestBeanList = new ArrayList<>();
        for (int i = 0; i < searchConversationResults.size(); i++) {
            SearchConversationResult result = searchConversationResults.get(i);
            if (result != null) {
                ChatInfoRequestBean requestBean = new ChatInfoRequestBean();
                // The preview text depends on the match count: with 3 matches the entry reads
                // "3条相关聊天记录", otherwise it is taken from the conversation's latest message.
                if (result.getMatchCount() > 1) {
                    requestBean.setMessage(result.getMatchCount() + "条相关聊天记录");
                } else {
                    // Only text, rich-content and file messages yield a preview (content, title
                    // and file name); any other latest-message type leaves it as an empty string.
                    MessageContent content = result.getConversation().getLatestMessage();
                    String str = "";
                    if (content instanceof TextMessage) {
                        str = ((TextMessage) content).getContent();
                    } else if (content instanceof RichContentMessage) {
                        str = ((RichContentMessage) content).getTitle();
                    } else if (content instanceof FileMessage) {
                        str = ((FileMessage) content).getName();
                    }
                    requestBean.setMessage(str);
                }
                if (result.getConversation().getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
                    requestBean.setType("0");
                    requestBean.setId(result.getConversation().getTargetId());
                    requestBean.setMatchCount(result.getMatchCount());
                    requestBeanList.add(requestBean);
                } else if (result.getConversation().getConversationType().equals(Conversation.ConversationType.GROUP)) {
                    requestBean.setType("1");
                    requestBean.setId(result.getConversation().getTargetId());
                    requestBean.setMatchCount(result.getMatchCount());
                    requestBeanList.add(requestBean);
                }
            }
        }
        // The server is called only if at least one entry was built; the list goes under the
        // "data" parameter with the loading text "加载中...".
        if (requestBeanList.size() > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("data", requestBeanList);
            new HttpRequestWithArgs<JSONObject>(getActivity(), "Yzw2215", params, false, "加载中...") {

                @Override
                protected void onSuccess(JSONObject data) {
                    // Every reply first ends the refresh animation, whatever its content.
                    if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
                    if (data != null) {
                        // The reply's "data" field is a JSON array string that is parsed into
                        // ChatInfoBean rows. A null reply, a missing or empty string, or a parse
                        // that yields no rows all fall through to the empty state.
                        String str = data.getString("data");
                        if (!TextUtils.isEmpty(str)) {
                            List<ChatInfoBean> results = JsonUtil.parseArray(str, ChatInfoBean.class);
                            if (results != null && results.size() > 0) {
                                // Rows replace the whole list at once, and load-more is closed
                                // because there are no further pages.
                                adapter.setNewData(results);
                                adapter.loadMoreEnd();
                            } else {
                                dealEmptyData(true, false);
                            }
                        } else {
                            dealEmptyData(true, false);
                        }
                    } else {
                        dealEmptyData(true, false);
                    }
                    Log.e("data", JSON.toJSONString(data));
                }

                @Override
                protected void onFailure(String errStr) {
                    // The base handler runs first; the list is then shown empty, as for no
                    // matches.
                    super.onFailure(errStr);
                    if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
                    dealEmptyData(true, false);
                }
            };
        } else {
            // Every conversation was filtered out or skipped, so no request is made.
            if (mRefreshLayout.isRefreshing()) mRefreshLayout.finishRefresh();
            dealEmptyData(true, false);
        }

    }

    /**
     * On the refresh branch the list is cleared and the empty view shows "没有搜索到“keyword”的相关内容",
     * with the keyword and the main_orange_bg color passed to ApiUtil.setSpecifiedTextsColor. The
     * other branch steps mPage back by one and either closes load-more (postLoadMore true) or
     * marks it failed so the user can retry.
     */
    private void dealEmptyData(boolean isRefresh, boolean postLoadMore) {
        if (isRefresh) {
            adapter.setNewData(new ArrayList<ChatInfoBean>());
            tv_notice.setText("没有搜索到“" + searchContent + "”的相关内容");
            if (!TextUtils.isEmpty(tv_notice.getText().toString()) && !TextUtils.isEmpty(searchContent)) {
                ApiUtil.setSpecifiedTextsColor(tv_notice, tv_notice.getText().toString(), searchContent, tv_notice.getResources().getColor(R.color.main_orange_bg));
            }
            adapter.setEmptyView(emptyView);
            adapter.loadMoreEnd();
        } else {
            mPage--;
            if (postLoadMore) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreFail();
            }
        }
    }

}
