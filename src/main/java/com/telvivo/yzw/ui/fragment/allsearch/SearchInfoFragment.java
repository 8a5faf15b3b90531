/*
 * Shows keyword search results, either as one combined list with a 党政消息 section and a 消息小助手
 * section, or as a single section, and opens the matching page when a row is tapped. doSearch
 * decides whether a new search is needed, and getData works out the page and page size and hands
 * the request to the inherited listener. The base class delivers results to dealData or dealError,
 * which rebuild or extend the datas list that the adapter shows. datas mixes header, content and
 * footer rows, told apart by their type, and a footer's parentType is what drives "load more".
 * Each section keeps its own page counter, which is advanced before a request and stepped back
 * when that page comes back empty or fails.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.FileBusDataBean;
import com.telvivo.yzw.bean.MessageInfo;
import com.telvivo.yzw.bean.allsearch.AllInfoSearchBean;
import com.telvivo.yzw.bean.allsearch.MessageAssistantSearchBean;
import com.telvivo.yzw.bean.allsearch.PartInfoSearchBean;
import com.telvivo.yzw.common.CommonJumpHtmlActivity;
import com.telvivo.yzw.enums.SearchEnums;
import com.telvivo.yzw.ui.adapter.allsearch.SearchInfoAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * desc: 搜索内容
 */
public class SearchInfoFragment extends SearchBaseFragment implements OnRefreshListener {

    /**
     * Last page number asked for in the 党政消息 section. A combined refresh sets it to 0, so the
     * first "展开更多" tap asks for page 1 again with the full page size.
     */
    protected int mPagePart = 1;
    /**
     * Same counter as mPagePart, kept for the 消息小助手 section.
     */
    protected int mPageMsg = 1;
    /**
     * Page size for load-more and for single-section refreshes. A combined refresh asks for only 3
     * rows per section instead.
     */
    protected int mPageSize = 10;
    private View rootView;
    private SearchInfoAdapter adapter;
    private RecyclerView cyc;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Backing list for the adapter, holding header, content and footer rows in display order. The
     * load-more code edits it in place and relies on the adapter showing this same list.
     */
    private List<AllInfoSearchBean> datas = new ArrayList<>();
    private View emptyView;
    private TextView tv_notice;
    /**
     * Type of the last search that doSearch actually sent. It stays 0 until the first one.
     */
    private int oldType;


