/*
 * Base fragment for detail pages that tracks visibility like SignBaseFragment but queries only
 * once per lifetime. The first time it is shown, onFragmentFirstVisible calls doSearch with the
 * stored searchContent and mType. When it is hidden, onFragmentVisibleChange turns the two
 * message-matching types back into the info type, so the type set through setPageType can change
 * without another call. The host supplies the search value and the type, and subclasses override
 * doSearch to run the query.
 */
package com.telvivo.yzw.ui.fragment.signhealth;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.enums.SearchEnums;
import com.telvivo.yzw.ui.activity.search.AllSearchActivity;

public class SignDetailBaseFragment extends Fragment implements AllSearchActivity.SearchValueChangeListener {
    private boolean isFirstEnter = true;//是否第一次进入界面
    private boolean isReuseView = true;//是否重用view
    private boolean isFragmentVisible;//当前Fragment是否可见
    private View rootView;
    protected int mType;//种类
    protected String searchKeyWord;//搜索关键词
    protected String searchContent;//搜索关键字 对应具体的关键字
    protected boolean needRefresh;//是否需要刷新
    /**
     * With no import, this type is the nested interface at the bottom of this class, not the one
     * in com.telvivo.yzw.interfaces.
     */
    protected FragmentFunctionListener listener;

    /**
     * 设置Fragment可见不可见监听
     *
     * @param isVisibleToUser true为可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);//必须调用父类方法
        if (rootView == null) {//view还未创建
            return;
        }
        // Fires at most once until onDestroy resets isFirstEnter, so the query runs on the first
        // show only and not each time the fragment returns.
        if (isFirstEnter && isVisibleToUser) {
            onFragmentFirstVisible();//第一次切换可见 分发事件
            isFirstEnter = false;
        }
        if (isVisibleToUser) { //可见
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
            return;
        }
        // A hidden change, which is where the type reset happens, is sent only after a visible
        // one.
        if (isFragmentVisible) { //不可见
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /**
     * Fragment的onCreateView 方法运行结束后会调用这个方法
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        needRefresh = true;
        if (rootView == null) {
            rootView = view;
            // If the view is created while the hint is already true, the first-visible query runs
            // from here instead of from setUserVisibleHint.
            if (getUserVisibleHint()) {  //fragment没显示出来之前 view已经被创建了
                //判断是不是第一次切换可见
                if (isFirstEnter) {
                    onFragmentFirstVisible();
                    isFirstEnter = false;
                }
                //通知可见了
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        /**
         * 控制view的重新设置 重用时使用之前保存的view
         */
        super.onViewCreated(isReuseView ? rootView : view, savedInstanceState);
    }


    /**
     * 设置是否重用view
     *
     * @param reuse true重用
     */
    protected void reuseView(boolean reuse) {
        isReuseView = reuse;
    }

    /**
     * 可见状态改变 不可见时把部分匹配类型重置为info类型
     *
     * @param isVisible 可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (!isVisible) {
            // For example, if mType is partMsg.type and the page is hidden, mType becomes
            // info.type; any other type stays as it is, and showing the page again does not change
            // mType back.
            if (mType == SearchEnums.partMsg.type || mType == SearchEnums.msgAssist.type) {
                mType = SearchEnums.info.type;
            }
        }
    }

    /**
     * 子类Fragment第一次显示出来 执行查询
     */
    protected void onFragmentFirstVisible() {
        // Passes searchContent as it stands, which is null if onSearchValueChange was never
        // called.
        doSearch(searchContent, mType, false);
    }


    /**
     * 获取当前Fragment可见状态
     *
     * @return true 可见
     */
    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }


    /**
     * 重置变量
     */
    private void resetVariavle() {
        // After destroy the next show counts as first again, so the query runs once more.
        isFirstEnter = true;
        isReuseView = true;
        isFragmentVisible = false;
    }

    /**
     * 搜索筛选条件改变
     *
     * @param searchValue 搜索筛选项
     */
    @Override
    public void onSearchValueChange(String searchValue) {
        needRefresh = true;
        this.searchContent = searchValue;
    }


    /**
     * 执行查询 子类根据type进行网络请求或者过滤
     *
     * @param keyWord type的筛选项
     * @param type    筛选具体的类型
     * @param refresh true刷新
     */
    @Override
    public void doSearch(String keyWord, int type, boolean refresh) {
        Log.e("doSearch", type + "");
    }

    @Override
    public void setPageType(int type) {
        this.mType = type;
    }

    @Override
    public void dealData(int type, JSONObject object, boolean refresh) {

    }

    @Override
    public void dealError(int type, String msg, boolean refresh) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetVariavle();
    }

    /**
     * 设置Fragment监听
     *
     * @param listener 监听
     */
    public void setOnFragmentFunctionListener(FragmentFunctionListener listener) {
        this.listener = listener;
    }

    /**
     * Callback type of the listener field; the host registers it through
     * setOnFragmentFunctionListener to receive a title and its position.
     */
    public interface FragmentFunctionListener {
        void onTitleChange(String title, int position);
    }

}
