/*
 * Runs a tabbed search screen with six result fragments in a ViewPager that is linked to a
 * TabLayout. A keyword submitted from the EditText goes to every fragment through
 * SearchValueChangeListener, but only the fragment on the visible page, tracked in index, is told
 * to search. Fragments call back through FragmentFunctionListener. onDataRequest sends the query
 * over HTTP and returns the response or error to the fragment whose position matches the search
 * type. The phone callbacks first ask the server whether calling is allowed. The order of
 * fragments, listeners and titles must stay aligned, because positions 0 to 5 are hardcoded in
 * several methods.
 */
package com.telvivo.yzw.ui.activity.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.enums.SearchEnums;
import com.telvivo.yzw.interfaces.FragmentFunctionListener;
import com.telvivo.yzw.ui.adapter.allsearch.AllSearchPagerAdapter;
import com.telvivo.yzw.ui.fragment.allsearch.SearchAllFragment;
import com.telvivo.yzw.ui.fragment.allsearch.SearchApplicationFragment;
import com.telvivo.yzw.ui.fragment.allsearch.SearchBaseFragment;
import com.telvivo.yzw.ui.fragment.allsearch.SearchChatRecordFragment;
import com.telvivo.yzw.ui.fragment.allsearch.SearchContactFragment;
import com.telvivo.yzw.ui.fragment.allsearch.SearchGroupFragment;
import com.telvivo.yzw.ui.fragment.allsearch.SearchInfoFragment;
import com.telvivo.yzw.ui.widget.PhoneCallPopupWindow;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.AppUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as host and callback target for all search fragments, so its listener methods are the only
 * way fragments reach the network or switch tabs.
 */
