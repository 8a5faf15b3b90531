/*
 * Base for the all-search tabs. It tracks whether the tab is visible through setUserVisibleHint
 * and onViewCreated, and calls doSearch with the stored searchContent each time the tab becomes
 * visible. AllSearchActivity pushes new text through onSearchValueChange, which also sets
 * needRefresh. Subclasses send requests through the stored FragmentFunctionListener and override
 * doSearch, dealData and dealError; the defaults here only log or do nothing.
 */
package com.telvivo.yzw.ui.fragment.allsearch;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.enums.SearchEnums;
import com.telvivo.yzw.interfaces.FragmentFunctionListener;
import com.telvivo.yzw.ui.activity.search.AllSearchActivity;

public class SearchBaseFragment extends Fragment implements AllSearchActivity.SearchValueChangeListener{

    private View rootView;
    private boolean isFirstEnter = true;
    private boolean isReuseView = true;
    private boolean isFragmentVisible;
    protected String searchContent;
    protected int mType;
    protected FragmentFunctionListener listener;
    protected boolean needRefresh;
    protected String searchKeyWord;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        if (isFirstEnter && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstEnter = false;
        }
        if (isVisibleToUser) {
            isFragmentVisible = true;
            onFragmentVisibleChange( true );
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange( false );
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setting needRefresh on every view creation lets the next doSearch with a new keyword
        // load results.
        needRefresh = true;
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstEnter) {
                    onFragmentFirstVisible();
                    isFirstEnter = false;
                }
                onFragmentVisibleChange( true );
                isFragmentVisible = true;
            }
        }
        // While reuse is on, the saved root view is passed up instead of the new view.
        super.onViewCreated( (isReuseView ? rootView : view), savedInstanceState );
    }

    protected void onFragmentFirstVisible() {

    }

    protected void reuseView(boolean isReuse) {
        this.isReuseView = isReuse;
    }

    /**
     * Becoming visible reruns the search with the stored text. Hiding the tab turns a partMsg or
     * msgAssist type back into info.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible){
            doSearch(searchContent,mType,false);
        }else {
            if (mType == SearchEnums.partMsg.type || mType == SearchEnums.msgAssist.type){
                mType = SearchEnums.info.type;
            }
        }
    }


    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    private void resetVariavle()
    {
        isFirstEnter = true;
        isReuseView = true;
        isFragmentVisible = false;
    }


    @Override
    public void onSearchValueChange(String value) {
        needRefresh = true;
        searchContent = value;

    }

    @Override
    public void doSearch(String searchKeyWord, int type, boolean isPull) {
        Log.e("doSearch",type+"");
    }

    @Override
    public void setPageType(int type) {
        mType = type;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view reference cleared, visibility hints are skipped until a view is created
        // again.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetVariavle();
    }

    public void setOnFragmentFunctionListener( FragmentFunctionListener listener){
        this.listener = listener;
    }

    @Override
    public void dealData(int type,JSONObject data,boolean isPullRefresh){}

    @Override
    public void dealError(int type,String errorMsg,boolean isPullRefresh){}
}