    /**
     * Stores the given string under the "type" argument key.
     */
    public static SearchInfoFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("type", title);
        SearchInfoFragment fragment = new SearchInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView outlives the fragment's view, so inflating, initView and the adapter state
        // happen only once. On later calls the old view is detached from its previous parent,
        // because a View with a parent cannot be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_info, container, false);
            initView();
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(rootView);
        }
        return rootView;

    }

    private void initView() {
        // Inflated without a parent because dealEmptyData later attaches it to the adapter as its
        // empty view.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.all_search_empty_view, null);
        tv_notice = emptyView.findViewById(R.id.tv_notice);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        // The refresh layout's own load-more is off. Paging happens only through taps on the
        // footer row's moreTv.
        mRefreshLayout.setEnableLoadmore(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        mRefreshLayout.setRefreshHeader(classicsHeader);
        mRefreshLayout.setOnRefreshListener(this);
        cyc = rootView.findViewById(R.id.cyc);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        cyc.setLayoutManager(manager);
        // The adapter gets the keyword as it is at this moment. Later keywords are passed in
        // through setSearchStr in doSearch.
        adapter = new SearchInfoAdapter(datas, searchContent);
        adapter.setEnableLoadMore(true);
        cyc.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AllInfoSearchBean bean = (AllInfoSearchBean) adapter.getItem(position);
                int type = bean.getType();
                // Only content rows respond to a tap. Header and footer rows match neither type
                // and do nothing.
                if (type == SearchEnums.partMsg.type) {
                    PartInfoSearchBean partContentBean = bean.getPart();
                    if (partContentBean != null) {
                        // When isLxData is non-empty and not "0", the row opens the notice
                        // document page, with doc id, title and doc type passed as JSON in
                        // jumpData. Otherwise it opens the notice detail page with an empty
                        // tabCode value.
                        if (!TextUtils.isEmpty(partContentBean.getIsLxData()) && !"0".equals(partContentBean.getIsLxData())) {
                            String path ="notice/noticedoc/" + partContentBean.getArticleId();
                            FileBusDataBean fileBusDataBean = new FileBusDataBean();
                            fileBusDataBean.setLxDocId(partContentBean.getLxDocId());
                            fileBusDataBean.setTitle(partContentBean.getTitle());
                            fileBusDataBean.setDocType(partContentBean.getDocType());
                            String jumpData = JSON.toJSONString(fileBusDataBean);
                            Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
                            intent.putExtra("jumpUrl", path);
                            intent.putExtra("jumpData", jumpData);
                            startActivity(intent);
                        } else {
                            String path = "notice/detail/" + partContentBean.getArticleId() + "?tabCode=" ;
                            Intent intent = new Intent(getActivity(), CommonJumpHtmlActivity.class);
                            intent.putExtra("jumpUrl", path);
                            getActivity().startActivity(intent);
                        }
                    }
                } else if (type == SearchEnums.msgAssist.type) {
                    // Message rows are copied into a MessageInfo, and JumpHelper picks the
                    // destination from it.
                    MessageAssistantSearchBean content = bean.getMsg();
                    if (content != null) {
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setId(content.getId());
                        messageInfo.setContent(content.getContent());
                        messageInfo.setIsRead(content.getIsRead());
                        messageInfo.setModelName(content.getModelName());
                        messageInfo.setPushTime(content.getPushTime());
                        JumpHelper.getInstance().messageJump(getActivity(), messageInfo);
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only footers built with a parentType (the "展开更多" ones from refreshData) carry a
                // section type here. "没有更多了" footers created in refreshData have no parentType, so
                // tapping them sends nothing.
                if (view.getId() == R.id.moreTv) {
                    AllInfoSearchBean bean = (AllInfoSearchBean) adapter.getItem(position);
                    int parentType = bean.getParentType();
                    if (parentType == SearchEnums.partMsg.type || parentType == SearchEnums.msgAssist.type) {
                        getData(false, parentType, false);
                    }
                }
            }
        });
    }


    /**
     * Sends a search request for the section type mPostType. A pull refresh always asks for page
     * 1. Load-more first advances that section's counter and asks for the new value. The reply
     * arrives later in dealData or dealError, which read the counters again.
     */
    private void getData(boolean isPullRefresh, int mPostType, boolean isNeedLoading) {
        int page = 1;
        int pageSize = mPageSize;
        if (!isPullRefresh) {
            // No load-more while a pull refresh is running, since the refresh will clear datas.
            // The counter is left unchanged in that case.
            if (mRefreshLayout.isRefreshing()) {
                return;
            }
            // For example, after a single-section refresh mPagePart is 1, so one tap makes it 2
            // and page 2 is requested.
            if (mPostType == SearchEnums.partMsg.type) {
                mPagePart++;
                page = mPagePart;
            } else if (mPostType == SearchEnums.msgAssist.type) {
                mPageMsg++;
                page = mPageMsg;
            }
        } else {
            // The combined view asks for page 1 with 3 rows per section and sets both counters to
            // 0. The first "more" tap then asks for page 1 again with 10 rows, and dealData swaps
            // those in for the 3 preview rows.
            if (SearchEnums.info.type == mType) {
                mPagePart = 0;
                mPageMsg = 0;
                pageSize = 3;
            } else {
                if (SearchEnums.partMsg.type == mType) {
                    mPagePart = 1;
                } else if (SearchEnums.msgAssist.type == mType) {
                    mPageMsg = 1;
                }
            }
        }
        // getData reads the searchContent field, which holds whatever the base class last stored,
        // not the doSearch argument.
        if (listener != null && !TextUtils.isEmpty(searchContent)) {
            listener.onDataRequest(searchContent, mPostType, page, pageSize, isNeedLoading, isPullRefresh);
        } else {
            // With no keyword or no listener, nothing is sent. The refresh spinner is stopped
            // here, because dealData and dealError will not run to stop it.
            AlertUtil.showToast(getActivity(), "请输入搜索内容");
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void doSearch(String searchContent, int mType, boolean isNeedLoading) {
        super.doSearch(searchContent, mType, isNeedLoading);
        // A type of 0 means the combined view.
        this.mType = mType == 0 ? SearchEnums.info.type : mType;
        if (TextUtils.isEmpty(searchContent)) {
            needRefresh = true;
        } else {
            // For the same section type as the last search, an identical keyword to the last one
            // processed in dealData sends nothing and only sets needRefresh. A different keyword
            // sends a search only when needRefresh is already true.
            if (oldType != 0 && oldType == this.mType) {
                if (searchContent.equals(searchKeyWord)) {
                    needRefresh = true;
                } else if (needRefresh) {
                    Log.e("执行搜索类型", "mType===" + this.mType);
                    oldType = this.mType;
                    adapter.setSearchStr(searchContent);
                    getData(true, this.mType, true);
                }
            } else {
                // On the first search, or after the type changes, a search is sent whenever
                // needRefresh is true.
                if (needRefresh) {
                    Log.e("执行搜索类型", "mType===" + this.mType);
                    oldType = this.mType;
                    adapter.setSearchStr(searchContent);
                    getData(true, this.mType, true);
                }
            }

        }
    }

    @Override
    public void dealData(int postType, JSONObject dataJo, boolean isResh) {
        Log.e("type===", postType + "");
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        // Records the keyword whose results are now on screen. doSearch compares against it to
        // skip repeating the same search.
        searchKeyWord = searchContent;
        String dataJson = dataJo.getString("data");
        if (!TextUtils.isEmpty(dataJson)) {
            JSONArray array = JsonUtil.parseArray(dataJson);
            if (array != null && array.size() > 0) {
                // A combined reply holds the 党政消息 block at index 0 and the 消息小助手 block at index 1.
                if (postType == SearchEnums.info.type) {
                    datas.clear();
                    refreshData(array, true, true, true);
                } else if (postType == SearchEnums.partMsg.type) {/*党政信息*/
                    if (isResh) {
                        datas.clear();
                        refreshData(array, true, false, false);
                    } else {
                        // The first load-more in the combined view reloads page 1 at full size.
                        // The 3 preview rows are removed first so the rows are not shown twice,
                        // while the header and footer stay.
                        if (mType == SearchEnums.info.type && mPagePart == 1) {
                            removeData(true);
                        }
                        JSONObject tagsJo = array.getJSONObject(0);
                        // Each block must carry a count. getInteger returns a boxed Integer, which
                        // is unboxed into an int here.
                        int allCount = tagsJo.getInteger("count");
                        List<PartInfoSearchBean> recordsBeans = JsonUtil.parseArray(tagsJo.getString("list"), PartInfoSearchBean.class);
                        if (recordsBeans != null && recordsBeans.size() > 0) {
                            List<AllInfoSearchBean> temp = new ArrayList<>();
                            for (PartInfoSearchBean partContentBean : recordsBeans) {
                                AllInfoSearchBean bean = new AllInfoSearchBean();
                                bean.setType(SearchEnums.partMsg.type);
                                bean.setContainContent(searchContent);
                                bean.setPart(partContentBean);
                                temp.add(bean);
                            }
                            // New rows go just before the section's "展开更多" footer, the first row
                            // whose parentType is this section. With no such footer, the rows are
                            // not added.
                            for (int i = 0; i < datas.size(); i++) {
                                AllInfoSearchBean bean = datas.get(i);
                                if (bean.getParentType() == SearchEnums.partMsg.type) {
                                    datas.addAll(i, temp);
                                    break;
                                }
                            }
                            // Counts every content row of this section now shown and compares it
                            // with the server total. For example, with count 25, pages of 10 and
                            // 10 give 20 and the footer stays "展开更多"; a third page of 5 makes 25
                            // and the footer changes.
                            int needCount = 0;
                            for (int i = 0; i < datas.size(); i++) {
                                AllInfoSearchBean bean = datas.get(i);
                                if (bean.getType() == SearchEnums.partMsg.type) {
                                    needCount++;
                                }
                            }
                            if (needCount == allCount) {
                                for (int i = 0; i < datas.size(); i++) {
                                    AllInfoSearchBean bean = datas.get(i);
                                    if (bean.getParentType() == SearchEnums.partMsg.type) {
                                        bean.setMoreStr("没有更多了");
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < datas.size(); i++) {
                                AllInfoSearchBean bean = datas.get(i);
                                if (bean.getParentType() == SearchEnums.partMsg.type) {
                                    bean.setMoreStr("没有更多了");
                                }
                            }
                            // An empty page marks the section as finished and steps the counter
                            // back, so a later tap asks for the same page number again.
                            mPagePart = mPagePart - 1;
                            adapter.notifyDataSetChanged();
                            return;
                        }

                    }

                } else if (postType == SearchEnums.msgAssist.type) {/*消息小助手*/
                    if (isResh) {
                        datas.clear();
                        refreshData(array, false, true, false);
                    } else {
                        // Same removal of the 3 preview rows as for 党政消息, applied to the message
                        // section.
                        if (mType == SearchEnums.info.type && mPageMsg == 1) {
                            removeData(false);
                        }
                        JSONObject tagsJo = array.getJSONObject(0);
                        int allCount = tagsJo.getInteger("count");
                        // Message pages are handled the same way as 党政消息 pages: insert before the
                        // footer, count the shown rows against the total, and step the counter
                        // back when a page is empty.
                        List<MessageAssistantSearchBean> recordsBeans = JsonUtil.parseArray(tagsJo.getString("list"), MessageAssistantSearchBean.class);
                        if (recordsBeans != null && recordsBeans.size() > 0) {
                            List<AllInfoSearchBean> temp = new ArrayList<>();
                            for (MessageAssistantSearchBean messageAssistantContentBean : recordsBeans) {
                                AllInfoSearchBean bean = new AllInfoSearchBean();
                                bean.setType(SearchEnums.msgAssist.type);
                                bean.setContainContent(searchContent);
                                bean.setMsg(messageAssistantContentBean);
                                temp.add(bean);
                            }
                            for (int i = 0; i < datas.size(); i++) {
                                AllInfoSearchBean bean = datas.get(i);
                                if (bean.getParentType() == SearchEnums.msgAssist.type) {
                                    datas.addAll(i, temp);
                                    break;
                                }
                            }
                            int needCount = 0;
                            for (int i = 0; i < datas.size(); i++) {
                                AllInfoSearchBean bean = datas.get(i);
                                if (bean.getType() == SearchEnums.msgAssist.type) {
                                    needCount++;
                                }
                            }
                            if (needCount == allCount) {
                                for (int i = 0; i < datas.size(); i++) {
                                    AllInfoSearchBean bean = datas.get(i);
                                    if (bean.getParentType() == SearchEnums.msgAssist.type) {
                                        bean.setMoreStr("没有更多了");
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < datas.size(); i++) {
                                AllInfoSearchBean bean = datas.get(i);
                                if (bean.getParentType() == SearchEnums.msgAssist.type) {
                                    bean.setMoreStr("没有更多了");
                                }
                            }
                            mPageMsg = mPageMsg - 1;
                            adapter.notifyDataSetChanged();
                            return;
                        }

                    }

                }
            }
        } else {
            // An empty data string on refresh shows the no-results view. On load-more it only
            // steps the section's page counter back.
            if (isResh) {
                dealEmptyData(true, true, 0);
            } else {
                dealEmptyData(false, true, postType);
            }
        }
    }


    /**
     * Appends a header, the content rows and a footer for each requested section, then shows datas
     * or the no-results view. A section whose list is empty adds no rows at all. hasSecond picks
     * index 1 for the message block in a combined reply and index 0 in a message-only reply.
     */
    private void refreshData(JSONArray array, boolean refreshPart, boolean refreshMsg, boolean hasSecond) {
        if (refreshPart) {
            JSONObject tagsJo = array.getJSONObject(0);
            String dataStr = tagsJo.getString("list");
            int allCount = tagsJo.getInteger("count");
            List<PartInfoSearchBean> recordsBeans = JsonUtil.parseArray(dataStr, PartInfoSearchBean.class);
            if (recordsBeans != null && recordsBeans.size() > 0) {
                //党政信息头部
                AllInfoSearchBean head = new AllInfoSearchBean();
                head.setType(SearchEnums.info_head_part.type);
                head.setHeadStr("党政消息");
                datas.add(head);
                //具体内容
                for (PartInfoSearchBean partContentBean : recordsBeans) {
                    AllInfoSearchBean bean = new AllInfoSearchBean();
                    bean.setType(SearchEnums.partMsg.type);
                    bean.setContainContent(searchContent);
                    bean.setPart(partContentBean);
                    datas.add(bean);
                }
                // The footer gets a parentType, and so a tappable "展开更多", only while fewer rows
                // are shown than the total. For example, 3 of 8 shows "展开更多", while 3 of 3 shows
                // "没有更多了" with no parentType.
                if (recordsBeans.size() < allCount) {
                    AllInfoSearchBean footer = new AllInfoSearchBean();
                    footer.setType(SearchEnums.more.type);
                    footer.setParentType(SearchEnums.partMsg.type);
                    footer.setMoreStr("展开更多");
                    datas.add(footer);
                } else {
                    AllInfoSearchBean footer = new AllInfoSearchBean();
                    footer.setType(SearchEnums.more.type);
                    footer.setMoreStr("没有更多了");
                    datas.add(footer);
                }
            }
        }

        if (refreshMsg) {
            JSONObject tagsJo2;
            if (hasSecond) {
                tagsJo2 = array.getJSONObject(1);
            } else {
                tagsJo2 = array.getJSONObject(0);
            }
            String dataStr2 = tagsJo2.getString("list");
            int allCount2 = tagsJo2.getInteger("count");
            List<MessageAssistantSearchBean> recordsBeans2 = JsonUtil.parseArray(dataStr2, MessageAssistantSearchBean.class);
            if (recordsBeans2 != null && recordsBeans2.size() > 0) {
                //消息小助手头部
                AllInfoSearchBean head = new AllInfoSearchBean();
                head.setType(SearchEnums.info_head_msg.type);
                head.setHeadStr("消息小助手");
                datas.add(head);
                for (MessageAssistantSearchBean messageAssistantContentBean : recordsBeans2) {
                    AllInfoSearchBean bean = new AllInfoSearchBean();
                    bean.setType(SearchEnums.msgAssist.type);
                    bean.setContainContent(searchContent);
                    bean.setMsg(messageAssistantContentBean);
                    datas.add(bean);
                }
                if (recordsBeans2.size() < allCount2) {
                    AllInfoSearchBean footer = new AllInfoSearchBean();
                    footer.setType(SearchEnums.more.type);
                    footer.setParentType(SearchEnums.msgAssist.type);
                    footer.setMoreStr("展开更多");
                    datas.add(footer);
                } else {
                    AllInfoSearchBean footer = new AllInfoSearchBean();
                    footer.setType(SearchEnums.more.type);
                    footer.setMoreStr("没有更多了");
                    datas.add(footer);
                }

            }
        }
        // datas is never null here. When both sections had no rows, the no-results view is shown
        // instead.
        if (datas != null && datas.size() > 0) {
            adapter.setNewData(datas);
        } else {
            dealEmptyData(true, true, 0);
        }

    }

    /**
     * Removes only the content rows of one section and keeps its header and footer. The Iterator's
     * remove avoids the ConcurrentModificationException that list.remove inside a for-each would
     * throw.
     */
    private void removeData(boolean removePart) {
        Iterator<AllInfoSearchBean> it = datas.iterator();
        if (removePart) {
            while (it.hasNext()) {
                AllInfoSearchBean item = it.next();
                if (item.getType() == SearchEnums.partMsg.type) {
                    it.remove();
                }
            }
        } else {
            while (it.hasNext()) {
                AllInfoSearchBean item = it.next();
                if (item.getType() == SearchEnums.msgAssist.type) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Stops the spinner first. A failed refresh empties the list and shows the no-results view. A
     * failed load-more passes code in the postType slot, so a counter is stepped back only if code
     * equals a section type value.
     */
    @Override
    public void dealError(int code, String msg, boolean isRefresh) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
        dealEmptyData(isRefresh, false, code);
    }

    /**
     * On refresh, gives the adapter a fresh empty list and shows "没有搜索到“keyword”的相关内容" with the
     * keyword coloured. Otherwise it undoes the counter advance made in getData. For example,
     * mPagePart 3 becomes 2, so the next tap asks for page 3 again.
     */
    private void dealEmptyData(boolean isRefresh, boolean isSuccess, int postType) {
        if (isRefresh) {
            // The adapter now holds a list other than datas. The next refreshData call switches it
            // back with setNewData(datas).
            adapter.setNewData(new ArrayList<>());
            tv_notice.setText("没有搜索到" + "“" + searchContent + "”" + "的相关内容");
            if (!TextUtils.isEmpty(tv_notice.getText().toString()) && !TextUtils.isEmpty(searchContent)) {
                ApiUtil.setSpecifiedTextsColor(tv_notice, tv_notice.getText().toString(), searchContent, tv_notice.getResources().getColor(R.color.main_orange_bg));
            }
            adapter.setEmptyView(emptyView);
        } else {
            if (postType == SearchEnums.partMsg.type) {
                mPagePart = mPagePart - 1;
            } else if (postType == SearchEnums.msgAssist.type) {
                mPageMsg = mPageMsg - 1;
            }
        }

    }


    /**
     * Detaches the retained rootView so that onCreateView can return it again later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
    }

    /**
     * A pull-down refresh repeats the current type's search without the loading indicator, because
     * the refresh header already shows progress.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getData(true, mType, false);
    }
}