public class AllSearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener, View.OnClickListener, FragmentFunctionListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView iv_cancel;
    private TextView search_tv;
    // 当前选中的页面
    private int index;
    private EditText et_search;
    /**
     * Last submitted keyword, trimmed; it is only written when a non-blank search is submitted by
     * key or button.
     */
    private String searchText = "";

    /**
     * Replaced with a new window on every successful permission check in checkPhoneCall(name,
     * phone, userId).
     */
    private PhoneCallPopupWindow popupWindow;

    /**
     * Holds the same objects as fragments in the same order, so a listener's position equals its
     * page position in the pager.
     */
    private List<SearchValueChangeListener> listeners = new ArrayList<>();
    List<SearchBaseFragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    /**
     * Contract the activity uses to drive each fragment: keyword updates, search triggers, page
     * type and delivery of results or errors.
     */
    public interface SearchValueChangeListener {
        void onSearchValueChange(String keyWord);

        /**
         * showDialog is passed as true on every call made from this activity.
         */
        void doSearch(String keyWord, int type, boolean showDialog);

        void setPageType(int type);

        void dealData(int type, JSONObject response, boolean isRefresh);

        void dealError(int type, String response, boolean isRefresh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_search);
        isBackEnable = false;
        // initFragments must run first because it looks up the views that initClicks attaches
        // listeners to.
        initFragments();
        initClicks();
    }

    private void initFragments() {
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        search_tv = (TextView) findViewById(R.id.search_tv);
        // Adding order fixes page positions: 0 all, 1 contacts, 2 groups, 3 applications, 4 info,
        // 5 chat records.
        fragments.add(SearchAllFragment.newInstance("1"));
        fragments.add(SearchContactFragment.newInstance("2"));
        fragments.add(SearchGroupFragment.newInstance("3"));
        fragments.add(SearchApplicationFragment.newInstance("4"));
        fragments.add(SearchInfoFragment.newInstance("5"));
        fragments.add(SearchChatRecordFragment.newInstance("6"));
        // 将全部的SearchXFragment初始化
        for (SearchBaseFragment fragment : fragments) {
            fragment.setOnFragmentFunctionListener(this);
            listeners.add(fragment);
        }

        // Six tab titles in the same order as the fragments, shown on the tabs by
        // setupWithViewPager through the adapter.
        titles.add("全部");
        titles.add("联系人");
        titles.add("群组");
        titles.add("应用");
        titles.add("信息");
        titles.add("聊天记录");
        AllSearchPagerAdapter adapter = new AllSearchPagerAdapter(getSupportFragmentManager(), fragments,
                titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // Tab taps are also handled in onTabSelected, which jumps without animation.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.setCurrentItem(0);
        // A limit equal to the fragment count keeps all six pages alive, so each keeps its keyword
        // and results across tab switches.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Set directly so changeFragmentValue has a valid current page before any page change is
        // reported.
        index = 0;
    }

    private void initClicks() {
        search_tv.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);
        // Shows the clear icon only while the trimmed text is non-empty; whitespace-only input
        // hides it.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 搜索关键字发生变化
                if (!et_search.getText().toString().trim().equals("")) {
                    iv_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the keyboard search action; other actions return false and keep
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideInputMethod(mContext, AllSearchActivity.this);
                    if (!et_search.getText().toString().trim().equals("")) {
                        // Same submit logic as the search_tv click: hide keyboard, reject blank
                        // input with a toast, otherwise broadcast.
                        searchText = et_search.getText().toString().trim();
                        changeFragmentValue(searchText);
                    } else {
                        AlertUtil.showToast(mContext, "请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Both swipes and tab taps end here, since onTabSelected calls setCurrentItem, so index
        // always follows the visible page.
        index = arg0;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // false turns off smooth scrolling, so the page switches at once.
        viewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab arg0) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab arg0) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                AppUtils.hideInputMethod(mContext, this);
                this.finish();
                break;
            case R.id.iv_cancel:
                // 取消输入
                et_search.setText("");
                break;
            case R.id.search_tv:
                // 点击了搜索
                AppUtils.hideInputMethod(mContext, this);
                if (!et_search.getText().toString().trim().equals("")) {
                    searchText = et_search.getText().toString().trim();
                    changeFragmentValue(searchText);
                } else {
                    AlertUtil.showToast(mContext, "请输入搜索内容");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the base back handling runs.
        super.onBackPressed();
        AppUtils.hideInputMethod(mContext, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every listener receives the new keyword, but only the listener at index runs doSearch with
     * its page's type. For example, with index 2 and keyword "abc", all six get
     * onSearchValueChange("abc") and only position 2 gets doSearch("abc", group type, true).
     */
    public void changeFragmentValue(String keyWord) {
        if (listeners != null && listeners.size() > 0) {
            for (int p = 0; p < listeners.size(); p++) {
                SearchValueChangeListener listener = listeners.get(p);
                if (null != listener) {
                    // 通知关键字变化，仅当前页面执行搜索
                    listener.onSearchValueChange(keyWord);
                    if (p == index) {
                        switch (p) {
                            case 0:
                                // 全部
                                listener.doSearch(keyWord, SearchEnums.all.type, true);
                                break;
                            case 1:
                                // 联系人
                                listener.doSearch(keyWord, SearchEnums.contact.type, true);
                                break;
                            case 2:
                                // 群组
                                listener.doSearch(keyWord, SearchEnums.group.type, true);
                                break;
                            case 3:
                                // 应用
                                listener.doSearch(keyWord, SearchEnums.application.type, true);
                                break;
                            case 4:
                                // 信息
                                listener.doSearch(keyWord, SearchEnums.info.type, true);
                                break;
                            case 5:
                                // 聊天记录
                                listener.doSearch(keyWord, SearchEnums.chatRecord.type, true);
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onJumpClick(int type) {
    }

    /**
     * Calls are checked only when both name and phone are non-empty; userId is passed on without a
     * check.
     */
    @Override
    public void onPhoneClick(String name, String phone, String userId) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            // 判断拨打电话权限
            checkPhoneCall(name, phone, userId);
        }
    }

    /**
     * @param number 要拨打的号码
     */
    @Override
    public void checkPhoneCall(final String number, String userId) {
        // Sends userId to "Yzw0803" with no loading dialog. The number is dialed only when
        // workRangeAuth equals "1". Any other value shows the no-permission toast, and so does a
        // missing field, since the constant is on the left of equals.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        new HttpRequestWithArgs<JSONObject>(this, "Yzw0803", paramsMap, false, "加载中...") {
            @Override
            protected void onSuccess(JSONObject response) {
                if ("1".equals(response.getString("workRangeAuth"))) {
                    AppUtils.startDial(AllSearchActivity.this, number);
                } else {
                    AlertUtil.showToast(AllSearchActivity.this, "抱歉，您无此权限");
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                // Failure handling is left to the base request class; nothing is dialed or shown
                // here.
                super.onFailure(errorMsg);
            }
        };
    }

    /**
     * Same permission request as the two-argument form, but on success it shows a
     * PhoneCallPopupWindow for the name and phone instead of dialing directly.
     */
    public void checkPhoneCall(final String name, final String phone, String userId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        new HttpRequestWithArgs<JSONObject>(this, "Yzw0803", paramsMap, false, "加载中...") {
            @Override
            protected void onSuccess(JSONObject response) {
                if ("1".equals(response.getString("workRangeAuth"))) {
                    popupWindow = new PhoneCallPopupWindow(AllSearchActivity.this, name, phone);
                    if (!popupWindow.isShowing()) {
                        // The popup is anchored to this activity's window at the bottom of the
                        // screen.
                        View rootView = getWindow().getDecorView();
                        // Anchoring to the decor view with zero offsets places the popup at the
                        // bottom of the screen.
                        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    }
                } else {
                    AlertUtil.showToast(AllSearchActivity.this, "抱歉，您无此权限");
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        };
    }

    /**
     * Opens a private RongIM conversation with paramValue as the target id and title as the
     * conversation title.
     */
    @Override
    public void onMessageClick(String title, String paramValue) {
        // 点击聊天
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, paramValue, title);
    }

    /**
     * Each "more" type switches to its own tab and sets that fragment's page type. partMsg and
     * msgAssist both go to the info page at 4, with the type set before the switch; for the other
     * tabs it is set after. Types not listed, such as all or info, do nothing.
     */
    @Override
    public void onMoreClick(int type) {
        // 点击了更多
        if (type == SearchEnums.contact.type) {
            viewPager.setCurrentItem(1);
            listeners.get(1).setPageType(type);
        } else if (type == SearchEnums.group.type) {
            viewPager.setCurrentItem(2);
            listeners.get(2).setPageType(type);
        } else if (type == SearchEnums.application.type) {
            viewPager.setCurrentItem(3);
            listeners.get(3).setPageType(type);
        } else if (type == SearchEnums.partMsg.type) {
            listeners.get(4).setPageType(type);
            viewPager.setCurrentItem(4);
        } else if (type == SearchEnums.msgAssist.type) {
            listeners.get(4).setPageType(type);
            viewPager.setCurrentItem(4);
        } else if (type == SearchEnums.chatRecord.type) {
            viewPager.setCurrentItem(5);
            listeners.get(5).setPageType(type);
        }
    }

    /**
     * For the all type, paging arguments are ignored: an empty tabCode, page 1 and size 10 are
     * sent. Other types send the type as tabCode with the caller's page values. For example, a
     * contact request for page 2 with size 20 sends tabCode contact type, pageNo 2 and pageSize
     * 20.
     */
    @Override
    public void onDataRequest(String keyword, final int type, int pageNo, int pageSize, boolean showDialog, final boolean isRefresh) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("keyWord", keyword);
        if (type == SearchEnums.all.type) {
            paramsMap.put("tabCode", "");
            paramsMap.put("pageNo", 1);
            paramsMap.put("pageSize", 10);
        } else {
            paramsMap.put("tabCode", type);
            paramsMap.put("pageNo", pageNo);
            paramsMap.put("pageSize", pageSize);
        }
        new HttpRequestWithArgs<JSONObject>(this, "Yzw2216", paramsMap, showDialog, "加载中...") {
            @Override
            protected void onSuccess(JSONObject response) {
                // Maps the search type back to a page position. info, partMsg and msgAssist all
                // map to 4, matching onMoreClick; an unmatched type stays at -1.
                int curIndex = -1;
                if (type == SearchEnums.all.type) {
                    curIndex = 0;
                } else if (type == SearchEnums.contact.type) {
                    curIndex = 1;
                } else if (type == SearchEnums.group.type) {
                    curIndex = 2;
                } else if (type == SearchEnums.application.type) {
                    curIndex = 3;
                } else if (type == SearchEnums.info.type||type== SearchEnums.partMsg.type||type== SearchEnums.msgAssist.type) {
                    curIndex = 4;
                } else if (type == SearchEnums.chatRecord.type) {
                    curIndex = 5;
                }
                if (curIndex != -1) {
                    // isRefresh is passed through unchanged so the fragment can decide whether to
                    // replace or append its list.
                    listeners.get(curIndex).dealData(type, response, isRefresh);
                } else {
                    // An unmapped type is only logged; no fragment receives the response.
                    Log.e("wjj", "curIndex===" + curIndex + "y");
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                // The base failure handling runs first, then the error is routed with the same
                // type-to-position mapping used on success.
                super.onFailure(errorMsg);
                int curIndex = -1;
                if (type == SearchEnums.all.type) {
                    curIndex = 0;
                } else if (type == SearchEnums.contact.type) {
                    curIndex = 1;
                } else if (type == SearchEnums.group.type) {
                    curIndex = 2;
                } else if (type == SearchEnums.application.type) {
                    curIndex = 3;
                } else if (type == SearchEnums.info.type||type== SearchEnums.partMsg.type||type== SearchEnums.msgAssist.type) {
                    curIndex = 4;
                } else if (type == SearchEnums.chatRecord.type) {
                    curIndex = 5;
                }
                if (curIndex != -1) {
                    // The fragment gets the type and isRefresh along with the error text, so it
                    // can undo the matching refresh or load-more state.
                    listeners.get(curIndex).dealError(type, errorMsg, isRefresh);
                } else {
                    Log.e("wjj", "curIndex===" + curIndex + "x");
                }
            }
        };
    }
}
