/*
 * Application results tab of the all-search screen. Pull-to-refresh, load-more and doSearch all
 * call getData, which sets the page number and asks the FragmentFunctionListener held by the base
 * class for one page. Results come back through dealData or dealError: a refresh replaces the
 * adapter list and may show an empty view, while a load-more appends, ends or fails the adapter's
 * load-more and rolls mPage back when nothing arrives. mFirstLoading blocks load-more while a
 * page-1 request is pending. Item clicks are passed to JumpHelper.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.allsearch.ApplicationsSearchBean;
import com.telvivo.yzw.enums.SearchEnums;
import com.telvivo.yzw.ui.adapter.allsearch.SearchApplicationAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.ApiUtil;
import com.telvivo.yzw.utils.JsonUtil;
import com.telvivo.yzw.utils.jumputil.JumpHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchApplicationFragment extends SearchBaseFragment implements OnRefreshListener{

    private View rootView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView cyc;
    /**
     * The page is 1-based. Refresh resets it to 1, load-more increments it, and dealEmptyData
     * decrements it when a load-more brings no data.
     */
    protected int mPage = 1;
    /**
     * A first page shorter than this size ends load-more in dealRefreshEnd.
     */
    protected int mPageSize = 10;
    /**
     * This is the list instance handed to the adapter at construction.
     */
    private List<ApplicationsSearchBean> data = new ArrayList<>();
    private SearchApplicationAdapter adapter;

    private TextView tv_notice;
    /**
     * Inflated once and attached by dealEmptyData whenever a refresh returns nothing.
     */
    private View emptyView;
    /**
     * This String field hides the base class's int mType. The base class's visibility logic reads
     * its own int field, not this one.
     */
    private String mType;
    /**
     * Set to true when a page-1 request is sent, and back to false when dealData or dealError
     * receives a pull-refresh result.
     */
    private boolean mFirstLoading;

    /**
     * The type goes into the arguments and is read into mType only when the view is first
     * inflated.
     */
    public static SearchApplicationFragment newInstance(String type){
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        SearchApplicationFragment homeSearchPage=new SearchApplicationFragment();
        homeSearchPage.setArguments(bundle);
        return homeSearchPage;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. When it already exists, it is detached
        // from its old parent, because a view can have only one parent.
        if(rootView==null){
            if (getArguments() != null) {
                mType = getArguments().getString( "type" );
            }
            rootView=inflater.inflate(R.layout.fragment_search_application,container,false);
            initView();
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    private void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.all_search_empty_view, null);
        tv_notice = emptyView.findViewById(R.id.tv_notice);

        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        //支持下拉刷新
        mRefreshLayout.setEnableRefresh(true);
        //不支持上拉加载
        mRefreshLayout.setEnableLoadmore(false);
        //设置头部
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setOnRefreshListener(this);

        cyc = rootView.findViewById(R.id.cyc);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        cyc.setLayoutManager( manager );
        // The adapter starts with the current searchContent. doSearch updates it later through
        // setSearchStr.
        adapter = new SearchApplicationAdapter( data,searchContent);
        adapter.setEnableLoadMore(true);
        cyc.setAdapter(adapter);

        adapter.setOnLoadMoreListener( new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page, which dealData appends.
                getData(false,false);
            }
        }, cyc );

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ApplicationsSearchBean item = (ApplicationsSearchBean) adapter.getItem(position);
                // A null item at the clicked position does nothing.
                if (item != null){
                    JumpHelper.getInstance().checkAndJump(getActivity(),item.getEventId(),item.getName(),item.getIconId(),item.getType());
                }
            }
        });
    }

    /**
     * isFitstOrRefresh resets the page to 1; otherwise the page advances. For example, after pages
     * 1 to 3 are loaded, a load-more requests page 4. If page 4 comes back empty, dealEmptyData
     * sets mPage back to 3.
     */
    private void getData(boolean isFitstOrRefresh,boolean isPullRefresh){
        if (isFitstOrRefresh){
            mPage = 1;
        }else {
            // Load-more is ignored while a page-1 request is in flight, so a page-2 request cannot
            // overlap the reset to page 1.
            if (mRefreshLayout.isRefreshing() || mFirstLoading){
                return;
            }
            mPage++;
        }
        // Without a listener or search text, no request is sent, and a running pull-to-refresh
        // spinner is stopped so it does not spin forever.
        if (listener == null || TextUtils.isEmpty(searchContent)){
            AlertUtil.showToast(getActivity(),"请输入搜索内容");
            if (mRefreshLayout.isRefreshing()){
                mRefreshLayout.finishRefresh();
            }
            return;
        }
        if (isFitstOrRefresh){
            mFirstLoading = true;
        }
        // The request uses searchContent, not a keyword passed into doSearch. The page number and
        // flags are forwarded to the listener.
        listener.onDataRequest(searchContent, SearchEnums.application.type,mPage,mPageSize,isPullRefresh,isFitstOrRefresh);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * An empty keyword, or one equal to the keyword whose results last arrived in dealData, only
     * sets needRefresh. A new keyword reloads from page 1 when needRefresh is set, after the
     * adapter's highlight text is updated.
     */
    @Override
    public void doSearch(String searchKeyWord, int type, boolean isPull) {
        super.doSearch(searchKeyWord, type, isPull);
        if (TextUtils.isEmpty(searchKeyWord)){
            needRefresh = true;
            return;
        }
        if (searchKeyWord.equals(this.searchKeyWord)){
            needRefresh = true;
            return;
        }

        if (needRefresh){
            Log.e("wjj","all");
            adapter.setSearchStr(searchKeyWord);
            getData(true,true);
        }

    }

    @Override
    public void dealData(int type,JSONObject data,boolean isPullRefresh) {
        // The spinner stops first so that every result path, including the empty ones, ends the
        // refresh.
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }
        if (isPullRefresh){
            mFirstLoading = false;
        }
        // Records which search text these results belong to, so doSearch can skip the same
        // keyword.
        searchKeyWord = searchContent;
        // Expected shape: a "data" string holding a JSON array whose first element has a "list"
        // array of application beans. Any missing or empty level counts as empty data with isEnd
        // true.
        String dataString = data.getString( "data" );
        if (!TextUtils.isEmpty(dataString)){
            JSONArray listArray = JsonUtil.parseArray( dataString );
            if (listArray != null && listArray.size() > 0){
                // Only the "list" of the first array element is read. An empty array is treated as
                // empty data.
                String jsonString = listArray.getJSONObject(0).getString("list");
                List<ApplicationsSearchBean> tempData = JSON.parseArray(jsonString, ApplicationsSearchBean.class);
                if (tempData != null && tempData.size() > 0){
                    // A refresh replaces the list and decides whether more pages can exist. A
                    // load-more appends the page and marks load-more complete.
                    if (isPullRefresh){
                        adapter.setNewData(tempData);
                        dealRefreshEnd(tempData.size());
                    }else {
                        adapter.addData(tempData);
                        adapter.loadMoreComplete();
                    }
                }else {
                    dealEmptyData(isPullRefresh,true);
                }
            }else {
                dealEmptyData(isPullRefresh,true);
            }
        }else {
            dealEmptyData(isPullRefresh,true);
        }
    }

    @Override
    public void dealError(int type, String errorMsg,boolean isPullRefresh) {
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.finishRefresh();
        }
        if (isPullRefresh){
            mFirstLoading = false;
        }
        dealEmptyData(isPullRefresh,false);
    }

    /**
     * Only refresh results come here. With a page size of 10, a result of 10 items leaves
     * load-more enabled, while 7 items calls loadMoreEnd.
     */
    private void dealRefreshEnd(int dataSize){
        boolean hasMoreData = dataSize == mPageSize;
        if (!hasMoreData){
            adapter.loadMoreEnd();
        }
    }

    /**
     * For a refresh, clears the list and shows a notice with the search text colored
     * main_orange_bg. For a load-more, undoes the page increment, for example from 2 back to 1,
     * and then ends or fails load-more according to isEnd.
     */
    private void dealEmptyData(boolean isPullRefresh,boolean isEnd){
        if (isPullRefresh){
            adapter.setNewData(new ArrayList<>());
            tv_notice.setText("没有搜索到“"+searchContent + "”的相关内容");
            if (!TextUtils.isEmpty(tv_notice.getText().toString())&&!TextUtils.isEmpty(searchContent)) {
                ApiUtil.setSpecifiedTextsColor(tv_notice,tv_notice.getText().toString(),searchContent,tv_notice.getResources().getColor(R.color.main_orange_bg));
            }
            adapter.setEmptyView(emptyView);
        }else {
            mPage--;
            if (isEnd){
                adapter.loadMoreEnd();
            }else {
                adapter.loadMoreFail();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root view so onCreateView can attach it to a new container later.
        if(rootView!=null&&rootView.getParent()!=null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh always reloads from page 1.
        getData(true,true);
    }
}
